/*
 * Identity verification screen. The user enters a real name, an ID number and an SMS code, picks
 * front and back ID card photos, and submits everything on a background thread. In edit mode it
 * first loads the previously rejected application and fills the form and the rejection reason from
 * it. Each network call runs on a new thread, reads the response code and message from the reply,
 * and posts a handler message. processHandlerMsg then updates the views on the main thread. A
 * response code of 100 counts as success in every call.
 */
package com.zenvirix.opendoor.ui.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHSelectCircleView;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.property.AddPropertyPagerAdapter;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.LoginDataManager;
import com.zenvirix.opendoor.data.UserInfoDataManager;
import com.zenvirix.opendoor.model.user.UserNoPassCertificationModel;
import com.zenvirix.opendoor.utils.DialogUtils;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.ShowTimerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户认证
 */
public class UserCertificationActivity extends HHBaseImageActivity implements
        View.OnClickListener {
    /**
     * Message codes that processHandlerMsg switches on: CERTIFICATION for a finished submission,
     * GET_NO_PASS_INFO for the loaded rejection data, GET_CODE for a sent SMS code.
     */
    private static final int CERTIFICATION = 0;
    private static final int GET_NO_PASS_INFO = 1;
    private static final int GET_CODE = 2;
    private static final int REQUEST_CODE_CHOOSE_COMMUNITY = 10;
    private TextView codeTextView;
    private EditText cardNumEditText;
    private EditText codeEditText;
    private EditText nameEditText;
    private ViewPager viewPager;
    private TextView submitTextView;
    private ImageView faceImageView;
    private ImageView backImageView;
    /**
     * Local paths of newly picked photos. They stay empty until the user picks images, and in edit
     * mode they may stay empty when submitted.
     */
    private String facePath = "", backPath = "";
    private String lastPrepertyId = "0";
    /**
     * 1 routes the next picked image to the front card and any other value to the back. onClick
     * sets it just before calling getImage.
     */
    private int selectType = 1;
    /**
     * Length handed to ShowTimerUtils for the countdown on the code button after a code has been
     * sent.
     */
    private static final int latterTime = 120;

    /**
     * Written on the background thread in getNoPassInfo and read by setData only after the
     * GET_NO_PASS_INFO message arrives. It is replaced by an empty model when the server answers
     * 101.
     */
    private UserNoPassCertificationModel model;
    private HHSelectCircleView circleView;
    private TextView noPassTextView;
    private TextView backTextView;
    /**
     * Taken from the "isEdit" extra. It decides whether the rejection reason is shown and whether
     * photos are required on submit.
     */
    private boolean isEdit;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.certification);
        HHDefaultTopViewManager defaultTopViewManager = (HHDefaultTopViewManager) getTopManager()
                .getAvalibleManager();
        // Kept so initListeners can attach the exit confirmation. initOnCreate must therefore run
        // before initListeners.
        backTextView = defaultTopViewManager.getBackTextView();
        // Not editing: the page is marked loaded and true is returned. Editing: false is returned
        // and the load state is left for the GET_NO_PASS_INFO reply to set.
        boolean onCreate = false;
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        if (!isEdit) {
            changeLoadState(HHLoadState.SUCCESS);
            onCreate = true;
        }
        return onCreate;
    }

    @Override
    public void onPageLoad() {
        getNoPassInfo();
    }

    private void getNoPassInfo() {

        new Thread() {
            public void run() {
                // The response code, message and model are all parsed from the same result string.
                // The code travels in arg1 so processHandlerMsg can branch on it.
                String resultStr = UserInfoDataManager.getUserExpandInfo(UserInfoUtils.getUserID(getPageContext()));
                int code = JsonParse.getResponceCode(resultStr);
                String msg = HandlerUtils.getHandlerMsg(resultStr);
                model = HHModelUtils.getModel(UserNoPassCertificationModel.class, resultStr);
                Message message = getHandler().obtainMessage();
                message.what = GET_NO_PASS_INFO;
                message.obj = msg;
                message.arg1 = code;
                sendHandlerMessage(message);
            }
        }.start();
    }

    private void setData() {
        // Requires a non-null model and the views from initView and initValues. The reason line is
        // the fixed label, two spaces, then the server's text.
        nameEditText.setText(model.getReal_name());
        cardNumEditText.setText(model.getIdnum());
        noPassTextView.setText(getString(R.string.no_pass_reason) + "  " + model.getNo_pass_reason());
        GlideImageUtils.getInstance().loadRoundImage(getPageContext(),R.drawable.card_face,model.getIdcard_front(),faceImageView);
        GlideImageUtils.getInstance().loadRoundImage(getPageContext(),R.drawable.card_back,model.getIdcard_back(),backImageView);
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_certification, null);
        nameEditText = (EditText) getViewByID(view, R.id.tv_certification_name);
        codeTextView = (TextView) getViewByID(view, R.id.tv_get_code);
        codeEditText = (EditText) getViewByID(view, R.id.et_code_num);
        cardNumEditText = (EditText) getViewByID(view, R.id.et_certification_card_num);
        submitTextView = (TextView) getViewByID(view, R.id.tv_certification_submit);
        viewPager = (ViewPager) getViewByID(view, R.id.vp_certification);
        noPassTextView = (TextView) getViewByID(view, R.id.tv_certification_no_pass_reason);
        circleView = (HHSelectCircleView) getViewByID(view, R.id.scv_ccertification);
        return view;
    }

    @Override
    public void initValues() {
        // The rejection-reason line is shown only in edit mode, where there is an earlier
        // rejection to explain.
        if (isEdit) {
            noPassTextView.setVisibility(View.VISIBLE);
        } else {
            noPassTextView.setVisibility(View.GONE);
        }
        // A limit of 2 keeps both card pages in memory. The indicator is rebuilt with two dots and
        // follows the pager through onPageSelected.
        viewPager.setOffscreenPageLimit(2);
        View cardFaceView = View.inflate(getPageContext(), R.layout.include_card_face, null);
        View cardBackView = View.inflate(getPageContext(), R.layout.include_card_back, null);
        faceImageView = (ImageView) HHViewHelper.getViewByID(cardFaceView, R.id.img_add_property_card_face);
        backImageView = (ImageView) HHViewHelper.getViewByID(cardBackView, R.id.img_add_property_card_back);
        List<View> views = new ArrayList<View>();
        views.add(cardFaceView);
        views.add(cardBackView);
        AddPropertyPagerAdapter adapter = new AddPropertyPagerAdapter(getPageContext(), views);
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(adapter);
        circleView.removeAllViews();
        circleView.addChild(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                circleView.setSelectPosition(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void initListeners() {
        codeTextView.setOnClickListener(this);
        submitTextView.setOnClickListener(this);
        faceImageView.setOnClickListener(this);
        backTextView.setOnClickListener(this);
        backImageView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title-bar back text leads to the same exit confirmation as the system back key.
            case R.id.hh_tv_top_back:
                showEditDialog();
                break;
            case R.id.tv_certification_submit:
                // 用户认证
                submit();
                break;
            case R.id.tv_get_code:
                // 获取验证码
                getPhoneCode();
                break;
            case R.id.img_add_property_card_face:
                selectType = 1;
                getImage(1);
                break;
            case R.id.img_add_property_card_back:
                selectType = 2;
                getImage(1);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showEditDialog();
    }

    private void showEditDialog() {
        // The first listener confirms leaving and finishes the activity, discarding entered data.
        // The second listener only closes the dialog.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_exit_this_edit),
                new HHDialogListener() {

                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        finish();
                    }
                }, new HHDialogListener() {

                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 用户认证
    private void submit() {
        // Fields are checked in order: name, SMS code, ID number. The first one that is empty
        // after trimming shows its toast, and nothing is sent.
        if (TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_real_name));
        } else if (TextUtils.isEmpty(codeEditText.getText().toString().trim())) {
            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.login_input_phone_code));

        } else if (TextUtils.isEmpty(cardNumEditText.getText().toString().trim())) {
            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_card_num));
        } else {
            // Photos are required only for a first submission. In edit mode, empty paths are
            // passed to certification unchanged.
            if (!isEdit) {
                if (TextUtils.isEmpty(facePath)) {
                    HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.choose_face_card));//选择正面照
                    return;
                }
                if (TextUtils.isEmpty(backPath)) {
                    HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.choose_back_card));//选择反面照
                    return;
                }
            }
            HHTipUtils.getInstance().showProgressDialog(getPageContext(),
                    getString(R.string.waitting));
            new Thread() {
                @Override
                public void run() {
                    // 上传证件照，身份证号 真实姓名、验证码、用户id
                    String responce = UserInfoDataManager.certification(backPath,
                            facePath, UserInfoUtils.getUserID(getPageContext()),
                            cardNumEditText.getText().toString().trim(),
                            nameEditText.getText().toString().trim(),
                            codeEditText.getText().toString().trim());
                    int code = JsonParse.getResponceCode(responce);
                    String msg = HandlerUtils.getHandlerMsg(responce);
                    // Only 100 posts CERTIFICATION. Any other code, -1 included, is posted through
                    // sendHandlerErrorMsg together with its message.
                    if (100 == code) {
                        HandlerUtils.sendHandlerMessage(getHandler(), CERTIFICATION,
                                code, msg);
                    } else {
                        HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                    }
                }
            }.start();
        }

    }

    /**
     * 获取验证码
     */
    private void getPhoneCode() {
        // The SMS code is requested for the logged-in account's login name, with the fixed second
        // argument "2".
        final String phone = UserInfoUtils.getLoginName(getPageContext());
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        new Thread() {
            public void run() {

                String responce = LoginDataManager.getPhoneCode(phone, "2");
                int responceCode = JsonParse.getResponceCode(responce);
                String msg = HandlerUtils.getHandlerMsg(responce);
                if (responceCode == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), GET_CODE, responceCode, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
                }
            }

        }.start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message closes the progress dialog first, including the page-load reply, for which
        // none was shown.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_NO_PASS_INFO:
                // -1 or 100001 mark the page as failed. 100 marks success and fills the form from
                // model. 101 installs an empty model and shows the page without filling any
                // fields. Any other code shows the no-data state.
                switch (msg.arg1) {
                    case -1:
                    case 100001:
                        // 网络错误
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        setData();
                        break;
                    case 101:
                        model = new UserNoPassCertificationModel();
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case CERTIFICATION:
                // Success shows the server's message, returns RESULT_OK to the caller and closes
                // the screen.
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                setResult(RESULT_OK);
                finish();

                break;
            case GET_CODE:
                // The button is re-enabled, then ShowTimerUtils starts a countdown of latterTime
                // (120) on the same view.
                codeTextView.setEnabled(true);
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                ShowTimerUtils.getInstence().showTimer(codeTextView, latterTime, getPageContext());
                break;
            case HandlerUtils.ERROR_MESSAGE:
                // arg1 -1 shows the generic network-error text. Otherwise the server's message in
                // obj is shown.
                switch (msg.arg1) {
                    case -1:
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        // 网络错误
                        break;
                    default:
                        HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                        break;
                }
                break;
        }

    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> photoList) {
        // Only the first returned path is used. With selectType 1 it replaces the front photo;
        // with 2 it replaces the back.
        if (1 == selectType) {
            facePath = photoList.get(0);
            GlideImageUtils.getInstance().loadRoundImage(getPageContext(),
                    R.drawable.card_face,facePath,faceImageView);
        } else {
            backPath = photoList.get(0);
            GlideImageUtils.getInstance().loadRoundImage(getPageContext(),
                    R.drawable.card_back,backPath,backImageView);
        }
    }
}
