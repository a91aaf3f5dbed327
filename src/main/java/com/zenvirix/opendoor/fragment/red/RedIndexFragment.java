/*
 * Shows a pull-to-refresh list of red packets under a banner header, loading it 30 rows per page.
 * getRedIndex fetches a page on a new thread, stores the parsed model, response code, page rows
 * and page size in fields, and then sends GET_LIST_DATA. processHandlerMsg reads those fields to
 * pick the load state, fill or extend the list, add or remove the paging footer, or show the
 * certification tip instead. The scroll listener asks for the next page at the end of a full page
 * and fades the search bar in as the list scrolls. The click handlers route to login, detail,
 * search, phone binding or certification screens, depending on login and audit state.
 */
package com.zenvirix.opendoor.fragment.red;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseDataFragment;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.zenvirix.huahansoftcustomviewutils.banner.holder.BannerHolderCreator;
import com.zenvirix.huahansoftcustomviewutils.banner.view.BannerView;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.red.RedListAdapter;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.RedDataManager;
import com.zenvirix.opendoor.model.AdModel;
import com.zenvirix.opendoor.model.LocalAddressModel;
import com.zenvirix.opendoor.model.red.RedAdvertHomeModel;
import com.zenvirix.opendoor.model.red.RedListModel;
import com.zenvirix.opendoor.ui.LoginActivity;
import com.zenvirix.opendoor.ui.red.RedAdvertInfoActivity;
import com.zenvirix.opendoor.ui.red.RedSearchActivity;
import com.zenvirix.opendoor.ui.user.UserCertificationActivity;
import com.zenvirix.opendoor.ui.user.UserEditBundPhoneActivity;
import com.zenvirix.opendoor.utils.DialogUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;
import com.zenvirix.opendoor.utils.banner.CommonBannerNormalClickListener;
import com.zenvirix.opendoor.utils.banner.CommonBannerNormalViewHolder;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢红包界面
 */
public class RedIndexFragment extends HHBaseDataFragment implements View.OnClickListener, AdapterView.OnItemClickListener, HHRefreshListView.OnRefreshListener {

	/**
	 * Message code sent by the loading thread and handled in processHandlerMsg.
	 */
	public static final int GET_LIST_DATA = 1000;
	/**
	 * Request code for the detail screen, whose result updates one row's is_receive.
	 */
	public static final int RED_INFO = 10;
	private HHRefreshListView mListView;
	private TextView certTextView;
	private View mFooterView;
	/**
	 * mList backs the adapter, and rows are added to it page by page. mTempList holds only the
	 * rows of the latest fetch.
	 */
	private List<RedListModel> mList,mTempList;
	private BaseAdapter mAdapter;
	/**
	 * Written by the loading thread and replaced on every fetch. setTopView and setEmptyList read
	 * whichever response arrived last.
	 */
	private RedAdvertHomeModel model;
	private BannerView bannerView;
	private LinearLayout searchLinearLayout;
	private TextView searchTextView;
	/**
	 * mPageCount is the size of the last fetched page, and a value of 30 means more pages may
	 * follow. code is the response code of the last fetch, and mVisibleCount is the number of data
	 * rows scrolled through so far.
	 */
	private int mPageIndex = 1, mVisibleCount = 0, mPageCount = 0,code;
	/**
	 * isLogin keeps the login state last seen, so onResume and setUserVisibleHint can spot a new
	 * login and reload.
	 */
	private boolean mIsLoadMore = true,mRefresh = true, isLogin = false;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.red);
		return false;
	}

	@Override
	public void onPageLoad() {
		// The first load uses mPageIndex, which starts at 1.
		getRedIndex();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.fragment_red_index,
				null);
		mListView = getViewByID(view, R.id.lv_red_index_list);
		certTextView = getViewByID(view, R.id.tv_red_index_tip);
		searchLinearLayout = getViewByID(view, R.id.ll_lv_red_index_search);
		searchTextView = getViewByID(view, R.id.tv_red_index_search);
		return view;
	}

	@Override
	public void initValues() {
		// The header is rebuilt only when a response has already been stored in model.
		getBaseTopLayout().removeAllViews();
		if (null != model) {
			setTopView();
		}
		if (UserInfoUtils.isLogin(getPageContext())) {
			isLogin = true;
		} else {
			isLogin = false;
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void initListeners() {
		searchTextView.setOnClickListener(this);
		certTextView.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private SparseArray recordSp = new SparseArray(0);
			private int mCurrentfirstVisibleItem = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when the last page was full (30 rows), the last data
				// row is on screen and scrolling has stopped. A short last page sets mPageCount
				// below 30, which ends the paging.
				if (mIsLoadMore && mPageCount == 30&&mVisibleCount ==  mAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					mPageIndex ++;
					getRedIndex();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// rows seen down to the last one shown, without the header and footer rows
				mVisibleCount = firstVisibleItem + visibleItemCount - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount();
				mCurrentfirstVisibleItem = firstVisibleItem;
				// Records the first visible row's height and top under its position, so that
				// getScrollY can add up the rows scrolled past.
				View firstView = view.getChildAt(0);
				if (null != firstView) {
					ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
					if (null == itemRecord) {
						itemRecord = new ItemRecod();
					}
					itemRecord.height = firstView.getHeight();
					itemRecord.top = firstView.getTop();
					recordSp.append(firstVisibleItem, itemRecord);
					int h = getScrollY();// 滚动距离
					int color = ContextCompat.getColor(getPageContext(), R.color.main_base_color);
					// Splits the main color into its red, green and blue channels and drops its
					// alpha, so the code can set its own alpha below.
					int red = (color & 0xff0000) >> 16;
					int green = (color & 0x00ff00) >> 8;
					int blue = (color & 0x0000ff);
					// A negative distance hides the bar. This happens only when the first row's
					// top lies below the list's top edge, with nothing recorded above it.
					if (h < 0) {
						searchLinearLayout.setVisibility(View.GONE);
					}else if (h == 0) {
						searchLinearLayout.setVisibility(View.VISIBLE);
						searchLinearLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
					} else if (h > 0 && h <= HHDensityUtils.dip2px(getPageContext(), 48)) {
						// The alpha grows linearly up to 48dp. For example, if 48dp comes to 144
						// pixels, a distance of 72 gives 127. Beyond 48dp the bar is fully opaque.
						float alpha = ((float)h / HHDensityUtils.dip2px(getPageContext(), 48)) * 255;
						searchLinearLayout.setVisibility(View.VISIBLE);
						searchLinearLayout.setBackgroundColor(Color.argb((int) alpha, red, green, blue));
					} else {
						searchLinearLayout.setVisibility(View.VISIBLE);
						searchLinearLayout.setBackgroundColor(Color.argb(255, red, green, blue));
					}
				}
			}

			// The result is the sum of the recorded heights of all rows above the first visible
			// one, minus that row's top. For example, rows of 200 and 300 above a row whose top is
			// -50 give 550. A position that a fast scroll jumped over has no record and adds
			// nothing.
			private int getScrollY() {
				int height = 0;
				for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
					ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
					if (null != itemRecod) {
						height += itemRecod.height;
					}
				}
				ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
				if (null == itemRecod) {
					itemRecod = new ItemRecod();
				}
				return height - itemRecod.top;
			}

			// Holds the height and top of a row, measured at the moment it was the first visible
			// row.
			class ItemRecod {
				int height = 0;
				int top = 0;
			}
		});
	}

	/**
	 * 获取红包主页
	 */
	private void getRedIndex() {

		// The user and address are read before the thread starts. The address model is
		// dereferenced, so it must not be null.
		final String userId = UserInfoUtils.getUserID(getPageContext());
		LocalAddressModel addressModel = UserInfoUtils.getAddressInfo(getPageContext());
		final String address = addressModel.getAddress();
		final String lat = addressModel.getLat();
		final String lng = addressModel.getLng();

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Uses the mPageIndex value at the time the thread runs. onRefresh resets it to 1
				// before starting a load.
				String result = RedDataManager.getRedAdvertHome(userId, address, lat, lng, mPageIndex);
				model = HHModelUtils.getModel(RedAdvertHomeModel.class, result);
				code = JsonParse.getResponceCode(result);
				if (null != model && null != model.getRed_list()) {
					mTempList = model.getRed_list();
				} else {
					mTempList = new ArrayList<>();
				}
				// A failed or empty response leaves an empty mTempList, so mPageCount becomes 0.
				mPageCount = null == mTempList ? 0 : mTempList.size();
				// All results are stored in fields first, and processHandlerMsg reads them
				// afterwards.
				sendHandlerMessage(GET_LIST_DATA);
			}
		}).start();
	}


	/**
	 * 设置头部view
	 */
	private void setTopView() {
		View view = View.inflate(getPageContext(), R.layout.view_red_index_top, null);
		bannerView = getViewByID(view, R.id.bv_red_index);
		ImageView adImageView = getViewByID(view, R.id.iv_red_index);

		int width = HHScreenUtils.getScreenWidth(getPageContext());
		// The banner takes the full screen width and half of that as its height. setEmptyList uses
		// the same half-width as the tip's top margin.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width / 2);
		bannerView.setLayoutParams(lp);

		//设置轮播图数据
		List<String> adList = new ArrayList<>();
		List<AdModel> advertList;
		if (null != model && null != model.getAdvert_list() && model.getAdvert_list().size() > 0) {
			advertList = model.getAdvert_list();
			// Inside the loop, the variable model hides the field, and the advert list itself is
			// read from the field before the loop starts.
			for (AdModel model:model.getAdvert_list()) {
				adList.add(model.getBig_img());
			}
		} else {
			// With no adverts, a single blank page and a blank AdModel keep the banner and its
			// click listener at one entry each.
			adList.add("");
			advertList = new ArrayList<>();
			advertList.add(new AdModel());
		}
		bannerView.setBannerPageClickListener(new CommonBannerNormalClickListener(getPageContext(), advertList));
		bannerView.setPages(adList, new BannerHolderCreator<CommonBannerNormalViewHolder>() {
			@Override
			public CommonBannerNormalViewHolder createViewHolder() {
				return new CommonBannerNormalViewHolder(GlideImageUtils.ImageShape.RECTANGLE);
			}
		});
		bannerView.start();

		// The recommend image appears only when the recommendation has a red_id, because clicking
		// it opens that red packet; the id is kept on the image, as later loads replace model.
		if (null != model.getRecommand_info() && !TextUtils.isEmpty(model.getRecommand_info().getRed_id())) {
			adImageView.setTag(R.id.iv_red_index, model.getRecommand_info().getRed_id());
			adImageView.setVisibility(View.VISIBLE);
			// Subtracts 10dp margins on each side, and the image height is one third of the
			// remaining width.
			width = width - HHDensityUtils.dip2px(getPageContext(), 20);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width / 3);
			int margin = HHDensityUtils.dip2px(getPageContext(), 10);
			params.setMargins(margin, margin, margin, margin);
			adImageView.setLayoutParams(params);
			GlideImageUtils.getInstance().loadRoundImage(getPageContext(), R.drawable.default_img_3_1,
					model.getRecommand_info().getRecomend_img(), adImageView);
			adImageView.setOnClickListener(this);
		} else {
			adImageView.setVisibility(View.GONE);
		}
        // Each call adds a new header view to the list.
        mListView.addHeaderView(view);
	}

	/**
	 * 设置空数据的列表
	 */
	private void setEmptyList() {
		mList = new ArrayList<>();
		// Uses a fresh empty list, so any rows shown before are dropped.
		mAdapter = new RedListAdapter(getPageContext(), mList);
		mListView.setAdapter(mAdapter);
		// Turns off pull-to-refresh while the list is empty, and processHandlerMsg turns it on
		// again when rows are shown.
		mListView.setOnRefreshListener(null);
		if (UserInfoUtils.isLogin(getPageContext())
				&& (null == model || null == model.getRecommand_info()
						|| TextUtils.isEmpty(model.getRecommand_info().getRecomend_img()))) {
			int width = HHScreenUtils.getScreenWidth(getPageContext());
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			// Pushes the tip down by half the screen width, which matches the banner height, so
			// the tip sits below it.
			params.setMargins(0 , width / 2, 0 , 0);
			certTextView.setLayoutParams(params);
			certTextView.setVisibility(View.VISIBLE);
			// Audit state "2" gets the no-data text, and any other state gets the not-certified
			// text.
			if ("2".equals(UserInfoUtils.getUserInfo(getPageContext(), "audit_sate"))) {
				certTextView.setText(R.string.red_no_data_tip);
			} else {
				certTextView.setText(R.string.red_not_cert_tip);
			}
		} else {
			certTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * 弹出未设置手机号或者为注册的提示框
	 */
	private void showDialog() {

		DialogUtils.showOptionDialog(getPageContext(),
				getString(R.string.is_set_phone), new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View view) {
						// Confirming opens phone binding, and either button closes the dialog.
						startActivity(new Intent(getPageContext(), UserEditBundPhoneActivity.class));
						dialog.dismiss();
					}
				}, new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.dismiss();
					}
				}, true);
	}

	private void showHint(String hint) {

		// Both buttons only close the dialog, so it serves as a plain notice.
		DialogUtils.showOptionDialog(getPageContext(), hint, new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, false);

	}

	@Override
	public void onResume() {
		super.onResume();
		if (bannerView != null) {
			bannerView.start();
		}
		// A login that happened since the last check, for example on the login screen opened from
		// this list, reloads the first page.
		if (!isLogin && UserInfoUtils.isLogin(getPageContext())) { 
			isLogin = true;
			onRefresh();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (bannerView != null) {
			bannerView.pause();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (bannerView != null) {
			bannerView.start();
		}
		// Uses the same login check as onResume, so a login is also noticed when the fragment
		// becomes visible.
		if (!isLogin && UserInfoUtils.isLogin(getPageContext())) {
			isLogin = true;
			onRefresh();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// Starts again from the first page, and processHandlerMsg then replaces mList instead of
		// adding to it.
		mPageIndex = 1;
		getRedIndex();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap on a header row only ends a pending refresh.
		if (position < mListView.getHeaderViewsCount()) {
			mListView.onRefreshComplete();
		} else if (position <= mListView.getHeaderViewsCount() + mList.size() - 1) {
			if (UserInfoUtils.isLogin(getPageContext())) {
				position = position - mListView.getHeaderViewsCount();
				Intent intent = new Intent(getPageContext(), RedAdvertInfoActivity.class);
				intent.putExtra("red_id", mList.get(position).getRed_id());
				// The detail screen hands this index back, and onActivityResult uses it to update
				// the same row.
				intent.putExtra("position", position);
				startActivityForResult(intent, RED_INFO);
			} else {
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
			}		
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_red_index:
				if (UserInfoUtils.isLogin(getPageContext())) {
					Intent intent = new Intent(getPageContext(), RedAdvertInfoActivity.class);
					// Reads the red_id that setTopView stored on the image.
					intent.putExtra("red_id", (String) v.getTag(R.id.iv_red_index));
					startActivity(intent);

				} else {
					Intent intent = new Intent(getPageContext(), LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.tv_red_index_search:
				Intent intent = new Intent(getPageContext(), RedSearchActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_red_index_tip:
				String auditState = UserInfoUtils.getUserInfo(getPageContext(), "audit_sate");
				// Audit state "2" does nothing. Without a login name the phone dialog is shown.
				// Otherwise "0" opens new certification, "1" shows the pending notice, "3" opens
				// certification for editing, and any other value does nothing.
				if (!"2".equals(auditState)) {
					if (TextUtils.isEmpty(UserInfoUtils.getLoginName(getPageContext()))) {
						showDialog();
					} else {
                        if ("0".equals(auditState)) {
                            intent = new Intent(getPageContext(), UserCertificationActivity.class);
                            intent.putExtra("isEdit", false);
                            startActivity(intent);
                        } else if ("1".equals(auditState)) {
                            showHint(getString(R.string.audit_sate));
                        } else if ("3".equals(auditState)) {
                            intent = new Intent(getPageContext(), UserCertificationActivity.class);
                            intent.putExtra("isEdit", true);
                            startActivity(intent);
                        }
                    }
				}
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case RED_INFO:
					// Expects mList to still hold the same rows as when the detail screen opened,
					// since the returned index is applied to it directly.
					if (null != data && data.getIntExtra("position", -1) > -1) {
						int position = data.getIntExtra("position", -1);
						String receive = data.getStringExtra("is_receive");
						mList.get(position).setIs_receive(receive);
						mAdapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
			case GET_LIST_DATA:
				if (null != mListView) {
					mListView.onRefreshComplete();
				}
				// Removes the footer once a page comes back with fewer than 30 rows, as no further
				// page will load.
				if (null != mFooterView && mListView.getFooterViewsCount() > 0 && 30 != mPageCount) {
					mListView.removeFooterView(mFooterView);
				}
				// On an empty first page, code -1 means failure, 101 means no data, and any other
				// code shows the empty list. An empty later page only shows a toast, and mList
				// stays as it is.
				if (mTempList.size() == 0) {
					if (mPageIndex == 1) {
						if (-1 == code) {
							changeLoadState(HHLoadState.FAILED);
						} else if (101 == code) {
							changeLoadState(HHLoadState.NODATA);
						} else {
							changeLoadState(HHLoadState.SUCCESS);
							setEmptyList();
						}
					} else {
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_no_data);
					}
					return;
				}
				changeLoadState(HHLoadState.SUCCESS);
				// A logged-in user whose audit state is not "2" gets the empty list with the tip,
				// even when rows came back.
				if (UserInfoUtils.isLogin(getPageContext()) &&
						!"2".equals(UserInfoUtils.getUserInfo(getPageContext(), "audit_sate"))) {
					setEmptyList();
					return;
				}
				if (mPageIndex == 1) {
					// Page 1 replaces the rows and uses a new adapter. The footer is added before
					// setAdapter, which older Android versions require for footers to show.
					if (null == mList) {
						mList = new ArrayList<>();
					} else {
						mList.clear();
					}
					mList.addAll(mTempList);
					mAdapter = new RedListAdapter(getPageContext(), mList);
					if (mIsLoadMore && mPageCount == 30) {
						if (mListView.getFooterViewsCount() == 0) {
							if (null == mFooterView) {
								mFooterView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
							}
							mListView.addFooterView(mFooterView);
						}
					}
					mListView.setAdapter(mAdapter);
				} else {
					// Later pages are added to the existing list and adapter.
					mList.addAll(mTempList);
					mAdapter.notifyDataSetChanged();
				}
				// Turns pull-to-refresh back on, after setEmptyList turned it off.
				mListView.setOnRefreshListener(this);
				break;
		}
	}

}
