/*
 * Lets the user pick a sex and returns the choice to the caller. The "全部" option is shown only
 * when the starting intent carries "add" equal to 3. Tapping man, woman or all sets RESULT_OK with
 * the label under "sex", and every click then finishes the page.
 */
package com.zenvirix.opendoor.ui.user;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.opendoor.R;

/**
 * 请选择性别  || 请选择
 */
public class UserSelectSexActivity extends HHBaseActivity implements
		View.OnClickListener{
	private TextView manTexttView;// 男
	private TextView woManTextView;// 女
	private TextView allTextView;// 全部
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_select_sex, null);
		manTexttView = (TextView) getViewByID(view, R.id.tv_man);
		woManTextView = (TextView) getViewByID(view, R.id.tv_woman);
		allTextView = (TextView) getViewByID(view, R.id.tv_all);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.select_sex);
		// A missing "add" extra defaults to 0, which hides the "全部" option.
		if (getIntent().getIntExtra("add", 0) == 3) {
			allTextView.setVisibility(View.VISIBLE);
		} else {
			allTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public void initListeners() {
		woManTextView.setOnClickListener(this);
		manTexttView.setOnClickListener(this);
		allTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_man:
			intent.putExtra("sex", "男");
			setResult(RESULT_OK, intent);
			break;
		case R.id.tv_woman:
			intent.putExtra("sex", "女");
			setResult(RESULT_OK, intent);
			break;
		case R.id.tv_all:
			intent.putExtra("sex", "全部");
			setResult(RESULT_OK, intent);
			break;
		default:
			break;
		}
		// finish runs after every click, so the page closes as soon as a choice is made.
		finish();
	}

	@Override
	public void processHandlerMsg(Message msg) {

		
	}
	

}
