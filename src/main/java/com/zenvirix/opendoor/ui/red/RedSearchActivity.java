/*
 * Search entry page for ads. It replaces the base title bar with a search bar and shows the ad
 * labels as tappable chips. Labels load on a background thread into the list field. The GET_DATA
 * handler message then builds one TextView per label in a FlexboxLayout, or hides the label block
 * if none came back. Pressing Enter with a non-empty keyword, or tapping a label, opens
 * RedSearchListActivity with key_words or advert_label set and the other extra empty. initValues
 * must build the search bar before initListeners attaches handlers to its views.
 */
package com.zenvirix.opendoor.ui.red;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.data.RedDataManager;
import com.zenvirix.opendoor.model.red.RedAdvertLabelListModel;

import java.util.List;

/**
 * <p>
 * Title:RedSearchActivity
 * </p>
 * <p>
 * Description:广告搜索页面
 * </p>
 */
public class RedSearchActivity extends HHBaseActivity implements View.OnClickListener {
	private LinearLayout linearLayout;
	private FlexboxLayout flexboxLayout;
	private ImageView backImageView;
	private EditText keyEditText;
	/**
	 * Handler code posted once the label load finishes.
	 */
	private static final int GET_DATA = 0;
	/**
	 * Written by the loader thread and read in setRedLabel and on label clicks; null until the
	 * load completes.
	 */
	private List<RedAdvertLabelListModel> list;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_red_search, null);
		linearLayout = getViewByID(view, R.id.ll_red_label);
		flexboxLayout = getViewByID(view, R.id.fbl_red_label);
		return view;
	}

	@Override
	public void initValues() {
		// The load starts before the search bar is built, and its result arrives later through
		// processHandlerMsg.
		getRedLabel();
		// Clears the base top bar and puts the search layout in its place, keeping its back button
		// and text field in fields.
		getBaseTopLayout().removeAllViews();
		View searchView = View.inflate(getPageContext(), R.layout.include_red_search, null);
		backImageView = getViewByID(searchView, R.id.iv_red_search_back);
		keyEditText = getViewByID(searchView, R.id.et_red_search_key);
		getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
		getBaseTopLayout().addView(searchView);
	}

	@Override
	public void initListeners() {
		backImageView.setOnClickListener(this);
		keyEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter sends both a down and an up event, so acting only on a non-repeated up
				// starts one search per press.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP
						&& event.getRepeatCount() == 0) {
					// Removes every space, not just those at the ends, so "a b" searches as "ab",
					// and input of only spaces counts as empty.
					String key_words = keyEditText.getText().toString().trim().replace(" ", "");
					if (TextUtils.isEmpty(key_words)) {
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_key);
					} else {
						Intent intent = new Intent(getPageContext(), RedSearchListActivity.class);
						intent.putExtra("key_words", key_words);
						intent.putExtra("advert_label", "");
						startActivity(intent);
					}
				}
				// Returning false leaves the key event for other handlers as well.
				return false;
			}
		});
	}

	private void getRedLabel() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = RedDataManager.getRedAdvertLabelList();
				list = HHModelUtils.getModelList(RedAdvertLabelListModel.class, result);
				sendHandlerMessage(GET_DATA);
			}
		}).start();
	}

	private void setRedLabel() {
		// A null or empty list hides the whole label section.
		if (list != null && list.size() > 0) {
			linearLayout.setVisibility(View.VISIBLE);
			// Gives a 10 dp margin on the left, right and bottom, and all chips share this one
			// LayoutParams object.
			int margin = HHDensityUtils.dip2px(getPageContext(), 10);
			FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
					FlexboxLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, 0, margin, margin);
			for (int i = 0; i < list.size(); i++) {
				TextView textView = new TextView(getPageContext());
				textView.setTextSize(14);
				textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
				textView.setBackgroundResource(R.drawable.shape_bg_gray_3);
				int pad = HHDensityUtils.dip2px(getPageContext(), 18);
				// Padding is 18 dp on the sides and a third of that, by integer division of the
				// pixel value, on the top and bottom.
				textView.setPadding(pad, pad / 3, pad, pad / 3);
				textView.setGravity(Gravity.CENTER);
				textView.setOnClickListener(this);
				textView.setText(list.get(i).getLabel_name().trim());
				// Every chip shares one view id so onClick handles them in one case, and the tag
				// holds the list index that tells which label was tapped.
				textView.setId(R.id.tv_red_label);
				textView.setTag(i);
				flexboxLayout.addView(textView, params);
			}
		} else {
			linearLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_red_search_back:
			finish();
			break;
		case R.id.tv_red_label:
			// The tag is the boxed list index set in setRedLabel.
			int position = (int) v.getTag();
			Intent intent = new Intent(getPageContext(), RedSearchListActivity.class);
			intent.putExtra("key_words", "");
			intent.putExtra("advert_label", list.get(position).getLabel_name());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_DATA:
			setRedLabel();
			break;
		default:
			break;
		}
	}
}
