/*
 * Shows the user's repair records, 30 per page, through the base refresh list. A bottom button
 * opens PropertyRepairAddActivity and refreshes when it returns RESULT_OK. A long press asks to
 * delete a record. The deletion runs on a worker thread and, once the server confirms, the row
 * saved in posi is removed locally without reloading.
 */
package com.zenvirix.opendoor.ui.property;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.property.PropertyRepairListAdapter;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.PropertyDataManager;
import com.zenvirix.opendoor.model.property.PropertyRepairModel;
import com.zenvirix.opendoor.utils.DialogUtils;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.List;

/**
 * @类描述：物业报修
 * @打开方式：com.zenvirix.opendoor.ui.property.PropertyRepairListActivity
 */
public class PropertyRepairListActivity extends HHBaseRefreshListViewActivity<PropertyRepairModel> {
    /**
     * Request code for the add screen; only this code triggers a refresh in onActivityResult.
     */
    private final static int REQUEST_CODE_ADD_REPAIR = 0;//添加报修
    /**
     * Message what posted when the server confirms a deletion.
     */
    private static final int DEL_REPAIR_INFO = 1;//删除报修
    private PropertyRepairListAdapter adapter;
    //    长按的条目位置
    private int posi;

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.repair_history);
        initBottomView();
    }

    /**
     * Fetches one page of the current user's repairs by pageIndex and parses it into models.
     */
    @Override
    protected List<PropertyRepairModel> getListDataInThread(int pageIndex) {
//        解析数据
        String json = PropertyDataManager.getPropertyRepairList(UserInfoUtils.getUserID(getPageContext()), pageIndex);
        return HHModelUtils.getModelList(PropertyRepairModel.class, json);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<PropertyRepairModel> list) {
        adapter = new PropertyRepairListAdapter(getPageContext(), list);
        return adapter;
    }

    @Override
    protected void onItemClickListener(int position) {
//        点击事件
    }

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // The record index is the ListView position minus 1; for example, long-pressing
                // the first record arrives as position 1 and reads index 0.
                String repair_id = getPageDataList().get(position - 1).getRepair_id();
                showDelDialog(repair_id);
                // The position is kept because the dialog returns at once; the row is removed only
                // after the server's success message arrives.
                posi = position;
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed add screens leave the list as it is.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_ADD_REPAIR:
                    onRefresh();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Confirming starts the server deletion and closes the dialog; cancelling only closes it.
     */
    private void showDelDialog(final String repair_id) {
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.usml_sure_delete), new HHDialogListener() {

            @Override
            public void onClick(Dialog dialog, View view) {
                delRepairInfo(repair_id);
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
     * 删除物业信息
     *
     * @param repair_id
     */
    private void delRepairInfo(final String repair_id) {
        // The progress dialog is dismissed in processHandlerMsg when any reply arrives.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
        new Thread() {
            public void run() {
                String json = PropertyDataManager.delRepairInfo(repair_id);
                int code = JsonParse.getResponceCode(json);
                String msg = HandlerUtils.getHandlerMsg(json);
                // Only code 100 posts DEL_REPAIR_INFO; every other code goes to the error handler
                // and leaves the row in place.
                if (100 == code) {
                    HandlerUtils.sendHandlerMessage(getHandler(), DEL_REPAIR_INFO, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }.start();
    }

    // 底下view
    private void initBottomView() {
        // Reuses the family screen's bottom bar and relabels its button as the add-repair entry.
        View view = View.inflate(getPageContext(), R.layout.include_my_family_bottom, null);
//        添加报修
        TextView inviteTextView = getViewByID(view, R.id.tv_my_family_invite_family);
        inviteTextView.setText(R.string.property_repair);
        inviteTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getPageContext(),
                        PropertyRepairAddActivity.class), REQUEST_CODE_ADD_REPAIR);
            }
        });
        getBaseBottomLayout().addView(view);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The base class handles its own messages first; the deletion branch then applies the same
        // minus-1 offset as the long-press handler.
        super.processHandlerMsg(msg);
        HHTipUtils.getInstance().dismissProgressDialog();
        if (DEL_REPAIR_INFO == msg.what) {
            HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
            getPageDataList().remove(posi - 1);
            adapter.notifyDataSetChanged();
            // Deleting the last row switches the page to the no-data state.
            if (getPageDataList().size() == 0) {
                changeLoadState(HHLoadState.NODATA);
            }
        }
    }

    @Override
    protected int getPageSize() {
        // Each page request asks for up to 30 records.
        return 30;
    }
}
