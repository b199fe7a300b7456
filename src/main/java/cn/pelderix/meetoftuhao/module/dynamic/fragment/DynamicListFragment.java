package cn.pelderix.meetoftuhao.module.dynamic.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.fragment.PageListfragment;
import frame.http.model.JsonResponse;

import java.util.ArrayList;

/**
 * 动态列表（某人的动态、话题下的动态）：DynamicAdapter 的点赞、评论、回复、删评论、看详情消息在此处理。
 */
@SuppressLint("ValidFragment")
public abstract class DynamicListFragment extends PageListfragment<Dynamic> {

	private LinearLayout commentLl;
	private EditText commentEt;
	/** 正在评论的动态位置与被回复的评论 */
	private int commentPosition = -1;
	private DynamicComment replyComment;

	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 411: // 看详情
				openDetail((Integer) msg.obj);
				break;
			case 510: // 评论（arg1 为位置+1）
				showCommentBar(msg.arg1 - 1, null);
				break;
			case 511: // 回复他人的评论
				showCommentBar(msg.arg1 - 1, (DynamicComment) msg.obj);
				break;
			case 512: // 删除自己的评论
				deleteComment(msg.arg1, (DynamicComment) msg.obj);
				break;
			case 513:
				showToast(MyApplication.dataConfig != null && MyApplication.dataConfig.isHideVipServiceEntrance()
						? "评论功能暂未开放" : "评论目前仅开放给会员使用");
				break;
			case 600: // 点赞 / 取消赞
				zan((Integer) msg.obj);
				break;
			case 603: // 回车发送评论
				sendComment(msg.arg1, ((Dynamic) msg.obj).getComment(), null);
				break;
			default:
				break;
			}
		}
	};

	public DynamicListFragment() {
		super();
	}

	/** 建好后自行加载第一页 */
	@SuppressLint("ValidFragment")
	protected DynamicListFragment(boolean load) {
		super(null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new DynamicAdapter(getActivity(), handler, new PageList<Dynamic>(), "0");
	}

	@Override
	public int layout() {
		return R.layout.yh_dynamic_list_fragment;
	}

	@Override
	public int listViewID() {
		return R.id.dynamic_list_lv;
	}

	@Override
	public int nullTxViewID() {
		return R.id.dynamic_list_nullTx;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		commentLl = (LinearLayout) v.findViewById(R.id.dynamic_list_comment_ll);
		commentEt = (EditText) v.findViewById(R.id.dynamic_list_comment_et);
		v.findViewById(R.id.dynamic_list_comment_send_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String text = commentEt.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					showToast("评论不可为空");
					return;
				}
				sendComment(commentPosition, text, replyComment);
			}
		});
		((DynamicAdapter) adapter).setList(listView);
		listView.setOnMyScrollListener(scrollListener());
		return v;
	}

	/** 所在界面的滚动监听（顶栏随滚动显隐） */
	protected abstract AbsListView.OnScrollListener scrollListener();

	private Dynamic item(int position) {
		return adapter.getPageList().getItem(position);
	}

	/** 重新加载第一页 */
	public void reFresh() {
		if (listView == null) {
			return;
		}
		listView.setSelection(0);
		listView.showRefreshing();
		rf.onRefresh();
	}

	/** 上传状态变化后：有新发布成功的动态时重新加载 */
	public void refreshData() {
		if (MyApplication.dynamic != null) {
			MyApplication.dynamic = null;
			reFresh();
		}
	}

	private void openDetail(int position) {
		Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
		intent.putExtra("dynamic", new ArrayList<Dynamic>(adapter.getPageList().getItems()));
		intent.putExtra("p", position);
		startActivity(intent);
	}

	private void showCommentBar(int position, DynamicComment reply) {
		commentPosition = position;
		replyComment = reply;
		commentLl.setVisibility(View.VISIBLE);
		commentEt.setHint(reply == null ? "输入评论的内容" : "回复" + reply.getName());
		commentEt.requestFocus();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(commentEt, 0);
	}

	private void hideCommentBar() {
		commentEt.setText("");
		commentLl.setVisibility(View.GONE);
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(commentEt.getWindowToken(), 0);
	}

	private void sendComment(int position, String text, DynamicComment reply) {
		if (position < 0 || position >= adapter.getCount()) {
			return;
		}
		Dynamic dynamic = item(position);
		Long backUserId = reply == null ? null : Long.valueOf(reply.getUserId());
		YhHttpInterface.dynamicComment(dynamic.getDynamicId(), text, backUserId).send(getThis(), 111);
		DynamicComment comment = new DynamicComment();
		comment.setContent(text);
		comment.setName(MyApplication.user.getName());
		comment.setUserId(MyApplication.user.getUserId() + "");
		if (reply != null) {
			comment.setBackUserId(reply.getUserId());
			comment.setBackUserName(reply.getName());
		}
		if (dynamic.getComments() == null) {
			dynamic.setComments(new ArrayList<DynamicComment>());
		}
		dynamic.getComments().add(0, comment);
		dynamic.setCommentNo(dynamic.getCommentNo() + 1);
		adapter.notifyDataSetChanged();
		hideCommentBar();
	}

	private void deleteComment(int position, DynamicComment comment) {
		YhHttpInterface.dynamicDeleteComment(comment.getCommentId()).send(getThis(), 333);
		Dynamic dynamic = item(position);
		if (dynamic.getComments() != null && dynamic.getComments().remove(comment)) {
			dynamic.setCommentNo(dynamic.getCommentNo() - 1);
		}
		adapter.notifyDataSetChanged();
	}

	private void zan(int position) {
		Dynamic dynamic = item(position);
		boolean zaned = dynamic.getIsZan() != null && dynamic.getIsZan();
		YhHttpInterface.dynamicZan(dynamic.getDynamicId(), zaned ? 1 : 0).send(getThis(), 113);
		dynamic.setIsZan(!zaned);
		dynamic.setZanNo(dynamic.getZanNo() + (zaned ? -1 : 1));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void successHC(JsonResponse result, int requestCode) {
		switch (requestCode) {
		case 111:
		case 113:
		case 333:
			if (result.toJsonObject().optInt("ret") != 0) {
				showToast(result.toJsonObject().optString("msg"));
				reFresh();
			}
			break;
		default:
			super.successHC(result, requestCode);
			break;
		}
	}
}
