/*
 * Door picker page. On load it fetches the door list for the intent's community id on a worker
 * thread and posts the response code to the handler, which puts the page into FAILED, NODATA or
 * SUCCESS state. initValues fills a three-column grid with the doors. Tapping a door shows a
 * progress dialog and asks the server to open it on another thread. The handler then shows the
 * server's message and, for code 100, returns RESULT_OK and closes the page. The list field is
 * written by the loader thread and read on the UI thread after its message arrives.
 */
package com.zenvirix.opendoor.ui.main;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.main.MainChooseDoorAdapter;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.MainDataManager;
import com.zenvirix.opendoor.model.main.MainChooseDoorModel;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.List;

/**
 * 选择门禁：首页的开门按钮打开，列出小区（extra "community_id"）的门，点击一个门即开门，开门成功后返回RESULT_OK
 */
public class MainChooseDoorActivity extends HHBaseDataActivity implements AdapterView.OnItemClickListener {
    /**
     * Message codes that tell processHandlerMsg which background request finished.
     */
    private static final int GET_DOOR_LIST = 0;
    private static final int OPEN_DOOR = 1;
    private String communityId;
    private List<MainChooseDoorModel> list;
    private GridView gridView;

    @Override
    public boolean initOnCreate() {
        communityId = getIntent().getStringExtra("community_id");
        setPageTitle(R.string.appcls_choose_door);
        return false;
    }

    @Override
    public void onPageLoad() {
        new Thread() {
            @Override
            public void run() {
                String result = MainDataManager.getDoorList(communityId, UserInfoUtils.getUserID(getPageContext()));
                // list is assigned before the message is sent, so processHandlerMsg already sees
                // the parsed list when it checks its size.
                list = HHModelUtils.getModelList(MainChooseDoorModel.class, result);
                Message msg = getNewHandlerMessage();
                msg.what = GET_DOOR_LIST;
                // A code of -1 is treated below as a failed request, for both the list and the
                // open-door call.
                msg.arg1 = JsonParse.getResponceCode(result);
                sendHandlerMessage(msg);
            }
        }.start();
    }

    @Override
    public View initView() {
        gridView = new GridView(getPageContext());
        gridView.setNumColumns(3);
        int padding = HHDensityUtils.dip2px(getPageContext(), 15);
        gridView.setPadding(padding, padding, padding, padding);
        // The same 15dp value serves as padding and row gap; only vertical spacing is set, so
        // column gaps keep the GridView default.
        gridView.setVerticalSpacing(padding);
        return gridView;
    }

    @Override
    public void initValues() {
        // Uses the list parsed in onPageLoad.
        gridView.setAdapter(new MainChooseDoorAdapter(getPageContext(), list));
    }

    @Override
    public void initListeners() {
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The door id is read on the UI thread before the worker starts, so the worker never
        // touches list.
        final String doorId = list.get(position).getDoor_id();
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
        new Thread() {
            @Override
            public void run() {
                String userId = UserInfoUtils.getUserID(getPageContext());
                String result = MainDataManager.openDoor(doorId, userId);
                // Posts OPEN_DOOR with the response code as arg1 and the server's message text as
                // obj, both read in processHandlerMsg.
                HandlerUtils.sendHandlerMessage(getHandler(), OPEN_DOOR, JsonParse.getResponceCode(result),
                        HandlerUtils.getHandlerMsg(result));
            }
        }.start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            case GET_DOOR_LIST:
                // The -1 check comes before the emptiness check, so a failed request is never
                // shown as an empty list.
                if (msg.arg1 == -1) {
                    changeLoadState(HHLoadState.FAILED);
                } else if (list == null || list.size() == 0) {
                    changeLoadState(HHLoadState.NODATA);
                } else {
                    changeLoadState(HHLoadState.SUCCESS);
                }
                break;
            case OPEN_DOOR:
                // The progress dialog is dismissed before any branch, so it closes on every
                // outcome.
                HHTipUtils.getInstance().dismissProgressDialog();
                if (msg.arg1 == -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                    break;
                }
                // Any code other than -1 shows the server's message; only 100 counts as success
                // and closes the page.
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                if (msg.arg1 == 100) {
                    // RESULT_OK tells the calling page that a door was opened.
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
