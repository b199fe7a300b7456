package cn.pelderix.meetoftuhao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import java.text.DecimalFormat;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * Buy-or-give sheet for a mall goods item. The user picks the currency (payType 0 silver coins
 * = fcoin, 1 gold coins = coin) and the receiver (personId -1 = oneself; "choose" sends 235 so
 * the activity can pick a friend and call setGiveName). Confirm sends 411 (mode 1) or 412
 * (mode 0) with arg1 payType, arg2 0 and obj the receiver id, or 400 (obj payType) when the
 * balance is too low.
 */
public class MallBuyGiveDialog extends Dialog {
    public int payType;
    public long personId = -1;

    private TextView receiverTx;

    public MallBuyGiveDialog(Context context, int theme, final int mode, final Goods goods, final Handler handler) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.view_mall_buy_give_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ((TextView) findViewById(R.id.view_mall_buy_give_name_tx)).setText(goods.getName());
        DecimalFormat format = new DecimalFormat("0.##");
        final RadioButton fcoinRb = (RadioButton) findViewById(R.id.view_mall_buy_give_fcoin_rb);
        final RadioButton coinRb = (RadioButton) findViewById(R.id.view_mall_buy_give_coin_rb);
        fcoinRb.setText(context.getString(R.string.view_mall_buy_give_fcoin, format.format(goods.getPriceFcoin())));
        coinRb.setText(context.getString(R.string.view_mall_buy_give_coin, format.format(goods.getPriceCoin())));
        fcoinRb.setEnabled(goods.getPriceFcoin() != 0);
        coinRb.setEnabled(goods.getPriceCoin() != 0);
        payType = goods.getPriceFcoin() != 0 ? 0 : 1;
        (payType == 0 ? fcoinRb : coinRb).setChecked(true);

        receiverTx = (TextView) findViewById(R.id.view_mall_buy_give_receiver_tx);
        if (MyApplication.giveUser != null) {
            personId = MyApplication.giveUser.getUserId();
            setGiveName(MyApplication.giveUser);
        } else {
            receiverTx.setText(R.string.view_mall_buy_give_self);
        }

        findViewById(R.id.view_mall_buy_give_choose_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(235).sendToTarget();
            }
        });
        findViewById(R.id.view_mall_buy_give_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.view_mall_buy_give_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = coinRb.isChecked() ? 1 : 0;
                double price = payType == 0 ? goods.getPriceFcoin() : goods.getPriceCoin();
                Double balance = payType == 0 ? MyApplication.user.getFcoin() : MyApplication.user.getCoin();
                if (balance == null || balance < price) {
                    handler.obtainMessage(400, Integer.valueOf(payType)).sendToTarget();
                } else {
                    handler.obtainMessage(mode == 1 ? 411 : 412, payType, 0, Long.valueOf(personId)).sendToTarget();
                }
                dismiss();
            }
        });
    }

    public void setGiveName(User user) {
        receiverTx.setText(getContext().getString(R.string.view_mall_buy_give_to, user.getName()));
    }
}
