/*
 * Lets the user drill down a region tree (layers 0 to 3) one level at a time and returns the
 * chosen province, city and district ids and names to the caller. Each level is fetched on a
 * worker thread into its own per-layer cache, and the result comes back as a handler message that
 * copies that cache into the shared list the adapter shows. Tapping an item either descends one
 * layer or, at a leaf or at layer 3, ends the screen with RESULT_OK. Back steps up one layer from
 * the caches without refetching, and closes the screen only at the starting layer.
 */
package com.zenvirix.opendoor.ui.user;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.user.UserAddressChooseAreaAdapter;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.UserInfoDataManager;
import com.zenvirix.opendoor.model.user.UserAddressAreaModel;

import java.util.ArrayList;
import java.util.List;

public class UserAddressChooseAreaActivity extends HHBaseDataActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private static final int GET_AREA_LIST = 0;
	private List<UserAddressAreaModel> list;
	private List<UserAddressAreaModel> countryList, provinceList, cityList,
			districtList;
	/**
	 * Current depth, starting from the "layerId" extra; 0 to 3 select which cache and which
	 * selected fields apply.
	 */
	private int layerId = 0;
	private String pid = "0";
	private UserAddressChooseAreaAdapter adapter;
	private ListView listView;
	private String provinceId = "", provinceName = "", cityId = "",
			cityName = "", districtId = "", districtName = "";
	/**
	 * Set by getAreaList and cleared only when processHandlerMsg receives GET_AREA_LIST, so at
	 * most one fetch runs at a time.
	 */
	private boolean isGettingList = false;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.ua_choose_area);
		layerId = getIntent().getIntExtra("layerId", 0);
		// A missing or empty "pid" extra falls back to "0" as the parent id.
		pid = TextUtils.isEmpty(getIntent().getStringExtra("pid")) ? "0"
				: getIntent().getStringExtra("pid");
		return false;
	}

	@Override
	public void onPageLoad() {
		getAreaList();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_user_address_choose_area, null);
		listView = (ListView) getViewByID(view, R.id.lv_uaca);
		return view;
	}

	@Override
	public void initValues() {
		list = new ArrayList<UserAddressAreaModel>();
		HHTopViewManagerImp avalibleManager = getTopManager()
				.getAvalibleManager();
		// Back is routed to onClick only when the top bar is the default manager; otherwise it
		// keeps the base behaviour.
		if (avalibleManager instanceof HHDefaultTopViewManager) {
			HHDefaultTopViewManager topManager = (HHDefaultTopViewManager) avalibleManager;
			topManager.getBackTextView().setOnClickListener(this);
		}
	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(this);
	}

	/**
	 * Fetches children of pid at the current layerId off the main thread. The cache of the layer
	 * asked for is written there, even if Back has changed layerId meanwhile, and the result is
	 * posted back as GET_AREA_LIST with the response code in arg1.
	 */
	private synchronized void getAreaList() {
		// While a fetch is in flight, further calls are dropped rather than queued.
		if(!isGettingList){
			isGettingList=true;
			// Copied into a final local because the anonymous Runnable cannot read a changing
			// field safely, and onClick may move layerId before the thread runs.
			final int layer = layerId;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = UserInfoDataManager.getAreaList(pid, layer
						+ "");
				int code = JsonParse.getResponceCode(result);

				switch (layer) {
				case 0:
					countryList = HHModelUtils.getModelList("code", "result",
							UserAddressAreaModel.class, result, true);
					break;
				case 1:
					provinceList = HHModelUtils.getModelList("code", "result",
							UserAddressAreaModel.class, result, true);
					break;
				case 2:
					cityList = HHModelUtils.getModelList("code", "result",
							UserAddressAreaModel.class, result, true);
					break;
				case 3:
					districtList = HHModelUtils.getModelList("code", "result",
							UserAddressAreaModel.class, result, true);
					break;
				}

				Message msg = getNewHandlerMessage();
				msg.what = GET_AREA_LIST;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (layerId) {
		case 1:
			provinceId = list.get(position).getRegion_id();
			provinceName = list.get(position).getRegion_name();
			break;
		case 2:
			cityId = list.get(position).getRegion_id();
			cityName = list.get(position).getRegion_name();
			break;
		case 3:
			districtId = list.get(position).getRegion_id();
			districtName = list.get(position).getRegion_name();
			Intent intent = new Intent();
			intent.putExtra("provinceId", provinceId);
			intent.putExtra("provinceName", provinceName);
			intent.putExtra("cityId", cityId);
			intent.putExtra("cityName", cityName);
			intent.putExtra("districtId", districtId);
			intent.putExtra("districtName", districtName);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}

		// A child count of "0" marks a leaf, so the selection ends here and fields for deeper
		// layers stay "": picking a province with no children returns empty city and district
		// values.
		if ("0".equals(list.get(position).getChild_count())) {
			Intent intent = new Intent();
			intent.putExtra("provinceId", provinceId);
			intent.putExtra("provinceName", provinceName);
			intent.putExtra("cityId", cityId);
			intent.putExtra("cityName", cityName);
			intent.putExtra("districtId", districtId);
			intent.putExtra("districtName", districtName);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			// For example, at layer 1 a province with children moves to layer 2 with that
			// province's id as pid, and its cities load into the same list.
			layerId = layerId + 1;
			pid = list.get(position).getRegion_id();
			changeLoadState(HHLoadState.LOADING);
			getAreaList();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_tv_top_back:

			// Compared with the starting layer from the intent, so Back never goes above where the
			// caller began.
			if (layerId == getIntent().getIntExtra("layerId", 0)) {
				finish();
			} else {
				changeLoadState(HHLoadState.SUCCESS);
				list.clear();
				layerId = layerId - 1;
				switch (layerId) {
				case 0:
					// Only layers 0 to 2 can be restored here, because stepping back from layer 3
					// lands on 2 at most.
					list.addAll(countryList);
					break;
				case 1:
					list.addAll(provinceList);
					break;
				case 2:
					list.addAll(cityList);
					break;
				}

				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Any handler message closes a shown progress dialog.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_AREA_LIST:
			isGettingList = false;
			// Code 100 shows the data, -1 shows the failed state, and any other code shows the
			// empty state.
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				list.clear();
				// The cache is picked by the current layerId, which the worker already filled for
				// the layer it fetched.
				switch (layerId) {
				case 0:
					list.addAll(countryList);
					break;
				case 1:
					list.addAll(provinceList);
					break;
				case 2:
					list.addAll(cityList);
					break;
				case 3:
					list.addAll(districtList);
					break;
				}
				// The adapter is built once, on the first successful load, around the same list
				// object, so later loads only need notifyDataSetChanged.
				if (adapter == null) {
					adapter = new UserAddressChooseAreaAdapter(
							getPageContext(), list);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;

		}

	}
}
