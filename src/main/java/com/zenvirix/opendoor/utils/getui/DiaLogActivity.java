/*
 * Activity whose only content is a one-button dialog built from the PushModel in its "model"
 * extra. The button dismisses the dialog; for type "-1" it first logs out and opens the login
 * page. The dismiss listener then finishes this activity, so closing the dialog in any way ends
 * the page.
 */
package com.zenvirix.opendoor.utils.getui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.albetia.hhbaseutils.HHDialogUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.zenvirix.opendoor.ui.LoginActivity;
import com.zenvirix.opendoor.utils.UserInfoUtils;

/**
 * 弹窗显示推送消息（extra "model"为PushModel）的标题和内容，弹窗关闭时页面也关闭；
 * type为"-1"表示账号在别处登录，点确定后退出登录并打开登录页
 */
public class DiaLogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declared final because the button listener reads it when tapped.
        final PushModel model = (PushModel) getIntent().getSerializableExtra("model");
        Dialog dialog = new HHDialogUtils.Builder(this)
                .isShowTitle(true)
                .isShowAllBotton(false)
                .setTitle(model.getTitle())
                .setMessage(model.getContent())
                .setPositiveListener(new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        if ("-1".equals(model.getType())) {
                            UserInfoUtils.logout(DiaLogActivity.this);
                            // The login page is started before dismiss, so it is launched before
                            // this activity finishes.
                            startActivity(new Intent(DiaLogActivity.this, LoginActivity.class));
                        }
                        dialog.dismiss();
                    }
                })
                .createOptionDialog();
        // Finishing on dismiss also covers a back-key close, not just the button.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        dialog.show();
    }
}
