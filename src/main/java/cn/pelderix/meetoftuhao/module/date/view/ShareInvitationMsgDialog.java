/*
 * Dialog that previews an invitation before it is shared. It shows an image loaded from a URL and
 * a description, offers an editable title, and exposes cancel and confirm buttons plus a recipient
 * row for callers to wire up. The themed constructor stores the image and description first, then
 * inflates and sizes the window. setView then binds the views and fills them from those stored
 * values.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 分享异性邀请信息页
 * 
 * 
 */
public class ShareInvitationMsgDialog extends Dialog {
	private SimpleDraweeView inviteImg;
	private TextView descTx;
	public EditText editTitleTx;
	public Button cancleBtn;
	public Button confirmBtn;
	private View view;
	private Window window = null;
	public LinearLayout giveLy;//赠送给谁
	public TextView giveUserNameTx;
	
	private String desc;
	private String img;
	public ShareInvitationMsgDialog(Context context) {
		super(context);
		
	}

	public ShareInvitationMsgDialog(Context context, int theme,String img,String desc) {
		super(context, theme);
		this.desc=desc;
		this.img=img;
		setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.yh_invite_share_msg_dialog, null);
		setContentView(view);
		window = getWindow();
		// -2 is WRAP_CONTENT for both width and height, so the dialog shrinks to fit its layout
		// instead of spanning the screen width as the prompt dialog does.
		window.setLayout(-2, -2);
		setView();
	}

	void setView() {
		inviteImg = (SimpleDraweeView) view.findViewById(R.id.yh_invite_share_msg_img);
		descTx = (TextView) view.findViewById(R.id.yh_invite_share_msg_desc_tx);
		editTitleTx = (EditText) view.findViewById(R.id.yh_invite_share_msg_edit_title);
		cancleBtn = (Button) view.findViewById(R.id.yh_invite_share_msg_cancle_btn);
		confirmBtn = (Button) view.findViewById(R.id.yh_invite_share_msg_confirm_btn);
		giveLy = (LinearLayout) view.findViewById(R.id.yh_invite_share_msg_give_ll);
		giveUserNameTx = (TextView) view.findViewById(R.id.yh_invite_share_msg_give_name_tx);
		
		descTx.setText(desc);
		// The stored URL is run through Tool.checkUrl and parsed into a Uri for the drawee view to
		// load.
		inviteImg.setImageURI(Uri.parse(Tool.checkUrl(img)));
	}

	
	
}
