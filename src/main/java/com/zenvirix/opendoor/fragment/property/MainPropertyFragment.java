/*
 * Builds the property home screen: a grid of entry tiles that open property activities, a notice
 * badge, and a scrolling notice marquee inside a pull-to-refresh layout. Notices are loaded on a
 * background thread by getNoticeTopList, both on every resume and on each pull-to-refresh. The
 * result is posted through the fragment's handler to processHandlerMsg, which runs on the main
 * thread, stores the list, updates the badge and hands it to setNotice to fill the marquee. The
 * refreshType flag is shared between onRefresh and processHandlerMsg to decide whether a failed
 * load shows a toast.
 */
package com.zenvirix.opendoor.fragment.property;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseFragment;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.PropertyDataManager;
import com.zenvirix.opendoor.model.property.PropertyNoticeModel;
import com.zenvirix.opendoor.ui.LoginActivity;
import com.zenvirix.opendoor.ui.property.MyFamilyListActivity;
import com.zenvirix.opendoor.ui.property.MyPropertyListActivity;
import com.zenvirix.opendoor.ui.property.NoticeListActivity;
import com.zenvirix.opendoor.ui.property.OpenDoorHistoryListActivity;
import com.zenvirix.opendoor.ui.property.PropertyPayActivity;
import com.zenvirix.opendoor.ui.property.PropertyPayHistoryListActivity;
import com.zenvirix.opendoor.ui.property.PropertyPhoneListActivity;
import com.zenvirix.opendoor.ui.property.PropertyRepairListActivity;
import com.zenvirix.opendoor.utils.UserInfoUtils;
import com.zenvirix.opendoor.view.MarqueeView;

import java.util.ArrayList;
import java.util.List;

/**
 * main property module
 */
public class MainPropertyFragment extends HHBaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Message what-code that routes a finished notice load to its case in processHandlerMsg.
	 */
	private static final int GET_NOTICE_TOP_LIST = 0;
	private SwipeRefreshLayout swipeRefreshLayout;
	private TextView numNoticeTextView;
	private LinearLayout bindPropertyLayout, onlinePayLayout,
			propertyPhoneLayout, payListLayout, myFamilyLayout,
			propertyRepairLayout, openDoorListLayout, noticeLinearLayout;
	/**
	 * Latest loaded notices; written only in processHandlerMsg and read by setNotice right after,
	 * so both run on the main thread.
	 */
	private  List<PropertyNoticeModel> list;
	private MarqueeView noticeView;

	/**
	 * 1 while a pull-to-refresh load is pending, otherwise 0.
	 */
	private int refreshType = 0;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.fragment_main_property, null);
		swipeRefreshLayout = getViewByID(view, R.id.srl_property_main);
		numNoticeTextView = getViewByID(view, R.id.tv_main_property_notice_num);
		noticeLinearLayout = getViewByID(view, R.id.ll_main_property_notice);
		bindPropertyLayout = getViewByID(view, R.id.ll_main_bind_property);
		propertyPhoneLayout = getViewByID(view, R.id.ll_main_property_phone);
		onlinePayLayout = getViewByID(view, R.id.ll_main_online_pay);
		payListLayout = getViewByID(view, R.id.ll_main_pay_list);
		propertyRepairLayout = getViewByID(view, R.id.ll_main_property_repair);
		myFamilyLayout = getViewByID(view, R.id.ll_main_my_family);
		openDoorListLayout = getViewByID(view, R.id.ll_main_open_door_list);
		noticeView = getViewByID(view, R.id.mv_main_property);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.property);
		swipeRefreshLayout.setColorSchemeResources(R.color.main_base_color);
		// Sets the spinner's start and end offsets from dp to pixels; on a screen with density 2
		// the end offset of 70 dp becomes 140 px, and the start stays 0.
		swipeRefreshLayout.setProgressViewOffset(false, (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
						.getDisplayMetrics()), (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 70, getResources()
						.getDisplayMetrics()));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads notices every time the fragment resumes, so the badge and marquee reflect
		// changes made in other screens.
		getNoticeTopList();
	}

	@Override
	public void initListeners() {
		bindPropertyLayout.setOnClickListener(this);
		propertyPhoneLayout.setOnClickListener(this);
		onlinePayLayout.setOnClickListener(this);
		payListLayout.setOnClickListener(this);
		propertyRepairLayout.setOnClickListener(this);
		myFamilyLayout.setOnClickListener(this);
		openDoorListLayout.setOnClickListener(this);
		noticeView.setOnClickListener(this);
		noticeLinearLayout.setOnClickListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void onRefresh() {
		getNoticeTopList();
		// The flag is set after the request thread starts and reset once a load is handled, so only
		// a pull-to-refresh shows the network error toast.
		refreshType = 1;
	}

	@Override
	public void onClick(View v) {
		// Login is checked before the view id, so any tile tapped while logged out opens the login
		// screen instead of its own page.
		if (!UserInfoUtils.isLogin(getPageContext())) {
			Intent intent=new Intent(getPageContext(), LoginActivity.class);
			startActivity(intent);
		} else {
			switch (v.getId()) {
			case R.id.ll_main_property_notice:
				Intent noticeIntent=new Intent(getPageContext(), NoticeListActivity.class);
				startActivity(noticeIntent);
				break;
			case R.id.ll_main_bind_property:
				Intent bindPropertyIntent=new Intent(getPageContext(), MyPropertyListActivity.class);
				startActivity(bindPropertyIntent);
				break;
			case R.id.ll_main_property_repair:
				Intent repairIntent=new Intent(getPageContext(), PropertyRepairListActivity.class);
				startActivity(repairIntent);
				break;
			case R.id.ll_main_open_door_list:
				Intent doorListIntent=new Intent(getPageContext(), OpenDoorHistoryListActivity.class);
				startActivity(doorListIntent);
				break;
			case R.id.ll_main_online_pay:
				Intent onlinePayIntent=new Intent(getPageContext(), PropertyPayActivity.class);
				startActivity(onlinePayIntent);
				break;
			case R.id.ll_main_pay_list:
				Intent startPayRecordIntent = new Intent(getPageContext(), PropertyPayHistoryListActivity.class);
				startActivity(startPayRecordIntent);
				break;
			case R.id.ll_main_property_phone:
				Intent propertyIntent = new Intent(getPageContext(), PropertyPhoneListActivity.class);
				startActivity(propertyIntent);
				break;
			case R.id.ll_main_my_family:
				Intent myFamilyIntent = new Intent(getPageContext(), MyFamilyListActivity.class);
				startActivity(myFamilyIntent);
			default:
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	/**
	 * Runs the blocking network request off the main thread; all view work waits for the handler
	 * message.
	 */
	private void getNoticeTopList() {
		new Thread() {
			public void run() {
				String json = PropertyDataManager
						.getNoticeTopList(UserInfoUtils.getUserID(getPageContext()));
				// The response code goes in arg1 for the handler, though processHandlerMsg decides
				// success only by whether the parsed list is null.
				int code = JsonParse.getResponceCode(json);
				// The list travels with the message and is put in the list field on the main thread
				// in processHandlerMsg, so an overlapping load cannot swap it while the UI reads it.
				List<PropertyNoticeModel> noticeList = HHModelUtils.getModelList(PropertyNoticeModel.class, json);
				Message msg = getHandler().obtainMessage();
				msg.what = GET_NOTICE_TOP_LIST;
				msg.arg1 = code;
				msg.obj = noticeList;
				sendHandlerMessage(msg);
			}
		}.start();
	}

	/**
	 * 设置公告信息
	 */
	private void setNotice() {
		// Builds one marquee line per notice, shortening long contents.
		if (list != null && list.size() != 0) {
			noticeView.setVisibility(View.VISIBLE);
			final List<String> notice = new ArrayList<>();
			for (int i = 0; i < list.size(); i++) {
				// A content longer than 10 characters is cut with substring(0, 9), so a
				// 12-character notice shows its first 9 characters, while one of 10 or fewer is
				// shown whole.
				if (list.get(i).getNotice_content().length() > 10) {
					notice.add(list.get(i).getNotice_content().substring(0, 9));
				} else
					notice.add(list.get(i).getNotice_content());
			}
			//只有一条时自动添加一条值一样的
			if (notice.size() == 1) {
				if (list.get(0).getNotice_content().length() > 10) {
					notice.add(list.get(0).getNotice_content().substring(0, 9));
				} else
					notice.add(list.get(0).getNotice_content());
			}
			noticeView.startWithList(notice);
		} else {
			// With no notices, the marquee still runs, showing the placeholder notice string
			// twice.
			noticeView.setVisibility(View.VISIBLE);
			List<String> notice = new ArrayList<>();
			notice.add(getString(R.string.notice));
			notice.add(getString(R.string.notice));
			noticeView.startWithList(notice);
		}
		//事件处理
		noticeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
			@Override
			public void onNoticeItemClick(View view, int position) {
				Intent noticeIntent = new Intent(getPageContext(),NoticeListActivity.class);
				startActivity(noticeIntent);
			}
		});
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismisses any progress dialog before handling the message, whatever the message's
		// what-code.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_NOTICE_TOP_LIST:
			// Takes the list carried by the message; it is null when parsing failed and may be
			// empty when there are no notices.
			list = (List<PropertyNoticeModel>) msg.obj;
			swipeRefreshLayout.setRefreshing(false);
			// The badge shows the notice count, for example "3" for three notices, and is hidden
			// for a null or empty list.
			if (list != null && list.size() > 0) {
				numNoticeTextView.setVisibility(View.VISIBLE);
				numNoticeTextView.setText(list.size() + "");
			} else {
				numNoticeTextView.setVisibility(View.GONE);
			}
			if (refreshType == 1) {
				refreshType = 0;
				// Only a null list counts as a network failure; an empty list after a
				// pull-to-refresh shows no toast.
				if (list == null) {
					HHTipUtils.getInstance().showToast(getPageContext(),
							getString(R.string.net_error));
				}
			}
			setNotice();
			break;

		default:
			break;
		}
	}

}
