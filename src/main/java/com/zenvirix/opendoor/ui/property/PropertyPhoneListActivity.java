package com.zenvirix.opendoor.ui.property;

import android.content.Intent;
import android.net.Uri;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.property.PropertyPhoneListAdapter;
import com.zenvirix.opendoor.data.PropertyDataManager;
import com.zenvirix.opendoor.model.property.PropertyPhoneModel;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.List;

/**
 * 物业电话
 */
public class PropertyPhoneListActivity extends HHBaseRefreshListViewActivity<PropertyPhoneModel> {


	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.property_phone);
	}

	@Override
	protected List<PropertyPhoneModel> getListDataInThread(int pageIndex) {
		String result = PropertyDataManager.getPropertyPhoneList(UserInfoUtils.getUserID(getPageContext()), pageIndex);
		return HHModelUtils.getModelList(PropertyPhoneModel.class, result);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<PropertyPhoneModel> list) {
		return new PropertyPhoneListAdapter(getPageContext(), list);
	}

	@Override
	protected void onItemClickListener(int position) {
		// Opens the dialer with the number filled in; ACTION_DIAL needs no call permission because
		// the user places the call.
		Intent call = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + getPageDataList().get(position).getTelphone()));
		// NEW_TASK flag starts the dialer in its own task.
		call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(call);
	}

	@Override
	protected int getPageSize() {
		// 30 phone entries are loaded per page.
		return 30;
	}
}
