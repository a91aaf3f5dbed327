/*
 * Loads one property notice by the id passed in the launching Intent and shows its text. The fetch
 * runs on a background thread that stores the parsed notice_content in a field and posts only the
 * response code. processHandlerMsg then picks the page state from that code and, on success, puts
 * the stored text into the view.
 */
package com.zenvirix.opendoor.ui.property;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.PropertyDataManager;
import com.zenvirix.opendoor.utils.UserInfoUtils;

/**
 * 物业公告详情
 */
public class NoticeDetailActivity extends HHBaseDataActivity {

    private static final int GET_NOTICE_DETAIL = 0;
    private String notice_id;
    private TextView contentTextView;
    private String content;

    @Override
    public boolean initOnCreate() {
        // NoticeListActivity puts this extra under the key notice_id; getStringExtra yields null
        // if the extra is absent.
        notice_id = getIntent().getStringExtra("notice_id");
        setPageTitle(R.string.notice);
        return false;
    }

    @Override
    public void onPageLoad() {
        getNoticeDetail();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_notice_detail, null);
        contentTextView = getViewByID(view, R.id.tv_notice_detail_content);
        return view;
    }

    @Override
    public void initValues() {

    }

    @Override
    public void initListeners() {

    }

    /**
     * 公告详情
     */
    private void getNoticeDetail() {
        new Thread() {
            @Override
            public void run() {
                String result = PropertyDataManager
                        .getNoticeDetail(notice_id, UserInfoUtils.getUserID(getPageContext()));
                int code = JsonParse.getResponceCode(result);
                // The text is read from result.notice_content in the JSON and kept in a field,
                // because the message only carries the response code.
                content = JsonParse.getResult(result, "result", "notice_content");
                Message msg = getHandler().obtainMessage();
                msg.what = GET_NOTICE_DETAIL;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }.start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            case GET_NOTICE_DETAIL:
                switch (msg.arg1) {
                    // Code 100 shows the notice and -1 marks the load as failed. Any other code
                    // shows the no-data state, so an unlisted code is treated as empty rather than
                    // as an error.
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        contentTextView.setText(content);
                        break;
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;

                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;

            default:
                break;
        }
    }
}
