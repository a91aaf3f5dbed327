/*
 * Picker list of banks: loads pages of AccountManagerBankListModel from
 * AccountDataManager.getBankList, shows them with AccountAddBankListAdapter, and returns the
 * tapped bank to the calling screen.
 */
package com.zenvirix.opendoor.base.account.ui;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.base.account.AccountDataManager;
import com.zenvirix.opendoor.base.account.adapter.AccountAddBankListAdapter;
import com.zenvirix.opendoor.base.account.model.AccountManagerBankListModel;

import java.io.Serializable;
import java.util.List;

/**
 * 账户银行选择
 */
public class AccountManagerBankListActivity extends HHBaseListViewActivity<AccountManagerBankListModel> {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.bank_list);
	}

	@Override
	protected List<AccountManagerBankListModel> getListDataInThread(int pageIndex) {
		String json = AccountDataManager.getBankList(pageIndex);
		return HHModelUtils.getModelList("code", "result", AccountManagerBankListModel.class, json, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<AccountManagerBankListModel> list) {
		return new AccountAddBankListAdapter(getPageContext(), list);
	}

	@Override
	protected void onItemClickListener(int position) {
		// Returns the tapped row as the "model" extra with RESULT_OK and closes. The cast needs
		// AccountManagerBankListModel to be Serializable, or it throws ClassCastException at run
		// time.
		Intent intent = new Intent();
		intent.putExtra("model", (Serializable) getPageDataList().get(position));
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected int getPageSize() {
		// Each page request asks for 30 rows.
		return 30;
	}

}
