/*
 * Sends a report with a typed reason about an item named by key_id and type in the launching
 * intent. The sure button checks that a reason was entered, then a new thread sends it through
 * TopicDataManager and posts the outcome to the handler. processHandlerMsg then shows the message
 * and closes the page on success, or only shows the message on failure.
 */
package com.zenvirix.opendoor.ui.topic;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.TopicDataManager;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;

/**
 * 举报页面
 */
public class UserTopicListReportActivity extends HHBaseActivity implements View.OnClickListener {

	private EditText reasonEditText;
	private TextView sureTextView;

	/**
	 * Handler what value for a successful report.
	 */
	private static final int TOPIC_REPORT = 1;

	@Override
	public View initView() {
		setPageTitle(R.string.report);
		View view = View.inflate(getPageContext(), R.layout.activity_user_topic_list_report, null);
		reasonEditText = getViewByID(view, R.id.et_userinfo_topiclist_report_reason);
		sureTextView = getViewByID(view, R.id.tv_user_topiclist_report_sure);
		return view;
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_user_topiclist_report_sure:
			topicReport();
			break;
		default:
			break;
		}
	}

	/**
	 * 话题列表举报
	 */
	private void topicReport() {
		final String reason = reasonEditText.getText().toString().trim();
		if (TextUtils.isEmpty(reason)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.us_topic_list_report_msg);
			return;
		}
		final String user_id = UserInfoUtils.getUserID(getPageContext());
		// key_id and type come from whatever opened this page and are passed to addTopicReport as
		// they are; getStringExtra gives null when an extra is missing.
		final String key_id = getIntent().getStringExtra("key_id");
		final String type = getIntent().getStringExtra("type");
		new Thread() {
			@Override
			public void run() {
				String result = TopicDataManager.addTopicReport(type, user_id, key_id, reason);
				String handlerMsg = HandlerUtils.getHandlerMsg(result);
				int responceCode = JsonParse.getResponceCode(result);
				// Code 100 is success; anything else goes to the error path with its code in arg1.
				if (responceCode == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(), TOPIC_REPORT, responceCode, handlerMsg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, handlerMsg);
				}
			}
		}.start();

	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case TOPIC_REPORT:
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			finish();
			break;
		case HandlerUtils.ERROR_MESSAGE:
			// An arg1 of -1 shows hh_net_error; otherwise the server's message is shown, and on
			// either error the page stays open so the user can try again.
			if (msg.arg1 == -1) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			}
			break;
		default:
			break;
		}
	}
}
