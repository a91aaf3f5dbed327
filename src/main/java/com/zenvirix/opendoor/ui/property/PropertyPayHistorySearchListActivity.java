package com.zenvirix.opendoor.ui.property;

import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.property.PropertyPayHistoryListAdapter;
import com.zenvirix.opendoor.data.PropertyPayDataManager;
import com.zenvirix.opendoor.model.property.PropertyPayModel;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.List;

/**
 * 缴费历史搜索
 */
public class PropertyPayHistorySearchListActivity extends HHBaseRefreshListViewActivity<PropertyPayModel>{
	private String houseNum = "";
    /** 搜索 */
    private static final int REQUEST_CODE_SEARCH = 10;
	
	@Override
	protected void loadActivityInfo() {
		// Falls back to no filter only if the extra is present; a missing extra gives null here
		// rather than the empty default.
		houseNum = getIntent().getStringExtra("houseNum");
		setPageTitle(R.string.pay_list);
	}

	@Override
	protected List<PropertyPayModel> getListDataInThread(int pageIndex) {
		// Same request as the full history list, filtered by the house number passed in.
		String result = PropertyPayDataManager.getPropertyPayHistoryList(houseNum,pageIndex, UserInfoUtils.getUserID(getPageContext()));
		return HHModelUtils.getModelList(PropertyPayModel.class, result);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<PropertyPayModel> list) {
		return new PropertyPayHistoryListAdapter(getPageContext(), list);
	}

	@Override
	protected void onItemClickListener(int position) {
		
	}

	@Override
	protected int getPageSize() {
		// Kept at 30 to match the page size of the full history list.
		return 30;
	}

}
