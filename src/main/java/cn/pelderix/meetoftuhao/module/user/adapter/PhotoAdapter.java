/*
 * Lays out a user's photos as rows of square cells and handles tap and delete-mark behaviour. When
 * isMe is true, the first cell of the first row is an add-photo button that posts message 33, and
 * every photo index moves on by one. setItemValue binds one Pic. In edit mode on the user's own
 * photos, it toggles the Pic's delete flag with a shadow overlay; otherwise it posts message 34
 * with the photo. notifyDataSetChanged(List, boolean) swaps the list and the edit flag together.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PhoneInfo;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Side of each square cell in pixels, worked out once from the screen width.
     */
    private int width;
    private Handler handler;
    /**
     * Must not be null, because it is unboxed in setItemValue.
     */
    private Boolean isEdit = false;
    /**
     * Must not be null, because getCount, getView and setItemValue unbox it.
     */
    private Boolean isMe = false;
    /**
     * Starts empty, so a null list passed in leaves an empty adapter instead of a null field.
     */
    private List<Pic> plist = new ArrayList<>();

    public PhotoAdapter(Handler handler, Context context, List<Pic> plist, Boolean isEdit, Boolean isMe) {
        this.mInflater = LayoutInflater.from(context);//LayoutInflater.from指布局装载器,调用它的from的方法获取LayoutInflater实例.
        this.handler = handler;
        this.isEdit = isEdit;
        this.isMe = isMe;
        if(null != plist){
            this.plist = plist;
        }
        // Requires MyApplication.phoneInfo to be set before the adapter is built.
        PhoneInfo phoneInfo = MyApplication.phoneInfo;
        this.width = phoneInfo.screenW - phoneInfo.getDensityInt(20);
        // Two cells share the screen width minus getDensityInt(20).
        this.width = this.width / 2;
    }

    @Override
    public int getCount() {

        // An empty list gives 0 rows even when isMe is true, so no add button shows without
        // photos.
        if(plist.size()>0){
            if(isMe){
                // The extra +1 counts the add-photo cell: 3 photos give (3+2)/2 = 2 rows.
                return (plist.size()+2)/2;
            }else{
                // Rounds up to pairs: 3 photos give 2 rows.
                return (plist.size()+1)/2;
            }
        }else{
            return plist.size();
        }

    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(final int position, View view, ViewGroup group) {
        final HolderView holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.yh_user_videoandphoto_photo, null);
            holder = new HolderView();

            holder.leftPhotoRl = (RelativeLayout) view.findViewById(R.id.user_videoandphoto_photo_photo_rl_left);
            holder.leftPhotoImg = (SimpleDraweeView) view.findViewById(R.id.user_videoandphoto_photo_photo_img_left);
            holder.leftAddPhotoImg = (ImageView) view.findViewById(R.id.user_videoandphoto_photo_addphoto_img_left);
            holder.leftShadowLy = (LinearLayout) view.findViewById(R.id.user_videoandphoto_photo_shadow_ly_left);
            holder.leftAuditTv = (TextView)view.findViewById(R.id.user_videoandphoto_photo_audit_tv_left);

            holder.centerPhotoRl = (RelativeLayout) view.findViewById(R.id.user_videoandphoto_photo_photo_rl_center);
            holder.centerPhotoImg = (SimpleDraweeView) view.findViewById(R.id.user_videoandphoto_photo_photo_img_center);
            holder.centerAddPhotoImg = (ImageView) view.findViewById(R.id.user_videoandphoto_photo_addphoto_img_center);
            holder.centerShadowLy = (LinearLayout) view.findViewById(R.id.user_videoandphoto_photo_shadow_ly_center);
            holder.centerAuditTv = (TextView)view.findViewById(R.id.user_videoandphoto_photo_audit_tv_center);

            holder.rightPhotoRl = (RelativeLayout) view.findViewById(R.id.user_videoandphoto_photo_photo_rl_right);
            holder.rightPhotoImg = (SimpleDraweeView) view.findViewById(R.id.user_videoandphoto_photo_photo_img_right);
            holder.rightAddPhotoImg = (ImageView) view.findViewById(R.id.user_videoandphoto_photo_addphoto_img_right);
            holder.rightShadowLy = (LinearLayout) view.findViewById(R.id.user_videoandphoto_photo_shadow_ly_right);
            holder.rightAuditTv = (TextView)view.findViewById(R.id.user_videoandphoto_photo_audit_tv_right);


            // Makes every cell a square of the width computed in the constructor.
            holder.leftPhotoRl.getLayoutParams().width=width;
            holder.leftPhotoRl.getLayoutParams().height=width;

            holder.centerPhotoRl.getLayoutParams().width = width;
            holder.centerPhotoRl.getLayoutParams().height = width;

            holder.rightPhotoRl.getLayoutParams().width = width;
            holder.rightPhotoRl.getLayoutParams().height = width;

            view.setTag(holder);
        } else {
            holder = (HolderView) view.getTag();
        }
        // Row p starts at list index 2p, or 2p-1 when isMe is true. With isMe, row 0 starts at -1,
        // the add-photo cell. With 3 photos, row 1 starts at 1 and shows 1 and 2 in the left and
        // center cells, and its right cell (index 3) is hidden.
        int postotal = 0;
        if(this.isMe){
            postotal = position*2-1;
        }else{
            postotal =position*2;
        }
        //0
        if(postotal<0){
            // Only row 0 with isMe reaches this branch.
            holder.leftShadowLy.setVisibility(View.GONE);
            holder.leftPhotoImg.setVisibility(View.GONE);
            holder.leftAddPhotoImg.setVisibility(View.VISIBLE);
            holder.leftAddPhotoImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts an empty message with what=33 to the handler.
                    Message msg_photo = new Message();
                    msg_photo.what = 33;
                    handler.sendMessage(msg_photo);

                }
            });
        }else{
            // The add button is hidden again here because recycled views may come from row 0.
            holder.leftPhotoImg.setVisibility(View.VISIBLE);
            holder.leftAddPhotoImg.setVisibility(View.GONE);
            setItemValue(postotal,holder.leftPhotoImg,holder.leftAuditTv,holder.leftShadowLy);
        }
        //1
        postotal = postotal + 1;
        // Cells past the end are GONE, so unlike PackageAdapter they do not keep their space.
        if (postotal >= plist.size()) {
            holder.centerPhotoRl.setVisibility(View.GONE);
        } else {
            holder.centerPhotoRl.setVisibility(View.VISIBLE);
            holder.centerAddPhotoImg.setVisibility(View.GONE);
            setItemValue(postotal,holder.centerPhotoImg,holder.centerAuditTv,holder.centerShadowLy);
        }
        //2
        postotal = postotal + 1;
        if (postotal >= plist.size()) {
            holder.rightPhotoRl.setVisibility(View.GONE);
        } else {
            holder.rightPhotoRl.setVisibility(View.VISIBLE);
            holder.rightAddPhotoImg.setVisibility(View.GONE);
            setItemValue(postotal,holder.rightPhotoImg,holder.rightAuditTv,holder.rightShadowLy);
        }
        return view;
    }

    class HolderView {
        private RelativeLayout leftPhotoRl,centerPhotoRl,rightPhotoRl;
        private SimpleDraweeView leftPhotoImg,centerPhotoImg,rightPhotoImg;
        private ImageView leftAddPhotoImg,centerAddPhotoImg,rightAddPhotoImg;
        private LinearLayout leftShadowLy,centerShadowLy,rightShadowLy;
        private TextView leftAuditTv,centerAuditTv,rightAuditTv;
    }
    /**
     * Here position is the list index, not the row. The shadow shows exactly when the Pic's delete
     * flag is set.
     */
    private void setItemValue(final int position, SimpleDraweeView imageView, TextView tx, final LinearLayout shadow){
        final Pic obj = plist.get(position);
        if(obj.getIsDel()){
            shadow.setVisibility(View.VISIBLE);
        }else{
            shadow.setVisibility(View.GONE);
        }
        imageView.setImageURI(Uri.parse(Tool.checkUrl(obj.getSmallUrl())));
        // The audit label shows only when photoAudit is 1.
        tx.setVisibility(obj.getPhotoAudit()==1?View.VISIBLE:View.GONE);
        // Delete marking applies only when the user is editing their own photos; otherwise a tap
        // reports the photo.
        if(this.isEdit && this.isMe){
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    obj.setIsDel(true);
                    shadow.setVisibility(View.VISIBLE);
                    shadow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            obj.setIsDel(false);
                            shadow.setVisibility(View.GONE);
                        }
                    });
                }
            });
            // A photo already marked gets its shadow's unmark listener at once.
            if(obj.getIsDel()){
                imageView.callOnClick();
            }
        }else{
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends what=34 with the list index in both arg1 and arg2 and the Pic as obj.
                    handler.obtainMessage(34, position, position, obj).sendToTarget();
                }
            });
        }




    }
    /**
     * A null list keeps the current one, but the edit flag is always replaced before the rebind.
     */
    public void notifyDataSetChanged(List<Pic> plist, boolean isEdit){
        if(null != plist){
            this.plist = plist;
        }
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

}
