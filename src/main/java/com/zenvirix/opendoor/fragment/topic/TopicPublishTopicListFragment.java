/*
 * Shows the topics the logged-in user has published as a refreshable list that loads 30 items per
 * page, and tapping an item opens its details. The adapter passes clicks on an item's operate view
 * back to adapterViewClick. That method asks for confirmation, and deleteTopic then calls the
 * server on a worker thread. The outcome returns as a handler message: processHandlerMsg dismisses
 * the progress dialog, shows a toast and reloads the list after a successful delete.
 */
package com.zenvirix.opendoor.fragment.topic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.topic.TopicPublishTopicListAdapter;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.TopicDataManager;
import com.zenvirix.opendoor.imp.AdapterViewClickListener;
import com.zenvirix.opendoor.model.topic.TopicPublishTopicListModel;
import com.zenvirix.opendoor.ui.topic.TopicDetailActivity;
import com.zenvirix.opendoor.utils.DialogUtils;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.List;

/**
 * 用户话题发表列表
 */
public class TopicPublishTopicListFragment extends
        HHBaseRefreshListViewFragement<TopicPublishTopicListModel>
        implements AdapterViewClickListener {

    /**
     * Message what value for a successful delete; errors use HandlerUtils.ERROR_MESSAGE instead.
     */
    private static final int DELETE_TOPIC = 0;

    @Override
    protected void loadActivityInfo() {
        // 移除top布局
        getBaseTopLayout().removeAllViews();
    }

    @Override
    protected List<TopicPublishTopicListModel> getListDataInThread(int page) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // The page number is sent as its decimal string, such as "3".
        String result = TopicDataManager.getUserTopicList(userID, page + "");
        return HHModelUtils.getModelList("code", "result", TopicPublishTopicListModel.class, result, true);
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), TopicDetailActivity.class);
        intent.putExtra("topic_id", getPageDataList().get(position)
                .getTopic_id());
        // Opened without a result, so returning from the details screen does not reload this list.
        startActivity(intent);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<TopicPublishTopicListModel> list) {
        // Passes this fragment as the click listener, so adapterViewClick receives the row
        // position and the clicked view.
        return new TopicPublishTopicListAdapter(getPageContext(), list, this);
    }

    @Override
    public void initValues() {
        super.initValues();
        getBaseParentLayout().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.topic_index_class));
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    public void adapterViewClick(final int position, View clickView) {
        switch (clickView.getId()) {
            case R.id.tv_topic_list_operate:
                // Confirming closes the dialog and then deletes the topic at the captured
                // position; cancelling only closes the dialog.
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.delete_topic),
                        new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                dialog.dismiss();
                                deleteTopic(position);
                            }
                        }, new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                dialog.dismiss();
                            }
                        }, true);
                break;
        }
    }

    /**
     * 删除话题
     */
    private void deleteTopic(final int position) {
        // The progress dialog shown here is dismissed in processHandlerMsg whichever way the
        // request ends.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting,
                false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userID = UserInfoUtils.getUserID(getPageContext());
                // The item is read when the thread runs, using the position captured when the row
                // was clicked.
                String result = TopicDataManager.deleteTopic(userID,
                        getPageDataList().get(position).getTopic_id());
                int code = JsonParse.getResponceCode(result);
                // The server's message text is extracted so either outcome can show it in a toast.
                String msg = HandlerUtils.getHandlerMsg(result);
                // Code 100 is success and goes to DELETE_TOPIC; every other code goes out as an
                // error message, handled under case HandlerUtils.ERROR_MESSAGE below.
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(),
                            DELETE_TOPIC, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code,
                            msg);
                }
            }
        }).start();

    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils.getInstance().dismissProgressDialog();
        // The base class handling runs as well, after the dialog is dismissed and before the cases
        // below.
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case DELETE_TOPIC:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // Reloading removes the deleted topic from the list.
                onRefresh();
                break;
            // Error messages arrive with what equal to HandlerUtils.ERROR_MESSAGE and the response
            // code in arg1; -1 shows the generic network error, anything else the server message.
            case HandlerUtils.ERROR_MESSAGE:
                switch (msg.arg1) {
                    case -1:
                        HHTipUtils.getInstance().showToast(getPageContext(),
                                R.string.hh_net_error);
                        break;
                    default:
                        HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                        break;
                }
                break;
        }
    }
}
