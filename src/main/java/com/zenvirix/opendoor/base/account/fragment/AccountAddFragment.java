/*
 * Runs the form for adding an account of one of three kinds (bank card, Alipay or WeChat), chosen
 * by the "position" argument, and sends it to the server together with an SMS verification code.
 * initView binds the widgets, and initValues relabels them and sets account_type. initListeners
 * reads account_type, so the card-number formatter is installed only if initValues has already
 * run. Button clicks start background threads for the code request or the submission, and each
 * thread posts its outcome to the fragment's handler. processHandlerMsg then hides the progress
 * dialog and shows a toast, starts a countdown, or finishes the activity with RESULT_OK.
 */
package com.zenvirix.opendoor.base.account.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseFragment;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.base.account.AccountDataManager;
import com.zenvirix.opendoor.base.account.model.AccountManagerBankListModel;
import com.zenvirix.opendoor.base.account.ui.AccountManagerBankListActivity;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.LoginDataManager;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.ShowTimerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;

public class AccountAddFragment extends HHBaseFragment implements View.OnClickListener {
    /**
     * GET_CODE and ACCOUNT_ADD are the msg.what values posted by the worker threads and switched
     * on in processHandlerMsg, alongside HandlerUtils.ERROR_MESSAGE.
     */
    private static final int GET_CODE = 0;
    private static final int ACCOUNT_ADD = 1;
    /**
     * Request code for the bank list screen; onActivityResult acts only on this code.
     */
    private static final int REQUEST_CODE_ACCOUNT_ADD = 10;
    private EditText verCodeEditText, bankNumEditText, userNameEditText;
    private TextView getCodeTextView, bankTextView, masterTextView, sureTextView, bankNameTextView, typeTextView,
            smsHintTextView;
    private View lineView;
    private CheckBox checkBox;
    /**
     * Server-side account kind ("3" bank card, "1" Alipay, "2" WeChat), set in initValues and
     * reused by initListeners and addAcount; it is assigned only for positions 1 to 3.
     */
    private String account_type;

    @Override
    public View initView() {
        // Inflated with no parent, so every later lookup goes through contentView.
        View contentView = View.inflate(getPageContext(), R.layout.account_fragment_add, null);
        // 验证码
        verCodeEditText = (EditText) getViewByID(contentView, R.id.et_account_add_ver_code);
        // 获取验证码
        getCodeTextView = (TextView) getViewByID(contentView, R.id.tv_account_add_get_code);
        // 姓名/账号
        bankNumEditText = (EditText) getViewByID(contentView, R.id.et_account_add_bank_num);
        // 银行卡号/所属人姓名
        masterTextView = (TextView) getViewByID(contentView, R.id.tv_master);
        // 所属银行
        bankTextView = (TextView) getViewByID(contentView, R.id.tv_bank_name);
        // 银行卡号/真实姓名
        userNameEditText = (EditText) getViewByID(contentView, R.id.et_account_add_user_name);
        // 账户类型
        typeTextView = (TextView) getViewByID(contentView, R.id.tv_type_text);
        // 分割线
        lineView = (View) getViewByID(contentView, R.id.view_line);
        // 银行名称
        bankNameTextView = (TextView) getViewByID(contentView, R.id.tv_account_add_bank_name);
        // 设置默认账户checkBox
        checkBox = (CheckBox) getViewByID(contentView, R.id.cb_account_add_is_default);
        // 确定，添加
        sureTextView = (TextView) getViewByID(contentView, R.id.tv_account_add_sure);
        // 验证码提示语
        smsHintTextView = (TextView) getViewByID(contentView, R.id.tv_account_add_hint_sms);
        return contentView;
    }

    @Override
    public void initValues() {
        getBaseTopLayout().removeAllViews();
        // The login name holds the phone number whose last four characters are shown in the SMS
        // hint, e.g. "13800001234" gives "1234"; a null or shorter value switches to the hint
        // without digits.
        String phoneNum = UserInfoUtils.getUserInfo(getPageContext(), "login_name");
        String smsHint;
        if (phoneNum != null && phoneNum.length() >= 4) {
            // 获取手机号后四位
            String endPhoneNum = phoneNum.substring(phoneNum.length() - 4, phoneNum.length());
            smsHint = String.format(getPageContext().getString(R.string.account_add_sms_hint), endPhoneNum);
        } else {
            smsHint = getString(R.string.account_add_sms_hint_loss_4);
        }
        smsHintTextView.setText(smsHint);
        // A missing "position" argument defaults to 1, so the bank card layout is the fallback.
        int type = getArguments().getInt("position", 1);
        switch (type) {
            case 1: {
                String input = getString(R.string.qsr_xing_ming);
                SpannableStringBuilder builder = new SpannableStringBuilder(input);
                ForegroundColorSpan orangeSpan = new ForegroundColorSpan(getResources().getColor(R.color
                        .main_base_color));
                // Colours characters 5 to 16 of the name prompt, so this string resource must be
                // at least 16 characters long or setSpan throws.
                builder.setSpan(orangeSpan, 5, 16, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // For bank cards bankNumEditText collects the holder's name and userNameEditText
                // collects the card number, hence the numeric input type below.
                account_type = "3";
                bankNameTextView.setVisibility(View.VISIBLE);
                bankTextView.setVisibility(View.VISIBLE);
                typeTextView.setText(R.string.belongs);
                masterTextView.setText(R.string.yin_hang_ka_hao);
                bankNumEditText.setHint(builder);
                userNameEditText.setHint(getString(R.string.input_bank_card_num));
                lineView.setVisibility(View.VISIBLE);
                userNameEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            break;
            // Alipay and WeChat differ only in labels and hints: both take the account in
            // bankNumEditText and the real name in userNameEditText, and hide the divider line.
            case 2: {
                account_type = "1";
                masterTextView.setText(R.string.belongs_name);
                typeTextView.setText(R.string.alipay_pay_num);
                userNameEditText.setHint(R.string.input_realname);
                lineView.setVisibility(View.GONE);
                bankNumEditText.setHint(getString(R.string.input_alipay_account));
            }
            break;
            case 3: {
                account_type = "2";
                masterTextView.setText(R.string.belongs_name);
                userNameEditText.setHint(R.string.input_realname);
                typeTextView.setText(R.string.wechat_pay_num);
                lineView.setVisibility(View.GONE);
                bankNumEditText.setHint(getString(R.string.input_wechat_account));
            }
            break;
        }
    }

    @Override
    public void initListeners() {
        // The digit grouping is only wanted for card numbers, which sit in userNameEditText only
        // when account_type is "3".
        if ("3".equals(account_type)) {
            // 银行卡号每四位插入一个空格
            userNameEditText.addTextChangedListener(new TextWatcher() {

                // These fields carry state from beforeTextChanged through onTextChanged to
                // afterTextChanged for a single edit.
                private int oldLength = 0;
                private boolean isChange = true;
                private int curLength = 0;
                private int emptyNumB = 0;
                private int emptyNumA = 0;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // emptyNumB records how many spaces existed before the edit, so the cursor can
                    // later be moved by the number of spaces added.
                    oldLength = s.length();
                    emptyNumB = 0;
                    for (int j = 0; j < s.toString().length(); j++) {
                        if (s.charAt(j) == ' ') {
                            emptyNumB++;
                        }
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    curLength = s.length();
                    // Reformatting runs only when the length changed and exceeds 3. The setText in
                    // afterTextChanged re-enters this watcher; reformatting already grouped text
                    // yields the same string and length, so the nested pass stops.
                    isChange = curLength != oldLength && curLength > 3;

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (isChange) {
                        int editIndex = userNameEditText.getSelectionEnd();
                        // Spaces are stripped first so regrouping always starts from plain digits,
                        // whatever the user typed or deleted.
                        String string = s.toString().replaceAll(" ", "");
                        StringBuffer sb = new StringBuffer(string);
                        int j = 1;
                        emptyNumA = 0;
                        for (int i = 0; i < string.length(); i++) {
                            // A space goes after every fourth digit; i + j skips the j - 1 spaces
                            // already inserted. For "12345678" spaces land at 4 and 9, giving
                            // "1234 5678 " with emptyNumA = 2.
                            if ((i + 1) % 4 == 0) {
                                sb.insert(i + j, " ");
                                j++;
                                emptyNumA++;
                            }
                        }
                        String result = sb.toString();
                        // When the digit count is a multiple of 4 the loop leaves a trailing
                        // space, which is cut so the text never ends in a separator.
                        if (result.endsWith(" ")) {
                            result = result.substring(0, result.length() - 1);
                        }
                        userNameEditText.setText(result);
                        // The cursor is pushed right by the number of spaces the regrouping added;
                        // it is not moved left when spaces disappear.
                        if (emptyNumA > emptyNumB) {
                            editIndex = editIndex + (emptyNumA - emptyNumB);
                        }
                        // A cursor past the end, or just before the last character, jumps to the
                        // end. For example, with "1234 5" (length 6) and editIndex 5, 5 + 1 equals
                        // 6, so the cursor goes to 6; a negative index is clamped to 0.
                        if (editIndex <= result.length()
                                && editIndex + 1 != result.length()) {
                            if (editIndex < 0) {
                                editIndex = 0;
                            }
                        } else {
                            editIndex = result.length();
                        }
                        userNameEditText.setSelection(editIndex);
                        // Cleared so a later callback without a length change does not reformat.
                        isChange = false;
                    }
                }
            });
        }
        getCodeTextView.setOnClickListener(this);
        bankNameTextView.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
        bankTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only three view ids are handled; a click from any other registered view matches no
            // case and does nothing.
            case R.id.tv_account_add_get_code:
                getValidationCode();
                break;
            case R.id.tv_account_add_sure:
                addAcount();
                break;
            case R.id.tv_bank_name:
                Intent intent = new Intent(getPageContext(), AccountManagerBankListActivity.class);
                // The chosen bank returns in onActivityResult under REQUEST_CODE_ACCOUNT_ADD.
                startActivityForResult(intent, REQUEST_CODE_ACCOUNT_ADD);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and a null Intent leave the bank text unchanged; otherwise the "model"
        // extra's bank name fills bankTextView, which addAcount reads as bank_card_name.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ACCOUNT_ADD:
                    if (data != null) {
                        AccountManagerBankListModel model = (AccountManagerBankListModel) data.getSerializableExtra
                                ("model");
                        bankTextView.setText(model.getBank_name());
                    }
                    break;
            }
        }
    }

    /**
     * 添加账户
     */
    private void addAcount() {
        // Validates the fields for the current kind in screen order, then the verification code.
        // The first empty field shows its prompt and returns before any dialog or network call.
        // bank_card_name stays "" for Alipay and WeChat.
        final String userId = UserInfoUtils.getUserID(getPageContext());
        // 真实姓名
        String true_name = "";
        // 账号
        String account_no = "";
        // 卡开户银行名称
        String bank_card_name = "";
        switch (account_type) {
            case "3":
                // 真实姓名
                true_name = bankNumEditText.getText().toString().trim();
                if (TextUtils.isEmpty(true_name)) {
                    HHTipUtils.getInstance().showToast(getPageContext(),
                            getString(R.string.qsr_xing_ming));
                    return;
                }
                // 银行卡号
                account_no = userNameEditText.getText().toString().trim();
                if (TextUtils.isEmpty(account_no)) {
                    HHTipUtils.getInstance().showToast(getPageContext(),
                            getString(R.string.input_bank_card_num));
                    return;
                }
                // 卡开户银行名称
                bank_card_name = bankTextView.getText().toString().trim();
                if (TextUtils.isEmpty(bank_card_name)) {
                    HHTipUtils.getInstance().showToast(getPageContext(),
                            getString(R.string.please_choose_bank_name));
                    return;
                }
                break;
            case "1":
                // 支付宝账号
                account_no = bankNumEditText.getText().toString().trim();
                if (TextUtils.isEmpty(account_no)) {
                    HHTipUtils.getInstance().showToast(getPageContext(),
                            getString(R.string.input_alipay_account));
                    return;
                }
                // 支付宝实名认证
                true_name = userNameEditText.getText().toString().trim();
                if (TextUtils.isEmpty(true_name)) {
                    HHTipUtils.getInstance().showToast(getPageContext(),
                            getString(R.string.input_realname));
                    return;
                }
                break;
            case "2":
                // 微信账号
                account_no = bankNumEditText.getText().toString().trim();
                if (TextUtils.isEmpty(account_no)) {
                    HHTipUtils.getInstance().showToast(getPageContext(),
                            getString(R.string.input_wechat_account));
                    return;
                }
                // 微信实名认证
                true_name = userNameEditText.getText().toString().trim();
                if (TextUtils.isEmpty(true_name)) {
                    HHTipUtils.getInstance().showToast(getPageContext(),
                            getString(R.string.input_realname));
                    return;
                }
                break;
        }
        // 验证码
        final String verify_code = verCodeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(verify_code)) {
            HHTipUtils.getInstance().showToast(getPageContext(),
                    getString(R.string.input_code));
            return;
        }
        // The server receives "1" for a default account and "0" otherwise.
        String is_default = "";
        // 判断checkBox是否选中，选中为默认，不选不是默认
        if (checkBox.isChecked()) {
            is_default = "1";
        } else {
            is_default = "0";
        }
        // The anonymous Runnable can only capture final locals, so the values chosen inside the
        // switch are copied into finals.
        final String finalAccount_no = account_no;
        final String finalTrue_name = true_name;
        final String bank_card_name1 = bank_card_name;
        // The dialog stays up until processHandlerMsg dismisses it, which happens for every
        // message, success or error.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R
                .string.waitting, false);
        final String finalIs_default = is_default;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call runs off the main thread; response code 100 is treated as
                // success, and the result is posted to the handler so the UI changes happen in
                // processHandlerMsg.
                String result = AccountDataManager.adduseraccount(userId, verify_code, finalAccount_no,
                        account_type, finalTrue_name, finalIs_default, bank_card_name1);
                int code = JsonParse.getResponceCode(result);
                String msg = HandlerUtils.getHandlerMsg(result);
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), ACCOUNT_ADD, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    /**
     * 获取验证码
     */
    private void getValidationCode() {
        // Requests an SMS code for the logged-in number; the reply's "msg" field is shown to the
        // user on success and on failure.
        String phoneNum = UserInfoUtils.getUserInfo(getPageContext(), "login_name");
        // 显示dialog
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // phoneNum is never reassigned, so the Runnable can capture it without a final
                // copy.
                String result = LoginDataManager.getPhoneCode(phoneNum, "21");
                int code = JsonParse.getResponceCode(result);
                String msg = JsonParse.getParamInfo(result, "msg");
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), GET_CODE, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // 隐藏dialog
        HHTipUtils.getInstance().dismissProgressDialog();
        // The dialog is dismissed before the switch, so any message type, including an error,
        // hides it.
        switch (msg.what) {
            case GET_CODE:
                HHTipUtils.getInstance().showToast(getPageContext(),
                        (String) msg.obj);
                // 显示倒计时
                ShowTimerUtils.getInstence().showTimer(getCodeTextView, 120,
                        getPageContext());
                break;
            case ACCOUNT_ADD:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // RESULT_OK tells the calling activity that an account was added before this
                // screen closes.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            case HandlerUtils.ERROR_MESSAGE:
                switch (msg.arg1) {
                    // arg1 carries the error code; -1 shows the generic network error string, and
                    // any other code shows the server's message from msg.obj.
                    case -1:
                        HHTipUtils.getInstance().showToast(getPageContext(),
                                R.string.hh_net_error);
                        return;
                    default:
                        HHTipUtils.getInstance().showToast(getPageContext(),
                                (String) msg.obj);
                        break;
                }
                break;
        }
    }

}
