/*
 * Page that offers a two-item dialog, camera or album, and starts the matching activity for a
 * result. It turns the returned data into a list of file paths for onImageSelectFinish. A camera
 * result arrives as a bitmap in the extras and is written to a JPEG in the cache directory first.
 * An album result already carries its paths under flag_result.
 */
package com.albetia.hhbaseutils.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.albetia.hhbaseutils.HHDialogUtils;
import com.albetia.hhbaseutils.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.IntConsumer;

/**
 * 可以拍照或从相册选择图片的页面，选好的图片路径交给onImageSelectFinish
 */
public abstract class HHBaseImageActivity extends HHBaseDataActivity {
    /**
     * These codes tell the two results apart in onActivityResult, so a subclass's own request
     * codes must not reuse them.
     */
    private static final int REQUEST_CODE_CAMERA = 1000;
    private static final int REQUEST_CODE_ALBUM = 1001;

    /**
     * @param photoList 选择的图片的路径
     */
    protected abstract void onImageSelectFinish(ArrayList<String> photoList);

    protected void getImage(int count) {
        getImage(count, 0);
    }

    /**
     * 选择拍照或从相册选择
     *
     * @param count     最多选几张
     * @param sureColor 相册页面确定按钮的颜色资源id，0为默认
     */
    protected void getImage(final int count, final int sureColor) {
        // Item order matters: position 0 is the camera, and any other position is the album.
        showOperDialog(new String[]{getString(R.string.hh_ui_take_photo), getString(R.string.hh_ui_album)}, position -> {
            if (position == 0) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
            } else {
                Intent intent = new Intent(this, HHSelectPhotoActivity.class);
                intent.putExtra("flag_select_count", count);
                intent.putExtra("flag_sure_color", sureColor);
                startActivityForResult(intent, REQUEST_CODE_ALBUM);
            }
        });
    }

    /**
     * 选项列表弹窗：点击一项后关闭弹窗，把它的位置交给listener
     */
    void showOperDialog(String[] items, IntConsumer listener) {
        // sourcesType 1 selects the String array source, which is why setResArray supplies the
        // items.
        HHDialogUtils.BuilderOper.getNewInstance(this).setSourcesType(1).setDpPadding(12).setDpMargin(30)
                .setResArray(items)
                .setItemClickListener((dialog, position) -> {
                    // The dialog is dismissed first, so the callback runs with it already closed.
                    dialog.dismiss();
                    listener.accept(position);
                }).createOperDialog().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no intent, ends here without calling
        // onImageSelectFinish.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_ALBUM) {
            onImageSelectFinish(data.getStringArrayListExtra("flag_result"));
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            // 相机没有指定输出文件时返回缩略图，存成文件
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            // The file is named from the current time in milliseconds, under the app cache
            // directory.
            File file = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Quality 100 is the highest JPEG setting. Try-with-resources closes the stream
                // even when writing fails.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                // On a write error the result is dropped and onImageSelectFinish is not called.
                return;
            }
            ArrayList<String> list = new ArrayList<String>();
            list.add(file.getPath());
            onImageSelectFinish(list);
        }
    }
}
