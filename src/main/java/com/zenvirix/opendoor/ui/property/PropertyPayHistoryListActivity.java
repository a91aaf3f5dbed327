package com.zenvirix.opendoor.ui.property;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.property.PropertyPayHistoryListAdapter;
import com.zenvirix.opendoor.base.BaseKeyWordsActivity;
import com.zenvirix.opendoor.data.PropertyPayDataManager;
import com.zenvirix.opendoor.model.property.PropertyPayModel;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.List;

/**
 * 缴费历史列表
 */
public class PropertyPayHistoryListActivity extends HHBaseRefreshListViewActivity<PropertyPayModel> implements
		View.OnClickListener {


	/**
	 * Request code for the keyword screen; its result opens a separate search results list.
	 */
	private static final int REQUEST_CODE_SEARCH = 10;

	private TextView backTextView;
	/** 搜索框 */
	private TextView searchTextView;

	/**
	 * Empty house number, so this list requests the full history rather than a filtered one.
	 */
	private String houseNum = "";


	@Override
	protected void loadActivityInfo() {
		// The default title bar is cleared and replaced with the search header from initTopView.
		getBaseTopLayout().removeAllViews();
		initTopView();
	}

	@Override
	protected List<PropertyPayModel> getListDataInThread(int pageIndex) {
		String result = PropertyPayDataManager.getPropertyPayHistoryList(houseNum,pageIndex, UserInfoUtils.getUserID(getPageContext()));
		return HHModelUtils.getModelList(PropertyPayModel.class, result);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<PropertyPayModel> list) {
		return new PropertyPayHistoryListAdapter(getPageContext(), list);
	}

	@Override
	protected void onItemClickListener(int position) {

	}

	/**
	 *  初始化头部view
	 */
	private void initTopView() {
		View view = View.inflate(getPageContext(), R.layout.include_search, null);
		backTextView = getViewByID(view, R.id.tv_key_word_back);
		searchTextView = getViewByID(view, R.id.et_key_word);
		backTextView.setOnClickListener(this);
		searchTextView.setOnClickListener(this);
		// The search box is a TextView used as a button; the hint text is set here and the typing
		// happens on the keyword screen.
		searchTextView.setText(R.string.search_house);
		// Vertical orientation so the inflated header stacks inside the top layout.
		getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
		getBaseTopLayout().addView(view);
	}

	@Override
	protected int getPageSize() {
		// Page size of 30 rows per request.
		return 30;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_SEARCH:
					if (data != null) {
						Intent intent = new Intent(getPageContext(), PropertyPayHistorySearchListActivity.class);
						// The "key_words" result is forwarded as "houseNum", the extra name the
						// search list reads.
						intent.putExtra("houseNum", data.getStringExtra("key_words"));
						startActivity(intent);
					}

					break;

				default:
					break;
			}

		}
	}

	/**
	 * 点击跳转
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.et_key_word://搜索
				Intent intent = new Intent(getPageContext(), BaseKeyWordsActivity.class);
				// Type "4" is passed to the keyword screen unchanged.
				intent.putExtra("type", "4");
				startActivityForResult(intent, REQUEST_CODE_SEARCH);
				break;
			case R.id.tv_key_word_back:
				finish();
				break;
		}
	}
}
