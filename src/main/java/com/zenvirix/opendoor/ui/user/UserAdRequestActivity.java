/*
 * Lets the user fill in and submit an ad request, with a page from a server-supplied link shown
 * above the form. initValues starts getAdGood on a worker thread, which stores the link and posts
 * GETURL so that loadGoodUrl runs on the UI thread. Sex, region and industry are chosen in child
 * activities, and onActivityResult copies their ids and names into fields that adRequest later
 * reads and sends from another worker thread. Worker threads hand results back only through
 * getHandler(), and processHandlerMsg reacts on the UI thread. Both the hardware back key and the
 * top bar back button must confirm before the form closes.
 */
package com.zenvirix.opendoor.ui.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.UserInfoDataManager;
import com.zenvirix.opendoor.model.user.UserAdSuccessModel;
import com.zenvirix.opendoor.utils.DialogUtils;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;
import com.zenvirix.opendoor.view.ScrollWebView;

/**
 * 广告申请
 */
public class UserAdRequestActivity extends HHBaseActivity implements View.OnClickListener {

    /**
     * Values 1, 2 and 4 are request codes matched in onActivityResult, while 3 and 5 are msg.what
     * values matched in processHandlerMsg.
     */
    private static final int GET_REGION_DATA = 1;
    private static final int SELECTSEX = 2;
    private static final int GETURL = 3;
    private static final int GET_TYPE = 4;
    private static final int ADREQUEST = 5;
    private TextView titleTextView;
    private EditText nameTextView;
    private EditText telEditText;
    private EditText browrEditText;
    private TextView sexTextView;
    private EditText daysEditText;
    private TextView adressTextView;
    private TextView typeTextView;
    private EditText adOrderEditText;
    private TextView sureTextView;
    private EditText lowEditText;
    private EditText hightEditText;

    private ScrollWebView scrollWebView;

    /**
     * The region ids stay null until the region picker returns, and adRequest replaces any empty
     * one with "0" before sending.
     */
    private String provinceId;
    private String cityId;
    private String districtId;
    private LinearLayout sexLinearLayout;
    private LinearLayout adressLinearLayout;
    private LinearLayout typeLinearLayout;
    /**
     * Set only by the industry picker result and sent as the ad type. The type text view is
     * checked only for emptiness.
     */
    private String industryId;
    /**
     * model, url and warn are written on worker threads before the handler message is sent, and
     * read on the UI thread after it arrives.
     */
    UserAdSuccessModel model;
    String url;
    String warn;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_ad_request, null);
        scrollWebView = getViewByID(view, R.id.ad_swview);
        titleTextView = getViewByID(view, R.id.et_ad_title);
        nameTextView = getViewByID(view, R.id.et_ad_name);
        telEditText = getViewByID(view, R.id.et_ad_tel);
        browrEditText = getViewByID(view, R.id.et_ad_browse);
        sexTextView = getViewByID(view, R.id.et_ad_sex);
        daysEditText = getViewByID(view, R.id.et_ad_days);
        adressTextView = getViewByID(view, R.id.et_ad_adress);
        typeTextView = getViewByID(view, R.id.et_ad_type);
        adOrderEditText = getViewByID(view, R.id.et_ad_order);
        sureTextView = getViewByID(view, R.id.tv_ad_submit);
        lowEditText = getViewByID(view, R.id.et_ad_age1);
        hightEditText = getViewByID(view, R.id.et_ad_age2);
        sexLinearLayout = getViewByID(view, R.id.linear_select_sex);
        adressLinearLayout = getViewByID(view, R.id.linear_ad_adress);
        typeLinearLayout = getViewByID(view, R.id.linear_ad_type);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.ad_title);
        HHDefaultTopViewManager defaultTopViewManager = (HHDefaultTopViewManager) getTopManager()
                .getAvalibleManager();
        // Routes the top bar back button through onClick so it asks for confirmation, the same as
        // onBackPressed.
        defaultTopViewManager.getBackTextView().setOnClickListener(this);
        getAdGood();
    }

    @Override
    public void initListeners() {
        sexLinearLayout.setOnClickListener(this);
        adressLinearLayout.setOnClickListener(this);
        typeLinearLayout.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hh_tv_top_back:
                showEditDialog();
                break;
            case R.id.linear_ad_adress:
                Intent areaIntent = new Intent(getPageContext(), UserAddressChooseAreaActivity.class);
                areaIntent.putExtra("layerId", 1);
                areaIntent.putExtra("pid", "1");
                startActivityForResult(areaIntent, GET_REGION_DATA);
                break;
            case R.id.linear_ad_type:
                Intent typeIntent = new Intent(getPageContext(), UserAdSelectTypeListActivity.class);
                startActivityForResult(typeIntent, GET_TYPE);
                break;
            case R.id.linear_select_sex:
                Intent intent = new Intent(getPageContext(), UserSelectSexActivity.class);
                intent.putExtra("add", 3);
                startActivityForResult(intent, SELECTSEX);
                break;
            case R.id.tv_ad_submit:
                adRequest();
                break;
            default:
                break;
        }
    }

    /**
     * Reads every field, turns sex and age into codes, and then checks the required fields in a
     * fixed order, showing a toast only for the first one that fails. When all checks pass, it
     * sends the request on a worker thread. The age range is checked before the required fields,
     * so a reversed range shows its toast even when the title is empty.
     */
    private void adRequest() {
        final String title = titleTextView.getText().toString().trim();
        final String name = nameTextView.getText().toString().trim();
        final String tel = telEditText.getText().toString().trim();
        final String brow = browrEditText.getText().toString().trim();
        // "男" becomes "1", "女" becomes "2", and anything else, including an empty field, becomes
        // "0".
        String sex = "";
        if (sexTextView.getText().toString().trim().equals("男")) {
            sex = "1";
        } else if (sexTextView.getText().toString().trim().equals("女")) {
            sex = "2";
        } else {
            sex = "0";
        }
        final String sexCode = sex;
        final String day = daysEditText.getText().toString().trim();
        String adress = adressTextView.getText().toString().trim();
        String type = typeTextView.getText().toString().trim();
        final String order = adOrderEditText.getText().toString().trim();
        final String age1 = lowEditText.getText().toString().trim();
        final String age2 = hightEditText.getText().toString().trim();
        // Age is "0" unless both bounds are filled; with 18 and 30 it becomes "18-30", and 30 then
        // 18 stops with a toast, as does a bound that is not a whole number that fits an int.
        String age = "";
        if (TextUtils.isEmpty(age1) || TextUtils.isEmpty(age2)) {
            age = "0";
        } else {
            int ageDiff;
            try {
                ageDiff = Integer.parseInt(age2) - Integer.parseInt(age1);
            } catch (NumberFormatException e) {
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_true_age);
                return;
            }
            if (ageDiff < 0) {
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.hight_low);
                return;
            } else {
                age = age1 + "-" + age2;
            }
        }
        // Anonymous Runnable needs effectively final copies, hence sexCode and ageRange.
        final String ageRange = age;

        if (TextUtils.isEmpty(title)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_user_ad_title);
        } else if (TextUtils.isEmpty(name)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_real_name);
        } else if (TextUtils.isEmpty(tel)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_contact_number);
        } else if (TextUtils.isEmpty(brow)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_user_ad_browse);
        } else if (TextUtils.isEmpty(day)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_ada__day);
        } else {
            // Runs only after title, name, phone, browse count and days are present, so a request
            // always carries three region ids even when no region was picked. The "0" values are
            // stored in the fields and persist for later submits.
            if (TextUtils.isEmpty(districtId)) {
                districtId = "0";
            }
            if (TextUtils.isEmpty(provinceId)) {
                provinceId = "0";
            }
            if (TextUtils.isEmpty(cityId)) {
                cityId = "0";
            }
            if (TextUtils.isEmpty(type)) {
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_ad_type);
            } else if (TextUtils.isEmpty(order)) {
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_ad_order);
            } else {
                // The dialog stays up until processHandlerMsg dismisses it when the worker thread
                // posts either the success or the error message.
                HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // This is a blocking network call, which is why it runs on this thread and
                        // not the UI thread. The arguments use the final copies taken above, so
                        // edits made after submit are not sent.
                        String content = UserInfoDataManager.adRequest(UserInfoUtils.getUserID(getPageContext()),
                                title, name, tel, sexCode, ageRange, brow, day, order, provinceId, cityId, industryId,
                                districtId);
                        int code = JsonParse.getResponceCode(content);
                        String msg = HandlerUtils.getHandlerMsg(content);
                        // 100 is the success code. warn is stored before the message is sent, so
                        // processHandlerMsg can show it as the success toast.
                        if (code == 100) {
                            model = HHModelUtils.getModel(UserAdSuccessModel.class, content);
                            warn = model.getWarn();
                            HandlerUtils.sendHandlerMessage(getHandler(), ADREQUEST, code, msg);
                        } else {
                            HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                        }
                    }
                }).start();

            }
        }
    }

    /**
     * The back key shows the same exit confirmation as the top bar button instead of closing at
     * once.
     */
    @Override
    public void onBackPressed() {
        showEditDialog();
    }

    /**
     * The first listener dismisses the dialog and closes the form, and the second only dismisses
     * it, keeping the user's input.
     */
    private void showEditDialog() {
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_exit_this_edit), new HHDialogListener() {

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
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker returns early, so earlier selections and their ids are kept.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case GET_REGION_DATA:
                provinceId = intent.getStringExtra("provinceId");
                cityId = intent.getStringExtra("cityId");
                districtId = intent.getStringExtra("districtId");
                String provinceName = intent.getStringExtra("provinceName");
                String cityName = intent.getStringExtra("cityName");
                String districtName = intent.getStringExtra("districtName");
                // The names are joined with no separator, so province "A", city "B" and district
                // "C" show as "ABC", while the ids are kept separately for the request.
                adressTextView.setText(provinceName + cityName + districtName);
                break;
            case SELECTSEX:
                String sex = intent.getStringExtra("sex");
                sexTextView.setText(sex);
                break;
            case GET_TYPE:
                industryId = intent.getStringExtra("industryId");
                String industryName = intent.getStringExtra("industryName");
                typeTextView.setText(industryName);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the link on a worker thread. On code 100 it stores url and posts GETURL; otherwise
     * it posts an error carrying the code and message.
     */
    private void getAdGood() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String content = UserInfoDataManager.getGoodUrl();
                int code = JsonParse.getResponceCode(content);
                String msg = HandlerUtils.getHandlerMsg(content);
                if (code == 100) {
                    // The link is read from the link_url key inside the result object of the
                    // response.
                    url = JsonParse.getResult(content, "result", "link_url");
                    HandlerUtils.sendHandlerMessage(getHandler(), GETURL, code, content);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    /**
     * Loads url with JavaScript enabled and keeps the view invisible until onPageFinished makes it
     * visible.
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void loadGoodUrl() {
        HHLog.i("dev", "url==" + url);
        scrollWebView.loadUrl(url);
        // setMixedContentMode exists only from API 21, so older devices skip it and keep their
        // default mixed content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scrollWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        scrollWebView.getSettings().setJavaScriptEnabled(true);
        scrollWebView.setVisibility(View.INVISIBLE);
        scrollWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                scrollWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                scrollWebView.loadUrl(url);
                return true;
            }

        });

    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message ends the progress dialog, whichever request posted it.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GETURL:
                loadGoodUrl();
                break;
            case ADREQUEST:
                // On success the server's warning text is shown as the toast and the form closes.
                HHTipUtils.getInstance().showToast(getPageContext(), warn);
                finish();
                break;
            case HandlerUtils.ERROR_MESSAGE:
                // An arg1 of -1 shows the generic network error. Any other error shows the server
                // message carried in msg.obj.
                if (-1 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
            default:
                break;
        }
    }

}
