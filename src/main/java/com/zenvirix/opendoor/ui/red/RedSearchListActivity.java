/*
 * Shows ad search results as a paged list of 30 rows, filtered by a keyword and an ad label taken
 * from the starting intent. The title bar is replaced by a search bar. Pressing Enter with a new
 * keyword stores it in keyWord and calls onRefresh, while the label stays the one passed in. Each
 * page is requested with the user id and the saved address and coordinates. Tapping a row opens
 * RedAdvertInfoActivity for that ad.
 */
package com.zenvirix.opendoor.ui.red;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.red.RedListAdapter;
import com.zenvirix.opendoor.data.RedDataManager;
import com.zenvirix.opendoor.model.LocalAddressModel;
import com.zenvirix.opendoor.model.red.RedListModel;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.List;

/**
 * <p>
 * Title:RedSearchListActivity
 * </p>
 * <p>
 * Description:广告搜索列表页面
 * </p>
 * 
 */
public class RedSearchListActivity extends HHBaseRefreshListViewActivity<RedListModel> implements View.OnClickListener {
	private ImageView backImageView;
	private EditText keyEditText;
	/**
	 * The current search keyword, taken from the intent on load and replaced by each new search
	 * typed into the bar.
	 */
	private String keyWord = "";

	@Override
	protected void loadActivityInfo() {
		// If key_words is absent, getStringExtra returns null, which replaces the empty default.
		keyWord = getIntent().getStringExtra("key_words");
		initSearchView();
	}

	private void initSearchView() {
		getBaseTopLayout().removeAllViews();
		View searchView = View.inflate(getPageContext(), R.layout.include_red_search, null);
		backImageView = getViewByID(searchView, R.id.iv_red_search_back);
		keyEditText = getViewByID(searchView, R.id.et_red_search_key);
		getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
		getBaseTopLayout().addView(searchView);
		backImageView.setOnClickListener(this);
		keyEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP
						&& event.getRepeatCount() == 0) {
					// Strips every space; an empty result shows a hint instead of searching.
					String key_words = keyEditText.getText().toString().trim().replace(" ", "");
					if (TextUtils.isEmpty(key_words)) {
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_key);
					} else {
						keyWord = key_words;
						// onRefresh reloads the list, so getListDataInThread picks up the new
						// keyWord.
						onRefresh();
					}
				}
				return false;
			}
		});

	}

	@Override
	protected List<RedListModel> getListDataInThread(int pageIndex) {
		String userId = UserInfoUtils.getUserID(getPageContext());
		// Saved user location; its address, latitude and longitude all go into the request.
		LocalAddressModel addressModel = UserInfoUtils.getAddressInfo(getPageContext());
		String address = addressModel.getAddress();
		String lat = addressModel.getLat();
		String lng = addressModel.getLng();
		// advert_label is read from the intent on every page, so the label filter never changes
		// for the life of this page.
		String result = RedDataManager.getRedAdvertList(keyWord, getIntent().getStringExtra("advert_label"), userId, address, lat, lng, pageIndex);
		return HHModelUtils.getModelList(RedListModel.class, result);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<RedListModel> list) {
		return new RedListAdapter(getPageContext(), list);
	}

	@Override
	public void initValues() {
		super.initValues();
		// A divider height of 0 removes the lines between rows.
		getPageListView().setDividerHeight(0);
		getBaseParentLayout().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.topic_index_class));
	}

	@Override
	protected void onItemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), RedAdvertInfoActivity.class);
		intent.putExtra("red_id", getPageDataList().get(position).getRed_id());
		startActivity(intent);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_red_search_back:
			finish();
			break;
		default:
			break;
		}
	}
}
