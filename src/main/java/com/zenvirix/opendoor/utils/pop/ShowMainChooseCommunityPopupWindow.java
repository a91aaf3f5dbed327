/*
 * Full-screen, focusable popup built from an inflated layout that holds a list and a backdrop
 * view; tapping the backdrop dismisses it. showView fills the list with communities and hands item
 * clicks to the caller's listener.
 */
package com.zenvirix.opendoor.utils.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.albetia.hhbaseutils.HHViewHelper;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.main.MainChooseCommunityAdapter;
import com.zenvirix.opendoor.model.main.MainCommunityModel;

import java.util.List;

/**
 * 首页标题下方弹出的小区列表，点击半透明背景关闭
 */
public class ShowMainChooseCommunityPopupWindow extends PopupWindow {
    private final ListView listView;

    public ShowMainChooseCommunityPopupWindow(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.include_filter_popup_window, null);
        listView = HHViewHelper.getViewByID(view, R.id.lv_pop_win);
        HHViewHelper.getViewByID(view, R.id.view_pop_win).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable with a background set lets the popup take the back key and close on it.
        setFocusable(true);
        setAnimationStyle(R.style.anim_fade);
        // The half-transparent color dims whatever lies behind the popup's content.
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent)));
    }

    /**
     * 显示小区名称和地址，点击条目的处理由listener负责（包括关闭弹窗）
     */
    public void showView(Context context, List<MainCommunityModel> list, AdapterView.OnItemClickListener listener) {
        // A new adapter is built on each call, so the list always shows the latest community list;
        // the third argument is passed to the adapter as is.
        listView.setAdapter(new MainChooseCommunityAdapter(context, list, 1));
        listView.setOnItemClickListener(listener);
    }
}
