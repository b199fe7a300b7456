/*
 * Shows a grid of square thumbnails and loads the one checked picture at full size into a shared
 * large view passed in from outside. Each bind of the checked cell builds a new controller for the
 * large view: it shows the small image first, loads the full image resized to two-thirds of the
 * screen width and capped by a postprocessor at the device's maximum texture size, and shows the
 * small image again if the load fails. The checked cell shows an overlay, and tapping any other
 * cell makes it the only checked entry and refreshes the grid, which reloads the large view.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class DynamicMultiPictureAdapter extends BaseAdapter {
    private List<MultiPictureBean> mpList;
    private Context context;
    /**
     * This view is owned by the caller and shared by every cell; only the checked cell's bind
     * changes what it shows.
     */
    private SimpleDraweeView bigImageView;
    /**
     * Side length in pixels of each square cell and of the thumbnail decode size.
     */
    private int itemWidth;

    public DynamicMultiPictureAdapter(Context context,SimpleDraweeView bigImageView,List<MultiPictureBean> mpList, int itemWidth) {
        this.context = context;
        this.bigImageView = bigImageView;
        // A null list becomes an empty one, so getCount and getView never need a null check.
        this.mpList = mpList == null ? new ArrayList<MultiPictureBean>() : mpList;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getCount() {
        return mpList.size();
    }

    @Override
    public Object getItem(int position) {
        return mpList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            // Inflating with a null parent means the layout's root params are not applied, so the
            // cell is sized explicitly below.
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_multi_pic_item, null);
            holderView = new HolderView();
            holderView.picRl = (RelativeLayout) convertView.findViewById(R.id.dynamic_multi_pic_item_rl);
            holderView.picImg = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_multi_pic_item_img);
            holderView.solidImg = (ImageView) convertView.findViewById(R.id.dynamic_multi_pic_item_solid);
            // Cells are forced square at itemWidth only when first inflated, since every later
            // bind reuses the same size.
            holderView.picRl.getLayoutParams().width = itemWidth;
            holderView.picRl.getLayoutParams().height = itemWidth;
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        final Uri lowResUri = Uri.parse(Tool.checkUrl(mpList.get(position).getImgSmallUrl()));
        final Uri uri1 = Uri.parse(Tool.checkUrl(mpList.get(position).getImgUrl()));

        if (mpList.get(position).isCheck()) {
            // Clamp the decoded bitmap to the maximum texture size
            BasePostprocessor basePostprocessor = new BasePostprocessor() {
                @Override
                public String getName() {
                    return "redMeshPostprocessor";
                }

                @Override
                public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
                    int max = MyApplication.phoneInfo.maxTextureSize;
                    int w = sourceBitmap.getWidth();
                    int h = sourceBitmap.getHeight();
                    // Bitmaps that already fit are handed to the base class unchanged.
                    if (w <= max && h <= max) {
                        return super.process(sourceBitmap, bitmapFactory);
                    }
                    // The smaller ratio keeps the aspect ratio. With max 4096 and a bitmap of
                    // 8000×3000, scale = min(0.512, 1.365) = 0.512, which gives 4096×1536.
                    float scale = Math.min((float) max / w, (float) max / h);
                    // The min keeps float rounding from exceeding max, and the max of 1 keeps a
                    // very thin image from getting a zero size.
                    int newW = Math.max(1, Math.min(max, (int) (w * scale)));
                    int newH = Math.max(1, Math.min(max, (int) (h * scale)));
                    CloseableReference<Bitmap> ref = bitmapFactory.createBitmap(newW, newH);
                    // FILTER_BITMAP_FLAG smooths the downscale. The returned reference holds the
                    // new bitmap, and the source is left to Fresco.
                    new Canvas(ref.get()).drawBitmap(sourceBitmap, null, new Rect(0, 0, newW, newH), new Paint(Paint.FILTER_BITMAP_FLAG));
                    return ref;
                }

                @Override
                public void process(Bitmap bitmap) {
                    // Bitmaps wider or taller than maxTextureSize are scaled down to it above,
                    // so the bitmap can still be drawn as a texture.
                    if (bitmap.getWidth() > MyApplication.phoneInfo.maxTextureSize) {
                        bitmap.setWidth(MyApplication.phoneInfo.maxTextureSize);
                    }
                    if (bitmap.getHeight() > MyApplication.phoneInfo.maxTextureSize) {
                        bitmap.setHeight(MyApplication.phoneInfo.maxTextureSize);
                    }
                }
            };

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri1)
                    .setPostprocessor(basePostprocessor)
                    .setResizeOptions(new ResizeOptions(MyApplication.phoneInfo.screenW / 3 * 2, MyApplication.phoneInfo.screenW / 3 * 2))
                    .build();


            BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFailure(String id, Throwable throwable) {
                    // On failure, the large view falls back to the small image.
                    bigImageView.setImageURI(lowResUri);
                }
            };

            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(controllerListener)
                    .setLowResImageRequest(ImageRequest.fromUri(lowResUri))
                    .setImageRequest(request)
                    .setOldController(bigImageView.getController())
                    .build();
            bigImageView.setController(controller);
            holderView.solidImg.setVisibility(View.VISIBLE);
        } else {
            holderView.solidImg.setVisibility(View.GONE);
        }

        // Every cell, checked or not, shows its small image decoded at the cell size.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(lowResUri)
                .setResizeOptions(new ResizeOptions(itemWidth, itemWidth))
                .build();
        PipelineDraweeController es = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(holderView.picImg.getController())
                .setImageRequest(request)
                .build();
        holderView.picImg.setController(es);

        // Only unchecked cells get a listener. A checked cell has its listener cleared, so a
        // recycled cell keeps no stale listener.
        if (!mpList.get(position).isCheck()) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After a tap, exactly one entry is checked: the tapped one.
                    for (int i = 0; i < mpList.size(); i++) {
                        mpList.get(i).setCheck(i == position);
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            convertView.setOnClickListener(null);
        }

        return convertView;
    }

    class HolderView {
        private RelativeLayout picRl;
        private SimpleDraweeView picImg;
        private ImageView solidImg;
    }
}
