/*
 * Lists red-packet applications, binding the title, state name, applicant name with phone, total
 * amount and time into recycled rows whose views are cached in a ViewHolder. The pay and delete
 * buttons send clicks to the AdapterClickListener given at construction, with the row position and
 * the tapped view, so the caller can tell the two buttons apart. The pay button shows only when
 * the apply state is the string "2", and the top line shows only on the first row.
 */
package com.zenvirix.opendoor.adapter.red;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.base.setting.imp.AdapterClickListener;
import com.zenvirix.opendoor.model.red.RedApplyListModel;

import java.util.List;

/**
 * 红包回请列表适配器
 * 
 */
public class RedApplyListAdapter extends HHBaseAdapter<RedApplyListModel> {
	/**
	 * May be null, in which case button clicks are ignored.
	 */
	private AdapterClickListener listener;

	public RedApplyListAdapter(Context context, List<RedApplyListModel> list, AdapterClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			view = View.inflate(getContext(), R.layout.item_red_apply, null);
			holder = new ViewHolder();
			holder.titleTextView = HHViewHelper.getViewByID(view, R.id.tv_item_red_apply_title);
			holder.stateTextView = HHViewHelper.getViewByID(view, R.id.tv_item_red_apply_state);
			holder.nameTextView = HHViewHelper.getViewByID(view, R.id.tv_item_red_apply_name);
			holder.moneyTextView = HHViewHelper.getViewByID(view, R.id.tv_item_red_apply_money);
			holder.timeTextView = HHViewHelper.getViewByID(view, R.id.tv_item_red_apply_time);
			holder.payTextView = HHViewHelper.getViewByID(view, R.id.tv_item_red_apply_pay);
			holder.delTextView = HHViewHelper.getViewByID(view, R.id.tv_item_red_apply_del);
			holder.topTextView = HHViewHelper.getViewByID(view, R.id.tv_item_red_apply_top);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		RedApplyListModel model = getList().get(position);
		holder.titleTextView.setText(model.getAdvert_title());
		holder.stateTextView.setText(model.getApply_state_name());
		// Builds the name label, a colon and space, the real name, four spaces, then the phone
		// number.
		holder.nameTextView.setText(
				getContext().getString(R.string.name) + ": " + model.getReal_name() + "    " + model.getTel());
		// Amount text is the price label, a space, the total amount, and then the currency label
		// with no space before it.
		holder.moneyTextView.setText(getContext().getString(R.string.red_price) + " " + model.getTotal_amount()
				+ getContext().getString(R.string.yuan));
		holder.timeTextView.setText(model.getAdd_time());
		// Putting the constant first means a null state hides the pay button instead of throwing.
		if ("2".equals(model.getApply_state())) {
			holder.payTextView.setVisibility(View.VISIBLE);
		} else {
			holder.payTextView.setVisibility(View.GONE);
		}
		// A new listener is made on every bind and replaces the one left on a recycled row, so a
		// click reports this row's position rather than the position the row was first built for.
		holder.payTextView.setOnClickListener(new RedApplyAdapterClickLisnear(position));
		holder.delTextView.setOnClickListener(new RedApplyAdapterClickLisnear(position));
		// Both branches run so that a reused first row does not keep its top line elsewhere.
		if (position == 0) {
			holder.topTextView.setVisibility(View.VISIBLE);
		} else {
			holder.topTextView.setVisibility(View.GONE);
		}
		return view;
	}

	private class ViewHolder {
		/** 标题 */
		TextView titleTextView;
		/** 状态 */
		TextView stateTextView;
		/** 姓名 */
		TextView nameTextView;
		/** 金额 */
		TextView moneyTextView;
		/** 时间 */
		TextView timeTextView;
		/** 支付 */
		TextView payTextView;
		/** 删除 */
		TextView delTextView;
		/** 上边线 */
		TextView topTextView;
	}

	/**
	 * Holds the position fixed at bind time and passes each click on to the adapter's listener.
	 */
	private class RedApplyAdapterClickLisnear implements View.OnClickListener {
		private int posi;

		public RedApplyAdapterClickLisnear(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onAdapterClick(posi, v);
			}
		}
	}
}
