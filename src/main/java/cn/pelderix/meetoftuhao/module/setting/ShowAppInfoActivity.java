/*
 * Shows a settings page with the value of Constants.MY_FROMCHENNEL, a radio group whose choice is
 * stored as an integer from 0 to 14 under the SharedPrefs key "TestLocationTag", and two text
 * buttons that restart the app or log the user out after a confirmation dialog. onCreate inflates
 * the layout, wires the listeners, then restores the stored choice into the radio group.
 * onCheckedChanged and initLocationCheck hold mirror-image tables between radio ids and stored
 * numbers, so adding or renumbering a button means editing both.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.commom.Constants;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.SharedPrefs;

public class ShowAppInfoActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener
{
	private LinearLayout backLy;
	private TextView channelTv;
	private RadioGroup locationRG;
	private TextView restartTv;
	private TextView quitTv;
	/**
	 * Runs on every checked change, including the one caused by initLocationCheck, and writes the
	 * index of the newly checked button at once, so the choice is kept even when the page is left
	 * with the back control.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (checkedId)
		{
			case R.id.setting_show_appinfo_location_default_rb:
				SharedPrefs.putInt("TestLocationTag", 0);
				break;
			case R.id.setting_show_appinfo_location_beij_rb:
				SharedPrefs.putInt("TestLocationTag", 1);
				break;
			case R.id.setting_show_appinfo_location_shangh_rb:
				SharedPrefs.putInt("TestLocationTag", 2);
				break;
			case R.id.setting_show_appinfo_location_guangz_rb:
				SharedPrefs.putInt("TestLocationTag", 3);
				break;
			case R.id.setting_show_appinfo_location_shenz_rb:
				SharedPrefs.putInt("TestLocationTag", 4);
				break;
			case R.id.setting_show_appinfo_location_tianj_rb:
				SharedPrefs.putInt("TestLocationTag", 5);
				break;
			case R.id.setting_show_appinfo_location_chengd_rb:
				SharedPrefs.putInt("TestLocationTag", 6);
				break;
			case R.id.setting_show_appinfo_location_hangz_rb:
				SharedPrefs.putInt("TestLocationTag", 7);
				break;
			case R.id.setting_show_appinfo_location_qingd_rb:
				SharedPrefs.putInt("TestLocationTag", 8);
				break;
			case R.id.setting_show_appinfo_location_wuh_rb:
				SharedPrefs.putInt("TestLocationTag", 9);
				break;
			case R.id.setting_show_appinfo_location_baod_rb:
				SharedPrefs.putInt("TestLocationTag", 10);
				break;
			case R.id.setting_show_appinfo_location_kaif_rb:
				SharedPrefs.putInt("TestLocationTag", 11);
				break;
			case R.id.setting_show_appinfo_location_dat_rb:
				SharedPrefs.putInt("TestLocationTag", 12);
				break;
			case R.id.setting_show_appinfo_location_xuzhou_rb:
				SharedPrefs.putInt("TestLocationTag", 13);
				break;
			case R.id.setting_show_appinfo_location_nanjing_rb:
				SharedPrefs.putInt("TestLocationTag", 14);
				break;
			// Any id not listed, including -1 when the group is cleared, stores 0, the same value
			// as the default button.
			default:
				SharedPrefs.putInt("TestLocationTag", 0);
				break;
		}
	}
	/**
	 * Reads the stored index (0 when the key was never written) and checks the matching button;
	 * because the change listener is already set, this check also writes the index back through
	 * onCheckedChanged.
	 */
	private void initLocationCheck()
	{
		int testTag = SharedPrefs.getInt("TestLocationTag", 0);
		switch(testTag)
		{
			case 1:
				locationRG.check(R.id.setting_show_appinfo_location_beij_rb);
				break;
			case 2:
				locationRG.check(R.id.setting_show_appinfo_location_shangh_rb);
				break;
			case 3:
				locationRG.check(R.id.setting_show_appinfo_location_guangz_rb);
				break;
			case 4:
				locationRG.check(R.id.setting_show_appinfo_location_shenz_rb);
				break;
			case 5:
				locationRG.check(R.id.setting_show_appinfo_location_tianj_rb);
				break;
			case 6:
				locationRG.check(R.id.setting_show_appinfo_location_chengd_rb);
				break;
			case 7:
				locationRG.check(R.id.setting_show_appinfo_location_hangz_rb);
				break;
			case 8:
				locationRG.check(R.id.setting_show_appinfo_location_qingd_rb);
				break;
			case 9:
				locationRG.check(R.id.setting_show_appinfo_location_wuh_rb);
				break;
			case 10:
				locationRG.check(R.id.setting_show_appinfo_location_baod_rb);
				break;
			case 11:
				locationRG.check(R.id.setting_show_appinfo_location_kaif_rb);
				break;
			case 12:
				locationRG.check(R.id.setting_show_appinfo_location_dat_rb);
				break;
			case 13:
				locationRG.check(R.id.setting_show_appinfo_location_xuzhou_rb);
				break;
			case 14:
				locationRG.check(R.id.setting_show_appinfo_location_nanjing_rb);
				break;
			// Covers 0 and any out-of-range value: a stored 20, for example, checks the default
			// button, and the listener then rewrites the key as 0.
			default:
				locationRG.check(R.id.setting_show_appinfo_location_default_rb);
				break;
		}
	}
	private void initView()
	{
		backLy = (LinearLayout) findViewById(R.id.setting_show_appinfo_back_ly);
		channelTv = (TextView) findViewById(R.id.setting_show_appinfo_channel_tv);
		locationRG = (RadioGroup) findViewById(R.id.setting_show_appinfo_location_rg);
		restartTv = (TextView) findViewById(R.id.setting_show_appinfo_restart_tv);
		quitTv = (TextView) findViewById(R.id.setting_show_appinfo_quit_tv);
		
		// Concatenating with an empty string turns the constant into text; an int passed straight
		// to setText would be read as a resource id.
		channelTv.setText(Constants.MY_FROMCHENNEL + "");
		
		backLy.setOnClickListener(this);
		restartTv.setOnClickListener(this);
		quitTv.setOnClickListener(this);
		locationRG.setOnCheckedChangeListener(this);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.setting_show_appinfo_back_ly:
				finish();
				break;
			case R.id.setting_show_appinfo_restart_tv:
				AlertDialog.Builder restartBuilder=new AlertDialog.Builder(this);
				restartBuilder.setTitle("重新启动");
				restartBuilder.setMessage("确认重启应用吗？建议在切换定位开关后执行此操作。");
				restartBuilder.setNegativeButton("取消",null);
				restartBuilder.setPositiveButton("确定",new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The launcher intent for this package starts the app's entry activity
						// again, and FLAG_ACTIVITY_CLEAR_TOP removes activities above it if it is
						// already in the task.
						Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						// closeAll runs after startActivity, so the launch request has already
						// been made when it is called.
						MyApplication.closeAll();
					}
				});
				restartBuilder.show();
				break;
			case R.id.setting_show_appinfo_quit_tv:
				AlertDialog.Builder exitBuilder=new AlertDialog.Builder(this);
				exitBuilder.setTitle("注销当前账号");
				exitBuilder.setMessage("确认注销当前账号吗？执行此操作将清除当前用户信息，并重启应用。建议在切换定位开关后执行此操作。");
				exitBuilder.setNegativeButton("取消",null);
				exitBuilder.setPositiveButton("确定",new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The account is logged out before the launcher activity is started;
						// unlike the restart path this one does not call closeAll, it sets
						// is_regist_new to false and finishes only this screen.
						MyApplication.loginOut();
						Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						SharedPrefs.putBoolean("is_regist_new",false);
						finish();
					}
				});
				exitBuilder.show();
				break;
			default:
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_setting_show_appinfo_layout);
		initView();
		// Must follow initView, because locationRG is assigned and its listener set there, and the
		// restored check relies on both.
		initLocationCheck();
	}
}
