/*
 * Shows a long article as a read-only vertical list of sections, each row holding an optional
 * paragraph and an optional remote image. Each image is stretched to one width derived from the
 * screen, and its height follows the section's stored image width and height. Fresco decodes the
 * image at half that size. The gap below an image depends on whether the next section holds only
 * an image. notifyDataSetChanged(List) swaps the section list later.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class DateThemeDetailAdapter extends BaseAdapter {
    private List<LongContentSection> longContents;
    private Context mContext;
    /**
     * Display width in pixels shared by every image: screen width minus getDensityInt(24).
     */
    private int itemImgW;

    public DateThemeDetailAdapter(Context mContext,List<LongContentSection> longContents) {
        this.mContext = mContext;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.longContents = longContents == null ? new ArrayList<LongContentSection>():longContents;
        itemImgW = MyApplication.phoneInfo.screenW - MyApplication.phoneInfo.getDensityInt(24);
    }

    /**
     * Counts null and empty strings alike as length 0; getView uses this to decide whether a
     * section has text or an image.
     */
    private int getstrlen(String str) {
        if(str == null) {
            return 0;
        }
        return str.length();
    }

    @Override
    public int getCount() {
        return longContents.size();
    }

    @Override
    public Object getItem(int position) {
        return longContents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.yh_date_theme_detail_content_item,null);
            holder = new ViewHolder();
            holder.itemTv = (TextView) convertView.findViewById(R.id.yh_theme_detail_content_tv);
            holder.itemImg = (SimpleDraweeView) convertView.findViewById(R.id.yh_theme_detail_content_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LongContentSection longSection = longContents.get(position);
        // Text and image are checked separately, so a section can show both, either one or
        // neither.
        if(getstrlen(longSection.getContent()) > 0) {
            holder.itemTv.setVisibility(View.VISIBLE);
            holder.itemTv.setText(longSection.getContent());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.itemTv.getLayoutParams();
            layoutParams.bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.ddlc_text_to_img);
        } else {
            holder.itemTv.setVisibility(View.GONE);
        }
        if(getstrlen(longSection.getImg()) > 0) {
            holder.itemImg.setVisibility(View.VISIBLE);
            // Clears any bitmap left by the section this recycled row showed before, so it does
            // not appear while the new request loads.
            holder.itemImg.setImageBitmap(null);
            final int oldWidth = longSection.getImg_width().intValue();
            final int oldHeight = longSection.getImg_height().intValue();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.itemImg.getLayoutParams();
            layoutParams.width = itemImgW;
            // Height keeps the source aspect ratio. Example: itemImgW 1008 and a stored size of
            // 800x600 give 1008*600/800 = 756.
            layoutParams.height = itemImgW*oldHeight/oldWidth;
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(Tool.checkUrl(longSection.getImg())))
                    .setResizeOptions(new ResizeOptions(itemImgW/2,layoutParams.height/2)).build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(holder.itemImg.getController())
                    .build();
            holder.itemImg.setController(controller);
            // An image followed by an image-only section gets the img_to_img gap. Anything else
            // after an image gets text_to_img, including a section with text or the end of the
            // list.
            if(longContents.size() > position + 1 && getstrlen(longContents.get(position + 1).getContent()) == 0 && getstrlen(longContents.get(position + 1).getImg()) > 0) {
                layoutParams.bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.ddlc_img_to_img);
            }else {
                layoutParams.bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.ddlc_text_to_img);
            }
            holder.itemImg.setLayoutParams(layoutParams);
        } else {
            holder.itemImg.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void notifyDataSetChanged(List<LongContentSection> longContents) {
        // Replaces the section list and asks the attached list view to rebind every row from it.
        this.longContents = longContents;
        notifyDataSetChanged();
    }

    class ViewHolder {
        /**长文章段落文字**/
        private TextView itemTv;
        /**长文章段落图片**/
        private SimpleDraweeView itemImg;
    }
}
