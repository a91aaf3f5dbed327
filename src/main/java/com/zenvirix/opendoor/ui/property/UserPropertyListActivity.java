/*
 * Lists the current user's communities so PropertyRepairAddActivity can pick one. Tapping a row
 * returns that community's residential name and id as "name"/"id" extras with RESULT_OK and closes
 * the screen.
 */
package com.zenvirix.opendoor.ui.property;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.main.MainChooseCommunityAdapter;
import com.zenvirix.opendoor.data.MainDataManager;
import com.zenvirix.opendoor.model.main.MainCommunityModel;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.List;

/**
 * @类描述：用户物业地址列表
 * @打开方式：com.zenvirix.opendoor.ui.property.UserPropertyListActivity
 */
public class UserPropertyListActivity extends HHBaseRefreshListViewActivity<MainCommunityModel> {
    //      适配器
    private MainChooseCommunityAdapter adapter;

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.property_list);
    }

    /**
     * pageIndex is not used; this is the same community call the add screen makes for its default
     * selection.
     */
    @Override
    protected List<MainCommunityModel> getListDataInThread(int pageIndex) {
//            解析数据
        String json = MainDataManager.getUserCommunityList(UserInfoUtils.getUserID(getPageContext()));
        return HHModelUtils.getModelList(MainCommunityModel.class, json);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<MainCommunityModel> list) {
        adapter = new MainChooseCommunityAdapter(getPageContext(), list, 1);
        return adapter;
    }

    @Override
    protected void onItemClickListener(int position) {
        // The keys "name" and "id" match what the add screen reads under
        // REQUEST_CODE_CHOOSE_COMMUNITY.
        Intent intent = new Intent();
        intent.putExtra("name", getPageDataList().get(position)
                .getResidential_name());
        intent.putExtra("id", getPageDataList().get(position)
                .getResidential_id());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getPageSize() {
        // Each page request asks for up to 30 entries.
        return 30;
    }
}
