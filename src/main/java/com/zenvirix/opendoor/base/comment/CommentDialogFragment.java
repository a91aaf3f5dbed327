/*
 * Bottom comment-input dialog with an emoji pager and an optional image grid. Its arguments bundle
 * carries the hint and the "tu" flag in, and carries content and list out. The checkbox, image
 * icon and text field toggle among emoji pager, image grid and keyboard, with is_grid_show
 * tracking the grid. When tu is set, list holds the chosen images plus a trailing "-1" add tile;
 * the photo picker, onActivityResult and adapterViewClick keep that tile last while fewer than
 * nine images are chosen. Send returns the trimmed text and list to the OnSendClickListener.
 */
package com.zenvirix.opendoor.base.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.ui.HHSelectPhotoActivity;
import com.albetia.hhbaseutils.view.HHSelectCircleView;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.imp.AdapterViewClickListener;
import com.zenvirix.opendoor.imp.OnSendClickListener;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;

import java.util.ArrayList;

/**
 * One shared instance is handed out by newInstance, so every caller works with the same dialog and
 * its state.
 */
public class CommentDialogFragment extends DialogFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, AdapterViewClickListener {

    private TextView sendTextView;
    private ViewPager viewPager;
    private CheckBox checkBox;
    private EditText editText;
    private OnSendClickListener sendClickListener;
    private InputMethodManager inputMethodManager;
    private LinearLayout pagerLayout;
    private GridView gridView;
    private GridImageAdapter adapter;
    private View blankView;
    /**
     * Chosen image models followed by a "-1" add tile while there are fewer than nine; null when
     * tu is false.
     */
    private ArrayList<CommentGalleryListModel> list;
    /**
     * Taken from the "tu" argument; it turns on the image icon and builds list and adapter.
     */
    private boolean tu;
    private Context context;
    private ImageView imageView;
    /**
     * Mirrors whether gridView is visible, so each toggle knows which way to switch.
     */
    private boolean is_grid_show = false;
    /**
     * Cap on chosen images, used to work out how many more the picker may return.
     */
    private int tu_pian = 9;
    private HHSelectCircleView circleView;
    /**
     * Shared by both newInstance methods and never reset here.
     */
    private static CommentDialogFragment fragment;

    /**
     * Returns the shared instance and replaces its arguments with bundle on every call.
     */
    public static CommentDialogFragment newInstance(Bundle bundle) {
        if (fragment == null) {
            synchronized (CommentDialogFragment.class) {
                if (fragment == null) {
                    fragment = new CommentDialogFragment();
                }
            }
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CommentDialogFragment newInstance() {
        if (fragment == null) {
            synchronized (CommentDialogFragment.class) {
                if (fragment == null) {
                    fragment = new CommentDialogFragment();
                }
            }
        }
        return fragment;
    }

    public void clean() {
        if (editText != null) {
            editText.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置dialog的style样式，
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_fragment);
        // Kept for the adapter, the picker intent and image preview.
        context = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 设置dialog页面为无标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A color of 0 gives a transparent window background, so only the inflated layout is
        // drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = View.inflate(getActivity(), R.layout.comment_item_bottom_nav, null);
        blankView = (View) HHViewHelper.getViewByID(view, R.id.view_comment_blank);
        editText = (EditText) HHViewHelper.getViewByID(view, R.id.et_comment);
        checkBox = (CheckBox) HHViewHelper.getViewByID(view, R.id.cb_biaoqing);
        sendTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_send);
        viewPager = (ViewPager) HHViewHelper.getViewByID(view, R.id.viewpager);
        imageView = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_pl_tu);
        gridView = (GridView) HHViewHelper.getViewByID(view, R.id.gv_ping_lun);
        pagerLayout = (LinearLayout) HHViewHelper.getViewByID(view, R.id.ll_viewpager);
        circleView = (HHSelectCircleView) HHViewHelper.getViewByID(view, R.id.scv_viewpager);
        // Both steps use the views found above, so they must follow the lookups.
        initValuse();
        initListener();
        return view;
    }

    private void initValuse() {
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Reads "hint" and "tu" from getArguments, so arguments must be set before the view is
        // created.
        editText.setHint(getArguments().getString("hint"));
        tu = getArguments().getBoolean("tu");
        if (tu) {
            imageView.setVisibility(View.VISIBLE);
            list = new ArrayList<>();
            CommentGalleryListModel model = new CommentGalleryListModel();
            // The "-1" big image marks the add tile that opens the photo picker.
            model.setComment_big_img("-1");
            list.add(model);
            // Passing this makes the adapter's callbacks arrive in adapterViewClick.
            adapter = new GridImageAdapter(context, list, 4, this);
            gridView.setAdapter(adapter);
        }
    }

    private void initListener() {
        imageView.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
        sendTextView.setOnClickListener(this);
        blankView.setOnClickListener(this);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text field closes the emoji pager and image grid so the keyboard has
                // the space.
                if (pagerLayout.getVisibility() == View.VISIBLE) {
                    pagerLayout.setVisibility(View.GONE);
                    checkBox.setChecked(false);
                }
                if (is_grid_show) {
                    is_grid_show = false;
                    gridView.setVisibility(View.GONE);
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send label is grey while the text is empty and uses the main color once
                // there is text.
                if (TextUtils.isEmpty(editable)) {
                    sendTextView.setTextColor(getResources().getColor(R.color.gray_text));
                } else {
                    sendTextView.setTextColor(getResources().getColor(R.color.main_base_color));
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add tile asks the picker for the remaining room. With three images plus the
                // tile, size is 4, so 9 - (4 - 1) = 6.
                if (list.get(position).getComment_big_img().equals("-1")) {
                    Intent intent = new Intent(context, HHSelectPhotoActivity.class);
                    intent.putExtra("flag_select_count", tu_pian - (list.size() - 1));
                    intent.putExtra("flag_sure_color", R.color.black_text);
                    // Request code 10000 is matched in onActivityResult.
                    startActivityForResult(intent, 10000);
                } else {
                    // The preview gets only real images, with the big image as thumb as well.
                    // Because the tile is always last, position still indexes the same image here.
                    ArrayList<CommentGalleryListModel> arrayList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        if (!list.get(i).getComment_big_img().equals("-1")) {
                            CommentGalleryListModel m = new CommentGalleryListModel();
                            m.setComment_big_img(list.get(i).getComment_big_img());
                            m.setComment_thumb_img(list.get(i).getComment_big_img());
                            arrayList.add(m);
                        }
                    }
                    GlideImageUtils.getInstance().lookBigImage(context, arrayList, position);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10000) {
                // Picked paths arrive under "flag_result".
                ArrayList<String> photo = data.getStringArrayListExtra("flag_result");
                if (list != null) {
                    for (String string : photo) {
                        CommentGalleryListModel model = new CommentGalleryListModel();
                        model.setComment_big_img(string);
                        // Each path goes in just before the add tile, keeping the tile last.
                        // Photos a and b added to [x, tile] give [x, a, b, tile].
                        list.add(list.size() - 1, model);
                    }
                    // Nine images plus the tile make ten entries, so the tile is dropped when the
                    // cap is reached. Six images plus the tile, with three more added, leaves nine
                    // images and no tile.
                    if (list.size() > 9) {
                        list.remove(list.size() - 1);
                    }
                    adapter.notifyDataSetChanged();
                }

            }
        }
    }

    @Override
    public void adapterViewClick(int position, View view) {
        // Called for a removal. The tile is first put back at the end if it had been dropped at
        // nine images; the removed index still points at the same image because the tile goes
        // after it.
        if (!list.get(list.size() - 1).getComment_big_img().equals("-1")) {
            CommentGalleryListModel model = new CommentGalleryListModel();
            model.setComment_big_img("-1");
            list.add(model);
        }
        list.remove(position);
        adapter.notifyDataSetChanged();
    }


    private void hideSoftInput() {
        // Fetched again if the view was built without initValuse having set it.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void setSendClickListener(OnSendClickListener sendClickListener) {
        this.sendClickListener = sendClickListener;
    }

    @Override
    public void dismiss() {
        // Resets the text and the emoji toggle before closing; list is left as it is.
        editText.setText("");// 清空所有的内容
        checkBox.setChecked(false); // 取消选中表情的选择状态
        super.dismiss();

    }

    public void clearEditText() {
        editText.setText("");// 清空所有的内容
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Any change of the emoji box closes the image grid first.
        if (is_grid_show) {
            is_grid_show = false;
            gridView.setVisibility(View.GONE);
        }
        if (isChecked) {
            // Showing the pager hides the keyboard; a new emotion adapter is built on each check.
            pagerLayout.setVisibility(View.VISIBLE);
            hideSoftInput();
            EmotionPagerAdapter adapter = new EmotionPagerAdapter(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Views carrying a tag are ignored.
                    if (view.getTag() == null) {
                        // 不是删除键，显示表情
                        if (position != 20) {
                            // Any position other than 20 inserts an emoji chosen by page and
                            // position from EmotionUtils, with its name from the matching string
                            // array.
                            int viewPosi = viewPager.getCurrentItem();
                            Drawable drawable = getResources().getDrawable(EmotionUtils.emotions[viewPosi][position]);
                            // Each emoji is drawn 20 dp square.
                            drawable.setBounds(0, 0, HHDensityUtils.dip2px(getActivity(), 20), HHDensityUtils.dip2px(getActivity(), 20));
                            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                            String[] arrayStrings = getActivity().getResources().getStringArray(EmotionUtils.emotionNames[viewPosi]);
                            // The span covers the emoji's name text, so the field shows the image
                            // but getText returns the name, and the name is what gets sent.
                            SpannableString spannableString = new SpannableString(arrayStrings[position]);
                            spannableString.setSpan(imageSpan, 0, arrayStrings[position].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            editText.append(spannableString);
                        } else {
                            // Position 20 on a page acts as backspace and is fed to the field as a
                            // delete key press.
                            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                            editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                        }
                    }
                }
            });
            viewPager.setAdapter(adapter);
        } else {
            pagerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the blank area above the panel hides the keyboard and closes the dialog.
            case R.id.view_comment_blank:
                hideSoftInput();
                dismiss();
                break;
            case R.id.tv_send:
                // Without a listener, send does nothing.
                if (sendClickListener != null) {
                    String content = editText.getText().toString().trim();
                    // Blank or whitespace-only text shows a hint toast and sends nothing.
                    if (TextUtils.isEmpty(content)) {
                        HHTipUtils.getInstance().showToast(getActivity(), R.string.hint_comment);
                        return;
                    }
                    // Results are written into the same arguments bundle that is passed on. list
                    // is null when tu is false, and it still ends with the "-1" tile when fewer
                    // than nine images were chosen.
                    getArguments().putString("content", content);
                    getArguments().putSerializable("list", list);
                    sendClickListener.onSendClick(getArguments());
                }
                break;
            case R.id.iv_pl_tu:
                // The image icon toggles the grid; opening it closes the emoji pager and the
                // keyboard.
                if (is_grid_show) {
                    is_grid_show = false;
                    gridView.setVisibility(View.GONE);
                } else {
                    pagerLayout.setVisibility(View.GONE);
                    // unchecking the emoji box hides the grid and clears the flag, so it is set after
                    checkBox.setChecked(false);
                    is_grid_show = true;
                    hideSoftInput();
                    gridView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // 仅在尚未添加时通过事务添加
        if (!isAdded()) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        }
    }
}
