/*
 * Starts system actions: image cropping with the result returned to the activity, hiding the
 * keyboard, a media-scan broadcast for a new file, and resource-id lookup by name.
 */
package com.albetia.hhbaseutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

/**
 * 系统功能
 */
public class HHSystemUtils {
    /**
     * 裁剪图片的请求码，结果在onActivityResult中返回
     */
    public static final int REQUEST_CODE_CROP = 1002;

    /**
     * 调用系统裁剪图片
     *
     * @param uri      要裁剪的图片
     * @param savePath 裁剪后保存的路径
     * @param aspectX  宽的比例
     * @param aspectY  高的比例
     * @param outputX  输出的宽度，高度按比例计算
     */
    public static void cropImage(Activity activity, Uri uri, String savePath, int aspectX, int aspectY, int outputX) {
        // The result arrives in the activity's onActivityResult with REQUEST_CODE_CROP. Because
        // return-data is false, the image is written to savePath instead of being returned in the
        // intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        // Height follows the aspect ratio with integer division: outputX 600 at 4:3 gives 600 * 3
        // / 4 = 450.
        intent.putExtra("outputY", outputX * aspectY / aspectX);
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.fromFile(new File(savePath)));
        intent.putExtra("outputFormat", "JPEG");
        activity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * @return 资源id，没有时为0
     */
    public static int getResourceID(Context context, String name, String type) {
        // Looks up the name and type in this app's package, e.g. ("icon", "drawable").
        // getIdentifier returns 0 when nothing matches.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static void hideSystemKeyBoard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to the window that has the
        // keyboard.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 通知相册有新图片
     */
    public static void updateImageForAlbum(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
