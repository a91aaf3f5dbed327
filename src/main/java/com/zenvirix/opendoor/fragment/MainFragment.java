/*
 * Drives the home page: a title bar for picking a community, an advert banner, and buttons for
 * system messages, open-door history and opening a door. Network calls run on plain background
 * threads, which post a Message to the fragment's handler with the response code in arg1.
 * processHandlerMsg applies each result, dismissing the progress dialog first. getMainInfo sends
 * the stored location and user id, and its answer becomes model, from which setData fills the
 * title, the message icon and the banner. Picking a community in the popup saves it as the
 * default; if the save fails, the main info is reloaded to show the saved one again.
 */
package com.zenvirix.opendoor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseDataFragment;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.huahansoftcustomviewutils.banner.holder.BannerHolderCreator;
import com.zenvirix.huahansoftcustomviewutils.banner.view.BannerView;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.MainDataManager;
import com.zenvirix.opendoor.model.AdModel;
import com.zenvirix.opendoor.model.LocalAddressModel;
import com.zenvirix.opendoor.model.main.MainCommunityModel;
import com.zenvirix.opendoor.model.main.MainInfoModel;
import com.zenvirix.opendoor.ui.LoginActivity;
import com.zenvirix.opendoor.ui.main.MainChooseDoorActivity;
import com.zenvirix.opendoor.ui.main.SystemListActivity;
import com.zenvirix.opendoor.ui.property.OpenDoorHistoryListActivity;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.TurnsUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;
import com.zenvirix.opendoor.utils.banner.CommonBannerNormalClickListener;
import com.zenvirix.opendoor.utils.banner.CommonBannerNormalViewHolder;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;
import com.zenvirix.opendoor.utils.pop.ShowMainChooseCommunityPopupWindow;
import com.zenvirix.opendoor.view.VpSwipeRefreshLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *     首页
 * </p>
 */
public class MainFragment extends HHBaseDataFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Handler message id for the main-info result; the parsed model travels in obj.
     */
    private static final int GET_MAIN_INFO = 0;
    /** 获取小区门禁列表 */
    private static final int GET_COMMUNITY_LIST = 1;
    /** 点击条目添加默认设置 */
    private static final int EDIT_DEFAULT_DOOR = 2;
    //title的textview
    private TextView titleTextView;

    /**
     * Location fields sent with every main-info request. They keep these defaults until
     * getLocation copies the stored address in.
     */
    private String lng="0";
    private String lat="0";
    private String address="";
    //首页的轮播controller
    private BannerView bannerView;
    //侧滑单刷新item
    private VpSwipeRefreshLayout mainSwipeRefreshLayout;
    //下半部分的布局
    private RelativeLayout bottomBgRelativeLayout;
    //系统信息
    private TextView systemTextView;
    //我的开门记录
    private TextView historyTextView;
    //选择门禁换行
    private TextView chooseDoorTextView;
    //开门image
    private ImageView openDoorImageView;

    //用于存放获取到的小区列表的集合
    private List<MainCommunityModel> communityList;

    //定位客户端
    private LocationClient mLocationClient;

    /**
     * Selected community id. "0" or empty means none is chosen, which blocks the open-door flow in
     * onClick and shows the choose prompt in setData.
     */
    private String communityId;

    /** 选择设备Id */
    private String doorId;

    /** 选择小区名称 */
    private String communityName;
    /** 选择设备名称 */
    private String doorName;

    //首页的model类
    private MainInfoModel model;
    //轮播图List
    private List<AdModel> advertList;

    /** 刷新类型 0是第一种刷新类型 1是第二种刷新类型*/
    private int refreshType = 0;

    /**
     * 进行初始化
     * @return
     */
    @Override
    public boolean initOnCreate() {
        // The top bar is built here, so titleTextView and systemTextView exist before
        // initListeners binds them.
        initTopView();
        changeLoadState(HHLoadState.SUCCESS);
        return true;
    }

    /**
     * 请求网络获取数据
     */
    @Override
    public void onPageLoad() {
        // Location is refreshed first so that the request below sends the current stored address.
        getLocation();
        getMainInfo();
    }

    /**
     * 初始化页面
     * @return
     */
    @Override
    public View initView() {
        // Only views from fragment_main are found here; the title and system views come from
        // initTopView.
        View view = View.inflate(getPageContext(), R.layout.fragment_main, null);
        //侧滑刷新
        mainSwipeRefreshLayout = (VpSwipeRefreshLayout) getViewByID(view, R.id.srl_main);
        //广告图片轮播
        bannerView = (BannerView) getViewByID(view, R.id.bv_main);
        //点击部分ui
        chooseDoorTextView = (TextView) getViewByID(view, R.id.tv_main_choose_door);
        historyTextView= (TextView) getViewByID(view,R.id.tv_main_open_door_history);
        openDoorImageView= (ImageView) getViewByID(view, R.id.img_main_open_door);
        bottomBgRelativeLayout= (RelativeLayout) getViewByID(view,R.id.rl_main_bottom_bg);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Main info reloads on every resume, so data that changed while the page was hidden is
        // picked up on return.
        getMainInfo();
        if (bannerView != null) {
            // The banner rotates only while the page is visible; onPause stops it.
            bannerView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    /**
     * 进行初始化值
     */
    @Override
    public void initValues() {
        getLocation();
        //设置侧滑刷新的一些属性
        mainSwipeRefreshLayout.setColorSchemeResources(R.color.main_base_color);
        mainSwipeRefreshLayout.setProgressViewOffset(false, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics()));
        int height = HHScreenUtils.getScreenHeight(getPageContext());
        int width = HHScreenUtils.getScreenWidth(getPageContext());
        LinearLayout.LayoutParams lp;
        HHLog.i("zxk", "height==" + height + "==" + width);
        // Screens with a height-to-width ratio above 1.9 get the larger background and a banner
        // 10/9 of the width. For example, 1080x2160 gives 2.0, so the banner is 1080/9*10 = 1200
        // px high. A 1080x1920 screen gives about 1.78 and a banner of 1080/6*5 = 900 px. Integer
        // division truncates first, so a 1000 px width yields 111*10 = 1110 px.
        if ((float) height / width > 1.9) {
            bottomBgRelativeLayout.setBackgroundResource(R.drawable.main_bottom_bg_big);
            lp = new LinearLayout.LayoutParams(width,width/9*10);
        } else {
            bottomBgRelativeLayout.setBackgroundResource(R.drawable.main_bottom_round_bg);
            lp = new LinearLayout.LayoutParams(width,width/6*5);
        }

        // When the real screen height is greater than the usable height, a navigation bar is
        // taking space, and the open-door image is fixed at 100 dp square and centred. If the
        // reflective lookup fails it returns 0, the difference is negative, and the image keeps
        // its layout size.
        if(getHasVirtualKey()-getNoHasVirtualKey()>0){
            RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(HHDensityUtils.dip2px(getPageContext(),100),HHDensityUtils.dip2px(getPageContext(),100));
            imgLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            openDoorImageView.setLayoutParams(imgLp);
        }

        // The banner gets the width-based height chosen above.
        bannerView.setLayoutParams(lp);
    }

    @Override
    public void initListeners() {
        //点击事件
        titleTextView.setOnClickListener(this);
        // Requires initTopView and initView to have run already, since views from both are bound
        // here.
        systemTextView.setOnClickListener(this);
        historyTextView.setOnClickListener(this);
        openDoorImageView.setOnClickListener(this);
        chooseDoorTextView.setOnClickListener(this);
        //刷新事件
        mainSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /** 选择小区 */
    private static final int REQUEST_CODE_CHOOSE_DOOR = 10;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the door picker is read.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_DOOR:
                    // 选择小区是否展示游戏简介
                    String is_show_game = data.getStringExtra("is_show_game");
                    break;

            }
        }
    }

    /**
     *点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
          // Any click from a user who is not logged in opens the login page instead of the clicked
          // action.
          if(!UserInfoUtils.isLogin(getPageContext())){
              Intent intent=new Intent(getPageContext(), LoginActivity.class);
              startActivity(intent);
          }else{
              switch (v.getId()){
                  //选择小区换行
                  case R.id.tv_main_title:
                      getCommunityList();
                      break;
                  //查看系统信息
                  case R.id.tv_main_system_msg:
                      Intent systemIntent = new Intent(getPageContext(), SystemListActivity.class);
                      startActivity(systemIntent);
                      break;
                  //我的开门记录
                  case R.id.tv_main_open_door_history:
                      Intent historyIntent = new Intent(getPageContext(), OpenDoorHistoryListActivity.class);
                      startActivity(historyIntent);
                      break;
                  // The door label and the open-door image both lead to the same door picker.
                  case R.id.tv_main_choose_door:
                  case R.id.img_main_open_door:
                      //开门点击按钮，判断是否已经选择了小区
                      if ("0".equals(communityId) || TextUtils.isEmpty(communityId)) {
                          HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.choose_community));
                      } else {
                          //已经选择了小区，进入选择门禁页面
                          Intent intent = new Intent(getPageContext(), MainChooseDoorActivity.class);
                          intent.putExtra("community_id", communityId);
                          // Started for a result so that onActivityResult can read the picker's
                          // answer under REQUEST_CODE_CHOOSE_DOOR.
                          startActivityForResult(intent, REQUEST_CODE_CHOOSE_DOOR);
                      }
                      break;
              }
          }
    }

    /**
     * step1获取地址的lat和lng
     */
    private void getLocation(){
       // Copies the saved address into the fields that getMainInfo's background thread reads.
       LocalAddressModel model= UserInfoUtils.getAddressInfo(getPageContext());
       lat= model.getLat();
       lng= model.getLng();
       address=model.getAddress();
    }

    /**
     * setp2获取小区列表的方法
     */
    private void getCommunityList(){
        // The dialog is closed in processHandlerMsg, which dismisses it on every message.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
        new Thread(){
            @Override
            public void run() {
                String result= MainDataManager.getUserCommunityList(UserInfoUtils.getUserID(getPageContext()));
                int code= JsonParse.getResponceCode(result);
                // The list is replaced only on code 100. Any other code leaves the previous list
                // in place, and the handler checks arg1 before using it.
                if(100==code){
                    communityList= HHModelUtils.getModelList(MainCommunityModel.class,result);
                }
                // arg1 carries the raw response code so the handler can tell apart success, no
                // community and other failures.
                Message message=getHandler().obtainMessage();
                message.what=GET_COMMUNITY_LIST;
                message.arg1=code;
                getHandler().sendMessage(message);
            }
        }.start();
    }

    /**
     * 获取首页的网络数据
     */
    private void getMainInfo(){
        new Thread(){
            @Override
            public void run() {
                String user_id = UserInfoUtils.getUserID(getPageContext());
                if (TextUtils.isEmpty(user_id)) {
                    // A missing user id is sent as "0", so the request is still made without a
                    // login.
                    user_id = "0";
                }
                String result = MainDataManager.getMainInfo(lng,lat,address,user_id);
                int code = JsonParse.getResponceCode(result);
                // The model is parsed whatever the response code is and travels with the message, so
                // an overlapping load cannot swap it under the main thread. If it is null, setData
                // leaves the views as they are.
                MainInfoModel infoModel= HHModelUtils.getModel(MainInfoModel.class,result);
                Message msg = getHandler().obtainMessage();
                msg.what = GET_MAIN_INFO;
                msg.arg1=code;
                msg.obj=infoModel;
                sendHandlerMessage(msg);
            }
        }.start();
    }

    /**
     * <p>
     *  展示选择小区的列表
     * </p>
     */
    private void showCommuintyListWindow(){
        final ShowMainChooseCommunityPopupWindow communityPopupWindow=new ShowMainChooseCommunityPopupWindow(getPageContext());
        communityPopupWindow.showView(getPageContext(), communityList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice takes effect locally at once: it becomes communityId, is saved as the
                // default through editDefaultDoor, and fills the title before the save answers.
                communityId=communityList.get(position).getResidential_id();
                editDefaultDoor(communityId);
                titleTextView.setText(communityList.get(position).getResidential_name());
                communityPopupWindow.dismiss();
            }
        });
        // Drops down under the top bar.
        communityPopupWindow.showAsDropDown(getBaseTopLayout(),0,0);
    }


    /**
     *
     * 初始化头部view
     */
    private void initTopView(){
        // Clears the base top layout so that the home title bar replaces whatever it held.
        getBaseTopLayout().removeAllViews();
        View view= View.inflate(getPageContext(),R.layout.include_main_top, null);
        titleTextView= (TextView) getViewByID(view,R.id.tv_main_title);
        systemTextView= (TextView) getViewByID(view,R.id.tv_main_system_msg);
        getBaseTopLayout().addView(view);
    }


    private void setAdvertList() {
        final List<String> adList = new ArrayList<>();
        // With no adverts, a single empty-image page and a blank AdModel are used, so the banner
        // still shows one page. adList and advertList always have the same length, which keeps
        // page indexes in step with the click listener's list; three adverts give three image URLs
        // and the same three models.
        if (model.getAdvert_list() == null || model.getAdvert_list().size() == 0) {
            adList.add("");
            advertList = new ArrayList<>();
            advertList.add(new AdModel());
        } else {
            advertList = model.getAdvert_list();
            for (AdModel ad : model.getAdvert_list()) {
                adList.add(ad.getBig_img());
            }
        }
        bannerView.setBannerPageClickListener(new CommonBannerNormalClickListener(getPageContext(), advertList));
        bannerView.setPages(adList, new BannerHolderCreator() {

            @Override
            public CommonBannerNormalViewHolder createViewHolder() {
                return new CommonBannerNormalViewHolder(GlideImageUtils.ImageShape.RECTANGLE);
            }
        });
        // Restarted after the new pages are set.
        bannerView.start();
    }

    /**
     * <p>
     *     点击添加默认小区
     * </p>
     * @param community_id
     */
    private void editDefaultDoor(final String community_id){
        // The dialog stays open until the handler receives this thread's message.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        new Thread(){
            @Override
            public void run() {
                String result= MainDataManager.addDefaultDoor(community_id,"0", UserInfoUtils.getUserID(getPageContext()));
                int code=JsonParse.getResponceCode(result);
                String hint= HandlerUtils.getHandlerMsg(result);
                // Code 100 posts EDIT_DEFAULT_DOOR, which has no case but dismisses the progress
                // dialog as any message does; any other code posts an error message.
                if(100==code){
                    HandlerUtils.sendHandlerMessage(getHandler(), EDIT_DEFAULT_DOOR, code, hint);
                }else{
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hint);
                }
            }
        }.start();
    }

    @Override
    public void onRefresh() {
        // refreshType goes back to 0 once this load is handled, so only a pull-to-refresh shows
        // the network error toast when the model is null.
        getMainInfo();
        refreshType=1;
    }

    /**
     * <p>设置数据</p>
     *
     */
    private void setData() {
        if (null != model) {
            //设置系统信息的icon
            if (TurnsUtils.getInt(model.getInfo_count(), 0) > 0) {
                systemTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.system_yes_msg, 0);
            } else {
                systemTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.system_no_msg, 0);
            }
            // All four selection fields come from the default model. When it is absent they keep
            // their previous values, while the title goes back to the choose prompt.
            if (null != model.getDefult_model()) {
                communityId = model.getDefult_model().getResidential_id();
                doorId = model.getDefult_model().getDoor_id();
                communityName = model.getDefult_model().getResidential_name();
                doorName = model.getDefult_model().getDoor_name();
                if ("0".equals(communityId) || TextUtils.isEmpty(communityId)) {
                    titleTextView.setText(R.string.choose_community);
                } else {
                    titleTextView.setText(model.getDefult_model().getResidential_name());
                }
            }else{
                titleTextView.setText(R.string.choose_community);
            }
            //刷新图片布局
            setAdvertList();
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed on every message, which also closes the dialogs opened by getCommunityList and
        // editDefaultDoor.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_MAIN_INFO:
                model=(MainInfoModel) msg.obj;
                // The load state is set to success even for a failed request, and the refresh
                // spinner always stops.
                changeLoadState(HHLoadState.SUCCESS);
                mainSwipeRefreshLayout.setRefreshing(false);
                if(refreshType==1){
                    refreshType=0;
                    if(null==model){
                        HHTipUtils.getInstance().showToast(getPageContext(),getString(R.string.net_error));
                    }
                }
                setData();
                break;
            case GET_COMMUNITY_LIST:
                // Only a list from this answer opens the popup; a failed request says so, and no
                // community shows the bind-property hint.
                if(100==msg.arg1&&communityList!=null&&communityList.size()>0){
                    showCommuintyListWindow();
                }else if(100!=msg.arg1&&101!=msg.arg1){
                    HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.net_error));
                }else{
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_bind_property);
                }
                break;
            case HandlerUtils.ERROR_MESSAGE:
                // The default community was not saved: say why and show the saved one again.
                HHTipUtils.getInstance().showToast(getPageContext(), -1 == msg.arg1 ? getString(R.string.net_error) : (String) msg.obj);
                getMainInfo();
                break;
        }
    }


    /**
     * 虚拟按键的getNoHasVirtualKey
     * @return
     */
    public int getNoHasVirtualKey(){
        // Height of the display area available to apps, which leaves out a navigation bar.
        // initValues compares it with getHasVirtualKey.
        return getActivity().getWindowManager().getDefaultDisplay().getHeight();
    }


    /**
     * 虚拟按键的包含虚拟按键
     * @return
     */
    private int getHasVirtualKey() {
        int height = 0;
        // getRealMetrics is called by reflection and fills dm with the full physical size,
        // navigation bar included. Any failure is printed and leaves height at 0.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            height = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return height;
    }

}
