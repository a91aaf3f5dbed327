/*
 * Runs a search-keyword screen that returns the chosen keyword to its caller as the "key_words"
 * extra with RESULT_OK. History for the "type" intent extra is read and deleted through DBManager
 * on background threads. Each finished job posts a message whose what code selects the UI update
 * in processHandlerMsg. The list field holds the loaded history, and each chip's tag is its index
 * in that list, so the chips are rebuilt after every removal.
 */
package com.zenvirix.opendoor.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.db.DBManager;
import com.zenvirix.opendoor.utils.DialogUtils;

import java.util.List;

/**
 *
 * 作用：搜索界面
 */
public class BaseKeyWordsActivity extends HHBaseActivity {

	private EditText keyEditText;
	private TextView cancelTextView, cleanTextView;
	/**
	 * Message codes posted by the background jobs and handled in processHandlerMsg.
	 */
	private static final int GET_SEARCH_LIST = 0;
	private static final int DELTE_SEARCH_HISTORY = 2;
	private static final int DELTE_SINGLE_SEARCH_HISTORY = 3;
	/**
	 * History strings for the current type; null until the background load assigns it.
	 */
	private List<String> list;
	private LinearLayout historyLinearLayout;
	private FlexboxLayout layout;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_key,
				null);
		keyEditText = (EditText) HHViewHelper.getViewByID(view, R.id.et_key_word);
		cancelTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_key_cancel);
		historyLinearLayout = (LinearLayout) HHViewHelper.getViewByID(view, R.id.ll_key_search_history);
		layout = (FlexboxLayout) HHViewHelper.getViewByID(view, R.id.flex_key);
		cleanTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_base_key_clean);
		return view;
	}

	@Override
	public void initValues() {
		// The base top layout is emptied; the search field and cancel text come from activity_key
		// instead.
		getBaseTopLayout().removeAllViews();
		String hint = getIntent().getStringExtra("hint");
		String key_words = getIntent().getStringExtra("key_words");
		getSearchKeyWordsByType();
		if(!TextUtils.isEmpty(key_words)){
			keyEditText.setText(key_words);
			keyEditText.setSelection(key_words.length());
		}
		if(!TextUtils.isEmpty(hint)){
			keyEditText.setHint(hint);
		}
	}

	@Override
	public void initListeners() {
		keyEditText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-up of a non-repeated Enter submits, so one press gives one
				// submission.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP
						&& event.getRepeatCount() == 0) {
					// Spaces are removed everywhere, not only at the ends, so " red  shoes "
					// becomes "redshoes".
					String key_words = keyEditText.getText().toString().trim()
							.replace(" ", "");
					// Input made only of spaces is rejected with a toast and the screen stays
					// open.
					if (TextUtils.isEmpty(key_words)) {
						HHTipUtils.getInstance().showToast(getPageContext(),
								R.string.hint_key);
						return false;
					} else {
						DBManager.getInstance(getPageContext()).addSearchHistory(key_words,getIntent().getStringExtra("type"));
						Intent intent = new Intent();
						intent.putExtra("key_words", key_words);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
				return false;

			}
		});
		cancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Deletes the entry at index from the database, then posts the index as arg1 so the handler
	 * removes the same position from list.
	 */
	private void deleteSingleSearchHistory(final int index){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				DBManager.getInstance(getPageContext()).deleteSingleSearchHistoryByType(list.get(index),getIntent().getStringExtra("type"));
				Message msg = getNewHandlerMessage();
				msg.what = DELTE_SINGLE_SEARCH_HISTORY;
				msg.arg1 = index;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	private void clean(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				DBManager.getInstance(getPageContext()).deleteSearchHistoryByType(getIntent().getStringExtra("type"));
				Message msg = getNewHandlerMessage();
				msg.what = DELTE_SEARCH_HISTORY;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	private void closeSoftKeyWorld() {
		InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(keyEditText.getWindowToken(), 0);
	}

	/**
	 * Reads the history for the type on a new thread, stores it in list and posts GET_SEARCH_LIST
	 * so that setTag builds the chips from it.
	 */
	private void getSearchKeyWordsByType() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String type = getIntent().getStringExtra("type");
				list = DBManager.getInstance(getPageContext()).getSearchHistoryList(type);
				sendHandlerMessage(GET_SEARCH_LIST);
				Log.i("chh", "list.size =="+list.size());
			}
		}).start();
	}
	
	
	/**
	 * Rebuilds every history chip from list and clears the old ones first, so repeated calls do
	 * not duplicate them. Padding is converted from dp (12 horizontal, 3 vertical), and each
	 * chip's tag is its list index for the click handlers. A null or empty list hides the whole
	 * history section.
	 */
	private void setTag(){
		layout.removeAllViews();
		int TopPadding = HHDensityUtils.dip2px(getPageContext(), 3);
		int LeftPadding = HHDensityUtils.dip2px(getPageContext(), 12);
		// In the clean dialog the first listener dismisses and clears all history; the second only
		// dismisses.
		cleanTextView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				DialogUtils.showOptionDialog(getPageContext(), getString(R.string.clean_history), new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
						clean();
					}
				}, new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				},true);
			}
		});
		if (list!=null&&list.size() > 0) {
			historyLinearLayout.setVisibility(View.VISIBLE);
			FlexboxLayout.LayoutParams tvLp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
			tvLp.setMargins(LeftPadding,0,LeftPadding,LeftPadding);
			for (int i=0;i<list.size();i++) {
				OnSingleClickListener listener = new OnSingleClickListener();
				TextView tv = new TextView(getPageContext());
				tv.setTextSize(14);
				tv.setTextColor(ContextCompat.getColor(getPageContext(),R.color.black_text));
				tv.setPadding(LeftPadding, TopPadding, LeftPadding, TopPadding);
				tv.setBackgroundResource(R.drawable.shape_tv_color_f9fcfe_round_90);
				tv.setGravity(Gravity.CENTER);
				tv.setOnClickListener(listener);
				tv.setOnLongClickListener(listener);
				tv.setText(list.get(i).trim());
				tv.setTag(i);
				layout.addView(tv, tvLp);
			}
		}else {
			historyLinearLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_SEARCH_LIST:
			setTag();
			break;
			// After a full clear the list is emptied and the chip area and clean text are hidden.
			case DELTE_SEARCH_HISTORY:
				list.clear();
				layout.removeAllViews();
				cleanTextView.setVisibility(View.GONE);
				layout.setVisibility(View.GONE);
				break;
				// arg1 is the index sent by deleteSingleSearchHistory. After removal the chips are
				// rebuilt so each tag matches its new list position: removing index 1 of three
				// turns the old index 2 chip into index 1.
				case DELTE_SINGLE_SEARCH_HISTORY:
					list.remove(msg.arg1);
					if (list.size() == 0){
						layout.removeAllViews();
						cleanTextView.setVisibility(View.GONE);
						layout.setVisibility(View.GONE);
					}else {
						setTag();
					}
					break;
		default:
			break;
		}
	}

	/**
	 * 点击事件
	 *
	 */
	private class OnSingleClickListener implements View.OnLongClickListener, View.OnClickListener{

		/**
		 * A long press asks for confirmation and then deletes that chip's entry. Returning true
		 * consumes the press so no click follows.
		 */
		@Override
		public boolean onLongClick(View view) {
			final int tag = (int) view.getTag();
			DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_del), new HHDialogListener() {
				@Override
				public void onClick(Dialog dialog, View v) {
					deleteSingleSearchHistory(tag);
					dialog.dismiss();
				}
			}, new HHDialogListener() {
				@Override
				public void onClick(Dialog dialog, View v) {
					dialog.dismiss();
				}
			}, true);
			return true;
		}

		/**
		 * A tap searches with the chip's stored keyword, saves it to history again under the type,
		 * and returns it to the caller the same way as a typed keyword.
		 */
		@Override
		public void onClick(View view) {
			int textViewTag = (int) view.getTag();
			String key_words = list.get(textViewTag);
			if (TextUtils.isEmpty(key_words)) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_key);
			} else {
				DBManager.getInstance(getPageContext()).addSearchHistory(key_words,getIntent().getStringExtra("type"));
				Intent intent = new Intent();
				intent.putExtra("key_words", key_words);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
}
