/*
 * Binds a paged list of Goods into rows of three cells, and reports taps through a Handler or by
 * starting activities. The ListView asks getCount for the row total, and getView maps row p to
 * list items 3p, 3p+1 and 3p+2. A cell past the end of the list stays INVISIBLE so the row keeps
 * its layout. Tapping a picture posts message 555 to the Handler. Tapping a sender opens login,
 * the user's own page or another user's page. notifyDataSetChanged(PageList) swaps in a new list
 * that later count and size checks read.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.SharedPrefs;

import java.text.DecimalFormat;

public class PackageAdapter extends PageListAdapter<Goods> {
    /**
     * Must be an Activity, because getView casts it to read the screen width.
     */
    private Context context;
    /**
     * Held here as well as passed to the superclass; getCount and the end-of-list checks in
     * getView read this field.
     */
    private PageList<Goods> pageList;
    /**
     * Receives what=555 image-tap messages from every cell.
     */
    private Handler handler;

    public PackageAdapter(Context context, PageList<Goods> pageList, Handler handler) {
        super(context, pageList);
        this.context = context;
        this.pageList = pageList;
        this.handler = handler;
    }
    /**
     * Rounds dp to the nearest pixel by adding 0.5 before truncating: 40dp at density 3.0 gives
     * 120.5, which becomes 120.
     */
    public int dip2px(Context context, float  dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Values of 10000 and up are divided by 10000 and printed with Java's raw double text plus
     * "万", so 12345 gives "1.2345万" and 10000 gives "1.0万". Smaller values go through the "#"
     * pattern, which rounds half-even to a whole number: 5000.6 gives "5001" and 2.5 gives "2".
     */
    public String format(double num){
        DecimalFormat df = new DecimalFormat("#");  //不保留小数
        DecimalFormat df1 = new DecimalFormat("#");

        if(num>=10000){
            double zh = num/10000;
            return zh+"万";
        }else{
            return df.format(num);
        }
    }
    @Override
    public int getCount() {
        // Rounds up to whole rows of three: 7 items give (7+2)/3 = 3 rows, and an empty list gives
        // 0.
        return (pageList.size() + 2) / 3;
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
    public String getItemKey(Goods object) {
        return object.getId() + "";
    }

    @Override
    public String getPageFlag() {
        return getPageList().pageCursor;
    }

    @Override
    public String getDefaulePageFlag() {
        return "1";
    }

    @Override
    public View getView(final int position, View view, ViewGroup group) {
        Goods goods = pageList.getItem(position);
        ViewItem viewItem;
        final Goods left, center, right;
        // A new row view is inflated only when there is no recycled one; recycled rows reuse the
        // ViewItem saved in their tag, so no lookups repeat.
        if (view == null) {
            viewItem = new ViewItem();
            view = LayoutInflater.from(context).inflate(R.layout.yh_user_package_item, null);

            viewItem.left_ll = (LinearLayout) view.findViewById(R.id.package_item_left_ll);
            viewItem.center_ll = (LinearLayout) view.findViewById(R.id.package_item_center_ll);
            viewItem.right_ll = (LinearLayout) view.findViewById(R.id.package_item_right_ll);

            viewItem.left_nameTx = (TextView) view.findViewById(R.id.package_item_name_tx);
            viewItem.left_nameTx.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 设置下划线
            // Caps each sender name at a third of the screen width minus 40dp: a 1080px-wide
            // screen at density 3.0 gives 360 - 120 = 240px.
            int maxWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth()/3-dip2px(context,10*4);
            viewItem.left_nameTx.setMaxWidth(maxWidth);
            viewItem.left_img = (SimpleDraweeView) view.findViewById(R.id.package_item_img);
            viewItem.left_priceTx = (TextView) view.findViewById(R.id.package_item_price_tx);
            viewItem.left_fromwhoLy = (LinearLayout) view.findViewById(R.id.package_item_fromwho_ly);
            viewItem.left_fromnameLy = (LinearLayout) view.findViewById(R.id.package_item_fromname_ly);

            viewItem.center_nameTx = (TextView) view.findViewById(R.id.center_package_item_name_tx);
            viewItem.center_nameTx.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 设置下划线
            viewItem.center_nameTx.setMaxWidth(maxWidth);
            viewItem.center_img = (SimpleDraweeView) view.findViewById(R.id.center_package_item_img);
            viewItem.center_priceTx = (TextView) view.findViewById(R.id.center_package_item_price_tx);
            viewItem.center_fromwhoLy = (LinearLayout) view.findViewById(R.id.center_package_item_fromwho_ly);
            viewItem.center_fromnameLy = (LinearLayout) view.findViewById(R.id.center_package_item_fromname_ly);

            viewItem.right_nameTx = (TextView) view.findViewById(R.id.right_package_item_name_tx);
            viewItem.right_nameTx.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 设置下划线
            viewItem.right_nameTx.setMaxWidth(maxWidth);
            viewItem.right_img = (SimpleDraweeView) view.findViewById(R.id.right_package_item_img);
            viewItem.right_priceTx = (TextView) view.findViewById(R.id.right_package_item_price_tx);
            viewItem.right_fromwhoLy = (LinearLayout) view.findViewById(R.id.right_package_item_fromwho_ly);
            viewItem.right_fromnameLy = (LinearLayout) view.findViewById(R.id.right_package_item_fromname_ly);

            view.setTag(viewItem);
        } else {
            viewItem = (ViewItem) view.getTag();
        }
        // Row p starts at item 3p. The left item always exists, because getCount only yields rows
        // whose first index is below the list size.
        int offset = position * 3;
        //物品 对象0
        left = get(offset);
        // The branch depends on whether the item has a sender.
        if(null!=left.getFromWho()) {
            viewItem.left_fromnameLy.setVisibility(View.VISIBLE);
            viewItem.left_nameTx.setText(left.getFromWho().getName());
            viewItem.left_fromwhoLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // With no logged-in user, any sender tap goes to login.
                    if(null == MyApplication.user){
                        Jump.jumpForLogin(context, HomeActivity.class);
                    }else {
                        // Compares unboxed long values; comparing the boxed Long objects with ==
                        // would test reference identity.
                        if(left.getFromWho().getUserId().longValue()==MyApplication.user.getUserId().longValue()){
                            intent.setClass(context, MeHomeActivity.class);
                            context.startActivity(intent);
                        }else if(left.getFromWho().getUserId()>10000){
                            // The sender's id is stored under "othersHome_userId" before
                            // OthersHomeActivity starts.
                            SharedPrefs.put("othersHome_userId", left.getFromWho().getUserId());
                            intent.setClass(context, OthersHomeActivity.class);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }else{
            viewItem.left_fromnameLy.setVisibility(View.GONE);
            // Clears the listener so that a recycled row does not keep the tap action of the goods
            // it showed before.
            viewItem.left_fromwhoLy.setOnClickListener(null);
        }
        // Pay type 1 is labelled 金币 and any other value 银币: a price of 25000 with type 1 shows "价值
        // : 2.5万金币".
        if(left.getPayType()==1){
            viewItem.left_priceTx.setText("价值 : "+ format(left.getPrice())+"金币");
        }else{
            viewItem.left_priceTx.setText("价值 : "+ format(left.getPrice())+"银币");
        }
        viewItem.left_img.setImageURI(Uri.parse(Tool.checkUrl(left.getImgUrl())));
        viewItem.left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends what=555, arg1=0, arg2=the row position (not the item index) and obj=the
                // tapped Goods.
                handler.obtainMessage(555, 0, position, left).sendToTarget();
            }
        });

        //物品 对象1
        offset = offset + 1;
        // When the list ends after the left item, the center cell is hidden but keeps its space.
        if (offset >= pageList.size()) {
            // 设置不可见,但保留位置
            viewItem.center_ll.setVisibility(View.INVISIBLE);
        } else {
            // Set back to VISIBLE, because a recycled row may have been hidden as the last short
            // row.
            viewItem.center_ll.setVisibility(View.VISIBLE);
            center = get(offset);
            if(null!=center.getFromWho()) {
                viewItem.center_fromnameLy.setVisibility(View.VISIBLE);
                viewItem.center_nameTx.setText(center.getFromWho().getName());
                viewItem.center_fromwhoLy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        if(null == MyApplication.user){
                            Jump.jumpForLogin(context, HomeActivity.class);
                        }else {
                            if(center.getFromWho().getUserId().longValue()==MyApplication.user.getUserId().longValue()){
                                intent.setClass(context, MeHomeActivity.class);
                                context.startActivity(intent);
                            }else if(center.getFromWho().getUserId()>10000){
                                SharedPrefs.put("othersHome_userId", center.getFromWho().getUserId());
                                intent.setClass(context, OthersHomeActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    }
                });
            }else{
                // Same cleanup as the left cell, so that no stale sender action survives
                // recycling.
                viewItem.center_fromnameLy.setVisibility(View.GONE);
                viewItem.center_fromwhoLy.setOnClickListener(null);
            }
            if(center.getPayType()==1){
                viewItem.center_priceTx.setText("价值 : "+ format(center.getPrice())+"金币");
            }else{
                viewItem.center_priceTx.setText("价值 : "+ format(center.getPrice())+"银币");
            }
            viewItem.center_img.setImageURI(Uri.parse(Tool.checkUrl(center.getImgUrl())));
            viewItem.center_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        handler.obtainMessage(555, 0, position, center).sendToTarget();
                }
            });
        }

        //物品 对象2
        offset = offset + 1;
        // With 3p+2 past the end, for example 8 items in row 2, only the right cell hides.
        if (offset >= pageList.size()) {
            // 设置不可见,但保留位置
            viewItem.right_ll.setVisibility(View.INVISIBLE);
        } else {
            // Restored for recycled rows that were the short last row before.
            viewItem.right_ll.setVisibility(View.VISIBLE);
            right = get(offset);
            if(null!=right.getFromWho()) {
                viewItem.right_fromnameLy.setVisibility(View.VISIBLE);
                viewItem.right_nameTx.setText(right.getFromWho().getName());
                viewItem.right_fromwhoLy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        if(null == MyApplication.user){
                            Jump.jumpForLogin(context, HomeActivity.class);
                        }else {
                            if(right.getFromWho().getUserId().longValue()==MyApplication.user.getUserId().longValue()){
                                intent.setClass(context, MeHomeActivity.class);
                                context.startActivity(intent);
                            }else if(right.getFromWho().getUserId()>10000){
                                SharedPrefs.put("othersHome_userId", right.getFromWho().getUserId());
                                intent.setClass(context, OthersHomeActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    }
                });
            }else{
                viewItem.right_fromnameLy.setVisibility(View.GONE);
                viewItem.right_fromwhoLy.setOnClickListener(null);
            }
            if(right.getPayType()==1){
                viewItem.right_priceTx.setText("价值 : "+ format(right.getPrice())+"金币");
            }else{
                viewItem.right_priceTx.setText("价值 : "+ format(right.getPrice())+"银币");
            }
            viewItem.right_img.setImageURI(Uri.parse(Tool.checkUrl(right.getImgUrl())));
            viewItem.right_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same message layout as the other cells: arg2 is the row, and obj tells which
                    // of the three items was tapped.
                    handler.obtainMessage(555, 0, position, right).sendToTarget();
                }
            });
        }
        return view;
    }

    /**
     * Holds the views of all three cells, found once per inflated row and kept in the row's tag.
     */
    private class ViewItem {
        LinearLayout left_ll, center_ll, right_ll, left_fromwhoLy, center_fromwhoLy, right_fromwhoLy, left_fromnameLy, center_fromnameLy, right_fromnameLy;
        TextView left_nameTx, left_priceTx, center_nameTx, center_priceTx, right_nameTx, right_priceTx;
        SimpleDraweeView left_img, center_img, right_img;
    }

    /**
     * Replaces the list that getCount and getView read, then asks the list to rebind.
     */
    public void notifyDataSetChanged(PageList<Goods> pageList){
        this.pageList = pageList;
        notifyDataSetChanged();
    }
}
