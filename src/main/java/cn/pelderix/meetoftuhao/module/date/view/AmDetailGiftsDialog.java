/*
 * Shows a dialog anchored to the bottom of the screen, holding a horizontal list, two text labels
 * and two buttons. These are exposed as public fields for the caller to fill and wire. The
 * constructor inflates jm_gifts_dialog and sizes the window before init finds the views, since
 * init reads from view.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.ArrayList;

public class AmDetailGiftsDialog extends Dialog {

    private Context context;

    private Window window = null;

    public HorizontalListView listView;
    public TextView rechargeTx, balanceTx;
    public Button giveBtn, cancleBtn;

    private View view;
    private LayoutInflater mInflater;
    private ArrayList<Goods> goodList;
    /**
     * One third of the screen width, for example 360 on a 1080-pixel-wide screen. It is applied as
     * the list's height.
     */
    private int itemW;

    public AmDetailGiftsDialog(Context context, int theme, ArrayList<Goods> goodList) {
        super(context, theme);
        this.context = context;
        this.goodList = goodList;
        setCanceledOnTouchOutside(true);
        mInflater = LayoutInflater.from(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.jm_gifts_dialog, null);
        setContentView(view);
        window = getWindow(); // 得到对话框
        // -1 is MATCH_PARENT, so the dialog spans the full width and wraps its content vertically.
        window.setLayout(-1, LinearLayout.LayoutParams.WRAP_CONTENT);//设置宽高

        window.setGravity(Gravity.BOTTOM); // 设置显示位置

        init();
    }

    void init() {
        itemW = MyApplication.phoneInfo.screenW / 3;

        listView = (HorizontalListView) view.findViewById(R.id.jm_gifts_hlv);
        // Changes the existing layout params in place. The list height then equals itemW.
        listView.getLayoutParams().height = itemW;

        rechargeTx = (TextView) view.findViewById(R.id.jm_gifts_recharge_tx);
        balanceTx = (TextView) view.findViewById(R.id.jm_gifts_balance_tx);
        giveBtn = (Button) view.findViewById(R.id.jm_gifts_give_btn);
        cancleBtn = (Button) view.findViewById(R.id.jm_gifts_cancle_btn);
    }


}
