/*
 * Builds a tappable list from two parallel arrays, one of type labels and one of ids. Each row
 * shows types[i], and a tap reports types[i] together with typeids[i] to the listener, then
 * dismisses the dialog. The rows and the thin dividers between them are created in code inside the
 * layout's container. Tapping outside the dialog also cancels it.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MyApplication;

public class DateList_typeDialog extends Dialog {

    private View view;
	private Window window = null;

	private LinearLayout dialogLl;
	public String[] types;
	public int[] typeids;

	private typeClickListener typeClickListener;

	/**
	 * Skips inflation and setView, so no rows exist.
	 */
	public DateList_typeDialog(Context context) {
        super(context);
    }

    public DateList_typeDialog(Context context, int theme,String[] type,int[] typeids) {
        super(context, theme);
        this.types=type;
        this.typeids=typeids;

        setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.yh_datalist_typedialog, null);
        this.setContentView(view);
        window = getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		setView();
    }

	/**
	 * The row count is the length of the shorter array, so both indexes stay in range. For
	 * example, 4 labels and 3 ids give 3 rows and 2 dividers.
	 */
	void setView(){
		dialogLl=(LinearLayout)findViewById(R.id.date_typedialog_ll);
		int count=0;
		if(types.length<=typeids.length)
			count=types.length;
		else
			count=typeids.length;
		for(int i=0;i<count;i++){
			LinearLayout tempLl=new LinearLayout(getContext());
			tempLl.setGravity(Gravity.CENTER);

			TextView tempTv=new TextView(getContext());
			tempTv.setText(types[i]);
			tempTv.setTextColor(Color.parseColor("#3c3c3c"));
			tempTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
			tempLl.addView(tempTv,new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));

			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, MyApplication.phoneInfo.getDensityInt(48));
			dialogLl.addView(tempLl,params);
			// Dividers go only between rows, never after the last one.
			if(i<count-1){
				View temp1View=new View(getContext());
				temp1View.setBackgroundColor(Color.parseColor("#e7e6e8"));
				dialogLl.addView(temp1View,new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,MyApplication.phoneInfo.getDensityInt(1)));
			}
			// Copies the loop index into a final local, so each click handler captures its own
			// row's index.
			final int position=i;
			tempLl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Called without a null check, so settypeClickListener must be called before
					// any row is tapped.
					typeClickListener.ontype(types[position],typeids[position]);
					DateList_typeDialog.this.dismiss();
				}
			});
		}
	}
    void setView_unuse(){

	}


	public void settypeClickListener(typeClickListener listener){
		typeClickListener=listener;
	}

	public interface typeClickListener{
		void ontype(String type,int typeid);
	}

}
