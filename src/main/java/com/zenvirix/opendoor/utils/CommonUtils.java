/*
 * Static helpers that start screens and configure widgets. They build a timestamped image path,
 * launch video playback and the image browser with intent extras, and probe whether apps handle
 * given URI schemes or packages. They also cap decimal input in an EditText, offer installed map
 * apps for route navigation and show the comment dialog. The methods share no state; those that
 * cast the Context to Activity need an Activity.
 */
package com.zenvirix.opendoor.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.albetia.hhbaseutils.HHAppUtils;
import com.albetia.hhbaseutils.HHFileUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.base.ImageBrowerActivity;
import com.zenvirix.opendoor.base.comment.CommentDialogFragment;
import com.zenvirix.opendoor.base.navigation.ShowPopupWindow;
import com.zenvirix.opendoor.base.navigation.WjhCanUseMapModel;
import com.zenvirix.opendoor.constant.ConstantParam;
import com.zenvirix.opendoor.imp.BaseOnItemClickListener;
import com.zenvirix.opendoor.imp.OnSendClickListener;
import com.zenvirix.opendoor.ui.VideoPlayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommonUtils {

    /**
     * 创建压缩路径（唯一路劲）
     */
    public static String createCompressPath() {
        // 创建缓存文件夹
        HHFileUtils.createDir(ConstantParam.IMAGE_SAVE_CACHE);
        // The name is the current time in milliseconds, so two calls within the same millisecond
        // return the same path.
        return ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg";
    }

    /**
     * 功能描述：播放视频的时候没有封面 <br/>
     *
     * @param context 播放视频的上下文
     * @param url     播放视频的链接
     * @param title   播放视频的标题
     */
    public static void startVideo(Context context, String url, String title) {
        // Delegates with an empty cover string.
        startVideo(context, url, title, "");
    }

    /**
     * 功能描述：播放视频<br/>
     *
     * @param context 播放视频的上下文
     * @param url     播放视频的链接
     * @param title   播放视频的标题
     * @param img     播放视频的封面
     */
    public static void startVideo(Context context, String url, String title, String img) {
        // 先检查视频缓存文件是否存在
        File imaFile = new File(ConstantParam.VIDEO_SAVE_CACHE);
        // Makes sure the video cache folder exists before the player starts.
        if (!imaFile.exists()) {
            imaFile.mkdirs();
        }
        // 启动视频播放
        Intent intent = new Intent();
        intent.setClass(context, VideoPlayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("img", img);
        // NEW_TASK lets a non-Activity context, such as the application context, start the player.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 检测支付宝支付是否存在存在返回true，不存在返回false
     */
    public static boolean checkAliPayInstalled(Context context) {

        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity returns null when no installed activity handles VIEW for this URI, so
        // the result is true only if some app claims the scheme.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 检测微信支付是否存在存在返回true，不存在返回false
     */
    public static boolean checkWeChatInstalled(Context context) {

        Uri uri = Uri.parse("weixin://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Same probe as above, with a different scheme.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 功能描述：限制小数点后几位，使用过滤器，只适用于硬件设置输入
     *
     * @param et         要限制的EditText
     * @param decimalNum 要限制的位数
     */
    public static void decimalNumber(final EditText et, final int decimalNum) {
        // Integer.MAX_VALUE means the total length is not capped.
        decimalNumber(et, decimalNum, Integer.MAX_VALUE);
    }

    /**
     * 功能描述：限制小数点后几位，使用过滤器，只适用于硬件设置输入
     *
     * @param et          要限制的EditText
     * @param decimalNum  要限制的位数
     * @param totalNumber 要限制的最大长度（不需要限制时为Integer.MAX_VALUE）
     */
    public static void decimalNumber(final EditText et, final int decimalNum, final int totalNumber) {
        final InputFilter lengthfilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Log.i("wu", "start==" + start + "==end==" + end + "==dstart==" + dstart + "==dend" + dend);
                // Returning null keeps the typed text and returning an empty string drops it. A
                // dot typed into an empty field becomes "0.".
                if (dest.length() == 0 && source.equals(".")) {
                    return "0.";
                }
                String dValue = dest.toString();
                // The text as the edit would leave it (the replaced range out, the source in) may hold
                // totalNumber characters but not more.
                if (dValue.length() - (dend - dstart) + (end - start) > totalNumber) {
                    return "";
                }
                // Splits the current text at the dot. Text with no digits after its dot yields one
                // element and is never blocked here.
                String[] splitArray = dValue.split("\\.");
                if (splitArray.length > 1) {
                    String dotValue = splitArray[1];
                    String num = et.getText().toString().trim();
                    int index = num.indexOf(".");
                    // Blocks new characters after the dot once decimalNum digits follow it. With
                    // decimalNum 2 and "3.14", typing at the end (dstart 4, dot index 1) is
                    // dropped, while typing at dstart 0, before the dot, is allowed.
                    if (dotValue.length() == decimalNum && index < dstart) {
                        return "";
                    }
                }
                return null;
            }
        };

        // setFilters replaces the whole filter array, so filters set earlier on this EditText,
        // such as a maximum length, no longer apply.
        et.setFilters(new InputFilter[]{lengthfilter});
    }

    /**
     * 列出已安装的地图应用，选择后导航到目的地
     */
    public static void showCanUseMapSoft(Context context, String toLa, String toLo, String toName) {
        // Each installed map app is added with a fixed id from "0" to "2", and the click handler
        // below switches on that id to build its launch intent.
        List<WjhCanUseMapModel> list = new ArrayList<>();
        if (HHAppUtils.isAppInstall(context, "com.baidu.BaiduMap")) {
            WjhCanUseMapModel model = new WjhCanUseMapModel();
            model.setMapId("0");
            model.setMapName(context.getString(R.string.baidu_map));
            list.add(model);
        }
        if (HHAppUtils.isAppInstall(context, "com.google.android.apps.maps")) {
            WjhCanUseMapModel model = new WjhCanUseMapModel();
            model.setMapId("1");
            model.setMapName(context.getString(R.string.google_map));
            list.add(model);
        }
        if (HHAppUtils.isAppInstall(context, "com.autonavi.minimap")) {
            WjhCanUseMapModel model = new WjhCanUseMapModel();
            model.setMapId("2");
            model.setMapName(context.getString(R.string.auto_navi_ap));
            list.add(model);
        }
        // With no map app installed, only a toast is shown and no popup opens.
        if (list.size() == 0) {
            HHTipUtils.getInstance().showToast(context, R.string.no_map_can_use);
        } else {
            // 获取自己的经纬度
            String la = UserInfoUtils.getUserInfo(context, "la");
            String lo = UserInfoUtils.getUserInfo(context, "lo");
            ShowPopupWindow showPopupWindow = new ShowPopupWindow(context, list, new BaseOnItemClickListener() {
                @Override
                public void onItemClicked(int position) {
                    // Each launch is wrapped in try/catch, so an app that cannot open its intent
                    // only logs a stack trace.
                    switch (list.get(position).getMapId()) {
                        case "0":
                            // 百度地图
                            try {
                                Intent intent = new Intent();
                                intent.setData(Uri.parse("baidumap://map/direction?origin=name:我的位置|latlng:" + la + "," + lo + "&destination=" + toLa + "," + toLo + "&mode=transit&sy=0&index=0&target=1"));
                                intent.setPackage("com.baidu.BaiduMap");
                                context.startActivity(intent); // 启动调用
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        case "1":
                            // 谷歌地图
                            try {
                                // The destination name is URI-encoded so spaces and symbols
                                // survive in the query string.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + toLa + "," + toLo + "(" + Uri.encode(toName) + ")"));
                                intent.addFlags(0);
                                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            break;
                        case "2":
                            // 高德地图
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?sourceApplication=华信&dlat=" + toLa + "&dlon=" + toLo + "&dname=" + Uri.encode(toName) + "&dev=0&t=1"));
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            break;
                    }
                }
            });
            // The context must be an Activity, because the popup is anchored to the bottom centre
            // of its window's decor view.
            showPopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }

    /**
     * 评论或者回复数据
     */
    public static void showCommentDialogFragment(final Context context, final OnSendClickListener listener, FragmentManager fragmentManager, Bundle bundle) {
        CommentDialogFragment commentDialogFragment = CommentDialogFragment.newInstance();
        commentDialogFragment.setSendClickListener(listener);
        // Arguments are set before show so the fragment has the bundle when it is created. After
        // showing, the soft keyboard is toggled, and any failure is only logged.
        if (!commentDialogFragment.isAdded()) {
            commentDialogFragment.setArguments(bundle);
            commentDialogFragment.show(fragmentManager, "tag");
            try {
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }
    }

    /**
     * 查看大图
     */
    public static void lookBigImgWithGif(Context context, List<? extends HHSmallBigImageImp> imgList, int position,
                                         boolean isShowGif) {
        Intent intent = new Intent(context, ImageBrowerActivity.class);
        // This cast requires callers to pass an ArrayList; any other List type throws
        // ClassCastException here.
        ArrayList<HHSmallBigImageImp> imgLists = (ArrayList<HHSmallBigImageImp>) imgList;

        intent.putExtra("flag_default_image_id", R.drawable.default_img);
        intent.putExtra("flag_image_list", imgLists);
        intent.putExtra("flag_image_position", position);
        // The extras carry the placeholder image, the list, the start position and the list size.
        intent.putExtra("flag_image_length", imgLists.size());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
