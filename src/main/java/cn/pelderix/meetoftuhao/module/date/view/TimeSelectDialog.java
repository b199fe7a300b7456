/*
 * Two-wheel picker for a day and a time. The five-argument constructor, or newTimeSelectDialog,
 * stores the day and time labels; initDialog then inflates the layout and wires the buttons, and
 * setView fills both wheels. Picking a day whose text contains "七天内有效" empties the time wheel
 * until another day is chosen. Confirm hands the selected day text and the time wheel's index to
 * the listener set with setTimeSelectListener, then closes the dialog.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.view.wheel.StrericWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

/**
 * 时间选择dialog
 * 
 * 
 */
public class TimeSelectDialog extends Dialog {
    private WheelView dayWv;
    private WheelView timeWv;
    public View view;
    private Button true_btn;
    private Button cancel_btn;
    /**
     * Text of the currently chosen day. It is seeded from the day wheel in setView, replaced by
     * the wheel's item listener, and read on confirm.
     */
    private String date = null;
    private String currItemValue = null;
    private Window window = null;
    private boolean is_in_seven = false;// 代表七天内有效

    private Context context;
    private String[] dates;
    private String[] times;

    /**
     * Must be set before confirm is tapped, because the confirm handler calls it without a null
     * check.
     */
    private TimeSelectConfirmListener timeSelectConfirmListener;

    /**
     * 选择时间点击确定 回调接口
     */
    public interface TimeSelectConfirmListener {
        public void onConfirm(String date, int time);
    }

    public TimeSelectDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    public TimeSelectDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * dates, times and context are assigned before initDialog, because it inflates through context
     * and setView builds the wheel adapters from the two arrays.
     */
    public TimeSelectDialog(Context context, int theme, String currItemValue,
            String[] dates, String[] times) {
        this(context, theme);
        if (!TextUtils.isEmpty(currItemValue))
            this.currItemValue = currItemValue;
        this.dates = dates;
        this.times = times;
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.yh_date_time_selelct_dialog, null);
        setContentView(view);
        window = getWindow();
        window.setLayout(-1, -2);
        setView();

        cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TimeSelectDialog.this.dismiss();
            }
        });

        true_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The time is passed as the wheel's index rather than its label, so callers
                // receive a position in the times array.
                timeSelectConfirmListener.onConfirm(date,
                        timeWv.getCurrentItem());
                TimeSelectDialog.this.dismiss();
            }
        });
    }

    public static TimeSelectDialog newTimeSelectDialog(Context context,
            int theme, String currItemValue, String[] data_array,
            String[] times) {
        return new TimeSelectDialog(context, theme, currItemValue, data_array,
                times);
    }

    public void setTimeSelectListener(
            TimeSelectConfirmListener timeSelectListener) {
        this.timeSelectConfirmListener = timeSelectListener;
    }

    void setView() {
        // The buttons are found through the dialog's content view, which exists only after
        // setContentView has run in initDialog.
        cancel_btn = (Button) findViewById(R.id.yh_date_time_select_cancle_btn);
        true_btn = (Button) findViewById(R.id.yh_date_time_select_confirm_btn);
        dayWv = (WheelView) view.findViewById(R.id.yh_date_time_select_day_wheel);
        timeWv = (WheelView) view.findViewById(R.id.yh_date_time_select_time_wheel);
        // 日期
        dayWv.setAdapter(new StrericWheelAdapter(dates));
        dayWv.setCurrentItem(1); // 初始化时显示的数据
        // Reading the value right away lets a confirm made without any scrolling still report the
        // second day.
        date = dayWv.getCurrentItemValue();
        dayWv.setCyclic(false);// 不循环滚动
        dayWv.setInterpolator(new AnticipateOvershootInterpolator());
        dayWv.setNowitemClickListener(new WheelView.nowitemClickListener() {
            @Override
            public void onNowitem(String e) {

                date = e;
                // Example: choosing day A, then the seven-day entry, then day B, then day C. The
                // time wheel is emptied at the seven-day entry, refilled with times at B, and left
                // untouched at C because the flag is already false.
                if (date.contains("七天内有效")) {
                    timeWv.setAdapter(new StrericWheelAdapter(new String[] {}));
                    is_in_seven = true;
                } else {
                    // 防止 之前是七天内有效时间。，现在不是7天内时间，导致出错
                    if (is_in_seven) {
                        timeWv.setAdapter(new StrericWheelAdapter(times));
                    }

                    is_in_seven = false;
                }
            }
        });

        // 时间
        timeWv.setAdapter(new StrericWheelAdapter(times));
        timeWv.setCurrentItem(1); // 初始化时显示的数据
        timeWv.setCyclic(false);// 不循环滚动
        timeWv.setInterpolator(new AnticipateOvershootInterpolator());

    }

}
