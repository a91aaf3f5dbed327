package com.zenvirix.opendoor.ui.property;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.PropertyPayDataManager;
import com.zenvirix.opendoor.model.property.PropertyPayDetailModel;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;

/**
 * 缴费详情
 */
public class PropertyPayDetailActivity extends HHBaseDataActivity {
	/** 头像 */
	private ImageView imageView;
	/** 名字 */
	private TextView nameTextView;
	/** 钱 */
	private TextView moneyTextView;
	/** 缴费状态 */
	private TextView stateTextView;
	/** 缴费方式 */
	private TextView payTypeTextView;
	/** 房号 */
	private TextView houseNumTextView;
	/** 描述 */
	private TextView descTextView;
	/** 创建时间 */
	private TextView createTimeTextView;
	/** 订单号 */
	private TextView orderSnTextView;

	/**
	 * Id of the payment record, read from the "pay_id" extra and sent with the detail request.
	 */
	private String pay_id;
	private PropertyPayDetailModel model;

	/** 获取详情 */
	private static final int GET_DETAIL = 0;

	@Override
	public boolean initOnCreate() {
		pay_id = getIntent().getStringExtra("pay_id");
		setPageTitle(R.string.pay_detail);
		return false;
	}

	@Override
	public void onPageLoad() {
		getDetailInfo();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_property_pay_detail, null);
		imageView = getViewByID(view, R.id.img_property_pay_detail_head);
		nameTextView = getViewByID(view, R.id.tv_property_pay_detail_name);
		moneyTextView = getViewByID(view, R.id.tv_property_pay_detail_money);
		stateTextView = getViewByID(view, R.id.tv_property_pay_detail_state);
		payTypeTextView = getViewByID(view, R.id.tv_property_pay_detail_type);
		houseNumTextView = getViewByID(view, R.id.tv_property_pay_detail_house_num);
		descTextView = getViewByID(view, R.id.tv_property_pay_detail_desc);
		createTimeTextView = getViewByID(view, R.id.tv_property_pay_detail_create_time);
		orderSnTextView = getViewByID(view, R.id.tv_property_pay_detail_order_sn);
		return view;
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {

	}

	/**
	 * 获取详情
	 */
	private void getDetailInfo() {
		new Thread() {

			@Override
			public void run() {
				String result = PropertyPayDataManager.getPropertyPayDetail(pay_id);
				int code = JsonParse.getResponceCode(result);
				// model may be null when parsing fails; setData checks for that before filling the
				// views.
				model = HHModelUtils.getModel(PropertyPayDetailModel.class, result);
				Message msg = getHandler().obtainMessage();
				msg.what = GET_DETAIL;
				msg.arg1 = code;
				// The response code in arg1 decides the load state: -1 failed, 100 success,
				// anything else no data.
				sendHandlerMessage(msg);
			}
		}.start();
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		// Guards against a success code whose body could not be parsed into the model, leaving the
		// views empty.
		if (null != model) {
			GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_img_circle, model.getPay_class_img(), imageView);
			nameTextView.setText(model.getResidential_name());
			// The amount is shown with a leading minus sign because this screen lists money paid
			// out.
			moneyTextView.setText("-" + model.getPay_money());
			stateTextView.setText(model.getPay_state());
			payTypeTextView.setText(model.getPay_type());
			// House number and owner name share one line, separated by two spaces.
			houseNumTextView.setText(model.getHouse_num() + "  " + model.getOwner_name());
			descTextView.setText(model.getPay_desc());
			createTimeTextView.setText(model.getPay_time());
			orderSnTextView.setText(model.getPay_sn());
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_DETAIL:
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				setData();
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		default:
			break;
		}
	}
}
