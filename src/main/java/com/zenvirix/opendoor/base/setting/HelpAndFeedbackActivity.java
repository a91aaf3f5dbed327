/*
 * Collects feedback made of a required description, an optional phone number, a feedback type and
 * up to six picked images, then posts it to the server. mList backs the image grid and ends with a
 * placeholder entry whose big image is "add" until six images fill it. Tapping the placeholder
 * opens the picker, picked paths go in before it, and deleting an image puts it back. Submitting
 * checks the input on the main thread and sends the request on a worker thread. processHandlerMsg
 * then shows the server message and closes the page on code 100.
 */
package com.zenvirix.opendoor.base.setting;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHFormatUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.base.setting.adapter.CommonGalleryImgAdapter;
import com.zenvirix.opendoor.base.setting.data.SettingDataManager;
import com.zenvirix.opendoor.base.setting.imp.AdapterClickListener;
import com.zenvirix.opendoor.base.setting.model.UserFeedBackGalleryModel;
import com.zenvirix.opendoor.base.setting.view.MyRadioGroup;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助与反馈页
 * 
 */
public class HelpAndFeedbackActivity extends HHBaseImageActivity implements
		AdapterView.OnItemClickListener, AdapterClickListener {
	private TextView moreBaseTextView;
	/** 图片列表 **/
	private HHAtMostGridView gridView;
	/** 电话编辑框 **/
	private EditText phoneEditText;
	/** 内容编辑框 **/
	private EditText contentEditText;
	/** 电话框选择按钮 **/
	private CheckBox phoneCheckBox;
	/** 提交按钮 **/
	private TextView submitTextView;
	/** 反馈类型 默认为其他 **/
	private String feed_back_type = "5";
	/** 电话号码 **/
	private String phone = "";
	/** 选择的图片路径 **/
	private String imagePath;
	/** 图片文件数据 **/
	private List<UserFeedBackGalleryModel> mList;
	/** 图片适配器 **/
	private CommonGalleryImgAdapter adapter;
	/** 反馈类型选择组件 **/
	private MyRadioGroup typeRadioGroup;
	/** 反馈类型1 **/
	private RadioButton oneRadioButton;
	/** 反馈类型2 **/
	private RadioButton twoRadioButton;
	/** 反馈类型3 **/
	private RadioButton threeRadioButton;
	/** 反馈类型4 **/
	private RadioButton fourRadioButton;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_help_and_feedback, null);
		// 反馈类型选择组件
		typeRadioGroup = (MyRadioGroup) getViewByID(view, R.id.rg_feed_back_type);
		// 反馈类型1
		oneRadioButton = (RadioButton) getViewByID(view, R.id.rb_feed_back_type_1);
		// 反馈类型2
		twoRadioButton = (RadioButton) getViewByID(view, R.id.rb_feed_back_type_2);
		// 反馈类型3
		threeRadioButton = (RadioButton) getViewByID(view, R.id.rb_feed_back_type_3);
		// 反馈类型4
		fourRadioButton = (RadioButton) getViewByID(view, R.id.rb_feed_back_type_4);
		// 图片列表
		gridView = (HHAtMostGridView) getViewByID(view,
				R.id.gv_add_avtivities);
		// 电话编辑框
		phoneEditText = (EditText) getViewByID(view,
				R.id.et_feed_back_phone);
		// 内容编辑框
		contentEditText = (EditText) getViewByID(view,
				R.id.et_feed_back_content);
		// 电话框选择按钮
		phoneCheckBox = (CheckBox) getViewByID(view, R.id.cb_phone);
		// 提交按钮
		submitTextView = (TextView) getViewByID(view, R.id.tv_submit_info);
		return view;
	}

	/**
	 * Seeds the list with a single "add" placeholder so the grid shows an add tile before any
	 * image is chosen; the adapter is built on this same list, so later changes appear after a
	 * refresh.
	 */
	@Override
	public void initValues() {
		// 图片url数组
		mList = new ArrayList<UserFeedBackGalleryModel>();
		// 添加图片样式
		UserFeedBackGalleryModel model = new UserFeedBackGalleryModel();
		model.setBig_img("add");
		mList.add(model);

		adapter = new CommonGalleryImgAdapter(getPageContext(), mList);
		gridView.setAdapter(adapter);
	}

	@Override
	public void initListeners() {
		gridView.setOnItemClickListener(this);
		submitTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFeedback();
			}
		});
		// 单选按钮的监听事件
		typeRadioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {

			// Maps the four buttons to types "1" to "4"; any other checked id leaves the previous
			// value, which starts as "5".
			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {
				// 反馈类型1
				if (oneRadioButton.getId() == checkedId) {
					feed_back_type = "1";
					// 反馈类型2
				} else if (twoRadioButton.getId() == checkedId) {
					feed_back_type = "2";
					// 反馈类型3
				} else if (threeRadioButton.getId() == checkedId) {
					feed_back_type = "3";
					// 反馈类型4
				} else if (fourRadioButton.getId() == checkedId) {
					feed_back_type = "4";
				}
			}
		});

	}

	/**
	 * 提交意见反馈信息
	 */
	private void addFeedback() {
		// The description is trimmed, so input made only of spaces counts as empty and is rejected
		// with a toast.
		final String content = contentEditText.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.detailed_description_question);
		} else {
			phone = phoneEditText.getText().toString().trim();
			// An empty phone is allowed; a non-empty one must pass HHFormatUtils.isMobile,
			// otherwise a toast is shown and nothing is sent.
			if (!TextUtils.isEmpty(phone) && !HHFormatUtils.isMobile(phone)) {
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.input_true_phone);
			} else {
				HHTipUtils.getInstance().showProgressDialog(getPageContext(),
						R.string.hh_loading);
				new Thread(new Runnable() {
					@Override
					public void run() {
						String user_id = UserInfoUtils
								.getUserID(getPageContext());
						// The request carries the whole mList, including the trailing "add"
						// placeholder while fewer than six images are chosen.
						String json = SettingDataManager.addFeedback(content,
								phone, feed_back_type, user_id, mList);
						int code = JsonParse.getResponceCode(json);
						Message message = new Message();
						message.what = 0;
						message.arg1 = code;
						// Code -1 is handled as a network failure and gets no message text; any
						// other code carries the server "msg" for processHandlerMsg to show.
						if (code != -1) {
							message.obj = JsonParse.getParamInfo(json, "msg");
						}
						sendHandlerMessage(message);
					}
				}).start();

			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only a tap on the last item opens the picker, and only while that item is the "add"
		// placeholder.
		switch (parent.getId()) {
		// 选择图片
		case R.id.gv_add_avtivities:
			// 添加图片 当前点击的为添加图标 列表是最后一个被点击才添加
			if (position == mList.size() - 1
							&& "add".equals(mList.get(mList.size() - 1)
							.getBig_img())) {
				// Asks for as many images as still fit under six, counting the placeholder: with
				// only the placeholder, 6 - 1 + 1 = 6; with three images plus the placeholder, 6 -
				// 4 + 1 = 3.
				getImage(6 - mList.size() + 1);
			}
			break;

		}

	}

	/**
	 * 删除图片
	 * 
	 * @param position
	 */
	private void delete(int position) {
		// After removing an entry, the placeholder is appended again if the list no longer ends
		// with one, as when six images had filled the grid; with 6 images, removing one leaves 5
		// and the add tile returns.
		mList.remove(position);
		if (!"add".equals(mList.get(mList.size() - 1).getBig_img())) {
			UserFeedBackGalleryModel model = new UserFeedBackGalleryModel();
			model.setBig_img("add");
			mList.add(model);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPageLoad() {

	}

	/**
	 * Sets the loaded state and title before the view is built and returns true to the base class;
	 * onPageLoad is empty because nothing is fetched on entry.
	 */
	@Override
	public boolean initOnCreate() {
		changeLoadState(HHLoadState.SUCCESS);
		setPageTitle(R.string.feedback);
		return true;
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> imageList) {
		UserFeedBackGalleryModel model;
		for (int i = 0; i < imageList.size(); i++) {
			imagePath = imageList.get(i);
			model = new UserFeedBackGalleryModel();
			model.setThumb_img(imagePath);
			model.setBig_img(imagePath);
			model.setSource_img(imagePath);
			// Each picked path serves as thumbnail, big and source image and is inserted just
			// before the last entry, which keeps the placeholder at the end.
			mList.add(mList.size() - 1, model);
		}
		// Six images plus the placeholder make seven entries, so the placeholder is dropped and
		// the grid offers no further add tile.
		if (mList.size() == 7) {
			mList.remove(mList.size() - 1);
		}
		// Setting the same adapter again makes the grid redraw from the changed list.
		gridView.setAdapter(adapter);
	}

	@Override
	public void onAdapterClick(int position, View v) {
		switch (v.getId()) {
		// 删除图片
		case R.id.iv_avtivity_delete_photo:
			// A delete tap on the placeholder is ignored, so only real images can be removed.
			if (!"add".equals(mList.get(position).getBig_img())) {
				delete(position);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Closes the progress dialog opened in addFeedback before the result is handled.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
				break;
			// Success shows the server message and closes the page; other codes show the message
			// and keep the input for another try.
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(),
						msg.obj.toString());
				finish();
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						msg.obj.toString());
				break;
			}
			break;
		}

	}
}
