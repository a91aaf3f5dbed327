/*
 * Implements a form that binds the user to a property: the user picks a community from
 * PropertyListActivity, fills in owner name, phone, house number, ID card number and address, and
 * picks front and back ID card photos shown on a two-page ViewPager. When the intent carries
 * isEdit, initOnCreate returns false and onPageLoad fetches the saved record on a worker thread,
 * and setData copies it into the form once processHandlerMsg gets the reply. Submit validates on
 * the UI thread, then sends the request from a worker thread and posts the result back through the
 * handler as ADD_PROPERTY_INFO or an error message. Both the back key and the top back button go
 * through a confirm dialog before finishing.
 */
package com.zenvirix.opendoor.ui.property;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHFormatUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHSelectCircleView;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.property.AddPropertyPagerAdapter;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.PropertyDataManager;
import com.zenvirix.opendoor.model.property.PropertyInfoModel;
import com.zenvirix.opendoor.utils.DialogUtils;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;
import com.zenvirix.opendoor.utils.pop.ShowChooseHouseNumPopupWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 添加物业
 *
 */
public class PropertyAddActivity extends HHBaseImageActivity implements
		View.OnClickListener {
	/** 是否是编辑页面 */
	private boolean isEdit;

	/**
	 * Request code for opening PropertyListActivity; onActivityResult matches it to read the
	 * chosen community's name and id.
	 */
	private static final int REQUEST_CODE_CHOOSE_COMMUNITY = 10;

	/** 顶部拒绝原因 */
	private TextView noPassTextView;

	/** 物业名称 */
	private TextView choosePropertyTextView;
	/** 用户姓名 */
	private EditText nameEditText;
	/** 手机号 */
	private EditText phoneEditText;
	/** 房产编号 */
	private TextView houseNumTextView;
	/** 帮助 */
	private TextView helpTextView;
	/** 身份证号码 */
	private EditText cardNumEditText;
	/** 详细地址 */
	private EditText detailAddressEditText;
	/** 提交 */
	private TextView submitTextView;

	/** 选中物业ID */
	private String propertyId = "0";

	/**
	 * Holds two pages, front and back of the ID card, built in initValues.
	 */
	private ViewPager viewPager;

	/** 路径 */
	private String facePath = "", backPath = "";
	/** 点击的位置 */
	private int selectType = 1;

	/**
	 * Tapping either image sets selectType, so onImageSelectFinish knows which preview and path to
	 * fill.
	 */
	private ImageView faceImageView, backImageView;

	/**
	 * Written by the worker thread in getPropertyInfo before the message is sent, then read on the
	 * UI thread in setData; replaced with an empty model when the server answers 101.
	 */
	private PropertyInfoModel model;

	/**
	 * Values for Message.what; processHandlerMsg also handles HandlerUtils.ERROR_MESSAGE, so these
	 * must not equal it.
	 */
	private static final int ADD_PROPERTY_INFO = 0, GET_PROPERTY_INFO = 1;
	/** 小圆点 */
	private HHSelectCircleView circleView;

	/** 编辑的物业ID */
	private String lastPrepertyId = "0";

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.bind_property);
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		manager.getBackTextView().setOnClickListener(this);
		Intent intent = getIntent();
		isEdit = intent.getBooleanExtra("isEdit", false);
		// Editing keeps the record id for both the load and the later submit; a new form stays at
		// "0" and is marked SUCCESS at once, since there is nothing to load.
		if (isEdit) {
			lastPrepertyId = intent.getStringExtra("property_id");
			return false;
		} else {
			changeLoadState(HHLoadState.SUCCESS);
			return true;
		}
	}

	@Override
	public void onPageLoad() {
		getPropertyInfo();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_add_property_info, null);
		noPassTextView = (TextView) getViewByID(view, R.id.tv_add_property_no_pass_reason);
		choosePropertyTextView = (TextView) getViewByID(view, R.id.tv_add_property_name);
		nameEditText = (EditText) getViewByID(view, R.id.et_add_property_real_name);
		phoneEditText = (EditText) getViewByID(view, R.id.et_add_property_phone);
		cardNumEditText = (EditText) getViewByID(view, R.id.et_add_property_card_num);
		detailAddressEditText = (EditText) getViewByID(view, R.id.et_add_property_detail_address);
		houseNumTextView = (TextView) getViewByID(view, R.id.tv_add_property_house_num);
		helpTextView = (TextView) getViewByID(view, R.id.tv_add_property_help);

		viewPager = (ViewPager) getViewByID(view, R.id.vp_add_property);

		submitTextView = (TextView) getViewByID(view, R.id.tv_add_property_submit);

		circleView = (HHSelectCircleView) getViewByID(view, R.id.scv_add_property);
		return view;
	}

	@Override
	public void initValues() {
		// A limit of 2 keeps both card pages alive, so the image views found below stay attached
		// while swiping.
		viewPager.setOffscreenPageLimit(2);
		View viewFace = View.inflate(getPageContext(), R.layout.include_card_face, null);
		View viewBack = View.inflate(getPageContext(), R.layout.include_card_back, null);
		faceImageView = (ImageView) HHViewHelper.getViewByID(viewFace, R.id.img_add_property_card_face);
		backImageView = (ImageView) HHViewHelper.getViewByID(viewBack, R.id.img_add_property_card_back);
		List<View> viewList = new ArrayList<>();
		viewList.add(viewFace);
		viewList.add(viewBack);
		AddPropertyPagerAdapter adapter = new AddPropertyPagerAdapter(getPageContext(), viewList);
		viewPager.setCurrentItem(0);
		viewPager.setAdapter(adapter);
		// The indicator gets exactly two dots to match the two pages, and onPageSelected moves the
		// highlight with the pager.
		circleView.removeAllViews();
		circleView.addChild(2);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				circleView.setSelectPosition(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The rejection reason only makes sense for an existing record; its text is filled in by
		// setData.
		if (isEdit) {
			noPassTextView.setVisibility(View.VISIBLE);
		} else {
			noPassTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public void initListeners() {
		choosePropertyTextView.setOnClickListener(this);
		houseNumTextView.setOnClickListener(this);
		helpTextView.setOnClickListener(this);
		submitTextView.setOnClickListener(this);
		faceImageView.setOnClickListener(this);
		backImageView.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick keeps the previous propertyId and name.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_CODE_CHOOSE_COMMUNITY:
				// A null intent is ignored, so the earlier propertyId and name stay.
				if (data != null) {
					String name = data.getStringExtra("name");
					propertyId = data.getStringExtra("id");
					choosePropertyTextView.setText(name);
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_add_property_card_face:
			// Only the first returned path is used, and selectType decides whether it becomes
			// facePath or backPath.
			selectType = 1;
			getImage(1);
			break;
		case R.id.img_add_property_card_back:
			selectType = 2;
			getImage(1);
			break;
		case R.id.tv_add_property_name:// 选择物业
			Intent intent = new Intent(getPageContext(), PropertyListActivity.class);
			startActivityForResult(intent, REQUEST_CODE_CHOOSE_COMMUNITY);
			break;
		case R.id.tv_add_property_house_num:// 输入房产编号
			// The keyboard is hidden before the bottom popup opens; the chosen value arrives
			// through onTimeSelect as a house number string.
			HHSystemUtils.hideSystemKeyBoard(getPageContext(), houseNumTextView);
			ShowChooseHouseNumPopupWindow houseNumPopupWindow = new ShowChooseHouseNumPopupWindow(getPageContext(),
					ShowChooseHouseNumPopupWindow.Type.YEAR_MONTH_DAY);
			houseNumPopupWindow.setFocusable(true);
			houseNumPopupWindow.setOnTimeSelectListener(new ShowChooseHouseNumPopupWindow.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(String houseNum) {
					houseNumTextView.setText(houseNum);
				}
			});
            houseNumPopupWindow.showAtLocation(getBaseBottomLayout(), Gravity.BOTTOM, 0,0, new Date());
			break;
		case R.id.tv_add_property_help:// 房产编号帮助
			// Both buttons of the help dialog only dismiss it.
			DialogUtils.showOptionDialog(getPageContext(), getString(R.string.house_num_help), new HHDialogListener() {
				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
				}
			}, new HHDialogListener() {
				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
				}
			}, true);
			break;
		case R.id.tv_add_property_submit:// 提交添加
			addPropertyInfo();
			break;
		case R.id.hh_tv_top_back:// 返回
			showEditDialog();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so leaving the page only happens through the
		// confirm dialog; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showEditDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 显示退出编辑确认框
	 */
	private void showEditDialog() {
		// Confirm dismisses and finishes without saving anything typed; cancel only dismisses.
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
	 * 添加物业
	 */
	private void addPropertyInfo() {
		HHLog.i("zxk", "addPropertyInfo");
		// Checks run in order: community, name, non-empty phone, phone format, house number, ID
		// card number; the first failure shows a toast and returns before any request. The detail
		// address is optional.
		String residentalName = choosePropertyTextView.getText().toString().trim();
		if (TextUtils.isEmpty(residentalName)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_community));
			return;
		}

		final String name = nameEditText.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_owner_name));
			return;
		}

		final String phone = phoneEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_owner_phone));
			return;
		}

		if (!HHFormatUtils.isMobile(phone)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_true_phone));
			return;
		}

		String houseNum = houseNumTextView.getText().toString().trim();
		if (TextUtils.isEmpty(houseNum)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_house));
			return;
		}

		String cardNum = cardNumEditText.getText().toString().trim();
		if (TextUtils.isEmpty(cardNum)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_card_num));
			return;
		}

		// Photos are required only for a new record; when editing, facePath and backPath stay ""
		// unless the user picks new images, and are sent as empty strings.
		if (!isEdit) {
			if (TextUtils.isEmpty(facePath)) {
				HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.choose_face_card));
				return;
			}

			if (TextUtils.isEmpty(backPath)) {
				HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.choose_back_card));
				return;
			}
		}
		// This progress dialog is closed at the top of processHandlerMsg, whichever message comes
		// back.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waitting));
		new Thread() {
			public void run() {
				// Runs off the UI thread and reads the house number, card number and address views
				// again, rather than using the values validated above.
				String result = PropertyDataManager.addPropertyInfo(lastPrepertyId, propertyId, name, phone,
						houseNumTextView.getText().toString().trim(), cardNumEditText.getText().toString().trim(),
						detailAddressEditText.getText().toString().trim(), UserInfoUtils.getUserID(getPageContext()),
						facePath, backPath);
				int code = JsonParse.getResponceCode(result);
				String hintMsg = HandlerUtils.getHandlerMsg(result);
				// Only code 100 counts as success; any other code, -1 included, goes out as an
				// error message, and the page stays open.
				if (100 == code) {
					HandlerUtils.sendHandlerMessage(getHandler(), ADD_PROPERTY_INFO, code, hintMsg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hintMsg);
				}
			};
		}.start();
	}

	/**
	 * 获取物业信息
	 */
	private void getPropertyInfo() {
		new Thread() {
			public void run() {
				// The id is "0" only when isEdit was set without a property_id extra; here it is
				// the record being edited.
				String result = PropertyDataManager.getPropertyInfo(lastPrepertyId);
				int code = JsonParse.getResponceCode(result);
				String hintMsg = HandlerUtils.getHandlerMsg(result);
				model = HHModelUtils.getModel(PropertyInfoModel.class, result);
				Message msg = getHandler().obtainMessage();
				msg.what = GET_PROPERTY_INFO;
				msg.obj = hintMsg;
				// The response code rides in arg1 and the hint text in obj, which is how the
				// GET_PROPERTY_INFO branch reads them.
				msg.arg1 = code;
				sendHandlerMessage(msg);
			};
		}.start();
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		choosePropertyTextView.setText(model.getResidential_name());
		// Taking propertyId from the record lets a resubmit keep the same community without
		// picking it again.
		propertyId = model.getResidential_id();
		nameEditText.setText(model.getOwner_name());
		phoneEditText.setText(model.getTelphone());
		houseNumTextView.setText(model.getHouse_num());
		cardNumEditText.setText(model.getIdcard_no());
		detailAddressEditText.setText(model.getAddress());
		// The label and the server's reason are joined with two spaces.
		noPassTextView.setText(getString(R.string.no_pass_reason) + "  " +model.getNo_pass_reason());
		// Server images load into the previews with local placeholders, but facePath and backPath
		// are left untouched.
		GlideImageUtils.getInstance().loadRoundImage(getPageContext(), R.drawable.card_face, model.getIdcard_img(),
				faceImageView);
		GlideImageUtils.getInstance().loadRoundImage(getPageContext(), R.drawable.card_back,
				model.getIdcard_back_img(), backImageView);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Runs for every message, so it also fires after loads that never showed a dialog.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case ADD_PROPERTY_INFO:// 添加物业信息
			// The server's hint text is shown as the success toast.
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// RESULT_OK lets the calling page know a record was saved.
			setResult(RESULT_OK);
			finish();
			break;
		case GET_PROPERTY_INFO:
			// 100 fills the form; 101 counts as success with an empty model and a blank form; -1
			// and 100001 show the failed state; any other code shows no data.
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				setData();
				break;
			case 101:
				model = new PropertyInfoModel();
				changeLoadState(HHLoadState.SUCCESS);
				break;
			case -1:
			case 100001:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case HandlerUtils.ERROR_MESSAGE:
			// -1 shows the generic network error; other codes show the server's message from obj.
			if (-1 == msg.arg1) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {
		// selectType 1 means the front card and any other value the back; the path is kept for
		// upload and previewed through Glide.
		if (1 == selectType) {
			facePath = photoList.get(0);
			GlideImageUtils.getInstance().loadRoundImage(getPageContext(), R.drawable.card_face, facePath,
					faceImageView);
		} else {
			backPath = photoList.get(0);
			GlideImageUtils.getInstance().loadRoundImage(getPageContext(), R.drawable.card_back, backPath,
					backImageView);
		}
	}
}
