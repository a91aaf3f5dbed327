/*
 * Binds one question model to a bottom popup. The constructor inflates the layout and sets the
 * window's size, focus, outside-touch dismissal, animation and white background. ShowView then
 * fills in the title and the option list. ShowView does not show the window, so the caller shows
 * it afterwards, and until ShowView runs the list has no adapter.
 */
package com.zenvirix.opendoor.utils.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.red.RedQuestionAdapter;
import com.zenvirix.opendoor.imp.BaseCallBack;
import com.zenvirix.opendoor.model.red.RedQuestionInfoModel;

/**
 * 领红包前回答问题的底部弹窗：点击一个选项后以该RedQuestionModel回调并关闭
 */
public class ShowRedQuestionPopupWindow extends PopupWindow {
    private final TextView titleTextView;
    private final ListView listView;

    public ShowRedQuestionPopupWindow(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.appcls_pop_red_question, null);
        titleTextView = HHViewHelper.getViewByID(view, R.id.tv_appcls_red_question_title);
        listView = HHViewHelper.getViewByID(view, R.id.lv_appcls_red_question);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With the non-null background set below, a focusable, outside-touchable popup is
        // dismissed by a tap outside it or by the back key.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.hh_window_share_anim);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public void ShowView(Context context, final RedQuestionInfoModel model, final BaseCallBack callBack) {
        titleTextView.setText(model.getQuestion_title());
        // Rows are built from the option list, so a row's position is also that option's index in
        // the same list.
        listView.setAdapter(new RedQuestionAdapter(context, model.getOption_list()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes first, then the callback gets the tapped option. Each ShowView
                // call replaces this listener, so a tap only hands back options of the latest
                // model.
                dismiss();
                callBack.callBack(model.getOption_list().get(position));
            }
        });
    }
}
