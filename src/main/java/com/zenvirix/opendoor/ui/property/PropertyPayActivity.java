package com.zenvirix.opendoor.ui.property;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.property.PropertyPayTypeAdapter;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.PropertyPayDataManager;
import com.zenvirix.opendoor.model.property.PropertyPayMainModel;
import com.zenvirix.opendoor.model.property.PropertyPayTypeModel;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 物业缴费界面
 */
public class PropertyPayActivity extends HHBaseDataActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/** 小区 */
	private TextView choosePrpertyTextView;
	/** 缴费类型 */
	private HHAtMostGridView gridView;

	/**
	 * Request code matched in onActivityResult to pick up the chosen community's name and id.
	 */
	private static final int REQUEST_CODE_CHOOSE_PROPERTY = 10;
	private static final int GET_PROPERTY_TYPE = 0;

	/**
	 * Id of the selected community; empty until the server response or the chooser sets it, and
	 * item clicks are refused while it is empty.
	 */
	private String propertyId;
	private List<PropertyPayTypeModel> list;
	private PropertyPayMainModel mainModel;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.property_pay);
		return false;
	}

	@Override
	public void onPageLoad() {
		getPayType();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_property_pay, null);
		choosePrpertyTextView = getViewByID(view, R.id.tv_property_pay_choose_property);
		gridView = getViewByID(view, R.id.gv_property_pay);
		return view;
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {
		choosePrpertyTextView.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CHOOSE_PROPERTY:
				if (data != null) {
					String name = data.getStringExtra("name");
					// Overwrites the id set by setData, so a manual choice wins over the server's
					// default community.
					propertyId = data.getStringExtra("id");
					choosePrpertyTextView.setText(name);
				}

				break;

			default:
				break;
			}

		}
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_property_pay_choose_property:
			startActivityForResult(new Intent(getPageContext(), UserPropertyListActivity.class),
					REQUEST_CODE_CHOOSE_PROPERTY);
			break;
		}
	}

	/**
	 * 列表点击跳转
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A pay type can only be opened once a community is known; otherwise a toast asks the user
		// to choose one.
		if (TextUtils.isEmpty(propertyId)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.choose_community));
		} else {
			Intent intent = new Intent(getPageContext(), PropertyNowPayListActivity.class);
			// Assumes list matches the adapter's data, which holds because setData builds the
			// adapter from this same list.
			intent.putExtra("type_id", list.get(position).getPay_class_id());
			intent.putExtra("property_id", propertyId);
			startActivity(intent);
		}
	}

	/**
	 * 获取缴费类型
	 */
	private void getPayType() {
		new Thread() {
			public void run() {
				String userId = UserInfoUtils.getUserID(getPageContext());
				String result = PropertyPayDataManager.getPropertyPayType(userId);
				int code = JsonParse.getResponceCode(result);
				// mainModel and list are written on this worker thread and read later on the UI
				// thread in setData, after the handler message is delivered.
				mainModel = HHModelUtils.getModel(PropertyPayMainModel.class, result);
				if (mainModel != null) {
					list = mainModel.getPay_class_list();
				} else {
					// An empty list keeps later code free of a null list when parsing fails.
					list = new ArrayList<>();
				}
				Message msg = getHandler().obtainMessage();
				msg.what = GET_PROPERTY_TYPE;
				// The response code travels in arg1; processHandlerMsg treats -1 as failure, 100
				// as success and anything else as no data. A 100 whose result gives no model is
				// sent as -1, so setData never sees a null mainModel.
				msg.arg1 = code == 100 && mainModel == null ? -1 : code;
				sendHandlerMessage(msg);
			}
		}.start();
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		PropertyPayTypeAdapter adapter = new PropertyPayTypeAdapter(getPageContext(), list);
		gridView.setAdapter(adapter);
		// Preselects the community sent by the server, so the user can pick a pay type without
		// opening the chooser.
		propertyId = mainModel.getResidential_id();
		choosePrpertyTextView.setText(mainModel.getResidential_name());
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_PROPERTY_TYPE:
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			// setData runs only on code 100, which getPayType sends only with a parsed mainModel.
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				setData();
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;

		default:
			break;
		}
	}
}
