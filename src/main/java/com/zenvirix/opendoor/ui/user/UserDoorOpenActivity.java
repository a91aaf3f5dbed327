/*
 * Door-opening screen. The user types a door number, and the app sends it with the logged-in
 * user's id on a background thread. processHandlerMsg closes the progress dialog and shows the
 * server's reply in a toast. After a successful open the screen stays up, so another number can be
 * entered.
 */
package com.zenvirix.opendoor.ui.user;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.UserInfoDataManager;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;

/**
 * 开门
 */

public class UserDoorOpenActivity extends HHBaseActivity implements View.OnClickListener {
    /**
     * Message code posted when the server answers 100 to an open request.
     */
    public final static int OPEN_DOOR_SUCCESS = 1;//开门
    private EditText doorNumEditText;
    private TextView openDoorTextView;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_door_open,null);
        openDoorTextView = (TextView) getViewByID(view, R.id.tv_user_open_door);
        doorNumEditText = (EditText) getViewByID(view, R.id.et_user_door_num);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.user_open_door);
    }

    @Override
    public void initListeners() {
        openDoorTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_user_open_door:
                // 开门
                openDoor();

                break;
        }

    }

    private void openDoor() {
        // Read and trimmed on the main thread, and final so the background thread can capture it.
        // Input of only spaces counts as empty, and only a toast is shown.
        final String doorNum = doorNumEditText.getText().toString().trim();
        if (TextUtils.isEmpty(doorNum)) {
            HHTipUtils.getInstance().showToast(getPageContext(),
                    R.string.user_plase_input_door_num);
        } else {
            HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
            new Thread(new Runnable() {
                @Override
                public void run() {

                    String responce = UserInfoDataManager.openDoor(doorNum,
                            UserInfoUtils.getUserID(getPageContext()));
                    int code = JsonParse.getResponceCode(responce);
                    // Only 100 counts as success. Any other code is posted through
                    // sendHandlerErrorMsg together with the server's message.
                    if (code == 100) {
                        HandlerUtils.sendHandlerMessage(getHandler(), OPEN_DOOR_SUCCESS, code,
                                HandlerUtils.getHandlerMsg(responce));
                    } else {
                        HandlerUtils.sendHandlerErrorMsg(getHandler(), code,
                                HandlerUtils.getHandlerMsg(responce));
                    }
                }
            }).start();
        }


    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is closed before any toast, for success and error alike.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case OPEN_DOOR_SUCCESS:// 开门成功
                // No finish here, unlike the other screens, so the user stays on the page after
                // the door opens.
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                break;
            case HandlerUtils.ERROR_MESSAGE:
                switch (msg.arg1) {
                    // -1 shows the local network-error text. Any other code shows the message the
                    // server sent.
                    case -1:
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    default:
                        HHTipUtils.getInstance().showToast(getPageContext(),
                                msg.obj.toString());
                        break;
                }
                break;
        }
    }

}
