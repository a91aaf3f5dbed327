/*
 * Shows a paged list of communities loaded from PropertyDataManager with a keyword and the stored
 * location, and returns the tapped item's name and id to the caller with RESULT_OK. Opened without
 * a keyword, it swaps the top bar for a search bar; tapping it opens BaseKeyWordsActivity, and the
 * keyword that comes back replaces the current one before the list reloads.
 */
package com.zenvirix.opendoor.ui.property;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.main.MainChooseCommunityAdapter;
import com.zenvirix.opendoor.base.BaseKeyWordsActivity;
import com.zenvirix.opendoor.data.PropertyDataManager;
import com.zenvirix.opendoor.model.LocalAddressModel;
import com.zenvirix.opendoor.model.main.MainCommunityModel;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.List;

/**
 * 物业列表
 * 
 */
public class PropertyListActivity extends HHBaseRefreshListViewActivity<MainCommunityModel> implements View.OnClickListener {
	/** 返回 */
	private TextView backTextView;
	/** 上个页面传来的关键字 */
	private String key_words = "";
	/** 关键字搜索 */
	private TextView keyWordSTextView;
	/**
	 * Request code for the keyword search page; it only has to be unique within this activity.
	 */
	private static final int REQUEST_CODE_CHOOSE_COMMUNITY = 10;

	@Override
	protected void loadActivityInfo() {
		Intent intent = getIntent();
		key_words = intent.getStringExtra("key_words");
		HHLog.i("zxk", "keyWords===" + key_words);
		// A null or empty keyword becomes "" and the search header is built; a given keyword just
		// gets a titled top bar.
		if (TextUtils.isEmpty(key_words)) {
			key_words = "";
			getBaseTopLayout().removeAllViews();
			initTopView();
		} else {
			setPageTitle(R.string.property_list);
		}
		// The stored coordinates are read once here and sent with every page request.
		LocalAddressModel addressInfo = UserInfoUtils.getAddressInfo(getPageContext());
		lat = addressInfo.getLat();
		lng = addressInfo.getLng();
	}

	@Override
	protected List<MainCommunityModel> getListDataInThread(int pageIndex) {
		// Arguments go in the order keyword, longitude, latitude, page index.
		String result = PropertyDataManager.getPropertyList(key_words,lng,lat,pageIndex);
		return HHModelUtils.getModelList(MainCommunityModel.class, result);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<MainCommunityModel> list) {
		return new MainChooseCommunityAdapter(getPageContext(), list, 1);
	}

	@Override
	protected void onItemClickListener(int position) {
		Intent intent = new Intent();
		// "name" and "id" are the extras that PropertyAddActivity reads.
		intent.putExtra("name", getPageDataList().get(position).getResidential_name());
		intent.putExtra("id", getPageDataList().get(position).getResidential_id());
		// The result goes back to whoever started this page for a result, such as
		// PropertyAddActivity.
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Both start at "0" until loadActivityInfo overwrites them with the stored address.
	 */
	String lat = "0",lng = "0";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_CODE_CHOOSE_COMMUNITY:
				if (data != null) {
					// The new keyword replaces the old one and onRefresh reloads the list with it;
					// the search bar keeps its hint text.
					key_words = data.getStringExtra("key_words");
					onRefresh();
				}
				break;

			default:
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_key_word:// 关键字搜索
			Intent intent = new Intent(getPageContext(), BaseKeyWordsActivity.class);
			intent.putExtra("type", "3");
			startActivityForResult(intent,REQUEST_CODE_CHOOSE_COMMUNITY);
			break;
		case R.id.tv_key_word_back:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the search header and stacks it vertically in the emptied top layout; it is only
	 * called when no keyword was given.
	 */
	private void initTopView() {
		View topView = View.inflate(getPageContext(), R.layout.include_search, null);
		keyWordSTextView = (TextView) getViewByID(topView, R.id.et_key_word);
		backTextView = (TextView) getViewByID(topView, R.id.tv_key_word_back);
		backTextView.setOnClickListener(this);
		keyWordSTextView.setOnClickListener(this);
		keyWordSTextView.setText(R.string.search_property_name);
		getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
		getBaseTopLayout().addView(topView);
	}
	@Override
	protected int getPageSize() {
		// Each request asks for 30 items.
		return 30;
	}
}
