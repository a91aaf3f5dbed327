/*
 * Shows one red-packet advert. A background thread fetches the advert by the "red_id" extra, and
 * the reply fills a two-page snap layout: the top page holds the gallery, text, labels and contact
 * rows, and the bottom page holds a WebView of the detail URL. Each network call (detail, collect
 * toggle, question answer, share reward) runs on a new Thread and reports back through handler
 * messages keyed by the int constants, so processHandlerMsg is where views change and model is
 * updated afterwards. Claiming a packet goes through an optional browse countdown, then a question
 * popup, then an answer request, then a dialog whose opening animation is ended by a delayed
 * RED_PACKET_TIME message. Leaving through exit can hand the collect and receive flags back to the
 * caller.
 */
package com.zenvirix.opendoor.ui.red;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHShareActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.red.AdvertDetailGalleryAdapter;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.MainDataManager;
import com.zenvirix.opendoor.data.RedDataManager;
import com.zenvirix.opendoor.imp.BaseCallBack;
import com.zenvirix.opendoor.model.red.RedAdvertDetailModel;
import com.zenvirix.opendoor.model.red.RedAdvertInfoModel;
import com.zenvirix.opendoor.model.red.RedGalleryListModel;
import com.zenvirix.opendoor.model.red.RedQuestionAnswerModel;
import com.zenvirix.opendoor.model.red.RedQuestionModel;
import com.zenvirix.opendoor.ui.LoginActivity;
import com.zenvirix.opendoor.utils.CommonUtils;
import com.zenvirix.opendoor.utils.DialogUtils;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.MyTransformation;
import com.zenvirix.opendoor.utils.TurnsUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;
import com.zenvirix.opendoor.utils.pop.ShowRedQuestionPopupWindow;
import com.zenvirix.opendoor.view.MyScrollView;
import com.zenvirix.opendoor.view.ProductContentPage;
import com.zenvirix.opendoor.view.ProductDetailInfoPage;
import com.zenvirix.opendoor.view.ScrollWebView;
import com.zenvirix.opendoor.view.SnapPageLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles its top-bar and content clicks itself through onClick; initOnCreate, initView,
 * initValues, initListeners and onPageLoad override hooks of HHShareActivity, which also supplies
 * the handler, the load states and the share window.
 */
public class RedAdvertInfoActivity extends HHShareActivity implements View.OnClickListener {
    /**
     * 得到详情
     */
    private static final int GET_ADVERT_DETAIL = 1;
    /**
     * 收藏或取消收藏
     */
    private static final int COLLECT = 2;
    /**
     * Request code for the appointment screen; onActivityResult marks the advert as appointed when
     * that screen returns RESULT_OK.
     */
    private static final int APPLY = 3;
    /**
     * Handler what for the answer reply; arg1 carries the server code, either 100 or 103, because
     * other codes are posted as errors instead.
     */
    private static final int ANSWER = 4;
    /**
     * Handler what for the share reward reply, whose obj is the point value used in the reward
     * text.
     */
    private static final int GET_SHARE_REWARD = 6;
    /**
     * Handler what for the message posted 500 ms after the packet dialog opens, which stops the
     * animation and reveals the amount.
     */
    private static final int RED_PACKET_TIME = 5;
    /**
     * Advert detail parsed on the worker thread; it stays null until the first fetch returns, and
     * the click and handler branches read and update its flags afterwards.
     */
    private RedAdvertDetailModel model;
    /**
     * Answer reply parsed on the worker thread; showRedDialog passes it to the dialog and the
     * RED_PACKET_TIME branch reads its amount.
     */
    private RedQuestionAnswerModel redModel;
    /**
     * Handler what posted on each countdown tick while time is still above zero.
     */
    private static final int SHOW_TIME = 10;
    private ProductDetailInfoPage topPage;
    private ProductContentPage bottomPage;
    private View topView, bottomeView;
    private SnapPageLayout pageLayout;
    private TextView collectTextView, visitTextView, preTextView, getTextView, timeTextView;
    private ImageView openImageView;
    /**
     * Frame animation on the dialog's open image, started in the dialog callback and stopped by
     * RED_PACKET_TIME.
     */
    private AnimationDrawable animationDrawable;
    // 滚动视图
    private MyScrollView topScrollView;
    private ViewPager viewPager;
    private ScrollWebView urlWebView;
    private TextView titleTextView, descTextView, addressTextView, phoneTextView;
    private LinearLayout phoneLinearLayout, amountLinearLayout, labelLinearLayout;
    private FlexboxLayout flexboxLayout;
    private TextView amountTextView;

    /**
     * Countdown timer, created by showTime and cancelled either by its own last tick or by
     * onDestroy.
     */
    private Timer timer;
    /**
     * Seconds left in the browse countdown; the timer thread decrements it and the handler
     * displays it.
     */
    private int time;

    /**
     * Handler what for the end of the countdown; its value 11 sits apart from the static codes 1
     * to 6 and 10 that share the same switch.
     */
    private final int startCode = 11;

    private ShowRedQuestionPopupWindow popupWindow;
    /**
     * first makes the bottom page reset to its top only on the first snap down, top mirrors
     * whether the WebView is scrolled to 0, and atTopPage decides how the back key behaves.
     */
    private boolean first = true, top = true, atTopPage = true;
    /**
     * Counts link navigations inside the WebView after its first page finished, so the back key
     * steps back only through pages the user opened.
     */
    private int webBackCount = 0;
    /**
     * Stays true until the first onPageFinished, so redirects during the initial load are not
     * counted in webBackCount.
     */
    private boolean firstLoad = true;

    /**
     * Sets the title and turns the top bar's more button into a share button; it and the back text
     * both route into onClick, which tells them apart by hh_ll_top_more and hh_tv_top_back.
     */
    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.red_detail);
        HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
        manager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_share, 0, 0, 0);
        manager.getMoreLayout().setOnClickListener(this);
        manager.getBackTextView().setOnClickListener(this);
        return false;
    }

    /**
     * Starts the detail fetch; its result arrives as GET_ADVERT_DETAIL and only a code of 100
     * fills the views.
     */
    @Override
    public void onPageLoad() {
        getRedAdvertInfo();
    }

    /**
     * Builds the root layout plus two separately inflated page views, wraps them as the snap
     * layout's pages and returns the root; every view field used later is assigned here.
     */
    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_advert_detail, null);
        pageLayout = (SnapPageLayout) getViewByID(view, R.id.snappagelayout);

        collectTextView = (TextView) getViewByID(view, R.id.tv_red_info_collect);
        visitTextView = (TextView) getViewByID(view, R.id.tv_red_info_visit);
        preTextView = (TextView) getViewByID(view, R.id.tv_red_info_pre);
        getTextView = (TextView) getViewByID(view, R.id.tv_red_info_get);
        timeTextView = (TextView) getViewByID(view, R.id.tv_red_info_get_time);

        topView = View.inflate(getPageContext(), R.layout.include_advert_detail_top, null);
        topScrollView = (MyScrollView) getViewByID(topView, R.id.msv_top);
        viewPager = (ViewPager) getViewByID(topView, R.id.viewpager);
        titleTextView = (TextView) getViewByID(topView, R.id.tv_merchant_name);
        descTextView = (TextView) getViewByID(topView, R.id.tv_provider_desc);
        addressTextView = (TextView) getViewByID(topView, R.id.tv_address);
        phoneLinearLayout = (LinearLayout) getViewByID(topView, R.id.ll_advert_info_phone);
        phoneTextView = (TextView) getViewByID(topView, R.id.tv_advert_info_phone);

        labelLinearLayout = (LinearLayout) getViewByID(topView, R.id.ll_red_detail_label);
        flexboxLayout = (FlexboxLayout) getViewByID(topView, R.id.fbl_red_detail);
        topPage = new ProductDetailInfoPage(getPageContext(), topView, topScrollView);

        bottomeView = View.inflate(getPageContext(), R.layout.activity_bottom_scroll_web_view, null);
        urlWebView = (ScrollWebView) getViewByID(bottomeView, R.id.webView);
        bottomPage = new ProductContentPage(getPageContext(), bottomeView);
        // Order matters: top first and bottom second, matching the listener below where direction
        // 1 means the layout snapped to the web page.
        pageLayout.setSnapPages(topPage, bottomPage);
        return view;
    }

    @Override
    public void initValues() {
    }

    @Override
    public void initListeners() {
        addressTextView.setOnClickListener(this);
        phoneTextView.setOnClickListener(this);
        collectTextView.setOnClickListener(this);
        preTextView.setOnClickListener(this);
        getTextView.setOnClickListener(this);

        pageLayout.setPageSnapListener(new SnapPageLayout.PageSnapedListener() {

            @Override
            public void onSnapedCompleted(int derection) {
                // Direction 1 is a snap down to the web page; on the first such snap the bottom
                // page is told it sits at its top, and any other direction marks the detail page
                // as current for the back key.
                if (derection == 1) {
                    // 滚动到下面了
                    if (first) {
                        bottomPage.returnTop(true);
                        first = false;
                    }
                    atTopPage = false;
                } else {
                    atTopPage = true;
                }
            }
        });

        urlWebView.setOnCustomScroolChangeListener(new ScrollWebView.ScrollInterface() {

            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // A vertical offset of 0 means the WebView is scrolled to its top, and that state
                // is passed to the bottom page on every scroll change.
                if (t == 0) {
                    top = true;
                } else {
                    top = false;
                }
                bottomPage.returnTop(top);
            }
        });

    }

    /**
     * Resumes the WebView with the screen; the null check covers a call before initView has
     * assigned it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != urlWebView) {
            urlWebView.onResume();
        }
    }

    /**
     * Pauses the WebView together with the screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (null != urlWebView) {
            urlWebView.onPause();
        }
    }

    /**
     * Cancels the countdown so no more ticks are posted after the screen is gone, then destroys
     * the WebView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != timer) {
            timer.cancel();
        }
        if (null != urlWebView) {
            urlWebView.destroy();
        }
    }


    /**
     * Called after a share; a type of 0 asks the server for a share reward on a worker thread,
     * posting the returned point as GET_SHARE_REWARD on code 100 and an error message for any
     * other code.
     */
    @Override
    protected void onShareFinishListener(int platform, int type) {
        HHTipUtils.getInstance().dismissProgressDialog();
        if (type == 0) {
            new Thread(new Runnable() {
                public void run() {
                    String result = MainDataManager.getShareReward(UserInfoUtils.getUserID(getPageContext()));
                    String msg = HandlerUtils.getHandlerMsg(result);
                    int code = JsonParse.getResponceCode(result);
                    if (code == 100) {
                        String point = JsonParse.getResult(result, "result", "point");
                        HandlerUtils.sendHandlerMessage(getHandler(), GET_SHARE_REWARD, code, point);
                    } else {
                        HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                    }
                }
            }).start();
        }
    }


    /**
     * 获取红包详情
     */
    private void getRedAdvertInfo() {
        // Both ids are read on the calling thread; model is assigned on the worker before the
        // message is sent, so the handler sees it once GET_ADVERT_DETAIL arrives.
        final String userId = UserInfoUtils.getUserID(getPageContext());
        final String redId = getIntent().getStringExtra("red_id");
        new Thread(new Runnable() {

            @Override
            public void run() {
                String advertDetail = RedDataManager.getRedAdvertInfo(userId, redId);
                model = HHModelUtils.getModel(RedAdvertDetailModel.class, advertDetail);
                int code = JsonParse.getResponceCode(advertDetail);
                Message msg = getNewHandlerMessage();
                msg.what = GET_ADVERT_DETAIL;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * 广告详情图片和文字赋值
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void setRedAdvertInfo() {
        // Does nothing while model is null; it is called only from the success branch of
        // GET_ADVERT_DETAIL.
        if (null != model) {
            List<RedGalleryListModel> galleryListModels = model.getRed_gallery_list();
            // A missing or empty gallery gets one blank item so the pager still shows a
            // placeholder page, without the width change, margin, transformer or touch forwarding
            // of the other branch.
            if (null == galleryListModels || galleryListModels.size() == 0) {
                // 当服务器没有返回图片的列表时 手动添加一个放入到adapter中
                if (null == galleryListModels) {
                    galleryListModels = new ArrayList<>();
                }
                RedGalleryListModel advertModel = new RedGalleryListModel();
                galleryListModels.add(advertModel);
                // 得到viewpager的adapter
                AdvertDetailGalleryAdapter galleryAdapter = new AdvertDetailGalleryAdapter(galleryListModels, getApplicationContext());
                viewPager.setAdapter(galleryAdapter);
            } else {
                int sWidth = HHScreenUtils.getScreenWidth(getPageContext());
                // The pager is narrowed to two thirds of the screen, e.g. a 720 px screen gives
                // (int)(720 * 2 / 3) = 480 px, leaving room for neighbouring pages at the sides.
                int pagerWidth = (int) (sWidth * 2.0f / 3.0f);
                ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(pagerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    lp.width = pagerWidth;
                }
                // 设置ViewPager距离左右两边的距离
                viewPager.setLayoutParams(lp);

                // A negative 30 dp margin makes the side pages overlap into the visible strip.
                viewPager.setPageMargin(HHDensityUtils.dip2px(getPageContext(), -30));
                // 指定三个
                viewPager.setOffscreenPageLimit(3);
                // Touches on the surrounding ll_gallery container are handed to the pager, so
                // swipes on the visible side pages move it too.
                findViewById(R.id.ll_gallery).setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    @SuppressLint("ClickableViewAccessibility")
                    public boolean onTouch(View v, MotionEvent event) {
                        return viewPager.dispatchTouchEvent(event); // 最简单粗暴的解决冲突的方式吗？
                    }
                });
                //viewpager滑动的动画
                viewPager.setPageTransformer(true, new MyTransformation());
                // 得到viewpager的adapter
                AdvertDetailGalleryAdapter galleryAdapter = new AdvertDetailGalleryAdapter(galleryListModels, getApplicationContext());
                viewPager.setAdapter(galleryAdapter);
                //设置显示的图片
                viewPager.setCurrentItem(1);
            }
            RedAdvertInfoModel redAdvertInfoModel = model.getRed_advert_info();
            titleTextView.setText(redAdvertInfoModel.getRed_advert_title());
            descTextView.setText(redAdvertInfoModel.getRed_advert_desc());
            addressTextView.setText(redAdvertInfoModel.getAddress_detail());
            // The phone row is shown only for a non-empty number, so the tap target in onClick
            // only appears when there is something to dial.
            if (!TextUtils.isEmpty(redAdvertInfoModel.getTelphone())) {
                phoneLinearLayout.setVisibility(View.VISIBLE);
                phoneTextView.setText(redAdvertInfoModel.getTelphone());
            } else {
                phoneLinearLayout.setVisibility(View.GONE);
            }

            // 带有标签的textView
            String labels = redAdvertInfoModel.getRed_advert_labels();
            // Labels split on either a full-width or an ASCII comma, so "a，b,c" gives three chips;
            // chips are added only when the trimmed string is not empty.
            String[] labelNames = labels.trim().split("，|\\,");
            if (!TextUtils.isEmpty(labels.trim())) {
                labelLinearLayout.setVisibility(View.VISIBLE);
                // 转换5dp
                int margin = HHDensityUtils.dip2px(getPageContext(), 5);
                // One LayoutParams with 5 dp left, right and bottom margins is shared by every
                // chip added below.
                FlexboxLayout.LayoutParams flexLp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                flexLp.setMargins(margin, 0, margin, margin);
                TextView textView;
                for (int i = 0; i < labelNames.length; i++) {
                    textView = new TextView(getPageContext());
                    textView.setTextSize(14);
                    textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                    textView.setBackgroundResource(R.drawable.shape_tv_color_f0f0f0_round_90);
                    // 8 dp of horizontal padding and half of that, 4 dp, vertically.
                    int pad = HHDensityUtils.dip2px(getPageContext(), 8);
                    textView.setPadding(pad, pad / 2, pad, pad / 2);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(labelNames[i]);
                    flexboxLayout.addView(textView, flexLp);
                }
            } else {
                labelLinearLayout.setVisibility(View.GONE);
            }

            // An is_collect of "1" means already collected and shows the filled icon; the COLLECT
            // branch flips both later.
            if ("1".equals(redAdvertInfoModel.getIs_collect())) {
                collectTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.red_info_collected, 0, 0);
            } else {
                collectTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.red_info_collect, 0, 0);
            }
            visitTextView.setText(redAdvertInfoModel.getVisit_num());
            String getStatus = redAdvertInfoModel.getIs_receive();
            // An is_receive of "0" means not yet claimed; with a positive browse_time such as 15
            // the label shows "15 s" and a countdown starts, otherwise the claim button is
            // clickable at once.
            if ("0".equals(getStatus)) {
                if (TurnsUtils.getInt(redAdvertInfoModel.getBrowse_time(), 0) > 0) {
                    timeTextView.setVisibility(View.VISIBLE);
                    timeTextView.setText(redAdvertInfoModel.getBrowse_time() + " s");
                    time = TurnsUtils.getInt(redAdvertInfoModel.getBrowse_time(), 0);
                    showTime();
                } else {
                    timeTextView.setVisibility(View.GONE);
                    getTextView.setClickable(true);
                }
            } else {
                // Any status other than "0" keeps the button clickable; only "1" greys it and
                // shows the received text, while onClick answers "1" and "2" with toasts.
                if ("1".equals(getStatus)) {
                    getTextView.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.gray));
                    getTextView.setText(R.string.received);
                }
                timeTextView.setVisibility(View.GONE);
                getTextView.setClickable(true);
            }
            // 800 ms fade-in for the WebView; fillAfter keeps it fully opaque once the animation
            // ends.
            final AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(800);
            animation.setFillAfter(true);
            // 加载WebView中的数据
            urlWebView.loadUrl(redAdvertInfoModel.getDetail_url());
            // Exposes JavascriptInterface to page scripts as window.imagelistner, the name the
            // script injected by addImageClickListner calls.
            urlWebView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
            /**
             * 加载https url中的http链接
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) urlWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            urlWebView.getSettings().setJavaScriptEnabled(true);
            // Kept hidden until onPageFinished fades it in.
            urlWebView.setVisibility(View.INVISIBLE);
            urlWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Each finished page fades in and gets image click handlers injected again,
                    // because navigation replaces the previous page's scripts.
                    urlWebView.setVisibility(View.VISIBLE);
                    urlWebView.setAnimation(animation);
                    animation.start();
                    addImageClickListner();
                    firstLoad = false;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    urlWebView.loadUrl(url);
                    if (!firstLoad) {
                        webBackCount++;
                    }
                    return true;
                }
            });
        }
    }

    // 注入js函数监听
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，
        // 在还是执行的时候调用本地接口传递url过去
        urlWebView.loadUrl("javascript:(function(){" + "var objs = document.getElementsByTagName(\"img\");" + " for(var i=0;i<objs.length;i++)  " + "{" + "    objs[i].onclick=function()  " + "    {  "
                + "        window.imagelistner.openImage(this.src);  " + "    }  " + "}" + "})()");
    }

    /**
     * Bridge object called from page scripts on a WebView background thread; openImage wraps one
     * image URL in a one-item list and opens the big-image viewer at index 0.
     */
    public class JavascriptInterface {

        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        // 点击图片回调方法
        // 必须添加注解,否则无法响应
        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            ArrayList<RedGalleryListModel> list = new ArrayList<>();
            RedGalleryListModel model = new RedGalleryListModel();
            model.setBig_img(img);
            list.add(model);
            GlideImageUtils.getInstance().lookBigImage(context, list, 0);
        }
    }


    /**
     * Schedules a tick every 1000 ms starting immediately on the Timer thread; with time 3 the
     * ticks post SHOW_TIME while time drops to 2, 1 and 0, and the fourth tick cancels the timer
     * and posts startCode about three seconds after the start.
     */
    public void showTime() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                Message msg = getHandler().obtainMessage();
                if (time == 0) {
                    timer.cancel();
                    msg.what = startCode;
                } else {
                    time--;
                    msg.what = SHOW_TIME;
                }
                sendHandlerMessage(msg);
            }
        }, 0, 1000);
    }


    /**
     * 收藏与取消收藏
     */
    private void collectOrCancel() {
        // Sends the current state as updateType, "1" when already collected and "0" otherwise, so
        // the request always toggles the stored state.
        final String updateType;
        if ("1".equals(model.getRed_advert_info().getIs_collect())) {
            updateType = "1";
        } else {
            updateType = "0";
        }
        final String userId = UserInfoUtils.getUserID(getPageContext());
        final String redId = model.getRed_advert_info().getRed_id();
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting, false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                String collect = RedDataManager.redCollectUpdate(userId, redId, updateType);
                String msg = HandlerUtils.getHandlerMsg(collect);
                int code = JsonParse.getResponceCode(collect);
                // Both 100 and 105 are taken as success, and the COLLECT branch then flips the
                // local flag and icon.
                if (code == 100 || code == 105) {
                    Message message = getNewHandlerMessage();
                    message.what = COLLECT;
                    message.obj = msg;
                    sendHandlerMessage(message);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    /**
     * 提交答题答案
     */
    private void addRedQuestionAnswer(final String answer) {
        // Submits the chosen option for the advert's question; the reply is parsed into redModel
        // before posting, so the dialog opened for code 100 can read it.
        final String userId = UserInfoUtils.getUserID(getPageContext());
        final String redId = model.getRed_advert_info().getRed_id();
        final String redQuestionId = model.getRed_question_info().getRed_question_id();
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting, false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                String result = RedDataManager.addRedQuestionAnswer(userId, redId, redQuestionId, answer);
                redModel = HHModelUtils.getModel(RedQuestionAnswerModel.class, result);
                String msg = HandlerUtils.getHandlerMsg(result);
                int code = JsonParse.getResponceCode(result);
                if (code == 100 || code == 103) {
                    Message message = getNewHandlerMessage();
                    message.what = ANSWER;
                    message.arg1 = code;
                    message.obj = msg;
                    sendHandlerMessage(message);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    /**
     * 显示红包dialog
     */
    private void showRedDialog() {
        // Shows the packet dialog for redModel; its callback hands back the dialog's views in a
        // map under "amount", "amountLinearLayout" and "open", kept in fields so the
        // RED_PACKET_TIME branch can change them later.
        DialogUtils.showRedDialog(getPageContext(), redModel, new BaseCallBack() {

            @Override
            public void callBack(Object obj) {
                Map<String, Object> m = (Map<String, Object>) obj;
                amountTextView = (TextView) m.get("amount");
                amountLinearLayout = (LinearLayout) m.get("amountLinearLayout");
                openImageView = (ImageView) m.get("open");
                // Setting the animation resource first gives the image an AnimationDrawable, which
                // the cast on the next line requires.
                openImageView.setImageResource(R.drawable.open_red_packet_anim);
                animationDrawable = (AnimationDrawable) openImageView.getDrawable();
                animationDrawable.start();
                redPacketTime();
            }
        }, new HHDialogListener() {

            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Posts RED_PACKET_TIME with a 500 ms delay, so the opening animation plays for half a second
     * before the amount replaces it; the extra thread only schedules the message.
     */
    private void redPacketTime() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message message = getNewHandlerMessage();
                message.what = RED_PACKET_TIME;
                getHandler().sendMessageDelayed(message, 500);
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the web page, back steps through WebView history while webBackCount is above 0 and
        // the WebView can go back, and otherwise leaves; on the detail page it leaves at once.
        // Returning true consumes the key so the default finish does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 上一页不是topPage，或者时浏览器里有需要回退的
            if (!atTopPage) {
                if (webBackCount > 0 && urlWebView.canGoBack()) {
                    urlWebView.goBack();
                    webBackCount--;
                } else {
                    exit();
                }
            } else {
                exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns position, is_collect and is_receive only when the caller passed a position of 0 or
     * more and the detail loaded, so that caller can update the matching row; otherwise it just
     * finishes.
     */
    private void exit() {
        if (getIntent().getIntExtra("position", -1) > -1 && model != null) {
            Intent intent = new Intent();
            intent.putExtra("position", getIntent().getIntExtra("position", -1));
            intent.putExtra("is_collect", model.getRed_advert_info().getIs_collect());
            intent.putExtra("is_receive", model.getRed_advert_info().getIs_receive());
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * A RESULT_OK from the appointment screen sets is_appointment to "1", so the next tap on the
     * appointment button shows the already-applied toast instead of reopening the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case APPLY:
                    model.getRed_advert_info().setIs_appointment("1");
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Collect, claim and appointment require login and otherwise open LoginActivity; share
        // runs only once model has loaded.
        Intent intent = null;
        int viewId = v.getId();
        switch (viewId) {
            case R.id.hh_ll_top_more:
                // 分享
                if (null != model) {
                    HHShareModel shareModel = new HHShareModel();
                    shareModel.setTitle(model.getRed_advert_info().getShare_title());
                    shareModel.setDescription(model.getRed_advert_info().getShare_content());
                    shareModel.setLinkUrl(model.getRed_advert_info().getShare_url());
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
                    // The thumbnail is attached only when the resource decodes; the share still
                    // opens without it.
                    if (null != bitmap) {
                        shareModel.setThumpBitmap(bitmap);
                    }
                    showShareWindow(shareModel);
                }
                break;
            case R.id.hh_tv_top_back:
                exit();
                break;
            case R.id.tv_red_info_collect:
                // 收藏和取消收藏统一使用同一个方法
                if (UserInfoUtils.isLogin(getPageContext())) {
                    collectOrCancel();
                } else {
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_address:
                // 地图
                CommonUtils.showCanUseMapSoft(getPageContext(), model.getRed_advert_info().getLat(), model.getRed_advert_info().getLng(), model.getRed_advert_info().getAddress_detail());
                break;
            case R.id.tv_advert_info_phone:
                // 拨打电话
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + model.getRed_advert_info().getTelphone()));
                // Opens the dialer with the number filled in, so no call starts without the user
                // confirming.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.tv_red_info_get:
                // 领取
                if (UserInfoUtils.isLogin(getPageContext())) {
                    // "0" opens the question popup, created once and reused; "1" means already
                    // received and "2" means a wrong answer was given, a state set locally by the
                    // ANSWER branch.
                    switch (model.getRed_advert_info().getIs_receive()) {
                        case "0":
                            //领取红包之前 让用户先回答问题
                            if (popupWindow == null) {
                                popupWindow = new ShowRedQuestionPopupWindow(getPageContext());
                            }
                            popupWindow.ShowView(getPageContext(), model.getRed_question_info(), new BaseCallBack() {
                                @Override
                                public void callBack(Object object) {
                                    // The popup hands back the chosen RedQuestionModel, whose
                                    // option is sent as the answer; this local model shadows the
                                    // field only inside the callback.
                                    RedQuestionModel model = (RedQuestionModel) object;
                                    addRedQuestionAnswer(model.getOption());
                                }
                            });
                            popupWindow.showAtLocation(getBaseBottomLayout(), Gravity.BOTTOM, 0, 0);
                            break;
                        case "1":
                            HHTipUtils.getInstance().showToast(getPageContext(), R.string.is_received);
                            break;
                        case "2":
                            HHTipUtils.getInstance().showToast(getPageContext(), R.string.answer_error_not_get);
                            break;
                    }
                } else {
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_red_info_pre:
                // 预约  (如果之前预约过就不允许再次预约)
                if (UserInfoUtils.isLogin(getPageContext())) {
                    // An is_appointment of "1", from the server or set by onActivityResult, blocks
                    // a second appointment.
                    if ("1".equals(model.getRed_advert_info().getIs_appointment())) {
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.pre_applied);
                    } else {
                        intent = new Intent(getPageContext(), RedPreAppointmentActivity.class);
                        intent.putExtra("red_id", model.getRed_advert_info().getRed_id());
                        startActivityForResult(intent, APPLY);
                    }
                } else {
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> list) {
        // Only closes the progress dialog; image selection needs no other handling on this screen.
        HHTipUtils.getInstance().dismissProgressDialog();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message first closes any progress dialog, so the dialog shown by a request closes
        // whichever reply or error arrives.
        HHTipUtils.getInstance().dismissProgressDialog();
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case GET_ADVERT_DETAIL:
                // -1 marks a failed request, 100 success, and any other code a no-data state.
                switch (msg.arg1) {
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case  100:
                        changeLoadState(HHLoadState.SUCCESS);
                        setRedAdvertInfo();
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case RED_PACKET_TIME:
                // Ends the opening animation, shows the amount from redModel and marks the advert
                // received locally, so both the button and the exit result reflect the claim.
                animationDrawable.stop();
                openImageView.setVisibility(View.GONE);
                amountLinearLayout.setVisibility(View.VISIBLE);
                amountTextView.setText(redModel.getReceive_amount());
                model.getRed_advert_info().setIs_receive("1");
                getTextView.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.gray));
                getTextView.setText(R.string.received);
                break;
            case COLLECT:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // Flips the local collect flag and icon to match the toggle the server accepted.
                if ("1".equals(model.getRed_advert_info().getIs_collect())) {
                    model.getRed_advert_info().setIs_collect("0");
                    collectTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.red_info_collect, 0, 0);

                } else {
                    model.getRed_advert_info().setIs_collect("1");
                    collectTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.red_info_collected, 0, 0);
                }
                break;
            case ANSWER:
                // 100 opens the packet dialog; 103 shows the server message and sets is_receive to
                // "2", so a later tap on the claim button shows the wrong-answer toast.
                if (100 == msg.arg1) {
                    showRedDialog();
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                    model.getRed_advert_info().setIs_receive("2");
                }
                break;
            case SHOW_TIME:
                // Blocks claiming during the countdown and shows the seconds left, read from time
                // when the message is handled.
                timeTextView.setVisibility(View.VISIBLE);
                getTextView.setClickable(false);
                timeTextView.setText(getString(R.string.countdown) + "\n" + time + " s");
                break;
            case startCode:
                // Countdown over: the label hides and claiming becomes possible.
                timeTextView.setVisibility(View.GONE);
                getTextView.setClickable(true);
                break;
            case GET_SHARE_REWARD:
                // 获取分享奖励
                String hint = String.format(getString(R.string.share_reward), msg.obj);
                HHLog.i("devlog", "hint==" + hint);
                DialogUtils.showOptionDialog(getPageContext(), hint, new HHDialogListener() {

                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, new HHDialogListener() {

                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, false);
                break;
            case HandlerUtils.ERROR_MESSAGE:
                // -1 shows the generic network error; any other code shows the server message
                // carried in obj.
                switch (msg.arg1) {
                    case -1:
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    default:
                        HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                        break;
                }
                break;
            default:
                break;
        }
    }
}
