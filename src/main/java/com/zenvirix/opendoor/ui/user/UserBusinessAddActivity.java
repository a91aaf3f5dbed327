/*
 * Collects a merchant application form and submits it on a worker thread. When started with
 * "isEdit", it first loads the user's earlier application in the background, fills the form with
 * it and shows the rejection reason; otherwise the page is shown blank at once. Location and sex
 * come from MapActivity and UserSelectSexActivity through startActivityForResult, keyed by
 * GETADRESS and GETSEX. Both worker threads report back through the handler: GET_NOPASS_INFO fills
 * the form, and ADD_BUSSINESS shows the server hint and closes. The top-bar back and the hardware
 * back both ask for confirmation before leaving.
 */
package com.zenvirix.opendoor.ui.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHFormatUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.base.WebViewHelperActivity;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.UserInfoDataManager;
import com.zenvirix.opendoor.model.user.UserBusinessNoPassModel;
import com.zenvirix.opendoor.ui.MapActivity;
import com.zenvirix.opendoor.utils.DialogUtils;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.HashMap;
import java.util.Map;

public class UserBusinessAddActivity extends HHBaseDataActivity implements
		View.OnClickListener {
	/**
	 * Message code posted only when the submit returns 100.
	 */
	private static final int ADD_BUSSINESS = 5;

	public static final int GET_NOPASS_INFO = 3;
	public static final int GETSEX = 2;
	public static final int GETADRESS = 1;
	public static final int FINISH = 4;
	/**
	 * Latitude and longitude as text; they stay null until the map picker returns or setData
	 * copies them from the loaded model, and they are sent as "lat" and "lng".
	 */
	private String la;
	private String lo;
	private LinearLayout selectSexLinearLayout;
	private LinearLayout selectAdressLinearLayout;

	private EditText nameEditText;
	private EditText phoneEditText;
	private EditText occupationEditText;
	private EditText adressDetailEditText;
	private EditText idNumEditTex;
	private CheckBox checkBox;
	private EditText businessIntruduceEditText;
	private TextView nextTextView;
	private TextView helpTextView;
	private TextView noPassTextView;
	private TextView sexTextView;
	private TextView selectAdressTextView;

	private Boolean isEdit = false;
	/**
	 * Written on the loader thread and later read on the main thread by setData and, in edit mode,
	 * by the submit for the application id.
	 */
	private UserBusinessNoPassModel model;

	@Override
	public void onPageLoad() {
		getNoPassInfo();
	}

	/**
	 * Fetches the current user's existing application, parses it into model on the worker thread,
	 * and posts the response code in arg1 and the server hint in obj.
	 */
	private void getNoPassInfo() {
		new Thread() {
			public void run() {
				String result = UserInfoDataManager
						.getAddBusinessInfo(UserInfoUtils
								.getUserID(getPageContext()));
				int code = JsonParse.getResponceCode(result);
				String hint = HandlerUtils.getHandlerMsg(result);
				model = HHModelUtils.getModel(
						UserBusinessNoPassModel.class, result);
				Message msg = getHandler().obtainMessage();
				msg.what = GET_NOPASS_INFO;
				msg.obj = hint;
				msg.arg1 = code;
				sendHandlerMessage(msg);

			};
		}.start();
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.add_business);
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		// A new application has nothing to load, so the page is marked loaded immediately.
		if (!isEdit) {
			changeLoadState(HHLoadState.SUCCESS);
			return true;
		}
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_add_business, null);
		selectSexLinearLayout = (LinearLayout) getViewByID(view, R.id.linear_select_sex);
		selectAdressLinearLayout =(LinearLayout) getViewByID(view, R.id.linear_select_adress);
		sexTextView = (TextView) getViewByID(view, R.id.et_add_business_sex);
		nameEditText = (EditText) getViewByID(view, R.id.et_add_business_name);
		phoneEditText = (EditText) getViewByID(view,R.id.et_add_business_phone);
		idNumEditTex = (EditText) getViewByID(view, R.id.et_add_business_card_num);
		noPassTextView = (TextView) getViewByID(view,
				R.id.tv_add_business_no_pass_reason);
		occupationEditText = (EditText) getViewByID(view,
				R.id.et_add_business_intruduce);
		adressDetailEditText = (EditText) getViewByID(view,
				R.id.et_add_bussiness_detail_address);
		businessIntruduceEditText = (EditText) getViewByID(view,
				R.id.et_business_introduction);
		nextTextView = (TextView) getViewByID(view, R.id.tv_add_business_next);
		helpTextView = (TextView) getViewByID(view,
				R.id.tv_addbusiness_help);
		checkBox = (CheckBox) getViewByID(view,R.id.cb_addbusiness_agree);
		selectAdressTextView = (TextView) getViewByID(view,
				R.id.tv_add_business_adress);
		return view;
	}

	@Override
	public void initValues() {
		// The cast assumes the default top manager; its back text is routed to onClick so it opens
		// the same exit dialog.
		HHDefaultTopViewManager topManager = (HHDefaultTopViewManager) getTopManager()
				.getAvalibleManager();
		topManager.getBackTextView().setOnClickListener(this);
		// The rejection reason line is only meaningful when editing a previous application.
		if(isEdit){
			noPassTextView.setVisibility(View.VISIBLE);
		}else{
			noPassTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public void initListeners() {
		selectSexLinearLayout.setOnClickListener(this);
		selectAdressLinearLayout.setOnClickListener(this);
		nextTextView.setOnClickListener(this);
		helpTextView.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the earlier address, coordinates and sex untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GETADRESS:
				// The map screen returns "la", "lo" and "addr" extras; only the address text is
				// displayed.
				la=data.getStringExtra("la");
				lo=data.getStringExtra("lo");
				String addr = data.getStringExtra("addr");
				selectAdressTextView.setText(addr);
				break;
			case GETSEX:
				String sex=data.getStringExtra("sex");
				sexTextView.setText(sex);
				break;
			}
		}
	}
	@Override
	public void onBackPressed() {
		// The hardware back never closes the page directly; only the dialog's confirm action calls
		// finish.
		showEditDialog();
	}
	private void showEditDialog(){
		// The first listener confirms and closes the page, and the second only dismisses the
		// dialog.
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_exit_this_edit), new HHDialogListener(){
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
				finish();
			}}, new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, true);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_tv_top_back:
			showEditDialog();
			break;
		case R.id.linear_select_adress:
			Intent adress_intent = new Intent(getPageContext(), MapActivity.class);
			startActivityForResult(adress_intent, GETADRESS);
			break;
		case R.id.linear_select_sex:
			Intent sex_intent = new Intent(getPageContext(), UserSelectSexActivity.class);
			startActivityForResult(sex_intent, GETSEX);
			break;
		case R.id.tv_add_business_next:
			saveAddBusinessInfo();
			break;
		case R.id.tv_addbusiness_help://商家协议
			Intent agreement = new Intent(getPageContext(), WebViewHelperActivity.class);
			agreement.putExtra("title", getString(R.string.business_agree));
			agreement.putExtra("helper_id", "5");
			startActivity(agreement);
			break;
		}
	}

	/**
	 * Checks fields in a fixed order and stops at the first failure with one toast, so the user
	 * sees one message per tap. The phone must be non-empty and pass HHFormatUtils.isMobile, and
	 * the agreement box is checked last. Only after all checks pass is the request map built and
	 * sent.
	 */
	private void saveAddBusinessInfo() {
		if (TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(),R.string.input_realname); 
			return;
		}
		if (TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(),R.string.input_contact_number);
			return;
		}
		if (!HHFormatUtils.isMobile(phoneEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(),getString(R.string.input_true_phone));
			return;
		}
		if (TextUtils.isEmpty(sexTextView.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(),R.string.plase_select_sex);
			return;
		}
		if (TextUtils.isEmpty(idNumEditTex.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(),R.string.input_card_num);
			return;
		}
		if (TextUtils.isEmpty(occupationEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(),R.string.input_occupation);
			return;
		}
		
		if (TextUtils.isEmpty(selectAdressTextView.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(),R.string.select_address);
			return;
		}
		if (TextUtils.isEmpty(adressDetailEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(),R.string.input_adress_detial); 
			return;
		}
		if (TextUtils.isEmpty(businessIntruduceEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(),R.string.input_business_introduction );
			return;
		}
		if (!checkBox.isChecked()) {
			HHTipUtils.getInstance().showToast(getPageContext(),R.string.business_agree_content );
			return;
		}

		// Final so the worker thread below can read it.
		final Map<String, String> map = new HashMap<String, String>();
		map.put("real_name", nameEditText.getText().toString().trim());
		map.put("tel", phoneEditText.getText().toString().trim());
		// Only an exact match of this literal yields "0"; every other text yields "1", so the text
		// shown for R.string.man and the sex picker's result must equal this literal for the 0
		// code to be sent.
		if(sexTextView.getText().toString().trim().equals("男")){
			map.put("sex", "0");
		}else{
			map.put("sex", "1");
		}
		
		map.put("id_num", idNumEditTex.getText().toString().trim());
		map.put("address", selectAdressTextView.getText().toString().trim());
		map.put("occupation", occupationEditText.getText().toString().trim());
		map.put("address_detail", adressDetailEditText.getText().toString().trim());
		map.put("business_introduction",businessIntruduceEditText.getText().toString().trim());
		map.put("lng", lo);
		map.put("lat", la);
		map.put("user_id", UserInfoUtils.getUserID(getPageContext()));
		// An edit reuses the loaded application's id, while a new application sends "0".
		if(isEdit){
			map.put("merchant_apply_id", model.getMerchant_apply_id());
		}else{
			map.put("merchant_apply_id", "0");
		}
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),R.string.waitting);
		new Thread() {
			public void run() {
				String result = UserInfoDataManager.addBusiness(map);
				int code = JsonParse.getResponceCode(result);
				String hint = HandlerUtils.getHandlerMsg(result);
				// Non-100 codes go through sendHandlerErrorMsg instead, so only code 100 reaches
				// the ADD_BUSSINESS case below.
				if (100 == code) {
					HandlerUtils.sendHandlerMessage(getHandler(), ADD_BUSSINESS, code, hint);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hint);
				}
			}
		}.start();
	}
	private void setData(){
		// Nothing is filled when the load failed to produce a model.
		if(model != null){
			nameEditText.setText(model.getReal_name());
			phoneEditText.setText(model.getTel());
			// Mirrors the submit mapping: "0" shows the man string and any other value the woman
			// string.
			if(model.getSex().equals("0")){
				sexTextView.setText(R.string.man);
			}else{
				sexTextView.setText(R.string.woman);
			}
			idNumEditTex.setText(model.getId_num());
			occupationEditText.setText(model.getOccupation());
			adressDetailEditText.setText(model.getAddress_detail());
			selectAdressTextView.setText(model.getAddress());
			businessIntruduceEditText.setText(model.getBusiness_introduction());
			la= model.getLat();
			lo=model.getLng();
			// The reason is shown after its label and two spaces.
			noPassTextView.setText(getString(R.string.no_pass_reason)+"  "+model.getNo_pass_reason());
			// Puts the cursor at the end of the filled-in name.
			nameEditText.setSelection(model.getReal_name().length());
		}
   }

	@Override
	public void processHandlerMsg(Message msg) {
		// Runs for every message, so it closes the dialog opened by the submit as well as any from
		// loading.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_NOPASS_INFO:
			// 100 fills the form, and 101 keeps the form blank but supplies an empty model so a
			// later submit can still read it. 100001 and -1 show the failed state, and any other
			// code shows the empty state.
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				setData();
				break;
			case 101:
				model= new UserBusinessNoPassModel(); 
				changeLoadState(HHLoadState.SUCCESS);
				break;
			case 100001:
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;

		case ADD_BUSSINESS:
			// The server hint is shown as a toast before the page closes; no result is set for the
			// caller.
			HHTipUtils.getInstance().showToast(getPageContext(),(String) msg.obj);
			finish();
			break;

		}
	}
}
