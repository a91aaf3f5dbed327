/*
 * Full-screen splash screen built on BaseSplashActivity. It supplies a fixed local image, uses
 * local-file mode and sets the display time, and opens MainActivity when the base reports the
 * image finished. In the background it stores the server's start-page image path in preferences.
 * It also uploads any crash text passed in the "error" extra.
 */
package com.zenvirix.opendoor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.base.BaseSplashActivity;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.SystemDataManager;
import com.zenvirix.opendoor.utils.HHCrashHandler;
import com.zenvirix.opendoor.utils.UserInfoUtils;

public class SplashActivity extends BaseSplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏显示
        Window mWindow = getWindow();
        mWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceBundle);
    }

    @Override
    public void initValues() {
        // Clears the base top layout so the splash has no title bar content.
        getBaseTopLayout().removeAllViews();
        // Started before super.initValues; the stored image path is only written when the request
        // succeeds.
        getSatrtImg();
        super.initValues();
        String error = getIntent().getStringExtra("error");
        // Only a non-empty "error" extra is uploaded, so a normal launch sends nothing.
        if (!TextUtils.isEmpty(error)) {
            HHCrashHandler.getInstance().uploadAppError(getPageContext(), error);
        }
    }

    @Override
    protected void onSplashImageFinish() {
        Intent intent = new Intent();
        intent.setClass(getPageContext(), MainActivity.class);
        startActivity(intent);
        // Finishing the splash keeps it out of the back stack behind MainActivity.
        finish();
    }

    @Override
    protected int getSplashImageID() {
        // 启动页图片的id
        return R.drawable.start;
    }

    @Override
    protected boolean isUseLocalFile() {
        // 是否使用本地的文件作为启动页的图片
        return true;
    }

    @Override
    protected int getSplashLastTime() {
        // 启动页持续的时间
        return 3000;
    }

    /**
     * 获取启动页图片
     */
    private void getSatrtImg() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = SystemDataManager.getStartImg();
                int code = JsonParse.getResponceCode(result);
                String img = JsonParse.getResult(result, "result", "start_page");
                // The timestamp is parsed but its value is not used.
                JsonParse.getResult(result, "result", "timestamp");
                Log.i("cyb", "img===" + img);
                if (code == 100) {
                    // The path is saved only for response code 100; on any other code the previous
                    // value is kept.
                    UserInfoUtils.saveUserInfo(getPageContext(), "preference_splash_drawable_local_path", img);
                }
            }
        }).start();
    }

}
