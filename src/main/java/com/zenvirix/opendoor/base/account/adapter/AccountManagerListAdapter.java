/*
 * Shows the user's withdrawal accounts, each row with a type icon, holder name, account number, a
 * default marker and a delete action. The constructor casts the context to
 * AdapterViewClickListener, so the context passed in must implement it or construction throws
 * ClassCastException. Clicks on the default and delete texts go to that listener with the row
 * position and the clicked view, which lets the host tell the two actions apart. When the adapter
 * is built for choosing an account, the bottom bar holding those actions is hidden.
 */
package com.zenvirix.opendoor.base.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.base.account.model.AccountManagerListModel;
import com.zenvirix.opendoor.imp.AdapterViewClickListener;

import java.util.List;

public class AccountManagerListAdapter extends HHBaseAdapter<AccountManagerListModel> {
	/**
	 * The context itself, which receives the default and delete clicks.
	 */
	private AdapterViewClickListener listener;
	/**
	 * Set once in the constructor; when true, each bound row hides its bottom bar.
	 */
	private boolean is_choose_account;

	public AccountManagerListAdapter(Context context, List list, boolean is_choose_account) {
		super(context, list);
		listener = (AdapterViewClickListener) context;
		this.is_choose_account = is_choose_account;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		if (convertview == null) {
			holder = new ViewHolder();
			convertview = View.inflate(getContext(), R.layout.account_item_edit, null);
			holder.imageView = (ImageView) HHViewHelper.getViewByID(convertview, R.id.img_item_account_edit_head);
			holder.nameTextView = (TextView) HHViewHelper.getViewByID(convertview, R.id.tv_item_account_edit_name);
			holder.numTextView = (TextView) HHViewHelper.getViewByID(convertview, R.id.tv_item_account_edit_num);
			holder.defaultTextView = (TextView) HHViewHelper.getViewByID(convertview, R.id.tv_item_account_edit_default);
			holder.deleteTextView = (TextView) HHViewHelper.getViewByID(convertview, R.id.tv_item_account_edit_del);
			holder.bottomRelativeLayout = (RelativeLayout) HHViewHelper.getViewByID(convertview, R.id.rl_item_account_manager_bottom);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		AccountManagerListModel model = getList().get(position);
		// Types "3", "2" and "1" pick the bank_card_pay, base_wechat and base_alipay drawables; a
		// switch on a String throws NullPointerException if the type is null, and any other value
		// leaves the image as it was.
		switch (model.getAccount_type()) {
		case "3":
			holder.imageView.setImageResource(R.drawable.bank_card_pay);
			break;
		case "2":
			holder.imageView.setImageResource(R.drawable.base_wechat);
			break;
		case "1":
			holder.imageView.setImageResource(R.drawable.base_alipay);
			break;
		default:
			break;
		}
		holder.nameTextView.setText(model.getCard_master());
		holder.numTextView.setText(model.getUser_account());
		// Only an is_default of "1" marks the row as default; anything else, null included, shows
		// the unchecked style and the set-as-default prompt.
		if ("1".equals(model.getIs_default())) {
			holder.defaultTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_yes, 0, 0, 0);
			holder.defaultTextView.setTextColor(getContext().getResources().getColor(R.color.main_base_color));
			holder.defaultTextView.setText(R.string.account_default);
		} else {
			holder.defaultTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_check_no, 0, 0, 0);
			holder.defaultTextView.setTextColor(getContext().getResources().getColor(R.color.gray_text));
			holder.defaultTextView.setText(R.string.set_account_default);

		}
		// New listeners are attached on every bind so that a recycled row reports its current
		// position, not the one it was first created for.
		holder.defaultTextView.setOnClickListener(new AccountEditListItemOnClickLisnear(position));
		holder.deleteTextView.setOnClickListener(new AccountEditListItemOnClickLisnear(position));
		if (is_choose_account) {
			holder.bottomRelativeLayout.setVisibility(View.GONE);
		}
		return convertview;
	}

	private class AccountEditListItemOnClickLisnear implements View.OnClickListener {
		private int position = 0;

		public AccountEditListItemOnClickLisnear(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.adapterViewClick(position, v);
			}
		}
	}

	private class ViewHolder {
		ImageView imageView;
		TextView nameTextView, numTextView, defaultTextView, deleteTextView;
		RelativeLayout bottomRelativeLayout;
	}
}
