/*
 * Shows the signed-in user's profile and lets the user edit the nickname, phone, avatar and
 * QQ/WeChat bindings. Network calls run on plain threads, and their results come back through the
 * base handler into processHandlerMsg, which switches on the message code (GET_USER_INFO,
 * EDIT_SUCCESS, LOGIN_THIRD, error) to update the views. Edits come back through onActivityResult
 * from sub-pages opened for a result, from the image crop, or from OtherLoginUtils callbacks that
 * trigger the bind request. userInfoModel is the shared state: the fetch thread fills it only on
 * response code 100, and the row click handlers read it. The top bar fades from transparent to
 * opaque as the content scrolls.
 */
package com.zenvirix.opendoor.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.base.HHBaseInfoActivity;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.UserInfoDataManager;
import com.zenvirix.opendoor.imp.LoginImg;
import com.zenvirix.opendoor.model.LoginType;
import com.zenvirix.opendoor.model.ParmInfo;
import com.zenvirix.opendoor.model.user.UserInfoModel;
import com.zenvirix.opendoor.utils.CommonUtils;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.OtherLoginUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;
import com.zenvirix.opendoor.view.ObservableScrollView;

import java.io.File;
import java.util.ArrayList;

/**
 * 编辑个人资料
 */
public class UserInfoActivity extends HHBaseInfoActivity implements View.OnClickListener,LoginImg{
	private LinearLayout nickNameLinearLayout;// nickname父控件
	private ImageView iconImage;// 个人头像
	private TextView nickNameTextView;// 昵称
	private LinearLayout SexLinearLayout;// 性别父控件
	private TextView sexTextView;// 性别
	private LinearLayout phoneLinearLayout;// 更改手机父空间
	private TextView editPhoneNumTextView;// 手机号码
	private LinearLayout bindQLinearLayout;// 绑定QQ父控件
	private TextView bindQTextView;// 绑定QQ文本
	private LinearLayout bindWLinearLayout;// 绑定微信父控件
	private TextView bindWTextView;// 绑定微信
	private TextView bornTimeTextView;// 出生日期
	private LinearLayout bornTimeLinearLayout;// 更改出生日期父控件
	/**
	 * Read later by the userLogin worker thread and by setBindState, so it must hold the provider
	 * of the most recent bind tap.
	 */
	private String login_type = "4";// 登陆类型 4:微信 5:QQ

	/**
	 * Avatar URL written by the upload thread and read on the handler thread when EDIT_SUCCESS
	 * arrives.
	 */
	private String head_image = null;

	/**
	 * Null until getUserInfo receives response code 100; the row click handlers and
	 * onActivityResult dereference it.
	 */
	private UserInfoModel userInfoModel;
	/**
	 * Output path for the crop, set in onImageSelectFinish and uploaded by editHeadImage once the
	 * crop returns.
	 */
	private String smallPath;
	private TextView isBindPhoneTextView;// 是否绑定手机


	/**
	 * These three views come from initTopView rather than initContainerView; initListeners,
	 * initValues and the scroll listener dereference them.
	 */
	private TextView backTextView;// 返回
	private TextView titleTextView;// 标题
	private TextView lineTextView;// 横线
	/**
	 * 获取用户信息
	 */
	private static final int GET_USER_INFO = 0;
	/**
	 * 编辑成功
	 */
	private static final int EDIT_SUCCESS = 9;
	/**
	 * 第三方登陆
	 */
	private static final int LOGIN_THIRD = 5;
	/**
	 * 修改昵称返回
	 */
	private static final int REQUEST_CODE_FOR_REALNAME = 6;
	/**
	 * 跳转绑定手机号页面
	 */
	private static final int REQUEST_TEL = 10;

    /**
     * Assigned in onPageLoad; onActivityResult and onDestroy call it, so they depend on onPageLoad
     * having run.
     */
    private OtherLoginUtils loginUtils;

	@Override
    protected View initContainerView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_user_info, null);
		iconImage = (ImageView) getViewByID(view,
				R.id.img_userinfo_icon);
		nickNameTextView = (TextView) getViewByID(view,
				R.id.tv_userinfo_nickname);

		sexTextView = (TextView) getViewByID(view,
				R.id.tv_userinfo_sex);

		editPhoneNumTextView = (TextView) getViewByID(view,
				R.id.tv_userinfo_changetelnum);
		bindQTextView = (TextView) getViewByID(view,
				R.id.tv_userinfo_qq);
		bindWTextView = (TextView) getViewByID(view,
				R.id.tv_userinfo_bindwx);
		bornTimeTextView = (TextView) getViewByID(view,
				R.id.tv_userinfo_borntime);
		isBindPhoneTextView = (TextView) getViewByID(view,
				R.id.state_is_hava);
		nickNameLinearLayout = (LinearLayout) getViewByID(view,
				R.id.linearlayout_userinfo_nickname);
		SexLinearLayout = (LinearLayout) getViewByID(view,
				R.id.linearLayout_userinfo_sex);

		phoneLinearLayout = (LinearLayout) getViewByID(view,
				R.id.linearLayout_userinfo_num);
		bornTimeLinearLayout = (LinearLayout) getViewByID(view,
				R.id.linearLayout_userinfo_borntime);
		bindQLinearLayout = (LinearLayout) getViewByID(view,
				R.id.linearLayout_userinfo_bindqq);
		bindWLinearLayout = (LinearLayout) getViewByID(view,
				R.id.linearLayout_userinfo_bindwx);
		return  view;
	}

	@Override
    public void initListeners() {
		super.initListeners();
		// The back button lives in the top bar inflated by initTopView, and its id is handled by
		// the first case of onClick.
		backTextView.setOnClickListener(this);
		nickNameLinearLayout.setOnClickListener(this);
		SexLinearLayout.setOnClickListener(this);
		phoneLinearLayout.setOnClickListener(this);
		bornTimeLinearLayout.setOnClickListener(this);
		bindQLinearLayout.setOnClickListener(this);
		bindWLinearLayout.setOnClickListener(this);
		iconImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_teacther_top_back:
			finish();
			break;
		case R.id.linearlayout_userinfo_nickname:
			// The editor gets the current nickname as "content" with type "1"; the edited text
			// comes back under the same "content" key in onActivityResult.
			Intent intent = new Intent(getPageContext(), UserEditInfoActivity.class);
			intent.putExtra("content", userInfoModel.getNick_name());
			intent.putExtra("type", "1");
			intent.putExtra("title", getString(R.string.edit_name));
			startActivityForResult(intent, REQUEST_CODE_FOR_REALNAME);
			break;
		// 更改手机号
		case R.id.linearLayout_userinfo_num:
			Intent phoneIntent = new Intent(getPageContext(),UserEditBundPhoneActivity.class);
			startActivityForResult(phoneIntent, REQUEST_TEL);
			break;
		// 点击QQ
		case R.id.linearLayout_userinfo_bindqq:
			// QQ
			if (TextUtils.isEmpty(userInfoModel.getQq_code())) {

				// A bind is started only while no QQ code is stored; once bound, tapping the row
				// does nothing.
				login_type = "5";
				loginUtils.thirdLogin(LoginType.QQ);

			}
			break;
		// 点击微信
		case R.id.linearLayout_userinfo_bindwx:
			// Same rule as QQ: only an empty WeChat code starts a bind, and login_type is set
			// right after the login call.
			if (TextUtils.isEmpty(userInfoModel.getWei_xin_code())) {
				loginUtils.thirdLogin(LoginType.Wechat);
				login_type = "4";

			}
			break;
		// 点击头像
		case R.id.img_userinfo_icon:
			getImage(1);
			break;
		default:
			break;
		}
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the third-party login helper obtained in onPageLoad.
        loginUtils.onDestory();
    }

    @Override
    public void loginSuccess(ParmInfo parmInfo) {
        // Called by OtherLoginUtils through LoginImg once the provider has authorized; the open id
        // in parmInfo is then bound on the server.
        userLogin(parmInfo);
    }

    private void userLogin(final ParmInfo parmInfo) {
        // This dialog is closed by processHandlerMsg, which dismisses it for every message it
        // receives.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(),getResources().getString(R.string.loginning_bind),false);
        new Thread(new Runnable() {
            @Override
            public void run() {

                // When parmInfo is null, the request goes out with an empty code.
                String third_party_code = "";

                if (parmInfo!=null){
                    third_party_code = parmInfo.getOpenId();
                }
                // Sends the user id, the provider type ("4" WeChat, "5" QQ) and the provider open
                // id.
                String result = UserInfoDataManager.updateUserInfo(UserInfoUtils.getUserID(getPageContext()), login_type, third_party_code);

                String msg = HandlerUtils.getHandlerMsg(result);
                HHLog.i("LYB","result=="+result);
                int code = JsonParse.getResponceCode(result);

                // 100 is the success code throughout this class.
                if (code == 100) {
                    // The bound code goes into the model, so the bind row no longer starts a bind.
                    if (login_type.equals("4")) {
                        userInfoModel.setWei_xin_code(third_party_code);
                    } else {
                        userInfoModel.setQq_code(third_party_code);
                    }
                    // LOGIN_THIRD shows the server message and then updates the bind label through
                    // setBindState.
                    HandlerUtils.sendHandlerMessage(getHandler(), LOGIN_THIRD, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    @Override
    public void loginFaild(String error) {
        HHTipUtils.getInstance().dismissProgressDialog();
        HHTipUtils.getInstance().showToast(getPageContext(), error);
    }

    @Override
    public void loginCancel() {
        HHTipUtils.getInstance().dismissProgressDialog();
        HHTipUtils.getInstance().showToast(getPageContext(), R.string.cancel);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to the login helper first, so the provider SDK sees its
        // authorization result before the request codes below are checked.
        loginUtils.getAuthorizeResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are applied; a cancelled sub-page leaves the model and the views
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 修改昵称返回
			case REQUEST_CODE_FOR_REALNAME:
				userInfoModel.setNick_name(data.getStringExtra("content"));
				nickNameTextView.setText(userInfoModel.getNick_name());
				break;
			// 绑定手机返回
			case REQUEST_TEL:

				// The phone returned under "phone" becomes the login name, and the label switches
				// to the change-number text because a phone is now bound.
				userInfoModel.setLogin_name(data.getStringExtra("phone"));
				isBindPhoneTextView.setText(R.string.change_telnum);
				editPhoneNumTextView.setText(userInfoModel.getLogin_name());
				break;
			// A finished crop triggers the avatar upload of the cropped file at smallPath.
			case HHSystemUtils.REQUEST_CODE_CROP:
				editHeadImage();
				break;
			}
		}
	}

	/**
	 * 编辑头像
	 */
	private void editHeadImage() {
		// The dialog is dismissed when either the EDIT_SUCCESS or the error message reaches
		// processHandlerMsg.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 调用接口
				String result = UserInfoDataManager.editUserHeadImg(UserInfoUtils.getUserID(getPageContext()), smallPath);
				// 解析信息
				if (JsonParse.getResponceCode(result) == 100) {
					// Takes head_img from inside the "result" object; processHandlerMsg reloads
					// the avatar from it.
					head_image = JsonParse.getResult(result, "result", "head_img");
					HHLog.i("lyb","head_img=="+head_image);
					HandlerUtils.sendHandlerMessage(getHandler(),EDIT_SUCCESS, JsonParse.getResponceCode(result), HandlerUtils.getHandlerMsg(result));
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(),JsonParse.getResponceCode(result), HandlerUtils.getHandlerMsg(result));
				}
			}
		}).start();
	}

	@Override
	public void onPageLoad() {
		// The fetch thread starts before loginUtils is set up; this activity is passed to init
		// both as the context and as the LoginImg callback.
		getUserInfo();
        loginUtils = OtherLoginUtils.getInstence();
        loginUtils.init(this,this);
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.user_info);
		return false;
	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; the model is set only on code 100, but GET_USER_INFO
				// is always sent with the code so the page leaves its loading state.
				String user_id = UserInfoUtils.getUserID(getPageContext());
				String result = UserInfoDataManager.getUserInfo(user_id);
				int code = JsonParse.getResponceCode(result);
				if (code == 100) {
					userInfoModel = HHModelUtils.getModel(UserInfoModel.class,result);
				}
				HandlerUtils.sendHandlerMessage(getHandler(), GET_USER_INFO, code, "");
			}
		}).start();
	}

	/**
	 * 给控件赋值
	 */
	private void setValueByModel() {
		// Called only after a code-100 fetch, so userInfoModel is non-null here.
		nickNameTextView.setText(userInfoModel.getNick_name());
		GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_img_circle, userInfoModel.getHead_img(), iconImage);

		// 保存用户电话号
		UserInfoUtils.saveUserInfo(getPageContext(), "login_name", userInfoModel.getLogin_name());
		// 获取本地电话号
		String loginName = UserInfoUtils.getLoginName(getPageContext());
		// The phone number is read back from local storage right after it is saved, so an empty
		// login_name from the server gives the "bind phone" label and any other value gives
		// "change number".
		if (TextUtils.isEmpty(loginName)) {
			isBindPhoneTextView.setText(R.string.bind_phone);
		}else{
			isBindPhoneTextView.setText(R.string.change_telnum);
		}

		// QQ
		if (!TextUtils.isEmpty(userInfoModel.getQq_code())) {
			// When QQ is unbound nothing is changed, so the layout's default text and drawables
			// stay.
			bindQTextView.setText(R.string.have_bind);
			bindQTextView.setCompoundDrawables(null, null, null, null);
		}
		// 微信
		if (TextUtils.isEmpty(userInfoModel.getWei_xin_code())) {
			// WeChat bound gets the same treatment as QQ: the "bound" text and no compound
			// drawables.
			bindWTextView.setEnabled(true);
		} else {
			bindWTextView.setText(R.string.have_bind);
			bindWTextView.setCompoundDrawables(null, null, null, null);
		}
		editPhoneNumTextView.setText(userInfoModel.getLogin_name());

	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> imagelist) {
		// The destination path is created and stored before cropping, so the REQUEST_CODE_CROP
		// result in onActivityResult can upload that file.
		smallPath = CommonUtils.createCompressPath();
		// Only the first selected image is used; an empty list would throw here.
		Uri uri = Uri.fromFile(new File(imagelist.get(0)));
		// 裁剪头像
		HHSystemUtils.cropImage(UserInfoActivity.this, uri, smallPath, 1, 1, 300);
	}

	@Override
	public void initValues() {
        super.initValues();
        // Starts with the white style, which matches the transparent state the scroll listener
        // uses at y <= 0.
        initTopViewVlaue(true);
		//标题
		titleTextView.setText(R.string.user_info);
	}

    /**
     * 初始化头部默认颜色
     */
    private void initTopViewVlaue(boolean showWhiteView){
        // The white variant suits a transparent bar over the content; the black variant suits the
        // opaque bar and shows the separator line.
        if(showWhiteView){
            lineTextView.setVisibility(View.GONE);
            backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_white, 0, 0, 0);
            titleTextView.setTextColor(ContextCompat.getColor(getPageContext(),R.color.white));
        }else{
            backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_black, 0, 0, 0);
            titleTextView.setTextColor(ContextCompat.getColor(getPageContext(),R.color.black_text));
            lineTextView.setVisibility(View.VISIBLE);
        }
    }

	/**
	 * 设置头部view
	 * @return
	 */
	@Override
	protected View initTopView() {
		// Inflated separately from the page body; the back, title and line views found here are
		// used by initListeners, initValues and the scroll listener.
		View view = View.inflate(getPageContext(), R.layout.inclue_teacher_user_info_top, null);
		backTextView = (TextView) getViewByID(view, R.id.tv_teacther_top_back);
		titleTextView = (TextView) getViewByID(view,R.id.tv_teacther_top_title);
		lineTextView = (TextView) getViewByID(view,R.id.tv_top_line);
		return  view;
	}

	/**
	 * 设置滑动监听的方法
	 * @param scrollView 滑动的scrollView
	 * @param x  x轴滑动距离
	 * @param y  y轴滑动距离
	 * @param oldx 上一个x轴滑动距离
	 * @param oldy 上一个y轴滑动距离
	 */
	@Override
	protected void onScrollChangedListener(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

		// Splits the colour into RGB so alpha can vary on its own, e.g. 0xFF336699 gives red 0x33
		// = 51, green 0x66 = 102, blue 0x99 = 153.
		int rgb = ContextCompat.getColor(getPageContext(),R.color.white);
		int red = (rgb & 0xff0000) >> 16;
		int green = (rgb & 0x00ff00) >> 8;
		int blue = rgb & 0x0000ff;
		// At or above the top, the bar is fully transparent and uses the white style.
		if(y<=0){
			getInfoTopLayout().setBackgroundColor(Color.argb(0, 0, 0, 0));
			initTopViewVlaue(true);
		}else if(y > 0 && y <= HHDensityUtils.dip2px(getPageContext(),48)){
			float scale = (float)y / HHDensityUtils.dip2px(getPageContext(),48);
			float alpha = (255 * scale);
			lineTextView.setVisibility(View.GONE);
			getInfoTopLayout().setBackgroundColor(Color.argb((int)alpha, red, green, blue));
		}else{
			// Past 48dp, the bar is opaque and switches to the black style with the line visible.
			getInfoTopLayout().setBackgroundColor(Color.argb(255, red, green, blue));
			initTopViewVlaue(false);
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissing here covers every progress dialog this page shows, whichever message arrives.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_USER_INFO:
			// 100 fills the views, 101 shows the no-data state, and any other code shows the
			// failure state.
			if (100 == msg.arg1) {
				changeLoadState(HHLoadState.SUCCESS);
				setValueByModel();
			} else if (101 == msg.arg1) {
				changeLoadState(HHLoadState.NODATA);
			} else {
				changeLoadState(HHLoadState.FAILED);
			}
			break;
			case EDIT_SUCCESS:
				// The newly uploaded avatar URL is loaded, with the default head image as the
				// placeholder.
				GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle, head_image, iconImage);
				HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
				break;
		case LOGIN_THIRD:
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			setBindState();
			break;
		case HandlerUtils.ERROR_MESSAGE:
			// arg1 of -1 is shown as a network error; any other code shows the server's message
			// from obj.
			if (msg.arg1==-1){
				HHTipUtils.getInstance().showToast(getPageContext(),R.string.hh_net_error);
			}else {
				HHTipUtils.getInstance().showToast(getPageContext(),msg.obj.toString());
			}
			break;
		}
	}
	/**
	 * Changes only the label text, unlike setValueByModel, which also clears the compound
	 * drawables.
	 */
	private void setBindState(){
		if (login_type.equals("4")){
			bindWTextView.setText(R.string.have_bind);
		}else if (login_type.equals("5")){
			bindQTextView.setText(R.string.have_bind);
		}
	}

}
