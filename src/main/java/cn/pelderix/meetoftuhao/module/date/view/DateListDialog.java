/*
 * Shows a full-screen menu dialog with two custom rows and a back row, and tapping any of them
 * dismisses the dialog. Each custom row first calls its own callback, set through
 * setListDialogClickListener or setListDialogClickListener2, and then dismisses. The Set...
 * methods change row text and colour after construction. Only the themed constructor inflates the
 * layout and runs init, so the dialog must be built with it.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

public class DateListDialog extends Dialog {

    private View view;
    private Window window = null;
    private MyOnClickListener clickListener;
    private onDateListDialogClickListener listDialogClickListener;
    private onDateListDialogClickListener2 listDialogClickListener2;
	private TextView customTx,custom2Tx,stringcustom2Tx;
	private LinearLayout custom2Ly,customLy,backLy;

    /**
     * Giving the second row text also makes that row and its companion label visible.
     */
    public void Setcustom2Tx(String str){
		custom2Tx.setText(str);
		custom2Ly.setVisibility(View.VISIBLE);
		stringcustom2Tx.setVisibility(View.VISIBLE);
	}
	public void SetcustomTx(String str){
		customTx.setText(str);
	}
	/**
	 * Color.parseColor accepts strings such as "#3c3c3c" and throws IllegalArgumentException on a
	 * colour it cannot parse.
	 */
	public void SetcustomTxColor(String str){
		customTx.setTextColor(Color.parseColor(str));
	}
	public onDateListDialogClickListener getListDialogClickListener() {
		return listDialogClickListener;
	}
	public onDateListDialogClickListener2 getListDialogClickListener2() { return listDialogClickListener2; }
    /**
     * Builds no content view, so the widget fields stay null and the Set... methods cannot be used
     * on a dialog made this way.
     */
    public DateListDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    public DateListDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.yh_date_listdialog, null);
        this.setContentView(view);
        window = getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        clickListener = new MyOnClickListener();
        init();
    }

    public class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.date_listdialog_custom_ly:
                	// Called without a null check, so the first listener must be set before this
                	// row can be tapped. The callback runs before the dialog is dismissed.
                	listDialogClickListener.onClickListener();
					DateListDialog.this.dismiss();
                    break;
                case R.id.date_listdialog_custom2_ly:
                    // Same ordering as the first row; setListDialogClickListener2 must have been
                    // called first.
                    listDialogClickListener2.onClickListener();
                    DateListDialog.this.dismiss();
                    break;
                case R.id.date_listdialog__back_ly:
					DateListDialog.this.dismiss();
					break;
                default:
                    break;
            }
        }
    }

    /**
     * Every widget is looked up in the inflated view, so init must run after inflation. Only the
     * three rows get the click handler; the text views are changed only through the Set...
     * methods.
     */
    void init() {
    	customLy = (LinearLayout) view.findViewById(R.id.date_listdialog_custom_ly);
    	customLy.setOnClickListener(clickListener);

        custom2Ly = (LinearLayout) view.findViewById(R.id.date_listdialog_custom2_ly);
        custom2Ly.setOnClickListener(clickListener);

        customTx = (TextView) view.findViewById(R.id.date_listdialog_custom_tx);
        custom2Tx = (TextView) view.findViewById(R.id.date_listdialog_custom2_tx);
        stringcustom2Tx = (TextView) view.findViewById(R.id.date_listdialog_stringcustom2_tx);

		backLy = (LinearLayout) view.findViewById(R.id.date_listdialog__back_ly);
		backLy.setOnClickListener(clickListener);
    }

    public void setListDialogClickListener(onDateListDialogClickListener listDialogClickListener) {
        this.listDialogClickListener = listDialogClickListener;
    }
    public void setListDialogClickListener2(onDateListDialogClickListener2 listDialogClickListener2) {
        this.listDialogClickListener2 = listDialogClickListener2;
    }

    public interface onDateListDialogClickListener {
        public void onClickListener();
    }
    public interface onDateListDialogClickListener2 {
        public void onClickListener();
    }

}
