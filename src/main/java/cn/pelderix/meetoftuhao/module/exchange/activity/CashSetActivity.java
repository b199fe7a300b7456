package cn.pelderix.meetoftuhao.module.exchange.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.BindAccount;
import cn.pelderix.meetoftuhao.bean.CashOutMsg;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.setting.ChangePasswordActivity;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.SharedPrefs;

import org.json.JSONObject;

/**
 * 账号设置（已绑定手机的用户）：显示绑定的手机号、修改密码入口，以及把金币提现到绑定的银行卡。
 * 请求：110 提现信息（银行卡列表、余额、限额、手续费率），111 绑定银行卡，112 提现。
 */
public class CashSetActivity extends BaseActivity implements View.OnClickListener {
	private TextView phoneTv, coinTv;
	private RadioGroup cardsRg;
	private EditText bankEt, cardNumEt, holderEt, amountEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.user == null) {
			Jump.jumpForLogin(getThis(), CashSetActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.yh_exchange_cash_set);
		phoneTv = (TextView) findViewById(R.id.cash_set_phone_tx);
		coinTv = (TextView) findViewById(R.id.cash_set_coin_tx);
		cardsRg = (RadioGroup) findViewById(R.id.cash_set_cards_rg);
		bankEt = (EditText) findViewById(R.id.cash_set_bank_et);
		cardNumEt = (EditText) findViewById(R.id.cash_set_card_et);
		holderEt = (EditText) findViewById(R.id.cash_set_holder_et);
		amountEt = (EditText) findViewById(R.id.cash_set_amount_et);
		((LinearLayout) findViewById(R.id.cash_set_back_ly)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.cash_set_change_pass_rl)).setOnClickListener(this);
		((Button) findViewById(R.id.cash_set_bind_btn)).setOnClickListener(this);
		((Button) findViewById(R.id.cash_set_submit_btn)).setOnClickListener(this);

		String phone = getIntent().getStringExtra("newBindPhone");
		if (TextUtils.isEmpty(phone)) {
			phone = SharedPrefs.getString("bound_phone_number");
		}
		phoneTv.setText("已绑定手机：" + phone);
		YhHttpInterface.cashOutInfo().sendWithTag(getThis(), 110, "cashOutInfo");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cash_set_back_ly:
			finish();
			break;
		case R.id.cash_set_change_pass_rl:
			jump(ChangePasswordActivity.class);
			break;
		case R.id.cash_set_bind_btn:
			if (getText(bankEt).length() == 0 || getText(cardNumEt).length() == 0 || getText(holderEt).length() == 0) {
				showToast("请填写完整的银行卡信息");
				break;
			}
			showMyProgressDialog("bindCard");
			YhHttpInterface.bindCard(getText(bankEt), getText(cardNumEt), getText(holderEt)).sendWithTag(getThis(), 111, "bindCard");
			break;
		case R.id.cash_set_submit_btn:
			View card = cardsRg.findViewById(cardsRg.getCheckedRadioButtonId());
			if (card == null) {
				showToast("请先绑定并选择银行卡");
				break;
			}
			double coin;
			try {
				coin = Double.parseDouble(getText(amountEt));
			} catch (NumberFormatException e) {
				showToast("请输入提现金额");
				break;
			}
			showMyProgressDialog("cashOut");
			YhHttpInterface.cashOut((Long) card.getTag(), coin).sendWithTag(getThis(), 112, "cashOut");
			break;
		}
	}

	/** 银行卡列表（默认选中上次提现用的卡，没有时选第一张）与余额、限额 */
	private void show(JSONObject json) {
		CashOutMsg msg = JsonToObj.jsonToCashOut(json);
		long lastId = msg.getAccount() == null ? 0 : msg.getAccount().getAccountID();
		cardsRg.removeAllViews();
		for (BindAccount account : JsonToObj.jsonToCardLlist(json)) {
			RadioButton rb = new RadioButton(this);
			rb.setId(View.generateViewId());
			rb.setTag(account.getAccountID());
			String num = account.getCardNumber();
			rb.setText(account.getAccountName() + " 尾号" + num.substring(Math.max(0, num.length() - 4)) + " " + account.getCardHolder());
			cardsRg.addView(rb);
			if (account.getAccountID() == lastId || cardsRg.getChildCount() == 1) {
				cardsRg.check(rb.getId());
			}
		}
		coinTv.setText("金币余额：" + json.optDouble("coin") + "\n单次可提现" + msg.getMinOutLimit().intValue() + "-"
				+ msg.getMaxOutLimit().intValue() + "金币，手续费" + Math.round(msg.getTaxrate() * 100) + "%");
	}

	@Override
	public void successHC(JSONObject json, int ret, int requestCode) {
		dismissDialog();
		if (ret != 0) {
			showToast(json.optString("msg"));
			return;
		}
		switch (requestCode) {
		case 111:
			bankEt.setText("");
			cardNumEt.setText("");
			holderEt.setText("");
			break;
		case 112:
			amountEt.setText("");
			showToast(json.optString("msg"));
			break;
		}
		show(json);
	}
}
