/*
 * Lists the ad industry types in a refreshable list and returns the tapped one to the calling
 * activity. Each load fetches the types and stores the parsed list in the list field, and the base
 * class shows it through UserAdSelectTypeAdapter. A tap reads the same list by position, puts
 * industryId and industryName into the result with RESULT_OK, and finishes.
 */
package com.zenvirix.opendoor.ui.user;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.user.UserAdSelectTypeAdapter;
import com.zenvirix.opendoor.data.UserInfoDataManager;
import com.zenvirix.opendoor.model.user.UserSelectAdTypeModel;

import java.util.ArrayList;
import java.util.List;

public class UserAdSelectTypeListActivity extends HHBaseRefreshListViewActivity<UserSelectAdTypeModel> {
    private UserSelectAdTypeModel model;
    /**
     * Holds the most recent fetch result, so a tapped position maps to the item shown at that
     * position.
     */
    List<UserSelectAdTypeModel> list = new ArrayList<UserSelectAdTypeModel>();

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.ad_select_type);
    }

    @Override
    protected List getListDataInThread(int pageIndex) {
        String json = UserInfoDataManager.getAdType();
        HHModelUtils.getModel(UserSelectAdTypeModel.class, json);
        list = HHModelUtils.getModelList(UserSelectAdTypeModel.class, json);
        return list;
    }

    @Override
    protected BaseAdapter instanceAdapter(List list) {
        return new UserAdSelectTypeAdapter(getPageContext(), list);
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent();
        // These keys match the ones UserAdRequestActivity reads for GET_TYPE, which puts the id
        // into industryId and the name into the type field.
        intent.putExtra("industryId", list.get(position).getIndustry_id());
        intent.putExtra("industryName", list.get(position).getIndustry_name());
        setResult(RESULT_OK, intent);
        finish();

    }

}
