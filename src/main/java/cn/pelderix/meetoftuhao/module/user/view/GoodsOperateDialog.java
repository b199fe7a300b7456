package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 礼物/背包物品详情（PackageAdapter 的消息 555 打开）：自己的物品可卸下（661）、装备（662）、赠送（663，obj 为接收人，arg2 为数量 1）。
 * 赠送对象为 MyApplication.giveUser，没有时打开 ChoiceFollowActivity 选择关注的人，结果（REQUEST_CHOOSE_FRIEND）由页面发送 663。
 */
public class GoodsOperateDialog extends Dialog {

    public static final int REQUEST_CHOOSE_FRIEND = 663;

    public GoodsOperateDialog(final Activity activity, final Goods goods, boolean mine, final Handler handler) {
        super(activity, R.style.Dialog);
        setContentView(R.layout.yh_goods_operate_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((SimpleDraweeView) findViewById(R.id.goods_operate_img)).setImageURI(Uri.parse(Tool.checkUrl(goods.getImgUrl())));
        ((TextView) findViewById(R.id.goods_operate_name_tx)).setText(goods.getName());
        ((TextView) findViewById(R.id.goods_operate_price_tx)).setText(activity.getString(
                goods.getPayType() == 1 ? R.string.yh_goods_operate_price_coin : R.string.yh_goods_operate_price_fcoin,
                Tool.doubleTrans(goods.getPrice())));

        Button equipBtn = (Button) findViewById(R.id.goods_operate_equip_btn);
        Button giveBtn = (Button) findViewById(R.id.goods_operate_give_btn);
        equipBtn.setVisibility(mine ? View.VISIBLE : View.GONE);
        giveBtn.setVisibility(mine ? View.VISIBLE : View.GONE);
        equipBtn.setText(goods.getIsEquip() == 1 ? R.string.yh_goods_operate_unload : R.string.yh_goods_operate_equip);
        equipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                handler.obtainMessage(goods.getIsEquip() == 1 ? 661 : 662, goods).sendToTarget();
            }
        });
        giveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (MyApplication.giveUser != null) {
                    handler.obtainMessage(663, 0, 1, MyApplication.giveUser).sendToTarget();
                } else {
                    Intent intent = new Intent(activity, ChoiceFollowActivity.class);
                    intent.putExtra("title_name", activity.getString(R.string.yh_goods_operate_give));
                    intent.putExtra("good_object", goods);
                    activity.startActivityForResult(intent, REQUEST_CHOOSE_FRIEND);
                }
            }
        });
        findViewById(R.id.goods_operate_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
