/*
 * Builds and shows app dialogs. Two thin wrappers configure the base library's option and
 * operation dialog builders. showRedDialog inflates a red-packet layout, fills it from the model
 * and hands its key views to a callback. The callback owns the open behaviour; this code only
 * wires the close button to cancelListener and returns the dialog.
 */
package com.zenvirix.opendoor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHDialogUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.imp.HHDialogOperListener;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.imp.BaseCallBack;
import com.zenvirix.opendoor.model.red.RedQuestionAnswerModel;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义的Dialog封装
 */
public class DialogUtils {
    /**
     * 功能描述：可自定义按钮名称以及监听事件的dialog， <br/>
     *
     * @param context 上下文
     * @param msg     提示内容
     * @param showAllButton 是否显示取消按钮（true为显示）
     */
    public static void showOptionDialog(Context context, String msg, HHDialogListener sureListener,
                                        HHDialogListener cancelListener, boolean showAllButton) {
        // The builder takes the message, both listeners and the cancel-button switch before
        // createOptionDialog builds the dialog, which is then shown at once.
        HHDialogUtils.Builder builder = new HHDialogUtils.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveListener(sureListener);
        builder.setNegativeListener(cancelListener);
        builder.isShowAllBotton(showAllButton);
        builder.createOptionDialog().show();
    }

    /**
     * 展示操作选项的dialog
     */
    public static void showOperDialog(Context context, int resId, HHDialogOperListener itemClickListener) {
        HHDialogUtils.BuilderOper operer = new HHDialogUtils.BuilderOper(context);
        // Items come from the resource resId. Margin and padding are given in dp, and both the
        // text and the divider use the main base colour.
        operer.setSourcesType(0);
        operer.setResID(resId);
        operer.setDpMargin(30);
        operer.setDpPadding(12);
        operer.setTextSize(16);
        operer.setDividerColor(R.color.main_base_color);
        operer.setTextColor(R.color.main_base_color);
        operer.setItemClickListener(itemClickListener);
        operer.createOperDialog().show();

    }

    /**
     * 打开红包dialog
     *
     * @param context
     * @param model
     * @param baseCallBack
     * @param cancelListener
     */
    public static Dialog showRedDialog(Context context, RedQuestionAnswerModel model, BaseCallBack baseCallBack,
                                       final HHDialogListener cancelListener) {
        final Dialog dialog = new Dialog(context, R.style.hh_dialog);
        View view = View.inflate(context, R.layout.dialog_red_packet_open, null);
        ImageView close = (ImageView) HHViewHelper.getViewByID(view, R.id.tv_red_packet_close);
        ImageView headImg = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_red_packet_head_img);
        TextView companyName = (TextView) HHViewHelper.getViewByID(view, R.id.tv_red_packet_company);
        LinearLayout amountLinearLayout = (LinearLayout) HHViewHelper.getViewByID(view, R.id.ll_red_packet_amount);
        final TextView amount = (TextView) HHViewHelper.getViewByID(view, R.id.tv_red_packet_amount);
        TextView advert = (TextView) HHViewHelper.getViewByID(view, R.id.tv_red_packet_advert);
        ImageView open = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_red_packet_open);
        dialog.setContentView(view);
        //设置对话框宽度
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is the screen width minus 50dp, e.g. a 1,080px screen at density 3 gives 1,080 −
        // 150 = 930px.
        params.width = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 50);
        dialog.getWindow().setAttributes(params);
        // The dialog starts unopened, with the amount row hidden and the open button shown. The
        // callback can switch these through the views it receives.
        amountLinearLayout.setVisibility(View.GONE);
        open.setVisibility(View.VISIBLE);

        if (model != null) {
            GlideImageUtils.getInstance().loadRoundImage(context,R.drawable.default_img_round, model.getHead_img(), headImg);
            companyName.setText(model.getCompany_name());
            // Advert text over 14 characters is split into two lines at half its length minus 2;
            // for 20 characters the first line takes 8 and the second 12. The advert word must not
            // be null when a model is given.
            if (model.getAdvert_word().length() > 14) {
                String advertStr = model.getAdvert_word();
                int length = model.getAdvert_word().length() / 2;
                String firstLine = advertStr.substring(0, length - 2);
                String secondLine = advertStr.substring(length - 2, model.getAdvert_word().length());
                advert.setText(firstLine + "\n" + secondLine);
            } else {
                advert.setText(model.getAdvert_word());
            }
        }
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // cancelListener must be non-null, since the close button always calls it with
                // this dialog.
                cancelListener.onClick(dialog, v);
            }
        });
        if (baseCallBack != null) {
            // The callback gets the dialog, the amount row, the amount text and the open button
            // under fixed string keys, and it must use those keys to find them.
            Map<String, Object> map = new HashMap<>();
            map.put("dialog", dialog);
            map.put("amountLinearLayout", amountLinearLayout);
            map.put("amount", amount);
            map.put("open", open);
            baseCallBack.callBack(map);
            // With a callback present, back presses and outside touches do not dismiss the dialog;
            // only the close button or the callback can.
            dialog.setCancelable(false);
        }
        // The context must be an Activity. The dialog is shown only while that Activity is not
        // finishing, but it is returned either way.
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }

        return dialog;
    }

}
