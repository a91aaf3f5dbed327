/*
 * Renders each bank of an AccountManagerBankListModel list as one row for picking a bank when
 * adding a card. getView inflates the row layout once, caches its container in a ViewHolder stored
 * as the view's tag, and on every bind rebuilds that container's single TextView from the model at
 * that position.
 */
package com.zenvirix.opendoor.base.account.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.base.account.model.AccountManagerBankListModel;

import java.util.List;

/**
 * 增加银行卡时的银行列表Adapter
 */
public class AccountAddBankListAdapter extends HHBaseAdapter<AccountManagerBankListModel> {

	public AccountAddBankListAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertview == null) {
			holder = new ViewHolder();
			convertview = View.inflate(getContext(), R.layout.account_item_add_bank_list, null);
			holder.linearLayout = (LinearLayout) HHViewHelper.getViewByID(convertview, R.id.ll_itv);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();

		}
		AccountManagerBankListModel model = getList().get(position);
		// Recycled rows still hold the TextView added by an earlier bind, so clearing first keeps
		// exactly one label per row.
		holder.linearLayout.removeAllViews();
		TextView textView = new TextView(getContext());
		// One padding value, converted from 10 dp, is used on all four sides.
		int p = HHDensityUtils.dip2px(getContext(), 10);
		textView.setPadding(p, p, p, p);
		textView.setText(model.getBank_name());
		textView.setTextSize(14);
		textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
		holder.linearLayout.addView(textView);
		return convertview;
	}

	private class ViewHolder {
		LinearLayout linearLayout;
	}

}
