/*
 * Binds a paged list of hot places, each posted by a user, to feed rows. A row shows the poster's
 * avatar, name, sex badge, age and city, the place's image, title and description, up to three
 * avatars of interested users with a count, and a want-to-go toggle. Taps are not handled here;
 * getView turns them into Handler messages: 11 for the row, 13 for the strip of interested users
 * and 14 for the toggle. getItemKey and getPageFlag give PageListAdapter the theme id and a
 * numeric page cursor.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.PhoneInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.Logger;

public class HotPlaceAdapter extends PageListAdapter<HotPlace>
{
    private Context context;
    private PageList<HotPlace> pageList;
    /**
     * Receives every tap message built in getView.
     */
    private Handler handler;
    private PhoneInfo info;
    private int height;


    public HotPlaceAdapter(Context context, PageList<HotPlace> pageList,Handler handler,String lastname) {
        super(context, pageList,lastname);
        this.context = context;
        this.pageList = pageList;
        this.handler = handler;
        info = MyApplication.phoneInfo;
        // Image height with a 672:312 width-to-height ratio; e.g. if screenW minus
        // getDensityInt(24) is 1008, height is 1008*312/672 = 468.
        height = (info.screenW - info.getDensityInt(24)) * 312 / 672;
    }

    @Override
    public String getDefaulePageFlag() {
        return "1";
    }

    @Override
    public String getItemKey(HotPlace itemData) {
        // Appending "" turns the numeric theme id into the item's key, so two places with the same
        // theme id share a key.
        return itemData.getThemeid()+"";
    }

    @Override
    public String getPageFlag() {
        // Parsing and printing again reduces the cursor to a plain integer, so "02" becomes "2"; a
        // cursor that is not a number throws NumberFormatException.
        return Integer.parseInt(this.getPageList().pageCursor) + "";
    }

    @Override
    public View getView(final int pos,View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {
            // Inflates with the parent's context rather than the stored one.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yh_date_single_theme_item,null);
            viewHolder = new ViewHolder();

            viewHolder.headImg = (SimpleDraweeView) convertView.findViewById(R.id.yh_single_theme_item_head_img);
            viewHolder.nameTx = (TextView) convertView.findViewById(R.id.yh_single_theme_item_name_tx);
            viewHolder.sexRl = (RelativeLayout) convertView.findViewById(R.id.yh_single_theme_item_sex_rl);
            viewHolder.sexImg = (ImageView) convertView.findViewById(R.id.yh_single_theme_item_sex_img);
            viewHolder.ageTx = (TextView) convertView.findViewById(R.id.yh_single_theme_item_age_tx);
            viewHolder.cityTx = (TextView) convertView.findViewById(R.id.yh_single_theme_item_city_tx);
            viewHolder.titleImgRl = (RelativeLayout) convertView.findViewById(R.id.yh_single_theme_item_title_img_rl);
            viewHolder.titleImg = (SimpleDraweeView) convertView.findViewById(R.id.yh_single_theme_item_title_img);
            viewHolder.titleTx = (TextView) convertView.findViewById(R.id.yh_single_theme_item_title_tx);
            viewHolder.titleDescTx = (TextView) convertView.findViewById(R.id.yh_single_theme_item_title_desc_tx);

            viewHolder.bottomLy = (RelativeLayout) convertView.findViewById(R.id.yh_single_theme_item_bottom_rl);
            viewHolder.toGoLy = (LinearLayout) convertView.findViewById(R.id.yh_single_theme_item_togo_main_ly);
            viewHolder.toGoFirstImg = (SimpleDraweeView) convertView.findViewById(R.id.yh_single_theme_item_togo_first_img);
            viewHolder.toGoSecondImg = (SimpleDraweeView) convertView.findViewById(R.id.yh_single_theme_item_togo_second_img);
            viewHolder.toGoThreeImg = (SimpleDraweeView) convertView.findViewById(R.id.yh_single_theme_item_togo_three_img);
            viewHolder.toGoNumTx = (TextView) convertView.findViewById(R.id.yh_single_theme_item_togo_num_tx);
            viewHolder.igoLy = (LinearLayout) convertView.findViewById(R.id.yh_single_theme_item_togo_ly);
            viewHolder.igoImg = (ImageView) convertView.findViewById(R.id.yh_single_theme_item_togo_img);

            convertView.setTag(viewHolder);

        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // get(pos) comes from PageListAdapter; every field below is read from this place and its
        // poster.
        final HotPlace hotPlace = get(pos);
        User user = hotPlace.getUser();
        viewHolder.headImg.setImageURI(Uri.parse(Tool.checkUrl(user.getHeadUrl())));
        viewHolder.titleImg.setImageURI(Uri.parse(Tool.checkUrl(hotPlace.getImg_url())));

        viewHolder.nameTx.setText(user.getName());
        // Sex 0 picks the female badge and icon; any other value picks the male ones.
        if (user.getSex() == 0) {
            viewHolder.sexRl.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
            viewHolder.sexImg.setImageResource(R.drawable.icon_sex_woman);
        }else {
            viewHolder.sexRl.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
            viewHolder.sexImg.setImageResource(R.drawable.icon_sex_man);
        }
        // Appending "" makes the age text; passing a bare int to setText would be read as a string
        // resource id.
        viewHolder.ageTx.setText(user.getAge()+"");
        viewHolder.cityTx.setText(hotPlace.getCity());
        viewHolder.titleTx.setText(hotPlace.getTitle());

        viewHolder.titleDescTx.setText(hotPlace.getTitleDesc());


        if (hotPlace.getInterests().size() > 0) {
            // recycled rows may have hidden this layout
            viewHolder.toGoLy.setVisibility(View.VISIBLE);

            // Three or more interested users show only the first three avatars. The count text
            // below uses getInterestNum, not the list size, so it can be larger than three.
            if (hotPlace.getInterests().size() >= 3) {
                viewHolder.toGoFirstImg.setVisibility(View.VISIBLE);
                viewHolder.toGoSecondImg.setVisibility(View.VISIBLE);
                viewHolder.toGoThreeImg.setVisibility(View.VISIBLE);

                viewHolder.toGoFirstImg.setImageURI(Uri.parse(Tool.checkUrl(hotPlace.getInterests().get(0).getHeadUrl())));
                viewHolder.toGoSecondImg.setImageURI(Uri.parse(Tool.checkUrl(hotPlace.getInterests().get(1).getHeadUrl())));
                viewHolder.toGoThreeImg.setImageURI(Uri.parse(Tool.checkUrl(hotPlace.getInterests().get(2).getHeadUrl())));
            }else if (hotPlace.getInterests().size() < 3) {
                // With one or two users, the unused avatar slots are hidden so a recycled row does
                // not keep faces from its previous place.
                if (1 == hotPlace.getInterests().size()) {
                    viewHolder.toGoFirstImg.setImageURI(Uri.parse(Tool.checkUrl(hotPlace.getInterests().get(0).getHeadUrl())));
                    viewHolder.toGoFirstImg.setVisibility(View.VISIBLE);
                    viewHolder.toGoSecondImg.setVisibility(View.GONE);
                    viewHolder.toGoThreeImg.setVisibility(View.GONE);
                }else if (2 == hotPlace.getInterests().size()) {
                    viewHolder.toGoFirstImg.setImageURI(Uri.parse(Tool.checkUrl(hotPlace.getInterests().get(0).getHeadUrl())));
                    viewHolder.toGoSecondImg.setImageURI(Uri.parse(Tool.checkUrl(hotPlace.getInterests().get(1).getHeadUrl())));
                    viewHolder.toGoFirstImg.setVisibility(View.VISIBLE);
                    viewHolder.toGoSecondImg.setVisibility(View.VISIBLE);
                    viewHolder.toGoThreeImg.setVisibility(View.GONE);
                }
            }

            // The count sits between the two Chinese phrases, e.g. an interest number of 5 gives
            // "有5人想去".
            SpannableString sp = new SpannableString("有"+hotPlace.getInterestNum()+"人想去");
            viewHolder.toGoNumTx.setText(sp);
            viewHolder.toGoLy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Message 13 carries the whole HotPlace in obj and uses no args.
                    handler.obtainMessage(13, hotPlace).sendToTarget();
                }
            });
        }else {
            viewHolder.toGoLy.setVisibility(View.GONE);
        }

        // The icon is reset on every bind, so a recycled row never shows the previous place's
        // want-to-go state.
        if (hotPlace.isGo()) {
            viewHolder.igoImg.setImageResource(R.drawable.icon_want_go_selct);
        }else {
            viewHolder.igoImg.setImageResource(R.drawable.icon_want_go_unselct);
        }
        viewHolder.igoLy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Logger.log("xxx", "ccvvbbnnmm");

                // Message 14: arg1 is the list position, arg2 is 0 and obj is the HotPlace.
                handler.obtainMessage(14, pos, 0, hotPlace).sendToTarget();
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.log("onClick", hotPlace.getThemeid()+"");
                // Message 11: arg1 is the position, and obj is the theme id as a String, not the
                // HotPlace.
                handler.obtainMessage(11, pos, 0, hotPlace.getThemeid()+"").sendToTarget();
            }
        });

        return convertView;
    }

    /**
     * Holds the row's child views after the first inflate, so a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolder{
        SimpleDraweeView headImg;
        TextView	    nameTx;
        RelativeLayout  sexRl;
        ImageView		sexImg;
        TextView		ageTx;
        TextView		cityTx;
        RelativeLayout  titleImgRl;
        SimpleDraweeView titleImg;
        TextView		titleTx;
        TextView		titleDescTx;
        RelativeLayout  bottomLy;
        LinearLayout    toGoLy;
        SimpleDraweeView toGoFirstImg;
        SimpleDraweeView toGoSecondImg;
        SimpleDraweeView toGoThreeImg;
        TextView		toGoNumTx;
        LinearLayout    igoLy;
        ImageView		igoImg;
    }
}
