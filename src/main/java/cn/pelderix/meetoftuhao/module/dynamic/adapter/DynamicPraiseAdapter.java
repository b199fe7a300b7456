/*
 * Lays out users as a grid of square avatar rows. getCount turns the user list into rows of six,
 * getView inflates or reuses a row and fills its six slots, and setItemValue binds one user's
 * avatar, VIP badge and click handler. Slots past the end of the list are hidden and made
 * unclickable, so a reused row never shows stale users. Tapping an avatar stores the user id in
 * SharedPrefs, then opens the login flow, the own home screen or another user's home screen.
 * Paging and item keys go to PageListAdapter through the three overrides at the end.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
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
import frame.image.FrescoHelper;

public class DynamicPraiseAdapter extends PageListAdapter<User> {
    /**
     * Side length in pixels of one square slot, used for both the row height and the avatar
     * request size.
     */
    private int wth;

    public DynamicPraiseAdapter(Context context, PageList<User> pageList) {
        super(context, pageList);
        this.context = context;
        // A sixth of the screen width less 5 px, so six slots fit across; on a 1080 px wide
        // screen, 1075 / 6 gives 179.
        this.wth = (MyApplication.phoneInfo.screenW - 5) / 6;
    }

    /**
     * Rounds up by adding 5 before dividing: 13 users give 18 / 6 = 3 rows, the last holding one
     * user; an empty list gives 0 rows.
     */
    @Override
    public int getCount() {
        // six users per row
        return (pageList.size() + 5) / 6;
    }

    /**
     * Returns the row index, not a user, so callers must not cast the result to User.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewItem viewItem = null;
        // All eighteen child views are looked up only when no recycled row is given; the holder is
        // then kept in the view's tag, so later calls skip findViewById.
        if (convertView == null) {
            viewItem = new ViewItem();
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_praise_item, null);
            viewItem.firstRl = (RelativeLayout) convertView.findViewById(R.id.dynamic_praise_first_rl);
            viewItem.secondRl = (RelativeLayout) convertView.findViewById(R.id.dynamic_praise_second_rl);
            viewItem.thirdRl = (RelativeLayout) convertView.findViewById(R.id.dynamic_praise_third_rl);
            viewItem.fourthRl = (RelativeLayout) convertView.findViewById(R.id.dynamic_praise_fourth_rl);
            viewItem.fifthRl = (RelativeLayout) convertView.findViewById(R.id.dynamic_praise_fifth_rl);
            viewItem.sixthRl = (RelativeLayout) convertView.findViewById(R.id.dynamic_praise_sixth_rl);
            viewItem.item_ly = (LinearLayout) convertView.findViewById(R.id.dynamic_praise_item_ly);
            // Makes the row as tall as one slot is wide, so each cell is square.
            viewItem.item_ly.getLayoutParams().height = wth;
            viewItem.first_img = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_praise_first_img);
            viewItem.second_img = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_praise_second_img);
            viewItem.third_img = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_praise_third_img);
            viewItem.fourth_img = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_praise_fourth_img);
            viewItem.fifth_img = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_praise_fifth_img);
            viewItem.sixth_img = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_praise_sixth_img);
            viewItem.first_vip_img = (ImageView) convertView.findViewById(R.id.dynamic_praise_vip_first_Img);
            viewItem.second_vip_img = (ImageView) convertView.findViewById(R.id.dynamic_praise_vip_second_Img);
            viewItem.third_vip_img = (ImageView) convertView.findViewById(R.id.dynamic_praise_vip_third_Img);
            viewItem.fourth_vip_img = (ImageView) convertView.findViewById(R.id.dynamic_praise_vip_fourth_Img);
            viewItem.fifth_vip_img = (ImageView) convertView.findViewById(R.id.dynamic_praise_vip_fifth_Img);
            viewItem.sixth_vip_img = (ImageView) convertView.findViewById(R.id.dynamic_praise_vip_sixth_Img);

            convertView.setTag(viewItem);
        } else {
            viewItem = (ViewItem) convertView.getTag();
        }
        // First user index of this row; row 2 covers indexes 12 to 17. The first slot is filled
        // without a bounds check because every row counted by getCount holds at least one user, so
        // that slot is never hidden.
        int index = position * 6;
        setItemValue(index, viewItem.first_img, viewItem.firstRl, viewItem.first_vip_img);
        index++;
        // With 13 users, row 2 reaches here with index 13, so slots two to six are hidden.
        if (index >= pageList.size()) {
            // The avatar and VIP badge are hidden and the container loses its click target.
            viewItem.second_img.setVisibility(View.GONE);
            viewItem.second_vip_img.setVisibility(View.GONE);
            viewItem.secondRl.setOnClickListener(null);
        } else {
            // Restored explicitly because a recycled row may have had this slot hidden; the
            // badge's visibility is set inside setItemValue.
            viewItem.second_img.setVisibility(View.VISIBLE);
            setItemValue(index, viewItem.second_img, viewItem.secondRl, viewItem.second_vip_img);
        }
        index++;
        if (index >= pageList.size()) {
            viewItem.third_img.setVisibility(View.GONE);
            viewItem.third_vip_img.setVisibility(View.GONE);
            viewItem.thirdRl.setOnClickListener(null);
        } else {
            viewItem.third_img.setVisibility(View.VISIBLE);
            setItemValue(index, viewItem.third_img, viewItem.thirdRl, viewItem.third_vip_img);
        }
        index++;
        if (index >= pageList.size()) {
            viewItem.fourth_img.setVisibility(View.GONE);
            viewItem.fourth_vip_img.setVisibility(View.GONE);
            viewItem.fourthRl.setOnClickListener(null);
        } else {
            viewItem.fourth_img.setVisibility(View.VISIBLE);
            setItemValue(index, viewItem.fourth_img, viewItem.fourthRl, viewItem.fourth_vip_img);
        }
        index++;
        if (index >= pageList.size()) {
            viewItem.fifth_img.setVisibility(View.GONE);
            viewItem.fifth_vip_img.setVisibility(View.GONE);
            viewItem.fifthRl.setOnClickListener(null);
        } else {
            viewItem.fifth_img.setVisibility(View.VISIBLE);
            setItemValue(index, viewItem.fifth_img, viewItem.fifthRl, viewItem.fifth_vip_img);
        }
        index++;
        if (index >= pageList.size()) {
            viewItem.sixth_img.setVisibility(View.GONE);
            viewItem.sixth_vip_img.setVisibility(View.GONE);
            viewItem.sixthRl.setOnClickListener(null);
        } else {
            viewItem.sixth_img.setVisibility(View.VISIBLE);
            setItemValue(index, viewItem.sixth_img, viewItem.sixthRl, viewItem.sixth_vip_img);
        }
        return convertView;
    }

    /**
     * Binds one slot: requests the avatar at the slot's size, toggles the badge, and replaces the
     * container's click listener so it targets this user even when the view is reused.
     */
    private void setItemValue(int index,
                              SimpleDraweeView headImg, RelativeLayout rl, ImageView vip_img) {
        final User user = get(index);
        // The head URL passes through Tool.checkUrl before parsing, and wth is given as both
        // target dimensions, matching the slot.
        headImg.setController(FrescoHelper.loadImage(headImg, Uri.parse(Tool.checkUrl(user.getHeadUrl())), wth, wth));
        Integer vipLevel = user.getVipLevel();
        // A null level counts as no VIP; only levels above 0 show the badge.
        if (vipLevel != null && vipLevel > 0) {
            vip_img.setVisibility(View.VISIBLE);
            vip_img.setBackgroundResource(R.drawable.vip_label_vip);
        } else {
            vip_img.setVisibility(View.GONE);
        }
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The tapped user's id is written before the login check, so it is stored even
                // when the login flow opens; the intents themselves carry no extras.
                SharedPrefs.putString("personaldetail_tu_id", user.getUserId() + "");
                // With no signed-in user, the login flow starts instead of a profile screen.
                if (MyApplication.user == null) {
                    Jump.jumpForLogin(context, HomeActivity.class);
                } else {
                    // Compares with longValue because == on two Long objects tests identity, not
                    // value.
                    if (user.getUserId().longValue() == MyApplication.user.getUserId().longValue()) {
                        intent.setClass(context, MeHomeActivity.class);
                        context.startActivity(intent);
                    } else {
                        // Only the other-user path stores this second key.
                        SharedPrefs.putLong("othersHome_userId", user.getUserId());
                        intent.setClass(context, OthersHomeActivity.class);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Holder for one row: the row layout plus, for each of the six slots, its clickable container,
     * avatar view and VIP badge.
     */
    public static class ViewItem {
        public LinearLayout item_ly;

        public RelativeLayout firstRl;
        public RelativeLayout secondRl;
        public RelativeLayout thirdRl;
        public RelativeLayout fourthRl;
        public RelativeLayout fifthRl;
        public RelativeLayout sixthRl;

        public SimpleDraweeView first_img;
        public SimpleDraweeView second_img;
        public SimpleDraweeView third_img;
        public SimpleDraweeView fourth_img;
        public SimpleDraweeView fifth_img;
        public SimpleDraweeView sixth_img;

        public ImageView first_vip_img;
        public ImageView second_vip_img;
        public ImageView third_vip_img;
        public ImageView fourth_vip_img;
        public ImageView fifth_vip_img;
        public ImageView sixth_vip_img;
    }

    @Override
    public String getPageFlag() {
        // The paging marker is the list's current pageCursor, read through getPageList.
        return getPageList().pageCursor;
    }

    @Override
    public String getDefaulePageFlag() {
        // No marker is supplied for the first page.
        return null;
    }

    @Override
    public String getItemKey(User context) {
        // The parameter is a User despite its name; its id as text is the item key.
        return context.getUserId() + "";
    }
}
