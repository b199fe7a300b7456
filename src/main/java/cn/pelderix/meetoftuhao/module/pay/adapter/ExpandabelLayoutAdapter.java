/*
 * Builds an expandable list of payment-method groups whose children are input forms: a bank-card
 * form (child type 1) and a recharge-card form (child type 2). Group headers show a name, an icon
 * and an optional description. Headers of group type 2 also rotate an arrow when they expand or
 * collapse. Submit buttons read their form fields and check them with checkInput, then post the
 * result to the Handler: message 444 carries an error text, 114 a BankCard and 115 a RechangeCard.
 * The raw types 1 and 2 stored in GroupParam and its children are mapped to view-type indices 0
 * and 1, so recycled views match their layout.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.module.pay.params.GroupParam;
import cn.pelderix.meetoftuhao.module.pay.view.AnimatedExpandableListView;

import java.util.List;

/**
 * @Description 创建支付图标及具体的支付方式
 */
public class ExpandabelLayoutAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter{
	/**
	 * View-type indices returned by getGroupType. The count of 2 must exceed every index the list
	 * is given.
	 */
	private final int GROUP_TYPE_1 = 0, GROUP_TYPE_2 = 1, GROUP_TYPE_COUNT = 2;
	/**
	 * View-type indices returned by getRealChildType, with the same rule as the group constants.
	 */
	private final int CHILD_TYPE_1 = 0, CHILD_TYPE_2 = 1, CHILD_TYPE_COUNT = 2;
	private List<GroupParam> groupList;
	private Context context;
	private boolean clickable = false;
	/**
	 * Every outgoing message (444, 114, 115) is posted through this handler.
	 */
	private Handler handler;
	
	public ExpandabelLayoutAdapter(Context context, List<GroupParam> groupList, Handler handler){
		super();
		this.context = context;
		this.groupList = groupList;
		this.handler = handler;
	}
	
	/**
	 * @Description 播放指定图片的动画效果
	 * @param animView		需要播放动画的View
	 * @param rotateType	动画的类型
	 */
	private void executeAnimation(ImageView animView, int rotateType){
		Animation rotateAnim = AnimationUtils.loadAnimation(context, rotateType);
		// Keeps the final rotation after the animation ends, so the arrow stays turned rather than
		// snapping back.
		rotateAnim.setFillAfter(true);
		animView.startAnimation(rotateAnim);
	}
	
	/**
	 * @Description 快速充值充值输入信息的验证
	 */
	protected boolean checkInput(String serialIdStr, String passwordStr){
		String errorMsg = null;
		// Serial is checked before password, and for each field the empty test runs before the
		// digits-only test. An empty serial with a bad password reports only the missing serial.
		if (TextUtils.isEmpty(serialIdStr)) {
			errorMsg = "请输入序列号";
		} else if (!serialIdStr.matches("[0-9]+")) {
			errorMsg = "序列号不正确";
		} else if(TextUtils.isEmpty(passwordStr)){
			errorMsg = "请输入密码";
		} else if(!passwordStr.matches("[0-9]+")){
			errorMsg = "密码不正确";
		}
		
		// errorMsg stays null when every check passes. Otherwise message 444 hands the first error
		// text to the handler, and the caller gets false.
		if(!TextUtils.isEmpty(errorMsg)){
			handler.obtainMessage(444, errorMsg).sendToTarget();
			return false;
		}
		return true;
	}
	
	/**
	 * Fields are checked in the order card number, mobile, ID number, name. Only the first failure
	 * is reported, via handler message 444. The name field is checked for presence only, while the
	 * other three must be digits only, except that the ID number may end in X.
	 */
	protected boolean checkInput(String bankNumStr, String cardIdStr,  String nameStr, String mobileStr){
		String errorMsg = null;
		if (TextUtils.isEmpty(bankNumStr)) {
			errorMsg = "请输入银行卡号";
		} else if (!bankNumStr.matches("[0-9]+")) {
			errorMsg = "银行卡号只能是纯数字";
		} else if(TextUtils.isEmpty(mobileStr)){
			errorMsg = "请输入手机号码";
		} else if(!mobileStr.matches("[0-9]+")){
			errorMsg = "填写手机号码不正确";
		} else if(TextUtils.isEmpty(cardIdStr)){
			errorMsg = "请输入开卡人身份证号";
		} else if(!cardIdStr.matches("[0-9]+[Xx]?")){
			errorMsg = "填写的身份证号不正确";
		} else if(TextUtils.isEmpty(nameStr)){
			errorMsg = "请输入开卡人姓名";
		}
		
		if(!TextUtils.isEmpty(errorMsg)){
			handler.obtainMessage(444, errorMsg).sendToTarget();
			return false;
		}
		return true;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupList.get(groupPosition).childList.get(childPosition);
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}
	@Override
	public int getGroupCount() {
		return groupList.size();
	}
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	@Override
	public int getGroupType(int groupPosition) {
		// Raw groupType 1 maps to index 0 and 2 maps to index 1. Any other value passes through
		// unchanged, and the list needs every result to be below getGroupTypeCount.
		int type = groupList.get(groupPosition).groupType;
		
		if(type == 1){
			return GROUP_TYPE_1;
		} else if(type == 2){
			return GROUP_TYPE_2;
		}
		return type;
	}
	@Override
	public int getGroupTypeCount() {
		return GROUP_TYPE_COUNT;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_header, null);
			groupViewHolder = new GroupViewHolder();
			groupViewHolder.headerPayTypeImg = (ImageView) convertView.findViewById(R.id.header_pay_type_img);
			groupViewHolder.headerPayTypeTx = (TextView) convertView.findViewById(R.id.header_pay_type_tx);
			groupViewHolder.headerPayTipsTv = (TextView) convertView.findViewById(R.id.header_pay_type_tips_tv); 
			groupViewHolder.headerArrowImg = (ImageView) convertView.findViewById(R.id.header_pay_type_arrow_img);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		// The tip line is set to GONE whenever groupDescribe is empty, so a recycled header never
		// keeps a previous group's description.
		GroupParam groupParams = (GroupParam) getGroup(groupPosition);
		
		groupViewHolder.headerPayTypeTx.setText(groupParams.groupName);
		groupViewHolder.headerPayTypeImg.setBackgroundResource(groupParams.groupResourceId);
		
		if (!TextUtils.isEmpty(groupParams.groupDescribe)) {
			groupViewHolder.headerPayTipsTv.setVisibility(View.VISIBLE);
			groupViewHolder.headerPayTipsTv.setText(groupParams.groupDescribe);
		}else{
			groupViewHolder.headerPayTipsTv.setVisibility(View.GONE);
		}
		
		/*------------使头部的箭头图标有动画的效果----------*/
		if (getGroupType(groupPosition) == GROUP_TYPE_2) {
			// A non-null tag on the arrow marks it as currently rotated. An animation starts only
			// when the expanded state differs from that mark, so rebinding a header that is
			// already open or closed does not replay it. The mark travels with the recycled view.
			if (isExpanded && groupViewHolder.headerArrowImg.getTag() == null) {
				groupViewHolder.headerArrowImg.setTag(new Object());
				executeAnimation(groupViewHolder.headerArrowImg, R.anim.arrow_show);
			} else if (!isExpanded && groupViewHolder.headerArrowImg.getTag() != null) {
				groupViewHolder.headerArrowImg.setTag(null);
				executeAnimation(groupViewHolder.headerArrowImg, R.anim.arrow_hide);
			}
		}
		return convertView;
	}
	@Override
	public int getRealChildType(int groupPosition, int childPosition) {
		// Uses the same 1→0, 2→1 mapping as getGroupType. Other raw values are returned as they
		// are.
		int type = groupList.get(groupPosition).childList.get(childPosition).childType;
		if (type == 1) {
			return CHILD_TYPE_1;
		} else if (type == 2) {
			return CHILD_TYPE_2;
		}
		return type;
	}
	@Override
	public int getRealChildTypeCount() {
		return CHILD_TYPE_COUNT;
	}
	@Override
	public View getRealChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder1 childViewHolder1 = null;
		ChildViewHolder2 childViewHolder2 = null;
		// The type is computed once, so the inflate branch, the tag branch and the binding branch
		// all pick the same holder class.
		int type = getRealChildType(groupPosition, childPosition);
		if (convertView == null) {
			switch (type) {
			case CHILD_TYPE_1:
				convertView = LayoutInflater.from(context).inflate(R.layout.view_content_bank_card, null);
				childViewHolder1 = new ChildViewHolder1();
				childViewHolder1.contentBankCardCommitBtn = (Button) convertView.findViewById(R.id.content_bank_card_data_commit_btn);
				childViewHolder1.contentBankCardNumEt = (EditText) convertView.findViewById(R.id.content_bank_card_num_et);
				childViewHolder1.contentBankCardMobileEt = (EditText) convertView.findViewById(R.id.content_bank_card_mobile_et);
				childViewHolder1.contentBankCardIdEt = (EditText) convertView.findViewById(R.id.content_bank_card_id_et);
				childViewHolder1.contentBankCardNameEt = (EditText) convertView.findViewById(R.id.content_bank_card_name_et);
				convertView.setTag(childViewHolder1);
				break;
			case CHILD_TYPE_2:
				convertView = LayoutInflater.from(context).inflate(R.layout.view_content_rechange_card, null);
				childViewHolder2 = new ChildViewHolder2();
				childViewHolder2.contentRechangeCommitBtn = (Button) convertView.findViewById(R.id.content_rechange_card_data_commit_btn);
				childViewHolder2.contentRechangeSerialNumEt = (EditText) convertView.findViewById(R.id.content_rechange_card_num_et);
				childViewHolder2.contentRechangePasswordEt = (EditText) convertView.findViewById(R.id.content_rechange_card_password_et);
				convertView.setTag(childViewHolder2);
				break;
			}
		} else {
			// The cast relies on the list handing back a convertView of the same child type, since
			// each type has its own holder class.
			switch (type) {
			case CHILD_TYPE_1:
				childViewHolder1 = (ChildViewHolder1) convertView.getTag();
				break;
			case CHILD_TYPE_2:
				childViewHolder2 = (ChildViewHolder2) convertView.getTag();
				break;
			}
		}
		
		// A fresh listener is attached on every bind, so a recycled form submits from the holder
		// it belongs to now.
		switch (type) {
		case CHILD_TYPE_1:
			// A final copy is needed because the anonymous listener can capture only final locals.
			final ChildViewHolder1 mChildViewHolder1 = childViewHolder1;
			childViewHolder1.contentBankCardCommitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String numStr = mChildViewHolder1.contentBankCardNumEt.getText().toString();
					String idStr = mChildViewHolder1.contentBankCardIdEt.getText().toString();
					String nameStr = mChildViewHolder1.contentBankCardNameEt.getText().toString();
					String mobileStr = mChildViewHolder1.contentBankCardMobileEt.getText().toString();
					// The BankCard is posted as message 114 only after validation passes. On
					// failure checkInput has already posted message 444.
					if (checkInput(numStr, idStr, nameStr, mobileStr)) {
						BankCard bankCard = new BankCard(numStr, idStr, nameStr, mobileStr);
						handler.obtainMessage(114, bankCard).sendToTarget();
					}
				}
			});	
			break;
		case CHILD_TYPE_2:
			final ChildViewHolder2 mChildViewHolder2 = childViewHolder2;
			childViewHolder2.contentRechangeCommitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String serialIdStr = mChildViewHolder2.contentRechangeSerialNumEt.getText().toString();
					String passwordStr = mChildViewHolder2.contentRechangePasswordEt.getText().toString();
					// Message 115 with the RechangeCard goes out only when both fields pass, and a
					// failed check has already posted 444.
					if (checkInput(serialIdStr, passwordStr)) {
						RechangeCard rechangeCard = new RechangeCard(serialIdStr, passwordStr);
						handler.obtainMessage(115, rechangeCard).sendToTarget();
					}
				}
			});
			break;
		}
		return convertView;
	}
	@Override
	public int getRealChildrenCount(int groupPosition) {
		return groupList.get(groupPosition).childList.size();
	}
	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they do not follow items when the data changes.
		return false;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are forms whose own button handles taps, so the child rows are not selectable.
		return false;
	}
	
	public boolean isClickable() {
		return clickable;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	/*----------------Group-type视图持有类---------------------*/
	class GroupViewHolder {
		ImageView headerPayTypeImg; // 支付分类的图标
		TextView headerPayTypeTx; // 支付分类的文本
		ImageView headerArrowImg; // 支付分类的箭头
		/**
		 * Optional description line, shown only when groupDescribe is non-empty.
		 */
		TextView headerPayTipsTv;
	}
	
	/*----------------Child-type1视图持有类---------------------*/
	class ChildViewHolder1 {
		EditText contentBankCardNumEt; // 银行卡号
		EditText contentBankCardMobileEt; // 手机号
		EditText contentBankCardIdEt; // 身份证号
		EditText contentBankCardNameEt; // 姓名
		Button contentBankCardCommitBtn; // 提交数据按钮
	}
	
	/*----------------Child-type2视图持有类---------------------*/
	class ChildViewHolder2 {
		EditText contentRechangeSerialNumEt; // 充值卡序列号
		EditText contentRechangePasswordEt; // 密码
		Button contentRechangeCommitBtn; // 确认提交按钮
	}
}
