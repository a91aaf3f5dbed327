/*
 * Shows a paged list of unpaid bills for the property and type ids passed in the intent, loaded
 * with the current user id. A row's own click control calls onAdapterClick, which opens
 * PayActivity with the bill's pay_sn, amount and pay_mark 1; a RESULT_OK reply from payment
 * reloads the list.
 */
package com.zenvirix.opendoor.ui.property;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.property.PropertyNowPayListAdapter;
import com.zenvirix.opendoor.base.setting.imp.AdapterClickListener;
import com.zenvirix.opendoor.data.PropertyPayDataManager;
import com.zenvirix.opendoor.model.property.PropertyNowPayModel;
import com.zenvirix.opendoor.ui.PayActivity;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.List;

/**
 * 现场缴费
 * 
 */
public class PropertyNowPayListActivity extends HHBaseRefreshListViewActivity<PropertyNowPayModel> implements AdapterClickListener {
	/** 跳转到支付 */
	private static final int REQUEST_CODE_PAY = 10;

	/**
	 * Both come from the intent once and are reused for every page request.
	 */
	private String typeId, propertyId;

	@Override
	protected void loadActivityInfo() {
		Intent intent = getIntent();
		propertyId = intent.getStringExtra("property_id");
		typeId = intent.getStringExtra("type_id");
		setPageTitle(R.string.property_now_pay);
	}

	@Override
	protected List<PropertyNowPayModel> getListDataInThread(int pageIndex) {
		String result = PropertyPayDataManager.getNoPayList(propertyId, typeId, pageIndex, UserInfoUtils.getUserID(getPageContext()));
		return HHModelUtils.getModelList(PropertyNowPayModel.class, result);
	}

	/**
	 * Tapping a whole row does nothing; payment starts only through onAdapterClick.
	 */
	@Override
	protected void onItemClickListener(int position) {
	}

	@Override
	protected BaseAdapter instanceAdapter(List<PropertyNowPayModel> list) {
		return new PropertyNowPayListAdapter(getPageContext(), list, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful payment reloads; a cancelled payment leaves the list as it was.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_CODE_PAY:
				onRefresh();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onAdapterClick(int position, View view) {
		Intent intent = new Intent(getPageContext(), PayActivity.class);
		// pay_sn goes out as order_sn, next to a fixed pay_mark of 1 and the bill's pay_money.
		intent.putExtra("order_sn", getPageDataList().get(position).getPay_sn());
		intent.putExtra("pay_mark", 1);
		intent.putExtra("money", getPageDataList().get(position).getPay_money());
		startActivityForResult(intent, REQUEST_CODE_PAY);
	}

	@Override
	protected int getPageSize() {
		// Each request asks for 30 bills.
		return 30;
	}
}
