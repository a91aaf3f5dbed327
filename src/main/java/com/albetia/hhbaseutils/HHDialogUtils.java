/*
 * Builds two kinds of modal dialog: a tip dialog with a title, a message and one or two buttons,
 * and an option dialog that shows a list of strings. Each builder collects chained setter values
 * into its own params object, and its create method reads those values once to inflate a layout,
 * fill the views and size the window. The dialog is returned without being shown. Setters must
 * therefore be called before the create method, because later changes do not reach views that are
 * already built.
 */
package com.albetia.hhbaseutils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseTextAdapter;
import com.albetia.hhbaseutils.imp.HHBaseTextImp;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.imp.HHDialogOperListener;
import com.albetia.hhbaseutils.model.HHBaseSelectModel;
import com.albetia.hhbaseutils.model.HHDialogOperParams;
import com.albetia.hhbaseutils.model.HHDialogParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 弹窗
 */
public class HHDialogUtils {

    /**
     * Holds the options for the tip dialog; each setter stores into param and returns this, and
     * every createOptionDialog call builds a new Dialog from the current values.
     */
    public static class Builder {

        private final Context mContext;
        private final HHDialogParams param;

        public Builder(Context mContext) {
            this.mContext = mContext;
            this.param = new HHDialogParams();
        }

        public static Builder getNewInstance(Context context) {
            return new Builder(context);
        }

        public Builder isShowTitle(boolean isShowTitle) {
            param.setShowTitle(isShowTitle);
            return this;
        }

        public Builder isShowAllBotton(boolean isShowAllBotton) {
            param.setShowAll(isShowAllBotton);
            return this;
        }

        public Builder setTitle(String title) {
            param.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            param.setMessage(message);
            return this;
        }

        public Builder setLeftBottonText(String leftBottonText) {
            param.setLeftMsg(leftBottonText);
            return this;
        }

        public Builder setLeftBottonTextColor(int leftBottonTextColor) {
            param.setLeftColor(leftBottonTextColor);
            return this;
        }

        public Builder setRightBottonText(String rightBottonText) {
            param.setRightMsg(rightBottonText);
            return this;
        }

        public Builder setRightBottonTextColor(int rightBottonTextColor) {
            param.setRightColor(rightBottonTextColor);
            return this;
        }


        public Builder setNegativeListener(HHDialogListener negativeListener) {
            param.setNegativeListener(negativeListener);
            return this;
        }

        public Builder setPositiveListener(HHDialogListener positiveListener) {
            param.setPositiveListener(positiveListener);
            return this;
        }

        public Dialog createOptionDialog() {

            final Dialog dialog = new Dialog(mContext, R.style.hh_dialog);
            View view = View.inflate(mContext, R.layout.hh_dialog_base_tip, null);

            final TextView titleTextView = HHViewHelper.getViewByID(view, R.id.hh_tv_dialog_title);
            TextView msgTextView = HHViewHelper.getViewByID(view, R.id.hh_tv_dialog_msg);
            final TextView cancelTextView = HHViewHelper.getViewByID(view, R.id.hh_tv_dialog_cancel);
            final TextView sureTextView = HHViewHelper.getViewByID(view, R.id.hh_tv_dialog_sure);

            View lineView = HHViewHelper.getViewByID(view, R.id.hh_view);

            dialog.setContentView(view);
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            // Window width is the screen width minus 30dp; for example, on a 1080 px screen where
            // dip2px returns 90 for 30dp, the dialog is 990 px wide.
            attributes.width = HHScreenUtils.getScreenWidth(mContext) - HHDensityUtils.dip2px(mContext, 30);
            dialog.getWindow().setAttributes(attributes);

            // Title visibility depends only on the flag, so a shown title with no text set keeps
            // the layout's default text.
            titleTextView.setVisibility(param.isShowTitle() ? View.VISIBLE : View.GONE);

            // Null or empty strings are skipped here and below, leaving the layout's own text in
            // place.
            if (!TextUtils.isEmpty(param.getTitle())) {
                titleTextView.setText(param.getTitle());
            }

            if (!TextUtils.isEmpty(param.getMessage())) {
                msgTextView.setText(param.getMessage());
            }

            if (!TextUtils.isEmpty(param.getRightMsg())) {
                sureTextView.setText(param.getRightMsg());
            }

            // Colors are color resource IDs passed to getColorStateList, not ARGB values; only
            // positive IDs are applied, so 0 keeps the layout's color.
            if (param.getRightColor() > 0) {
                sureTextView.setTextColor(ContextCompat.getColorStateList(mContext, param.getRightColor()));
            }

            if (!TextUtils.isEmpty(param.getLeftMsg())) {
                cancelTextView.setText(param.getLeftMsg());
            }

            if (param.getLeftColor() > 0) {
                cancelTextView.setTextColor(ContextCompat.getColorStateList(mContext, param.getLeftColor()));
            }

            // In single-button mode the divider and cancel button are hidden, and the sure button
            // gets a selector background to fill the row alone.
            if (!param.isShowAll()) {
                lineView.setVisibility(View.GONE);
                cancelTextView.setVisibility(View.GONE);
                sureTextView.setBackgroundResource(R.drawable.hh_selector_dialog_click);
            }

            // A listener is attached only if it was set before creation. The dialog is never
            // dismissed here, so the listener receives the dialog and must dismiss it itself.
            if (param.getNegativeListener() != null) {
                cancelTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        param.getNegativeListener().onClick(dialog, cancelTextView);
                    }
                });
            }
            if (param.getPositiveListener() != null) {
                sureTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        param.getPositiveListener().onClick(dialog, sureTextView);
                    }
                });
            }
            return dialog;
        }
    }


    /**
     * Holds the options for the list dialog, chaining the same way as Builder; the whole params
     * object is also handed to the list adapter for item styling.
     */
    public static class BuilderOper {

        private final Context mContext;
        private final HHDialogOperParams param;

        public BuilderOper(Context context) {
            mContext = context;
            param = new HHDialogOperParams();
        }

        public BuilderOper setSourcesType(int sourceType) {
            param.setSourcesType(sourceType);
            return this;
        }

        public BuilderOper setResID(int resId) {
            param.setResId(resId);
            return this;
        }

        public BuilderOper setResArray(String[] resArray) {
            param.setResArray(resArray);
            return this;
        }

        public BuilderOper setResList(List<String> resList) {
            param.setResList(resList);
            return this;
        }

        public BuilderOper setTextColor(int textColor) {
            param.setTextColor(textColor);
            return this;
        }

        public BuilderOper setTextPosition(int textPosition) {
            param.setTextPosition(textPosition);
            return this;
        }

        public BuilderOper setTextSize(int textSize) {
            param.setTextSize(textSize);
            return this;
        }

        public BuilderOper setDpPadding(int dpPadding) {
            param.setDpPadding(dpPadding);
            return this;
        }

        public BuilderOper setDpMargin(int dpMargin) {
            param.setDpMargin(dpMargin);
            return this;
        }

        public BuilderOper setDividerColor(int dividerColor) {
            param.setDividerColor(dividerColor);
            return this;
        }

        public BuilderOper setItemClickListener(HHDialogOperListener listener) {
            param.setItemClickListener(listener);
            return this;
        }

        public static BuilderOper getNewInstance(Context context) {
            return new BuilderOper(context);
        }

        public Dialog createOperDialog() {

            final Dialog dialog = new Dialog(mContext, R.style.hh_dialog);
            View view = View.inflate(mContext, R.layout.hh_dialog_base_oper, null);
            ListView listView = HHViewHelper.getViewByID(view, R.id.listview);

            // A divider color of 0 selects the gray_light default; any other value is treated as a
            // color resource ID. The divider is always 1dp high.
            if (param.getDividerColor() == 0) {
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(mContext, R.color.gray_light)));
            } else {
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(mContext, param.getDividerColor())));
            }
            listView.setDividerHeight(HHDensityUtils.dip2px(mContext, 1));

            List<String> tempList = new ArrayList<>();
            // Source type 0 reads a string-array resource by resId, 1 uses resArray, and 2 copies
            // resList. Any other value leaves the list empty, so the dialog shows no items. A null
            // array or list for types 1 or 2 throws a NullPointerException.
            switch (param.getSourcesType()) {
                case 0:
                    tempList = Arrays.asList(mContext.getResources().getStringArray(param.getResId()));
                    break;
                case 1:
                    tempList = Arrays.asList(param.getResArray());
                    break;
                case 2:
                    tempList.addAll(param.getResList());
                    break;
            }

            List<HHBaseTextImp> list = new ArrayList<>();
            // Each string becomes a model whose id is its index as text; for example, the third
            // string gets id "2", matching the position later reported on click.
            for (int i = 0; i < tempList.size(); i++) {
                HHBaseSelectModel model = new HHBaseSelectModel();
                model.setSelect_id("" + i);
                model.setSelect_name(tempList.get(i));
                list.add(model);
            }
            listView.setAdapter(new HHBaseTextAdapter(mContext, list, param));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the clicked position is passed, and the dialog stays open unless the
                    // listener dismisses it; clicks are ignored when no listener was set.
                    if (param.getItemClickListener() != null) {
                        param.getItemClickListener().onClick(dialog, position);
                    }
                }
            });

            dialog.setContentView(view);
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            // The margin is subtracted on both sides; a margin of 15dp gives the same width as the
            // tip dialog, and 0 gives the full screen width.
            attributes.width = HHScreenUtils.getScreenWidth(mContext) - HHDensityUtils.dip2px(mContext, param.getDpMargin() * 2);
            dialog.getWindow().setAttributes(attributes);
            return dialog;
        }
    }
}
