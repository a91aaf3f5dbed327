/*
 * Shows the user's property notices in a paged, refreshable list whose loading and adapter wiring
 * come from the generic base class. This subclass supplies the page title, the per-page fetch, the
 * adapter and the page size. getListDataInThread makes a blocking request for one page index and
 * parses it into notice models. Tapping a row opens NoticeDetailActivity with that row's notice
 * id.
 */
package com.zenvirix.opendoor.ui.property;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.property.NoticeListAdapter;
import com.zenvirix.opendoor.data.PropertyDataManager;
import com.zenvirix.opendoor.model.property.PropertyNoticeModel;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.List;

/**
 * 物业公告
 */
public class NoticeListActivity extends HHBaseRefreshListViewActivity<PropertyNoticeModel> {

    @Override
    protected void loadActivityInfo() {
        // The title is built by joining two string resources.
        setPageTitle(getString(R.string.property) + getString(R.string.notice));
    }

    @Override
    protected List<PropertyNoticeModel> getListDataInThread(int pageIndex) {
        String result = PropertyDataManager.getNoticeList(UserInfoUtils.getUserID(getPageContext()), pageIndex);
        return HHModelUtils.getModelList(PropertyNoticeModel.class, result);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<PropertyNoticeModel> list) {
        return new NoticeListAdapter(getPageContext(), list);
    }


    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setDividerHeight(0);
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), NoticeDetailActivity.class);
        // position is used as is to index the page data list.
        intent.putExtra("notice_id", getPageDataList().get(position).getNotice_id());
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        // The page size of 30 is reported to the base class; the fetch itself only sends the user
        // id and page index.
        return 30;
    }
}
