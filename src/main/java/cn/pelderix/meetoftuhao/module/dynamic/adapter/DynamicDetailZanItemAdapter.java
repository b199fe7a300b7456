package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.SharedPrefs;

import java.util.ArrayList;

/**
 * 动态详情里点赞人的头像格子，点头像进入其主页（同 DynamicPraiseAdapter）。
 */
public class DynamicDetailZanItemAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<User> list;
    private int size;

    public DynamicDetailZanItemAdapter(Context context, ArrayList<User> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<User>() : list;
        this.size = MyApplication.phoneInfo.getDensityInt(36);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleDraweeView headImg = (SimpleDraweeView) convertView;
        if (headImg == null) {
            headImg = new SimpleDraweeView(context);
            headImg.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        final User user = list.get(position);
        headImg.setImageURI(Uri.parse(Tool.checkUrl(user.getHeadUrl())));
        headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.user == null) {
                    Jump.jumpForLogin(context, HomeActivity.class);
                } else if (user.getUserId().longValue() == MyApplication.user.getUserId().longValue()) {
                    context.startActivity(new Intent(context, MeHomeActivity.class));
                } else {
                    SharedPrefs.putLong("othersHome_userId", user.getUserId());
                    context.startActivity(new Intent(context, OthersHomeActivity.class));
                }
            }
        });
        return headImg;
    }
}
