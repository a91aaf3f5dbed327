/*
 * Binds withdrawal records into list rows with an account-type icon, account, amount, processing
 * state and time. The ViewHolder built on first inflation is kept as the view's tag and reused for
 * recycled rows. Only the first row shows the extra item_view.
 */
package com.zenvirix.opendoor.base.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.base.account.model.WithDrawRecordModel;

import java.util.List;

/**
 * 提现记录列表
 */
public class AccoutWithDrawRecordAdapter extends HHBaseAdapter<WithDrawRecordModel> {

	public AccoutWithDrawRecordAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHoder hoder;
		if (convertview == null) {
			hoder = new ViewHoder();
			convertview = View.inflate(getContext(), R.layout.item_user_withdrawal_record, null);
			hoder.iconImageView = (ImageView) HHViewHelper.getViewByID(convertview, R.id.img_item_icon);
			hoder.titleTextView = (TextView) HHViewHelper.getViewByID(convertview, R.id.tv_item_title);
			hoder.numTextView = (TextView) HHViewHelper.getViewByID(convertview, R.id.tv_item_withdrawal_num);
			hoder.timeTextView = (TextView) HHViewHelper.getViewByID(convertview, R.id.tv_item_withdrawal_time);
			hoder.stateTextView = (TextView) HHViewHelper.getViewByID(convertview, R.id.tv_item_withdrawal_state);
			hoder.view = (View) HHViewHelper.getViewByID(convertview, R.id.item_view);
			convertview.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertview.getTag();
		}
		// The else branch resets item_view for rows recycled from position 0.
		if (position == 0) {
			hoder.view.setVisibility(View.VISIBLE);
		} else {
			hoder.view.setVisibility(View.GONE);
		}
		WithDrawRecordModel model = getList().get(position);
		// equals is called on the type itself, so a null type throws NullPointerException; a type
		// other than "1", "2" or "3" leaves the icon from the layout or from the row's earlier
		// use.
		if (model.getType().equals("1")) {
			hoder.iconImageView.setImageResource(R.drawable.base_alipay);
		} else if (model.getType().equals("2")) {
			hoder.iconImageView.setImageResource(R.drawable.base_wechat);
		} else if (model.getType().equals("3")) {
			hoder.iconImageView.setImageResource(R.drawable.bank_card_pay);
		}
		hoder.titleTextView.setText(model.getWithdrawals_account());
		hoder.numTextView.setText(model.getWithdrawals_amount());
		// State "0" shows the unprocessed text and "1" the processed one; the same null and
		// unknown-value rules hold as for the type.
		if (model.getDeal_state().equals("0")) {
			hoder.stateTextView.setText(R.string.no_deal);
		} else if (model.getDeal_state().equals("1")) {
			hoder.stateTextView.setText(R.string.haved_deal);
		}
		// Time and weekday are joined with no separator, so any spacing must already be in the
		// values.
		hoder.timeTextView.setText(model.getAdd_time() + model.getWeek_day());
		return convertview;
	}

	private class ViewHoder {
		TextView titleTextView, numTextView, timeTextView, stateTextView;
		ImageView iconImageView;
		View view;
	}
}
