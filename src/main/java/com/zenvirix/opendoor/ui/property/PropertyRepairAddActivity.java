/*
 * Builds and submits one property repair request. On page load a background thread fetches the
 * user's communities and pre-selects the first. The community and repair type come back from
 * picker screens as "id"/"name" extras, the expected time from a popup that rejects past times,
 * and photos fill a grid whose trailing "add" placeholder opens the image picker. Submission runs
 * on a worker thread after all checks pass. Worker results reach processHandlerMsg as handler
 * messages: 1 means communities loaded, 0 means the request was accepted, and anything else is an
 * error.
 */
package com.zenvirix.opendoor.ui.property;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHFormatUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.CommonGalleryAdapter;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.MainDataManager;
import com.zenvirix.opendoor.data.PropertyDataManager;
import com.zenvirix.opendoor.imp.AdapterViewClickListener;
import com.zenvirix.opendoor.model.main.MainCommunityModel;
import com.zenvirix.opendoor.model.topic.TopicGalleryModel;
import com.zenvirix.opendoor.utils.DialogUtils;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;
import com.zenvirix.wheelview.TimePopupWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @类描述：添加物业报修
 * @打开方式：com.zenvirix.opendoor.ui.property.PropertyRepairAddActivity
 */
public class PropertyRepairAddActivity extends HHBaseImageActivity implements OnClickListener, OnItemClickListener, AdapterViewClickListener {
    /**
     * Request codes let onActivityResult tell the community picker's result apart from the
     * repair-type picker's.
     */
    private final static int REQUEST_CODE_CHOOSE_COMMUNITY = 10;//选择社区请求码
    private final static int REQUEST_CODE_CHOOSE_TYPE = 11;//选择类型请求码
    //    list 选择社区列表
    private List<MainCommunityModel> communityList;
    //    list用于存放图片
    private List<TopicGalleryModel> mList;
    //    TextView选择社区
    private TextView choosePropertyTextView;
    //    TextView报修类型
    private TextView chooseTypeTextView;
    //    TextView提交
    private TextView submitTextView;
    //    EditText联系人姓名
    private EditText nameEditText;
    //    EditText联系人电话
    private EditText phoneEditText;
    //    TextView期望处理时间
    private TextView dateTextView;
    //    EditText联系地址
    private EditText addressDetailEditText;
    //    EditText问题描述
    private EditText questionDescEditText;
    //    GridView照片
    private HHAtMostGridView gridView;
    //    适配器
    private CommonGalleryAdapter adapter;
    //    期望日期
    private String hopeDate;
    //    社区id
    private String propertyId;
    //    类型id
    private String repairId;
    //    最多图片个数
    private int maxCount = 9;

    /**
     * Routes the top bar's back text to this activity's onClick, where the hh_tv_top_back case
     * asks before leaving. The load state is set to SUCCESS at once, so the form shows without
     * waiting for the community list.
     */
    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.add_repair);
        HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
        manager.getBackTextView().setOnClickListener(this);
        changeLoadState(HHLoadState.SUCCESS);
        return false;
    }

    /**
     * Starts the background community fetch whose result pre-fills the community field in
     * processHandlerMsg.
     */
    @Override
    public void onPageLoad() {
        getPropertyList();
    }

    /**
     * Inflates the form and caches each input view in a field; initValues, initListeners and the
     * submit checks read these fields.
     */
    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_add_property_repair, null);
        choosePropertyTextView = getViewByID(view, R.id.tv_add_repair_choose_name);
        chooseTypeTextView = getViewByID(view, R.id.tv_add_repair_type);
        submitTextView = getViewByID(view, R.id.tv_add_repair_submit);
        nameEditText = getViewByID(view, R.id.et_add_repair_owner_name);
        phoneEditText = getViewByID(view, R.id.et_add_repair_phone);
        dateTextView = getViewByID(view, R.id.tv_add_repair_hope_date);
        addressDetailEditText = getViewByID(view, R.id.et_add_repair_address_detail);
        questionDescEditText = getViewByID(view, R.id.et_add_repair_question_desc);
        gridView = getViewByID(view, R.id.gv_add_repair);
        return view;
    }

    @Override
    public void initValues() {
        // The list starts with one placeholder whose big image is the literal "add". Every later
        // check tells the add-photo cell from a real photo by that marker, and the code keeps it
        // as the last element while fewer than maxCount photos are present.
        mList = new ArrayList<>();
        TopicGalleryModel model = new TopicGalleryModel();
        model.setTopic_big_img("add");
        mList.add(model);
//        获取适配器
        int width = (HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(
                getPageContext(), 50) - HHDensityUtils.dip2px(getPageContext(), 30)) / 4;
        // Each grid cell is a quarter of the screen width minus 80dp of margins. For example, a
        // 1080px screen at density 3 gives (1080 − 150 − 90) / 4 = 210px.
        adapter = new CommonGalleryAdapter(getPageContext(), mList, width, this);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave the current selection untouched.
        if (RESULT_OK == resultCode) {
            // Both pickers reply with the same "id" and "name" extras. The id goes into the field
            // that addPropertyRepair checks, and the name goes into the visible TextView.
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_COMMUNITY:
                    if (data != null) {
                        String name = data.getStringExtra("name");
                        // propertyId replaces whatever the background pre-fill chose earlier.
                        propertyId = data.getStringExtra("id");
                        choosePropertyTextView.setText(name);
                    }
                    break;
                case REQUEST_CODE_CHOOSE_TYPE:
                    if (data != null) {
                        chooseTypeTextView.setText(data.getStringExtra("name"));
                        repairId = data.getStringExtra("id");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The back button's listener is set in initOnCreate rather than here.
     */
    @Override
    public void initListeners() {
        dateTextView.setOnClickListener(this);
        choosePropertyTextView.setOnClickListener(this);
        chooseTypeTextView.setOnClickListener(this);
        submitTextView.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This id belongs to the top bar's back text registered in initOnCreate; it shares the
            // exit confirmation with the hardware back key.
            case R.id.hh_tv_top_back:
                showEditDialog();
                break;
            case R.id.tv_add_repair_choose_name:
                Intent intent = new Intent(getPageContext(), UserPropertyListActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_COMMUNITY);
                break;
            case R.id.tv_add_repair_hope_date:
//                时间
                HHSystemUtils.hideSystemKeyBoard(getPageContext(), dateTextView);
                showTimerWindow();
                break;
            case R.id.tv_add_repair_type:
                Intent typeIntent = new Intent(getPageContext(), PropertyRepairTypeListActivity.class);
                startActivityForResult(typeIntent, REQUEST_CODE_CHOOSE_TYPE);
                break;
            case R.id.tv_add_repair_submit:
                addPropertyRepair();
                break;
            default:
                break;
        }
    }

    /**
     * Tapping the placeholder opens the picker limited to the free slots, maxCount − (size − 1).
     * For example, 3 photos plus the placeholder gives a size of 4, so 9 − 3 = 6 more may be
     * chosen. Tapping a photo opens the full-size viewer instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if ("add".equals(mList.get(position).getTopic_big_img())) {
//            选择照片
            getImage(maxCount - (mList.size() - 1), R.color.black_text);
        } else {
            // Builds a viewer list of real photos only, using each big image path as its thumbnail
            // too.
            ArrayList<TopicGalleryModel> list = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                if (!"add".equals(mList.get(i).getTopic_big_img())) {
                    TopicGalleryModel model = new TopicGalleryModel();
                    model.setTopic_big_img(mList.get(i).getTopic_big_img());
                    model.setTopic_thumb_img(mList.get(i).getTopic_big_img());
                    list.add(model);
                }
            }
            // position can index this shorter list directly because the placeholder is only ever
            // last, so photo indices match in both lists.
            GlideImageUtils.getInstance().lookBigImage(getPageContext(), list, position);
        }
    }

    /**
     * 图片上的删除按钮被点击
     */
    @Override
    public void adapterViewClick(int position, View view) {
//        删除图片
        if (!"add".equals(mList.get(mList.size() - 1).getTopic_big_img())) {
            // When the grid is full (9 photos, no placeholder), a placeholder is appended before
            // the removal so the add cell comes back. For example, a size of 9 becomes 10 and then
            // 9 again (8 photos plus "add"). Appending at the end keeps position pointing at the
            // same photo.
            TopicGalleryModel model = new TopicGalleryModel();
            model.setTopic_big_img("add");
            mList.add(model);
        }
        mList.remove(position);
//        获取适配器
        int width = (HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(
                getPageContext(), 50) - HHDensityUtils.dip2px(getPageContext(), 30)) / 4;
        // A fresh adapter with the same cell width is set, rather than notifying the old one.
        adapter = new CommonGalleryAdapter(getPageContext(), mList, width, this);
        gridView.setAdapter(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and sent to the same confirmation dialog as the top
        // back text; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showEditDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示时间处理
     */
    private void showTimerWindow() {
//        时间选择
        TimePopupWindow mTimerPopWindow = new TimePopupWindow(getPageContext(), TimePopupWindow.Type.ALL);
        // Each call builds a new popup with the current time preselected.
        mTimerPopWindow.setFocusable(true);
//        可选年份范围
        mTimerPopWindow.setRange(1970, 2030);
        mTimerPopWindow.setOnTimeSelectListener(
                new TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
//                        显示时间
                        String dateValue = HHFormatUtils.convertToString(date, "yyyy-MM-dd HH:mm");
                        // A time earlier than now only shows a toast and leaves hopeDate
                        // unchanged. An accepted time is kept as the "yyyy-MM-dd HH:mm" string
                        // that addPropertyRepair submits.
                        Date nowDate = HHFormatUtils.getNowFormatDate("yyyy-MM-dd HH:mm");
                        if (nowDate.getTime() > date.getTime()) {//当前时间大于选择时间
                            HHTipUtils.getInstance().showToast(getPageContext(), R.string.choose_time_error);
                        } else {
                            dateTextView.setText(dateValue);
                            hopeDate = dateValue;
                        }
                    }
                });
        // Anchored to the base bottom layout, so the wheel rises from the bottom edge.
        mTimerPopWindow.showAtLocation(getBaseBottomLayout(),
                Gravity.BOTTOM, 0, 0, new Date());
    }

    /**
     * 获取物业地址列表
     */
    private void getPropertyList() {
        // The network call runs off the main thread. communityList is written here and read in
        // processHandlerMsg only after message 1 arrives. The response code is carried in arg1,
        // but case 1 does not read it.
        new Thread() {
            public void run() {
                String userId = UserInfoUtils.getUserID(getPageContext());
                String json = MainDataManager.getUserCommunityList(userId);
                int code = JsonParse.getResponceCode(json);
                communityList = HHModelUtils.getModelList(MainCommunityModel.class, json);
                Message msg = getHandler().obtainMessage();
                msg.what = 1;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }.start();
    }

    /**
     * Confirming finishes without setting a result, so the list screen does not refresh;
     * cancelling only dismisses the dialog.
     */
    private void showEditDialog() {
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_exit_this_edit), new HHDialogListener() {

            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
                finish();
            }
        }, new HHDialogListener() {

            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * 添加物业报修
     */
    private void addPropertyRepair() {
        // The checks run in form order: community, name, non-empty phone, mobile format, expected
        // time, repair type, address, description, then photos. The first failure shows its toast
        // and returns, so at most one message appears.
        if (TextUtils.isEmpty(propertyId)) {
            HHTipUtils.getInstance().showToast(getPageContext(),
                    getString(R.string.choose_community));
            return;
        }
        final String name = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            HHTipUtils.getInstance().showToast(getPageContext(),
                    getString(R.string.input_owner_name));
            return;
        }
        final String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            HHTipUtils.getInstance().showToast(getPageContext(),
                    getString(R.string.input_owner_phone));
            return;
        }
        if (!HHFormatUtils.isMobile(phone)) {
            HHTipUtils.getInstance().showToast(getPageContext(),
                    getString(R.string.input_true_phone));
            return;
        }
        if (TextUtils.isEmpty(hopeDate)) {
            HHTipUtils.getInstance().showToast(getPageContext(),
                    getString(R.string.input_hope_date));
            return;
        }
        if (TextUtils.isEmpty(repairId)) {
            HHTipUtils.getInstance().showToast(getPageContext(),
                    getString(R.string.choose_repair_type));
            return;
        }
        final String addressDetail = addressDetailEditText.getText().toString().trim();
        if (TextUtils.isEmpty(addressDetail)) {
            HHTipUtils.getInstance().showToast(getPageContext(),
                    getString(R.string.input_address));
            return;
        }
        final String questionDesc = questionDescEditText.getText().toString().trim();
        if (TextUtils.isEmpty(questionDesc)) {
            HHTipUtils.getInstance().showToast(getPageContext(),
                    getString(R.string.input_question_desc));
            return;
        }

        // A size of 1 or less means only the "add" placeholder is present (or nothing at all), so
        // no photo has been chosen.
        if (mList == null || mList.size() <= 1) {
            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.please) + getString(R.string.upload_photo));
            return;
        }
        // The dialog stays up until processHandlerMsg dismisses it on the reply.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waitting));
        new Thread() {
            public void run() {
                String json = PropertyDataManager.addPropertyRepairInfo(propertyId, name, phone, hopeDate, repairId, addressDetail, questionDesc, UserInfoUtils.getUserID(getPageContext()), mList);
                int code = JsonParse.getResponceCode(json);
                String msg = HandlerUtils.getHandlerMsg(json);
                // A code of 100 counts as success and is posted as what 0 with the server message;
                // any other code, including a network failure, goes through the error path.
                if (100 == code) {
                    HandlerUtils.sendHandlerMessage(getHandler(), 0, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }.start();
    }


    @Override
    protected void onImageSelectFinish(ArrayList<String> mSelectList) {
        // Each chosen path is inserted just before the last element, so photos keep their order
        // and the placeholder stays last.
        for (int i = 0; i < mSelectList.size(); i++) {
            TopicGalleryModel model = new TopicGalleryModel();
            model.setTopic_big_img(mSelectList.get(i));
            mList.add(mList.size() - 1, model);
        }
        // Going over maxCount means the photos alone now fill every slot, so the trailing
        // placeholder is dropped. For example, 3 photos + "add" + 6 chosen = 10 → 9 photos and no
        // add cell.
        if (mList.size() > maxCount) {
            mList.remove(mList.size() - 1);
        }
        int width = (HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(
                getPageContext(), 50) - HHDensityUtils.dip2px(getPageContext(), 30)) / 4;
        adapter = new CommonGalleryAdapter(getPageContext(), mList, width, this);
        gridView.setAdapter(adapter);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message dismisses the progress dialog, including the community-load message, which
        // opened none.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case HandlerUtils.ERROR_MESSAGE:
                // arg1 of −1 shows the generic network-error string; otherwise the server's own
                // message is shown.
                if (-1 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;

            // RESULT_OK tells the list screen that started this one to refresh.
            case 0:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                setResult(RESULT_OK);
                finish();
                break;
            case 1:
                changeLoadState(HHLoadState.SUCCESS);
                // The first community becomes the default only when the list is non-empty;
                // otherwise the user must pick one before submitting.
                if (communityList != null && communityList.size() > 0) {
                    choosePropertyTextView.setText(communityList.get(0).getResidential_name());
                    propertyId = communityList.get(0).getResidential_id();
                }
                break;
            default:
                break;
        }
    }
}
