/*
 * Full-screen image viewer that shows the current position and total in the title and saves the
 * shown image when the save button is pressed. The image count and starting position come from
 * intent extras. showPosition follows the ViewPager through onPageSelected and picks the image to
 * save. A save downloads on a new thread to a timestamped file and posts a message, which
 * processHandlerMsg handles by dismissing the progress dialog and showing a toast.
 */
package com.zenvirix.opendoor.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHDownLoadHelper;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHFabActionModel;
import com.albetia.hhbaseutils.ui.HHImageBrowerActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.constant.ConstantParam;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 图片查看器
 */
public class ImageBrowerActivity extends HHImageBrowerActivity implements ViewPager.OnPageChangeListener {
    /**
     * 图片数量
     */
    public static final String FLAG_IMAGE_LENGTH = "flag_image_length";

    /**
     * Total image count from FLAG_IMAGE_LENGTH, default 1; it is used only in the title text.
     */
    private int length = 0;
    /**
     * Index into getImageList of the image now on screen; both the title and the save button read
     * it.
     */
    private int showPosition = 0;

    /**
     * Message codes that processHandlerMsg uses to tell a successful download from a failed one.
     */
    private final int DOWN_LOAD_SU = 2;
    private final int DOWN_LOAD_FA = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content view is set, so both window calls
        // come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initValues() {
        Intent intent = getIntent();
        length = intent.getIntExtra(FLAG_IMAGE_LENGTH, 1);
        int posi = intent.getIntExtra("flag_image_position", 1);
        showPosition = posi;
        // The title shows a 1-based position; for example, position 2 with length 5 passes "3" and
        // "5" to selection_img.
        String title = String.format(getString(R.string.selection_img), "" + (posi + 1), "" + length);
        setPageTitle(title);
        super.initValues();

        HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
        manager.setTopBackground(R.color.half_main_base_color);
        // The manager's top bar view is taken out of the base top layout and added to the
        // container layout instead.
        getBaseTopLayout().removeAllViews();
        getBaseContainerLayout().addView(manager.getMtopView());
        TextView moreTextView = manager.getMoreTextView();
        moreTextView.setText(R.string.save);
        int pad = HHDensityUtils.dip2px(getPageContext(), 8);
        // The 8 dp converted to pixels is doubled on the left only, giving 16 dp on the left and 8
        // dp on the other sides.
        moreTextView.setPadding(pad * 2, pad, pad, pad);
        moreTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        moreTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击保存图片到系统
                String defaultImg = getImageList().get(showPosition).getDefaultImage();
                String bigImg = getImageList().get(showPosition).getBigImage();
                // Nothing is saved when both URLs are empty; otherwise the big image is preferred
                // and the default image is the fallback.
                if (TextUtils.isEmpty(defaultImg) && TextUtils.isEmpty(bigImg)) {
                    return;
                }
                downImage(TextUtils.isEmpty(bigImg) ? defaultImg : bigImg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses the image loader's requests for this page once it is destroyed.
        GlideImageUtils.getInstance().pauseRequests(getPageContext());
    }

    @Override
    public void onActionItemClicked(int position) {

    }

    @Override
    protected List<HHFabActionModel> getActionTextsAndImages() {
        return null;
    }

    /**
     * 保存图片
     *
     * @param downPath 图片地址
     */
    private void downImage(final String downPath) {
        // The dialog stays up until processHandlerMsg dismisses it for either result.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.downloading, false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 下载文件到本地
                String savePath = ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg";
                boolean isSuccess = HHDownLoadHelper.download(downPath, savePath);
                Message msg = getNewHandlerMessage();
                // The message text is built for both outcomes but shown only on success; a failure
                // shows down_image_failed instead.
                String msgtext = getString(R.string.down_finish_save_to) + savePath;
                if (isSuccess) {
                    msg.what = DOWN_LOAD_SU;
                    // 通知相册更新
                    HHSystemUtils.updateImageForAlbum(ImageBrowerActivity.this, savePath);
                } else {
                    msg.what = DOWN_LOAD_FA;
                }
                msg.obj = msgtext;
                // The result goes back through the handler to processHandlerMsg, where the dialog
                // and toast are handled.
                sendHandlerMessage(msg);
            }
        }).start();
    }

    @Override
    public void initListeners() {
        // Registers this activity so that onPageSelected keeps showPosition and the title in step
        // with the pager.
        getViewPager().setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        showPosition = position;
        String title = String.format(getString(R.string.selection_img), "" + (position + 1), "" + length);
        setPageTitle(title);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        // The dialog is dismissed for every message, including codes other than the two download
        // results.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case DOWN_LOAD_SU:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj + "");
                break;
            case DOWN_LOAD_FA:
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.down_image_failed);
                break;
            default:
                break;
        }
    }
}
