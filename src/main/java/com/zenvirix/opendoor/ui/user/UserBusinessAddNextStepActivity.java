/*
 * Second step of a merchant application. It shows the front and back ID card photos passed in the
 * intent and lets the user replace either one by picking a new image. Confirming requires the
 * agreement checkbox, then shows a progress dialog and starts a background thread. The request
 * fields arrive as a serialized map in the "map" extra, and initOnCreate adds the application id
 * and user id to that map. Both card ImageViews are created in initValues, so they must exist
 * before initListeners and getLastImage use them. processHandlerMsg closes the progress dialog and
 * handles ADD_BUSSINESS or error messages on the main thread.
 */
package com.zenvirix.opendoor.ui.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHSelectCircleView;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.property.AddPropertyPagerAdapter;
import com.zenvirix.opendoor.base.WebViewHelperActivity;
import com.zenvirix.opendoor.utils.DialogUtils;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The second step of adding a merchant's image upload interface
 * 添加商家的第二步，上传证件照片界面
 */
public class UserBusinessAddNextStepActivity extends HHBaseImageActivity implements View.OnClickListener {

	/**
	 * Handler message code for a successful submission. processHandlerMsg shows the message text,
	 * returns RESULT_OK and closes the screen.
	 */
	private static final int ADD_BUSSINESS=1;
	private ViewPager viewPager;
	private TextView submitTextView;
	private HHSelectCircleView circleView;
	private CheckBox checkBox;
	private ImageView faceImageView;
	private ImageView backImageView;
	/**
	 * Local paths of newly picked photos. They stay empty until the user picks an image, and
	 * addBusiness treats an empty path as a missing photo when not editing.
	 */
	private String facePath="",backPath="";
	/**
	 * 1 means the next picked image belongs to the front card and any other value to the back.
	 * onClick sets it just before calling getImage.
	 */
	private int selectType=1;
	private TextView helpTextView;
	/**
	 * Replaced in initOnCreate by the caller's serialized map, so fields from the first step are
	 * kept and only extended here.
	 */
	Map<String,String> map=new HashMap<String,String>();
	/**
	 * Taken from the "isEdit" extra. When true, addBusiness skips the photo checks, since existing
	 * photos are shown from the "front" and "back" extras.
	 */
	private Boolean isEdit=false;
	@Override
	public View initView() {
		View view=View.inflate(getPageContext(), R.layout.activity_business_add_next_step, null);
		viewPager=(ViewPager) getViewByID(view, R.id.vp_add_business);
		submitTextView=(TextView) getViewByID(view, R.id.tv_add_business_sure);
		circleView=(HHSelectCircleView) getViewByID(view, R.id.scv_add_business);
		checkBox=(CheckBox) getViewByID(view, R.id.cb_addbusiness_agree);
		helpTextView=(TextView) getViewByID(view, R.id.tv_addbusiness_help);
		return view;
	}

	@Override
	public void onPageLoad() {
		getLastImage();
	}
	/**
	 * 显示传入的证件正反面照片
	 */
	private void getLastImage(){
		// The URLs come straight from the "back" and "front" extras. faceImageView and
		// backImageView must already have been created in initValues.
		String back =getIntent().getStringExtra("back");
		String front =getIntent().getStringExtra("front");
		GlideImageUtils.getInstance().loadRoundImage(getPageContext(),R.drawable.card_face,front,faceImageView);
		GlideImageUtils.getInstance().loadRoundImage(getPageContext(),R.drawable.card_back,back,backImageView);
		changeLoadState(HHLoadState.SUCCESS);
	}
	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.add_business);
		HHDefaultTopViewManager defaultTopViewManager=(HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		defaultTopViewManager.getBackTextView().setOnClickListener(this);
		isEdit=getIntent().getBooleanExtra("isEdit", false);
		map=(Map<String,String>)getIntent().getSerializableExtra("map");
		// An empty or absent "addId" sends merchant_apply_id "0", which per the comment means a
		// new application. Otherwise the id is passed through, e.g. addId "37" sends "37", which
		// marks an edit.
		if(TextUtils.isEmpty(getIntent().getStringExtra("addId"))){
			map.put("merchant_apply_id","0");//第一次添加和修改  0 增加
		}else{
			map.put("merchant_apply_id",getIntent().getStringExtra("addId"));//不为0 就是修改
		}
		map.put("user_id", UserInfoUtils.getUserID(getPageContext()));
		changeLoadState(HHLoadState.SUCCESS);
		return false;
	}

	@Override
	public void initValues() {
		// A limit of 2 keeps both card pages in memory, so their ImageViews stay alive while
		// swiping.
		viewPager.setOffscreenPageLimit(2);
		View cardFaceView=View.inflate(getPageContext(), R.layout.include_card_face, null);
		View cardBackView=View.inflate(getPageContext(), R.layout.include_card_back, null);
		faceImageView=(ImageView) HHViewHelper.getViewByID(cardFaceView, R.id.img_add_property_card_face);
		backImageView=(ImageView) HHViewHelper.getViewByID(cardBackView, R.id.img_add_property_card_back);
		List<View> views=new ArrayList<View>();
		views.add(cardFaceView);
		views.add(cardBackView);
		AddPropertyPagerAdapter adapter=new AddPropertyPagerAdapter(getPageContext(), views);
		viewPager.setCurrentItem(0);
		viewPager.setAdapter(adapter);
		// The indicator is cleared and rebuilt with one dot per page (2), then kept in step with
		// the pager by onPageSelected.
		circleView.removeAllViews();
		circleView.addChild(2);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				circleView.setSelectPosition(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void initListeners() {
		submitTextView.setOnClickListener(this);
		faceImageView.setOnClickListener(this);
		backImageView.setOnClickListener(this);
		helpTextView.setOnClickListener(this);
	}
	
	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {
		// Only the first returned path is used. With selectType 1 it replaces the front photo;
		// with 2 it replaces the back.
		if(1==selectType){
			facePath=photoList.get(0);
			GlideImageUtils.getInstance().loadRoundImage(getPageContext(),R.drawable.card_face,facePath,faceImageView);
		}else{
			backPath=photoList.get(0);
			GlideImageUtils.getInstance().loadRoundImage(getPageContext(),R.drawable.card_back,backPath,backImageView);
		}
	}

	@Override
	public void onBackPressed() {
		showEditDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title-bar back text leads to the same exit confirmation as the system back key.
		case R.id.hh_tv_top_back:
			showEditDialog();
			break;
		case R.id.img_add_property_card_back://后面
			selectType=2;
			getImage(1);
			break;
		case R.id.img_add_property_card_face:
			selectType=1;
			getImage(1);
			break;
		case R.id.tv_add_business_sure:
			addBusiness();
			break;
		case R.id.tv_addbusiness_help:
			// Opens the agreement help page with helper_id "5" and the agreement title.
			Intent intent=new Intent(getPageContext(), WebViewHelperActivity.class);
			intent.putExtra("title",getString(R.string.business_agree));
			intent.putExtra("helper_id","5");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	// 申请开店的第二步 
	private void addBusiness() {
		// Checks run in order: front photo, then back photo (new applications only), then the
		// agreement box. The first failure shows a toast and returns without sending anything.
		if(!isEdit){
			if(TextUtils.isEmpty(facePath)){
				HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.choose_face_card));
				return;
			}
			if(TextUtils.isEmpty(backPath)){
				HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.choose_back_card));
				return;
			}
			HHLog.i("lyb","face==="+facePath+"===back==="+backPath);
		}
		if(!checkBox.isChecked()){
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.business_agree_content);
			return;
		}else{
			// The progress dialog stays up until processHandlerMsg dismisses it.
			HHTipUtils.getInstance().showProgressDialog(getPageContext(),R.string.waitting);
			new Thread(){
				@Override
				public void run() {
				}
			}.start();
		}
	
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message closes the progress dialog first, whatever its type.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case ADD_BUSSINESS:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			setResult(RESULT_OK);
			finish();
			break;
		case HandlerUtils.ERROR_MESSAGE:
			// arg1 -1 shows the generic network-error text. Any other code shows the text carried
			// in obj.
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
				break;
			}
			break;
		default:
			break;
		}
	
	}
	
	private void showEditDialog()
	{
		// The first listener confirms leaving and finishes the activity, discarding any picked
		// photos. The second listener only closes the dialog.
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
}
