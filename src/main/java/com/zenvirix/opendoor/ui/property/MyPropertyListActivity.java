/*
 * Shows the current user's property certificates in a list. The user can add a new one, reopen a
 * rejected one for editing, and delete one by long press. Both the fetch and the delete run on a
 * plain background thread that posts a Message to the activity's handler, and processHandlerMsg
 * then updates the UI from that message. The fetched rows live in the shared field list, which the
 * click handlers, the adapter and the delete path all index by the same position. posi carries the
 * long-pressed position from the dialog to the delete result.
 */
package com.zenvirix.opendoor.ui.property;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.property.MyPropertyListAdapter;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.PropertyDataManager;
import com.zenvirix.opendoor.model.property.MyPropertyModel;
import com.zenvirix.opendoor.utils.DialogUtils;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.List;

/**
 * 我的房产列表
 */
public class MyPropertyListActivity extends HHBaseDataActivity {

    /**
     * Message.what values for the two background results, matched in processHandlerMsg.
     */
    private static final int GET_MY_PROPERTY = 0;
    private static final int DEL_PROPERTY_INFO = 1;
    /**
     * The add screen and the edit screen for rejected entries share this request code, so either
     * one returning RESULT_OK reloads the list.
     */
    private static final int REQUEST_CODE_ADD_PROPERTY = 10;
    /**
     * Replaced wholesale by each fetch on the worker thread, then read by the click listeners and
     * handed to the adapter, so list view positions map straight into it.
     */
    private List<MyPropertyModel> list;
    private ListView listView;
    private TextView addTextView;
    private MyPropertyListAdapter adapter;
    /**
     * Position of the last long-pressed row. It is stored when the delete dialog opens and used
     * after a successful delete to drop that row locally instead of refetching.
     */
    private int posi;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.my_property);
        return false;
    }

    @Override
    public void onPageLoad() {
        getMyPropertyList();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_my_property_list, null);
        listView = getViewByID(view, R.id.lv_my_property_list);
        addTextView = getViewByID(view, R.id.tv_my_property_list_add);
        return view;
    }

    @Override
    public void initValues() {
        listView.setDividerHeight(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as backing out of the add screen, leaves the list as it is.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_ADD_PROPERTY:
                    //添加成功刷新界面
                    getMyPropertyList();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void initListeners() {
        addTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getPageContext(), PropertyAddActivity.class);
                startActivityForResult(intent, REQUEST_CODE_ADD_PROPERTY);
            }
        });

        /**
         * 列表点击
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // apply_state is compared as a string: "1" and "2" only show a toast, "3" opens
                // the edit flow, and any other value does nothing.
                switch (list.get(position).getApply_state()) {
                    case "1": //待审核
                        HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.property_now_pass));
                        break;
                    case "2": //已审核通过
                        HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.property_yes_pass));
                        break;
                    case "3": //已拒绝
                        // Reuses the add screen with isEdit true and the certificate id, under the
                        // same request code, so a successful resubmission reloads the list through
                        // onActivityResult.
                        Intent intent = new Intent(getPageContext(), PropertyAddActivity.class);
                        intent.putExtra("isEdit", true);
                        intent.putExtra("property_id", list.get(position).getProperty_cert_id());
                        startActivityForResult(intent, REQUEST_CODE_ADD_PROPERTY);
                        break;
                    default:
                        break;
                }
            }
        });

        /**
         * 长按删除
         */
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true below consumes the long press, so the plain item click does not
                // also fire for this touch.
                showDelDialog(list.get(position).getProperty_cert_id());
                posi = position;
                return true;
            }
        });
    }

    /**
     * 获取我的房产列表
     */
    private void getMyPropertyList() {
        new Thread() {
            @Override
            public void run() {
                // Runs off the UI thread; the response code and the model list are both parsed
                // from this same raw result string.
                String result = PropertyDataManager.getPropertyList(UserInfoUtils.getUserID(getPageContext()));
                int code = JsonParse.getResponceCode(result);
                // The list is stored in the field before the message is sent, so processHandlerMsg
                // reads the rows from the field and only the code travels in the message.
                list = HHModelUtils.getModelList(MyPropertyModel.class, result);
                Message msg = getHandler().obtainMessage();
                msg.what = GET_MY_PROPERTY;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }.start();
    }

    private void showDelDialog(final String property_id) {
        DialogUtils.showOptionDialog(getPageContext(),
                getString(R.string.usml_sure_delete),
                new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        // Confirm starts the delete and then closes the dialog; the second
                        // listener only closes it.
                        delPropertyInfo(property_id);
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
     * 删除房产认证信息
     */
    private void delPropertyInfo(final String property_id) {
        // The progress dialog stays up until processHandlerMsg dismisses it, which happens for
        // every message it handles.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
        new Thread() {
            public void run() {
                String result = PropertyDataManager.delPropertyCert(property_id);
                int code = JsonParse.getResponceCode(result);
                String hint = HandlerUtils.getHandlerMsg(result);
                // Only code 100 counts as a successful delete; any other code goes to the shared
                // error helper along with the server's hint text.
                if (100 == code) {
                    HandlerUtils.sendHandlerMessage(getHandler(), DEL_PROPERTY_INFO, code, hint);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hint);
                }
            }
        }.start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed for every message, whichever request produced it.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_MY_PROPERTY:
                // Codes 100 and 101 both count as a successful load. A null or empty list still
                // shows SUCCESS but leaves the list view's current adapter untouched.
                if (100 == msg.arg1 || 101 == msg.arg1) {
                    changeLoadState(HHLoadState.SUCCESS);
                    if (null != list && list.size() > 0) {
                        // A new adapter is built on each successful non-empty fetch rather than
                        // refreshing the old one.
                        adapter = new MyPropertyListAdapter(getPageContext(), list);
                        listView.setAdapter(adapter);
                    }
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            case DEL_PROPERTY_INFO:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                HHLog.i("zxk", "list===" + list.size() + "===" + posi);
                // Removes the row at the stored long-press position and redraws; no refetch
                // follows a successful delete.
                list.remove(posi);
                adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

}
