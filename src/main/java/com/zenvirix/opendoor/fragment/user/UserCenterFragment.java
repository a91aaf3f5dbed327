/*
 * Builds the member-center screen: it inflates a body layout plus a separate header that replaces
 * the base fragment's top bar, then fills both from the user-center model cached by UserInfoUtils.
 * Whenever the fragment is initialised, resumed or shown again while logged in, a background
 * thread fetches fresh user-center data, caches it and posts GET_INFO through the handler.
 * processHandlerMsg then re-reads that cache to refresh the views. Taps on the rows lead to other
 * screens, and most entries send a logged-out user to the login screen. The business-upgrade and
 * certification entries branch on the audit and apply state strings in the model. initView must
 * run before initListeners and setValueByModel, because they use the views it looks up.
 */
package com.zenvirix.opendoor.fragment.user;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseFragment;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.base.account.ui.AccountWalletMainActivity;
import com.zenvirix.opendoor.base.setting.SettingActivity;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.UserInfoDataManager;
import com.zenvirix.opendoor.model.user.UserCenterModel;
import com.zenvirix.opendoor.ui.LoginActivity;
import com.zenvirix.opendoor.ui.main.SystemListActivity;
import com.zenvirix.opendoor.ui.red.UserRedAdvertCollectListActivity;
import com.zenvirix.opendoor.ui.red.UserRedAdvertListActivity;
import com.zenvirix.opendoor.ui.topic.UserTopicMainActivity;
import com.zenvirix.opendoor.ui.user.UserBusinessAddActivity;
import com.zenvirix.opendoor.ui.user.UserCertificationActivity;
import com.zenvirix.opendoor.ui.user.UserDoorOpenActivity;
import com.zenvirix.opendoor.ui.user.UserEditBundPhoneActivity;
import com.zenvirix.opendoor.ui.user.UserInfoActivity;
import com.zenvirix.opendoor.utils.DialogUtils;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;

/**
 * 会员中心
 */
public class UserCenterFragment extends HHBaseFragment implements View.OnClickListener {

	/** 头布局 */
	private View topView;
	/** 名字 */
	private TextView nameTextView;
	/** 状态 */
	private TextView stateTextView;
	/** 商家申请状态 */
	private TextView applyBussnessTextView;
	/** 手机号 */
	private TextView phoneTextView;
	/** 个人头像 */
	private ImageView iconImageView;
	/** 我的帖子 */
	private TextView myPostTextView;
	/** 我的广告 */
	private TextView myAdTextView;
	/** 我的收藏 */
	private TextView myCollectionTextView;
	/** 我的钱包 */
	private TextView walletTextView;
	/** 我的银行卡 */
	private TextView bankCardTextView;
	/** 客户电话 */
	private TextView customerServiceTextView;
	/** 设置 */
	private TextView setUpTextView;
	/** 电话 */
	private LinearLayout customerServiceLLayout;
	/** 添加商家 */
	private LinearLayout addBusinessLLayout;
	/** 个人积分 */
	private TextView scoreTextView;
	/** 消息 */
	private ImageView infomationImageView;
	/**
	 * Last user-center data; written by the fetch thread in getUserInfo and by setValueByModel,
	 * read by the click handlers, and null until a cached model exists.
	 */
	private UserCenterModel model;
	/**
	 * Message code posted after a successful fetch and matched in processHandlerMsg.
	 */
	private static final int GET_INFO = 1;
	/** 开门 */
	private TextView openDoorTextView;

	/**
	 * Clears the base top layout so only the user header appears there, then inflates the body
	 * (returned) and the header (added to the top layout at full width and wrapped height). Header
	 * views live in topView, not in the returned view, so they must be looked up on topView.
	 */
	@Override
	public View initView() {
		// 移除头部的布局
		getBaseTopLayout().removeAllViews();
		View view = View.inflate(getPageContext(), R.layout.frag_user_center,
				null);
		myPostTextView = getViewByID(view, R.id.tv_user_my_post);
		myAdTextView = getViewByID(view, R.id.tv_user_my_ad);
		myCollectionTextView = getViewByID(view, R.id.tv_user_my_collection);
		walletTextView = getViewByID(view, R.id.tv_user_my_wallet);
		bankCardTextView = getViewByID(view, R.id.tv_user_my_bank_card);
		applyBussnessTextView = getViewByID(view,
				R.id.tv_user_my_apply_business);
		customerServiceTextView = getViewByID(view, R.id.tv_customer_service);
		setUpTextView = getViewByID(view, R.id.tv_setup);
		openDoorTextView = getViewByID(view, R.id.tv_user_open_door);
		customerServiceLLayout = getViewByID(view,
				R.id.llayout_customer_service);
		addBusinessLLayout = getViewByID(view, R.id.linear_add_business);

		// 顶部view
		topView = View.inflate(getPageContext(),
				R.layout.include_user_center_top, null);
		nameTextView = getViewByID(topView, R.id.tv_user_name);
		iconImageView = getViewByID(topView, R.id.img_user_icon);
		scoreTextView = getViewByID(topView, R.id.tv_user_score);
		stateTextView = getViewByID(topView, R.id.tv_user_state);
		phoneTextView = getViewByID(topView, R.id.tv_user_phone);
		infomationImageView = getViewByID(topView, R.id.img_infomation);
		getBaseTopLayout().addView(topView,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		return view;
	}

	/**
	 * Pauses pending Glide loads for this context after the fragment is destroyed, so avatar
	 * requests stop with it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		GlideImageUtils.getInstance().pauseRequests(getPageContext());
	}

	/**
	 * Refetches on every resume so changes made on the pushed screens (profile, certification,
	 * settings) show when the user returns.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getUserInfo();
	}

	/**
	 * Shows the cached model first so the screen is filled while the network call is still
	 * running, then fetches fresh data.
	 */
	@Override
	public void initValues() {
		setValueByModel();
		getUserInfo();
	}

	private void getUserInfo() {
		// When logged out nothing is fetched and the views keep whatever the cache gave them.
		if (UserInfoUtils.isLogin(getPageContext())) {
			// Each call starts its own thread, so fetches from initValues, onResume and
			// onHiddenChanged can run at the same time.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String user_id = UserInfoUtils.getUserID(getPageContext());
					String resultStr = UserInfoDataManager
							.getUserCenter(user_id);
					int code = JsonParse.getResponceCode(resultStr);
					String msg = HandlerUtils.getHandlerMsg(resultStr);
					// Only response code 100 counts as success; any other code sends an error
					// message carrying the text taken from the response.
					if (code == 100) {
						model = HHModelUtils.getModel(UserCenterModel.class,
								resultStr);
						// 保存数据
						UserInfoUtils.saveUserInfo(getPageContext(), model);
						HandlerUtils.sendHandlerMessage(getHandler(), GET_INFO,
								code, msg);
					} else {
						HandlerUtils.sendHandlerErrorMsg(getHandler(), code,
								msg);
					}
				}
			}).start();
		}
	}

	@Override
	public void initListeners() {
		nameTextView.setOnClickListener(this);
		iconImageView.setOnClickListener(this);
		infomationImageView.setOnClickListener(this);
		myPostTextView.setOnClickListener(this);
		myAdTextView.setOnClickListener(this);
		myCollectionTextView.setOnClickListener(this);
		walletTextView.setOnClickListener(this);
		bankCardTextView.setOnClickListener(this);
		customerServiceLLayout.setOnClickListener(this);
		setUpTextView.setOnClickListener(this);
		stateTextView.setOnClickListener(this);
		addBusinessLLayout.setOnClickListener(this);
		openDoorTextView.setOnClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Only GET_INFO is handled here; other codes are ignored.
		switch (msg.what) {
		case GET_INFO:
			// Re-reads the cache instead of trusting the field, which the fetch thread wrote.
			setValueByModel();
			break;
		default:
			break;
		}
	}

	/**
	 * Loads the cached model into the views; with no cached model the views stay as they are.
	 * Example: audit "2", apply "3", role "1" gives label state22 with the my-ad row shown, apply
	 * label state33, and the open-door row hidden. Values outside "0" to "3", or outside "1" and
	 * "2" for role, leave the matching label or visibility unchanged.
	 */
	private void setValueByModel() {
		model = UserInfoUtils.getUserCenterModel(getPageContext());
		if (model != null) {
			GlideImageUtils.getInstance().loadRoundImage(getPageContext(),
					R.drawable.default_head_round_4_5, model.getHead_img(),
					iconImageView);
			nameTextView.setText(model.getNick_name());
			// Fills the user_point format string with the point value.
			scoreTextView.setText(String.format(
					getString(R.string.user_point), model.getPoint()));
			String state = model.getAudit_sate();
			if (state.equals("0")) {
				stateTextView.setText(R.string.state0);
				myAdTextView.setVisibility(View.GONE);
			} else if (state.equals("1")) {
				stateTextView.setText(R.string.state1);
				myAdTextView.setVisibility(View.GONE);
			} else if (state.equals("2")) {
				stateTextView.setText(R.string.state22);
				// Only audit state "2" shows the my-ad entry; states "0", "1" and "3" hide it.
				myAdTextView.setVisibility(View.VISIBLE);
			} else if (state.equals("3")) {
				stateTextView.setText(R.string.state3);
				myAdTextView.setVisibility(View.GONE);
			}
			nameTextView.setText(model.getNick_name());
			phoneTextView.setText(String.format(getString(R.string.user_num),
					model.getUnique_id()));
			customerServiceTextView.setText(model.getCustomer_tel());
			if (model.getApply_state().equals("0")) {
				applyBussnessTextView.setText(R.string.state00);
			} else if (model.getApply_state().equals("1")) {
				applyBussnessTextView.setText(R.string.state11);
			} else if (model.getApply_state().equals("2")) {
				applyBussnessTextView.setText(R.string.state2);
			} else if (model.getApply_state().equals("3")) {
				applyBussnessTextView.setText(R.string.state33);
			}
			// Role "2" shows the open-door entry and "1" hides it.
			if (model.getRole_type().equals("2")) {
				openDoorTextView.setVisibility(View.VISIBLE);
			} else if (model.getRole_type().equals("1")) {
				openDoorTextView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Refetches when a hidden fragment is shown again, such as on a tab switch, since onResume
	 * does not run then.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			getUserInfo();
		}
	}

	/**
	 * Routes each tapped view by id; most entries check login first and otherwise open
	 * LoginActivity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_infomation:// 消息列表
			if (UserInfoUtils.isLogin(getPageContext())) {
				startActivity(new Intent(getPageContext(),
						SystemListActivity.class));
			} else {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			}
			break;
		case R.id.tv_user_open_door:// 开门
			startActivity(new Intent(getPageContext(), UserDoorOpenActivity.class));
			break;
		// Upgrading to a business needs audit state other than "0", "1" or "3", each of which
		// shows its own hint. Then apply state "0" opens an empty form, "3" opens it in edit mode,
		// "1" hints that review is pending, and any other value shows the success hint. With no
		// model or an empty audit state the tap does nothing.
		case R.id.linear_add_business:// 升级为商家
			if (UserInfoUtils.isLogin(getPageContext())) {
				if (model != null
						&& !TextUtils.isEmpty(model.getAudit_sate())) {
					if (model.getAudit_sate().equals("1")) {
						showHint(getString(R.string.hint_no_state1));
						break;
					} else if (model.getAudit_sate().equals("0")) {
						showHint(getString(R.string.hint_no_state0));
						break;
					} else if (model.getAudit_sate().equals("3")) {
						showHint(getString(R.string.hint_no_state3));
						break;
					} else {
						if (model.getApply_state().equals("0")) {
							Intent intent = new Intent(getPageContext(),
									UserBusinessAddActivity.class);
							intent.putExtra("isEdit", false);
							startActivity(intent);
						} else if (model.getApply_state().equals("1")) {
							showHint(getString(R.string.audit_sate_ing));
							break;
						} else if (model.getApply_state().equals("3")) {
							Intent intent = new Intent(getPageContext(),
									UserBusinessAddActivity.class);
							intent.putExtra("isEdit", true);
							startActivity(intent);
						} else {
							showHint(getString(R.string.audit_sate_su));
						}
					}
				}
			} else {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			}
			break;
		// Certification first needs a bound login name; if it is empty the user is asked to bind a
		// phone and nothing else happens. Then audit "0" opens a new form, "3" opens it for
		// editing, "1" hints it is under review, and other values report it is already certified.
		case R.id.tv_user_state:
			if (UserInfoUtils.isLogin(getPageContext())) {
				if (TextUtils.isEmpty(UserInfoUtils
						.getLoginName(getPageContext()))) {
					showDialog();
					return;
				}
				if (model != null
						&& !TextUtils.isEmpty(model.getAudit_sate())) {
					if (model.getAudit_sate().equals("0")) {

						Intent intent = new Intent(getPageContext(),
								UserCertificationActivity.class);
						intent.putExtra("isEdit", false);
						startActivity(intent);
					} else if (model.getAudit_sate().equals("1")) {
						showHint(getString(R.string.audit_sate));
						return;
					} else if (model.getAudit_sate().equals("3")) {
						Intent intent = new Intent(getPageContext(),
								UserCertificationActivity.class);
						intent.putExtra("isEdit", true);
						startActivity(intent);
					} else {
						showHint(getString(R.string.haved_renzheng));
					}
				}
			} else {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			}
			break;
		/**
		 * 客户电话
		 */
		case R.id.llayout_customer_service:
			if (UserInfoUtils.isLogin(getPageContext())) {
				if (model != null && !TextUtils.isEmpty(model.getCustomer_tel())) {
					// ACTION_DIAL only opens the dialer with the number filled in; it does not
					// place the call. Nothing happens when no customer number is known.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + model.getCustomer_tel()));
					// Starts the dialer in a new task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			} else {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			}
			break;
		/**
		 * 用户头像
		 */
		case R.id.img_user_icon:
			if (UserInfoUtils.isLogin(getPageContext())) {
				startActivity(new Intent(getPageContext(),
						UserInfoActivity.class));
			} else {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			}
			break;
		/**
		 * 用户名字
		 */
		case R.id.tv_user_name:
			// When logged in, tapping the name does nothing.
			if (!UserInfoUtils.isLogin(getPageContext())) {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			}
			break;
		/**
		 * 设置
		 */
		case R.id.tv_setup:
			if (UserInfoUtils.isLogin(getPageContext())) {
				startActivity(new Intent(getPageContext(),
						SettingActivity.class));
			} else {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			}
			break;
		/**
		 * 我的帖子
		 */
		case R.id.tv_user_my_post:
			if (UserInfoUtils.isLogin(getPageContext())) {
				startActivity(new Intent(getPageContext(),
						UserTopicMainActivity.class));
			} else {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			}
			break;
		/**
		 * 我的广告
		 */
		case R.id.tv_user_my_ad:
			if (UserInfoUtils.isLogin(getPageContext())) {
				startActivity(new Intent(getPageContext(),
						UserRedAdvertListActivity.class));
			} else {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			}
			break;
		/**
		 * 我的收藏
		 */
		case R.id.tv_user_my_collection:
			if (UserInfoUtils.isLogin(getPageContext())) {
				startActivity(new Intent(getPageContext(),
						UserRedAdvertCollectListActivity.class));
			} else {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			}
			break;
		/**
		 * 我的钱包
		 */
		case R.id.tv_user_my_wallet:
			if (UserInfoUtils.isLogin(getPageContext())) {
				startActivity(new Intent(getPageContext(),
						AccountWalletMainActivity.class));
			} else {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			}
			break;
		/**
		 * 银行卡
		 */
		case R.id.tv_user_my_bank_card:
			// Shows a toast only, with no login check.
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.developing);
			break;
		default:
			break;
		}
	}

	/**
	 * Asks the user to bind a phone; confirming opens the bind-phone screen and then dismisses,
	 * cancelling only dismisses.
	 */
	private void showDialog() {
		DialogUtils.showOptionDialog(getPageContext(),
				getString(R.string.is_set_phone), new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View view) {
						startActivity(new Intent(getPageContext(),
								UserEditBundPhoneActivity.class));
						dialog.dismiss();
					}
				}, new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.dismiss();
					}
				}, true);
	}

	/**
	 * Shows a message dialog whose two buttons both just dismiss it.
	 */
	private void showHint(String hint) {
		DialogUtils.showOptionDialog(getPageContext(), hint,
				new HHDialogListener() {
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
}
