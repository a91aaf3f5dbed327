/*
 * Binds account detail records (UserInComeListModel) into list rows showing title, time, remaining
 * balance, description and changed amount. A ViewHolder caching the six TextViews is built on
 * first inflation and stored as the view's tag, so recycled rows skip the lookups. Only the row at
 * position 0 shows the top TextView, and the amount's colour follows is_income.
 */
package com.zenvirix.opendoor.base.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.base.account.model.UserInComeListModel;

import java.util.List;

/**
 * 账户明细adapter
 */
public class AccountDetailListAdapter extends HHBaseAdapter<UserInComeListModel> {

	public AccountDetailListAdapter(Context context, List<UserInComeListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertview means no row can be reused, so the layout is inflated and its views
		// are looked up once here.
		if (convertview == null) {
			convertview = View.inflate(getContext(), R.layout.account_item_detail, null);
			holder = new ViewHolder();
			holder.titleTextView = (TextView) HHViewHelper.getViewByID(convertview, R.id.tv_item_account_detail_title);
			holder.timeTextView = (TextView) HHViewHelper.getViewByID(convertview, R.id.tv_item_account_detail_time);
			holder.freeMoneyTextView = (TextView) HHViewHelper.getViewByID(convertview, R.id.tv_item_account_detail_free_money);
			holder.detailTextView = (TextView) HHViewHelper.getViewByID(convertview, R.id.tv_item_account_detail_detail);
			holder.numTextView = (TextView) HHViewHelper.getViewByID(convertview, R.id.tv_item_account_detail_num);
			holder.topTextView = (TextView) HHViewHelper.getViewByID(convertview, R.id.tv_item_account_detail_top);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		UserInComeListModel model = getList().get(position);
		// Both branches are needed: a row recycled from position 0 would otherwise keep its top
		// TextView visible further down the list.
		if (position == 0) {
			holder.topTextView.setVisibility(View.VISIBLE);
		} else {
			holder.topTextView.setVisibility(View.GONE);
		}
		holder.titleTextView.setText(model.getLog_title());
		holder.timeTextView.setText(model.getAdd_time());
		// The balance text is the free_money string, then the ￥ sign, then the balance exactly as
		// the model gives it, with no formatting; a balance of 12.5 shows as the label followed by
		// ￥12.5.
		holder.freeMoneyTextView.setText(getContext().getString(R.string.free_money) + "￥" + model.getAccount_balance());
		holder.detailTextView.setText(model.getLog_desc());
		// An is_income of "0" sets the layout's text colour back, since rows are recycled. Any
		// other value sets the main colour.
		if ("0".equals(model.getIs_income())) {
			holder.numTextView.setTextColor(getContext().getResources().getColor(R.color.black_text));
			holder.numTextView.setText(model.getAccount_change_fees());
		} else {
			holder.numTextView.setTextColor(getContext().getResources().getColor(R.color.main_base_color));
			holder.numTextView.setText(model.getAccount_change_fees());
		}
		return convertview;
	}

	private class ViewHolder {
		TextView titleTextView, timeTextView, freeMoneyTextView, detailTextView, numTextView, topTextView;
	}
}
