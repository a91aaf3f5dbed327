/*
 * Shows a paged list of topic reply records fetched for the current user ID, 30 per page, built on
 * the base refresh-list fragment. Tapping a row either opens the topic detail screen or shows a
 * bottom menu to delete, open or comment. Taps on reply controls inside a row open the comment
 * dialog. Delete and comment requests run on worker threads behind a progress dialog and post
 * their result to the fragment's handler. processHandlerMsg then shows a toast and refreshes the
 * list. The comment dialog gets this fragment as its OnSendClickListener, so a sent comment comes
 * back through onSendClick into addComment.
 */
package com.zenvirix.opendoor.fragment.topic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.topic.TopicReplyAdapter;
import com.zenvirix.opendoor.base.comment.CommentDialogFragment;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.TopicDataManager;
import com.zenvirix.opendoor.imp.AdapterViewClickListener;
import com.zenvirix.opendoor.imp.OnItemClickListenerForPop;
import com.zenvirix.opendoor.imp.OnSendClickListener;
import com.zenvirix.opendoor.model.topic.TopicReplyModel;
import com.zenvirix.opendoor.ui.topic.TopicDetailActivity;
import com.zenvirix.opendoor.utils.CommonUtils;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;
import com.zenvirix.opendoor.utils.pop.ShowReplyBottomPopupWindow;

import java.util.List;

public class TopicReplyTopicListFragment extends HHBaseRefreshListViewFragement<TopicReplyModel>
		implements AdapterViewClickListener, OnSendClickListener {

	/**
	 * Handler "what" codes for successful delete and comment; they must stay distinct from each
	 * other and from HandlerUtils.ERROR_MESSAGE, which processHandlerMsg treats as the error case.
	 */
	private static final int DEL = 0;// 删除
	private static final int TOPIC_COMMENT = 3;// 评论

	private TopicReplyAdapter adapter;

	/**
	 * Created on first use and then reused: later calls swap in the new menu array and listener
	 * through notifyDataCahnage instead of building another window.
	 */
	private ShowReplyBottomPopupWindow popupWindow;

	@Override
	protected void loadActivityInfo() {
		// Clears every view from the base top layout, so this fragment shows no header of its own.
		getBaseTopLayout().removeAllViews();
	}

	@Override
	protected List<TopicReplyModel> getListDataInThread(int pageIndex) {
		String userId = UserInfoUtils.getUserID(getPageContext());
		// The page index is sent as a string, e.g. page 2 becomes "2". The reply is parsed by
		// reading the "code" and "result" keys into TopicReplyModel objects.
		String result = TopicDataManager.getTopicCommentList(userId, pageIndex + "");
		return HHModelUtils.getModelList("code", "result", TopicReplyModel.class, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<TopicReplyModel> list) {
		adapter = new TopicReplyAdapter(getPageContext(), list);
		adapter.setViewClickListener(this);
		return adapter;
	}

	@Override
	protected void onItemClickListener(final int position) {
		// 判断是否是赞
		if ("1".equals(getPageDataList().get(position).getIs_praise())) {
			Intent intent = new Intent();
			intent.setClass(getPageContext(), TopicDetailActivity.class);
			intent.putExtra("topic_id", getPageDataList().get(position).getTopic_id());
			startActivity(intent);
		} else {
			// Menu positions 0, 1 and 2 are handled as delete, open detail and comment. The
			// entries of R.array.my_topic_operation must stay in that order.
			showPopupWindow(R.array.my_topic_operation, new OnItemClickListenerForPop() {

				@Override
				public void onItemClicked(int posi) {
					switch (posi) {
					case 0:
						delComment(getPageDataList().get(position).getComment_id(), position);
						break;
					case 1:
						Intent intent = new Intent();
						intent.setClass(getPageContext(), TopicDetailActivity.class);
						intent.putExtra("topic_id", getPageDataList().get(position).getTopic_id());
						startActivity(intent);
						break;

					case 2:
						Bundle bundle = new Bundle();
						bundle.putString("hint", getString(R.string.hint_comment));
						bundle.putBoolean("tu", false);
						bundle.putString("p_user_id", getPageDataList().get(position).getUser_id());
						bundle.putString("post_id", getPageDataList().get(position).getPost_id());
						bundle.putString("topic_id", getPageDataList().get(position).getTopic_id());
						// Passes this fragment as the send listener, so the text typed in the
						// dialog returns through onSendClick.
						CommonUtils.showCommentDialogFragment(getPageContext(), TopicReplyTopicListFragment.this,
								getFragmentManager(), bundle);
						break;
					default:
						break;
					}
				}
			});
		}

	}

	@Override
	public void initValues() {
		super.initValues();
		getBaseParentLayout().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.topic_index_class));
		getPageListView().setDividerHeight(0);
	}

	@Override
	protected int getPageSize() {
		// With a page size of 30, a page that returns fewer rows is what the base fragment can use
		// to tell the end of the list.
		return 30;
	}

	private void addComment(final Bundle bundle) {
		// The user ID is read on the calling thread before the worker starts. delComment instead
		// reads it inside its worker.
		final String userId = UserInfoUtils.getUserID(getPageContext());
		// 显示加载框
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String content = bundle.getString("content");
				String p_user_id = bundle.getString("p_user_id");
				String post_id = bundle.getString("post_id");
				String topic_id = bundle.getString("topic_id");
				// The bundle must carry "content" from the dialog plus p_user_id, post_id and
				// topic_id, which the callers put in before opening it.
				String result = TopicDataManager.topicComment(p_user_id, post_id, content, topic_id, userId);
				int code = JsonParse.getResponceCode(result);
				String message = HandlerUtils.getHandlerMsg(result);
				// Only code 100 counts as success. Any other code goes to the error path with the
				// code in arg1, e.g. -1 shows the network error text.
				if (code == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(), TOPIC_COMMENT, code, message);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, message);
				}
			}
		}).start();

	}

	// 删除评论
	private void delComment(final String comment_id, final int posi) {
		// 显示加载框
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String userId = UserInfoUtils.getUserID(getPageContext());
				String result = TopicDataManager.delReply(userId, comment_id);
				int code = JsonParse.getResponceCode(result);
				// The delete path reads the server text from the "msg" field, while addComment
				// gets its text through HandlerUtils.getHandlerMsg.
				String message = JsonParse.getParamInfo(result, "msg");
				if (code == 100) {
					Message msg = getHandler().obtainMessage();
					msg.what = DEL;
					// arg2 carries the deleted row's position. The DEL handling below refreshes
					// the whole list instead of using it.
					msg.arg2 = posi;
					msg.obj = message;
					sendHandlerMessage(msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, message);
				}
			}
		}).start();
	}

	public void showPopupWindow(int arrayId, OnItemClickListenerForPop onItemClickListener) {
		if (popupWindow == null) {
			popupWindow = new ShowReplyBottomPopupWindow(getPageContext(), arrayId, onItemClickListener);
		} else {
			popupWindow.notifyDataCahnage(getPageContext(), arrayId, onItemClickListener);
		}
		// Anchored to the base bottom layout with BOTTOM gravity and no offset, so the menu rises
		// from the screen's bottom edge.
		popupWindow.showAtLocation(getBaseBottomLayout(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onSendClick(Bundle bundle) {
		addComment(bundle);
	}

	@Override
	public void adapterViewClick(int position, View view) {
		// Any view id other than the two named ones falls to the default branch. Such a view must
		// carry an Integer tag that indexes the row's comment_list.
		switch (view.getId()) {
		// 查看全部留言
		case R.id.tv_my_reply_look_all:
			Intent intent = new Intent();
			intent.setClass(getPageContext(), TopicDetailActivity.class);
			intent.putExtra("topic_id", getPageDataList().get(position).getTopic_id());
			startActivity(intent);
			break;
		// 回复
		case R.id.tv_topic_my_topic_raply_reply:
			Bundle bundle = new Bundle();
			bundle.putString("hint", getString(R.string.hint_comment));
			bundle.putBoolean("tu", false);
			bundle.putString("p_user_id", getPageDataList().get(position).getUser_id());
			bundle.putString("post_id", getPageDataList().get(position).getPost_id());
			bundle.putString("topic_id", getPageDataList().get(position).getTopic_id());
			CommonUtils.showCommentDialogFragment(getPageContext(), this, getFragmentManager(), bundle);
			break;
		// 回复评论下的某条评论：其标签是它在评论列表里的位置
		default:
			Bundle commentBundle = new Bundle();
			commentBundle.putString("hint", getString(R.string.hint_comment));
			commentBundle.putBoolean("tu", false);
			// The reply is aimed at the author of the tapped sub-comment, while post_id and
			// topic_id still come from the outer row.
			commentBundle.putString("p_user_id", getPageDataList().get(position).getComment_list().get((Integer) view.getTag()).getUser_id());
			commentBundle.putString("post_id", getPageDataList().get(position).getPost_id());
			commentBundle.putString("topic_id", getPageDataList().get(position).getTopic_id());
			CommonUtils.showCommentDialogFragment(getPageContext(), this, getFragmentManager(), commentBundle);
			break;
		}

	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The superclass runs first. The progress dialog is then dismissed for every message,
		// including ones this switch does not handle.
		super.processHandlerMsg(msg);
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		// 删除成功
		case DEL:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// The list is refreshed so it reflects the server after the deletion, rather than
			// removing the row locally.
			onRefresh();
			break;

		case TOPIC_COMMENT:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			CommentDialogFragment.newInstance().dismiss();
			onRefresh();
			break;
		case HandlerUtils.ERROR_MESSAGE:
			switch (msg.arg1) {
			// arg1 holds the response code. -1 shows the generic network error string, and any
			// other code shows the server's message from obj.
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				break;
			}
			break;
		}
	}
}
