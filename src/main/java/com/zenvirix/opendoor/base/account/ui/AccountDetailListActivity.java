/*
 * Shows a paged, pull-to-refresh list of the user's account changes on top of the library's
 * HHBaseRefreshListViewActivity. The base class asks getListDataInThread for each page index,
 * builds the adapter through instanceAdapter and passes messages to processHandlerMsg. This class
 * supplies only the request, response parsing, adapter, list styling and a page size of 30.
 */
package com.zenvirix.opendoor.base.account.ui;

import android.os.Message;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.albetia.hhbaseutils.ui.HHPageListHelper;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.base.account.AccountDataManager;
import com.zenvirix.opendoor.base.account.adapter.AccountDetailListAdapter;
import com.zenvirix.opendoor.base.account.model.UserInComeListModel;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountDetailListActivity extends HHBaseRefreshListViewActivity<UserInComeListModel> {
    private UserInComeListModel model;
    private AccountDetailListAdapter adapter;

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.account_capital_flow);
    }

    @Override
    public void initValues() {
        super.initValues();
        // Removes list dividers and sets the background color; this runs after super.initValues()
        // so it is applied on top of the base setup.
        getPageListView().setDividerHeight(0);
        getPageListView().setBackgroundResource(R.color.background);
    }
    @Override
    protected List<UserInComeListModel> getListDataInThread(int pageIndex) {
        String json = AccountDataManager.getAccountDetailList(UserInfoUtils.getUserID(getPageContext()), pageIndex);
        int resultCode = JsonParse.getResponceCode(json);
        List<UserInComeListModel> list = null;
        // Response code 100 parses the list under "result"; 101 gives an empty list; any other
        // code returns null. For example, a request that fails with another code yields null
        // rather than an empty page.
        if(resultCode == 100){
            list = HHModelUtils.getModelList("code","result",UserInComeListModel.class,json,true);
        }else if(101 == resultCode){
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserInComeListModel> list) {
        adapter = new AccountDetailListAdapter(getPageContext(), list);
        return adapter;
    }

    @Override
    protected void onItemClickListener(int position) {

    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The base class handles the message before the check below.
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case HHPageListHelper.MSG_LIST:
                if (getPageIndex() == 1 && model != null) {
                    changeLoadState(HHLoadState.SUCCESS);
                }
                break;
        }
    }

    @Override
    protected int getPageSize() {
        // Each page request asks for 30 rows.
        return 30;
    }

}
