/*
 * Lists question options: each row shows an option and its content text, in a recycled row whose
 * two views are cached in a ViewHolder tag. It has no click handling and no styling by position.
 */
package com.zenvirix.opendoor.adapter.red;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.model.red.RedQuestionModel;

import java.util.List;

/**
 * 回请问题适配器
 * 
 */
public class RedQuestionAdapter extends HHBaseAdapter<RedQuestionModel> {

	public RedQuestionAdapter(Context context, List<RedQuestionModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated and cached only when none is supplied for reuse; otherwise the holder
		// is read back from the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(getContext(), R.layout.item_red_question, null);
			holder.optionTextView = HHViewHelper.getViewByID(view, R.id.tv_red_question_option);
			holder.contentTextView = HHViewHelper.getViewByID(view, R.id.tv_red_question_content);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Both texts are set on every call, so recycled rows never show a previous option.
		RedQuestionModel model = getList().get(position);
		holder.optionTextView.setText(model.getOption());
		holder.contentTextView.setText(model.getContent());
		return view;
	}

	/**
	 * ViewHolder
	 * 
	 */
	private class ViewHolder {
		/** 选项 */
		TextView optionTextView;
		/** 具体内容 */
		TextView contentTextView;

	}
}
