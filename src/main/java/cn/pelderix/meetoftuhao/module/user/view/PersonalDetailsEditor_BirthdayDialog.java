package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.view.wheel.StrericWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

import java.util.Calendar;

/**
 * 生日选择：年、月、日三个滚轮，最晚可选到 maxDate（yyyy-MM-dd，服务器当天），
 * 确定后以 "yyyy-MM-dd" 回调 birthdayClickListener 并关闭。
 */
public class PersonalDetailsEditor_BirthdayDialog extends Dialog {
	/** 年份滚轮向前可选的年数 */
	private static final int YEARS = 80;

	private WheelView yearWv, monthWv, dayWv;
	private birthdayClickListener birthdayClickListener;
	private int maxYear, maxMonth, maxDay;

	public interface birthdayClickListener {
		void onBirthday(StringBuffer date);
	}

	public PersonalDetailsEditor_BirthdayDialog(Context context, int theme, String maxDate, String current) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		View view = LayoutInflater.from(context).inflate(R.layout.yh_user_personaldetail_birthdaydialog, null);
		setContentView(view);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		yearWv = (WheelView) view.findViewById(R.id.personaldetail_birthdaydialog_yearwheel);
		monthWv = (WheelView) view.findViewById(R.id.personaldetail_birthdaydialog_monthwheel);
		dayWv = (WheelView) view.findViewById(R.id.personaldetail_birthdaydialog_daywheel);

		int[] max = parse(maxDate);
		if (max == null) {
			Calendar now = Calendar.getInstance();
			max = new int[] { now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH) };
		}
		maxYear = max[0];
		maxMonth = max[1];
		maxDay = max[2];
		int[] cur = parse(current);
		if (cur == null || compare(cur, max) > 0) {
			cur = max;
		}

		String[] years = new String[YEARS + 1];
		for (int i = 0; i <= YEARS; i++) {
			years[i] = String.valueOf(maxYear - YEARS + i);
		}
		yearWv.setAdapter(new StrericWheelAdapter(years));
		yearWv.setCurrentItem(Math.max(0, cur[0] - (maxYear - YEARS)));
		monthWv.setAdapter(new StrericWheelAdapter(numbers(12)));
		monthWv.setCurrentItem(cur[1] - 1);
		fillDays(cur[2]);
		WheelView.nowitemClickListener refill = new WheelView.nowitemClickListener() {
			@Override
			public void onNowitem(String nowstr) {
				fillDays(dayWv.getCurrentItem() + 1);
			}
		};
		yearWv.setNowitemClickListener(refill);
		monthWv.setNowitemClickListener(refill);

		((Button) view.findViewById(R.id.personaldetail_birthdaydialog_cancel_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		((Button) view.findViewById(R.id.personaldetail_birthdaydialog_sure_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int[] date = { maxYear - YEARS + yearWv.getCurrentItem(), monthWv.getCurrentItem() + 1, dayWv.getCurrentItem() + 1 };
				if (compare(date, new int[] { maxYear, maxMonth, maxDay }) > 0) {
					date = new int[] { maxYear, maxMonth, maxDay };
				}
				if (birthdayClickListener != null) {
					birthdayClickListener.onBirthday(new StringBuffer(String.format("%04d-%02d-%02d", date[0], date[1], date[2])));
				}
				dismiss();
			}
		});
	}

	public void setBirthdayClickListener(birthdayClickListener listener) {
		this.birthdayClickListener = listener;
	}

	/** 按所选年月重填日滚轮，保持所选日（超出当月天数时取月末） */
	private void fillDays(int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(maxYear - YEARS + yearWv.getCurrentItem(), monthWv.getCurrentItem(), 1);
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayWv.setAdapter(new StrericWheelAdapter(numbers(days)));
		dayWv.setCurrentItem(Math.min(day, days) - 1);
	}

	private static String[] numbers(int n) {
		String[] s = new String[n];
		for (int i = 0; i < n; i++) {
			s[i] = String.format("%02d", i + 1);
		}
		return s;
	}

	private static int[] parse(String date) {
		try {
			String[] p = date.trim().split("-");
			return new int[] { Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2].split("\\D")[0]) };
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static int compare(int[] a, int[] b) {
		return (a[0] * 10000 + a[1] * 100 + a[2]) - (b[0] * 10000 + b[1] * 100 + b[2]);
	}
}
