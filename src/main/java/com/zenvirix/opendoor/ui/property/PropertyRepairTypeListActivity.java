/*
 * Lists the repair types from the server for PropertyRepairAddActivity. Tapping one returns the
 * type's "id" and "name" with RESULT_OK and closes the screen; the add screen reads them under
 * REQUEST_CODE_CHOOSE_TYPE.
 */
package com.zenvirix.opendoor.ui.property;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.BaseStringListAdapter;
import com.zenvirix.opendoor.data.PropertyDataManager;
import com.zenvirix.opendoor.imp.BaseStringListener;
import com.zenvirix.opendoor.model.property.PropertyRepairTypeModel;

import java.util.List;

/**
 * @类描述：物业报修类型
 * @打开方式：com.zenvirix.opendoor.ui.property.PropertyRepairTypeListActivity
 */
public class PropertyRepairTypeListActivity extends HHBaseRefreshListViewActivity<BaseStringListener> {
    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.repair_type);
    }

    /**
     * The raw List type lets PropertyRepairTypeModel items stand in for BaseStringListener; the
     * adapter and click handler use only getId and getName. pageIndex is not passed, so the same
     * full type list is fetched for every page.
     */
    @Override
    protected List getListDataInThread(int pageIndex) {
//        解析数据
        String json = PropertyDataManager.getPropertyRepairTypeList();
        return HHModelUtils.getModelList(PropertyRepairTypeModel.class, json);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<BaseStringListener> list) {
        return new BaseStringListAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClickListener(int position) {
        // The extra keys must match what PropertyRepairAddActivity reads: "id" for repairId and
        // "name" for the label.
        Intent intent = new Intent();
        intent.putExtra("id", getPageDataList().get(position).getId());
        intent.putExtra("name", getPageDataList().get(position).getName());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getPageSize() {
        // Each page request asks for up to 30 entries.
        return 30;
    }
}
