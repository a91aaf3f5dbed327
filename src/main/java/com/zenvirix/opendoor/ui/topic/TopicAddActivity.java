/*
 * Lets the user write a new topic with a title, a chosen class, body text and up to nine photos,
 * then publishes it. mList holds the photo tiles for the grid, and an entry whose big image is the
 * string "add" marks the tile that opens the image picker; while fewer than nine photos are
 * chosen, that tile sits last. The class is chosen in TopicClassActivity and comes back in
 * onActivityResult. Publishing runs the upload on a new thread and passes the outcome to
 * processHandlerMsg through the handler. The back key and the back button both ask before leaving.
 */
package com.zenvirix.opendoor.ui.topic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.CommonGalleryAdapter;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.TopicDataManager;
import com.zenvirix.opendoor.imp.AdapterViewClickListener;
import com.zenvirix.opendoor.model.topic.TopicGalleryModel;
import com.zenvirix.opendoor.utils.DialogUtils;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题发表页面
 */
public class TopicAddActivity extends HHBaseImageActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterViewClickListener {

	private EditText titleEditText;
	private TextView classTextView, sureTextView;
	private EditText contentEditText;
	private HHAtMostGridView gridView;

	private CommonGalleryAdapter adapter;
	private List<TopicGalleryModel> mList;
	/**
	 * Upper limit on photos in the grid; the add tile is not counted.
	 */
	private int maxCount = 9;
	/**
	 * Null until a class is picked; publishTopic refuses to send without it.
	 */
	private String classId;

	/**
	 * Request code for the class picker, checked in onActivityResult.
	 */
	private static final int CHOOSE_CLASS = 2;
	/**
	 * Handler what value for a successful publish.
	 */
	private static final int PUBLISH_TOPIC = 1;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.topic_add);
		HHDefaultTopViewManager topViewManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		topViewManager.getBackTextView().setOnClickListener(this);
		// onPageLoad does nothing, so the page is put straight into the success state.
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}

	@Override
	public void onPageLoad() {

	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_topic_add, null);
		titleEditText = getViewByID(view, R.id.et_topic_add_title);
		classTextView = getViewByID(view, R.id.tv_topic_add_class);
		contentEditText = getViewByID(view, R.id.et_topic_add_content);
		gridView = getViewByID(view, R.id.gv_topic_add_photo);
		sureTextView = getViewByID(view, R.id.tv_topic_add_sure);
		return view;
	}

	@Override
	public void initValues() {
		mList = new ArrayList<TopicGalleryModel>();
		// The list starts with just the add tile, so the grid shows one picker button and no
		// photos.
		TopicGalleryModel model = new TopicGalleryModel();
		model.setTopic_big_img("add");
		mList.add(model);
		// Each tile is a quarter of the screen width left after 20dp and 30dp are taken off; the
		// same sum is repeated wherever the adapter is rebuilt.
		int photoWidth = (HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 20)
				- HHDensityUtils.dip2px(getPageContext(), 30)) / 4;
		adapter = new CommonGalleryAdapter(getPageContext(), mList, photoWidth, this);
		gridView.setAdapter(adapter);
	}

	@Override
	public void initListeners() {
		classTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if ("add".equals(mList.get(position).getTopic_big_img())) {
			// With the add tile last, mList.size() - 1 is the photo count, so the picker may
			// return only the free slots: three photos give a list of four and a limit of 9 - 3 =
			// 6.
			getImage(maxCount - (mList.size() - 1), R.color.black_text);
		} else {
			// Builds a viewer list of photos only, using the big image path as the thumbnail as
			// well.
			ArrayList<TopicGalleryModel> list = new ArrayList<TopicGalleryModel>();
			for (int i = 0; i < mList.size(); i++) {
				if (!"add".equals(mList.get(i).getTopic_big_img())) {
					TopicGalleryModel model = new TopicGalleryModel();
					model.setTopic_big_img(mList.get(i).getTopic_big_img());
					model.setTopic_thumb_img(mList.get(i).getTopic_big_img());
					list.add(model);
				}
			}
			// The add tile is always last, so a photo's grid position equals its index in this
			// photo-only list.
			GlideImageUtils.getInstance().lookBigImage(getPageContext(), list, position);
		}
	}

	@Override
	public void adapterViewClick(int position, View view) {
		// A full grid of nine photos has no add tile, so one is appended before the removal to
		// bring the picker back: removing index 3 from nine photos first gives ten entries, then
		// eight photos plus the add tile.
		if (!"add".equals(mList.get(mList.size() - 1).getTopic_big_img())) {
			TopicGalleryModel model = new TopicGalleryModel();
			model.setTopic_big_img("add");
			mList.add(model);
		}
		mList.remove(position);
		int photoWidth = (HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 20)
				- HHDensityUtils.dip2px(getPageContext(), 30)) / 4;
		// A new adapter is set instead of notifying the old one, so the grid redraws from the
		// current mList.
		adapter = new CommonGalleryAdapter(getPageContext(), mList, photoWidth, this);
		gridView.setAdapter(adapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key keeps the page open until the user confirms in the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showEditDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 显示是否放弃编辑Dialog
	 */
	private void showEditDialog() {
		// The first listener confirms leaving and closes the page; the second only closes the
		// dialog.
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_exit_this_edit), new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
				finish();
			}
		}, new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, true);
	}

	/**
	 * 发表话题
	 */
	private void publishTopic() {
		// The checks run in the order title, class, content, and the first empty one shows its
		// toast and stops the publish.
		final String title = titleEditText.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_topic_title);
			return;
		}
		if (TextUtils.isEmpty(classId)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_select_topic_class);
			return;
		}
		final String content = contentEditText.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_topic_content);
			return;
		}
		final String userId = UserInfoUtils.getUserID(getPageContext());
		// The progress dialog stays up until processHandlerMsg dismisses it, whatever the outcome.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = TopicDataManager.addTopicInfo(userId, title, classId, content, mList);
				int responceCode = JsonParse.getResponceCode(result);
				String handlerMsg = HandlerUtils.getHandlerMsg(result);
				// A response code of 100 counts as success; any other code goes to the error path
				// with the server message.
				if (responceCode == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(), PUBLISH_TOPIC, responceCode, handlerMsg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, handlerMsg);
				}
			}
		}).start();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CHOOSE_CLASS:
				// TopicClassActivity puts class_name and class_id in its result intent.
				classTextView.setText(data.getStringExtra("class_name"));
				classId = data.getStringExtra("class_id");
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {
		// The picker opens only from the add tile, which is last, so that tile is dropped before
		// the new photos are appended.
		mList.remove(mList.size() - 1);
		for (int i = 0; i < photoList.size(); i++) {
			TopicGalleryModel model = new TopicGalleryModel();
			model.setTopic_big_img(photoList.get(i));
			mList.add(model);
		}
		// The add tile goes back only while there is room: picking six photos on an empty grid
		// gives six photos plus the tile, while reaching nine leaves it out.
		if (mList.size() < maxCount) {
			TopicGalleryModel model = new TopicGalleryModel();
			model.setTopic_big_img("add");
			mList.add(model);
		}
		int photoWidth = (HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 20)
				- HHDensityUtils.dip2px(getPageContext(), 30)) / 4;
		adapter = new CommonGalleryAdapter(getPageContext(), mList, photoWidth, this);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_tv_top_back:
			showEditDialog();
			break;
		case R.id.tv_topic_add_class:
			Intent intent = new Intent(getPageContext(), TopicClassActivity.class);
			startActivityForResult(intent, CHOOSE_CLASS);
			break;
		case R.id.tv_topic_add_sure:
			publishTopic();
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed first, so every outcome, success or error, closes the progress dialog.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case PUBLISH_TOPIC:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// Before the page closes, the local broadcast tells receivers in this app that a topic
			// was published.
			Intent intent = new Intent("topic_publish");
			LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
			finish();
			break;
		case HandlerUtils.ERROR_MESSAGE:
			switch (msg.arg1) {
			// arg1 carries the response code; -1 shows hh_net_error instead of the server message.
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				break;
			}
			break;
		default:
			break;
		}

	}
}
