/*
 * Lets the user pick gallery images from a four-column grid and returns their paths. initValues
 * reads the pick limit and button colour from the launching intent, then fills photoList with
 * every image path from the media store. It builds an adapter over that list. onItemClick adds or
 * removes paths in selectList, which the adapter reads to dim picked cells and the confirm button
 * sends back. Paths come back in the order they were picked, leaving out any that were unpicked.
 */
package com.albetia.hhbaseutils.ui;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * 从相册选择图片：最多选flag_select_count张，点确定后在flag_result中返回图片路径；
 * flag_sure_color是确定按钮的颜色资源id
 */
public class HHSelectPhotoActivity extends HHBaseActivity implements AdapterView.OnItemClickListener {
    private final ArrayList<String> photoList = new ArrayList<String>();
    private final ArrayList<String> selectList = new ArrayList<String>();
    private GridView gridView;
    private BaseAdapter adapter;
    /**
     * Most paths selectList may hold; it is 1 when the intent has no flag_select_count.
     */
    private int count;

    @Override
    public View initView() {
        gridView = new GridView(this);
        gridView.setNumColumns(4);
        return gridView;
    }

    @Override
    public void initValues() {
        count = getIntent().getIntExtra("flag_select_count", 1);
        setPageTitle(R.string.hh_ui_select_photo);
        HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
        TextView sureTextView = manager.getMoreTextView();
        sureTextView.setText(R.string.hh_sure);
        // A colour resource id; 0 means none was passed, so the default text colour stays.
        int sureColor = getIntent().getIntExtra("flag_sure_color", 0);
        if (sureColor != 0) {
            sureTextView.setTextColor(getColor(sureColor));
        }
        manager.getMoreLayout().setOnClickListener(v -> {
            // selectList is passed as it is, so confirming with no picks returns an empty list.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("flag_result", selectList));
            finish();
        });
        // Only the file path column is requested, so index 0 below is DATA; sorting by DATE_ADDED
        // descending puts the newest photos first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // query can return null, and then the grid simply has no items.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                photoList.add(cursor.getString(0));
            }
            cursor.close();
        }
        // Cells are square at a quarter of the screen width to match the four columns; for
        // example, a 1080px screen gives 270px cells.
        final int size = HHScreenUtils.getScreenWidth(this) / 4;
        adapter = new HHBaseAdapter<String>(this, photoList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are ImageViews that are already set up, so only new ones need
                // layout params and the crop mode.
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(getContext());
                    imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                Glide.with(getContext()).load(new File(getItem(position))).into(imageView);
                // 选中的图片变暗
                imageView.setAlpha(selectList.contains(getItem(position)) ? 0.4f : 1f);
                return imageView;
            }
        };
        gridView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = photoList.get(position);
        // remove returns true when the path was already picked, so a second tap unpicks it; only
        // new picks are checked against the limit.
        if (!selectList.remove(path)) {
            // With count 3 and three paths picked, tapping a fourth shows the max toast and
            // changes nothing.
            if (selectList.size() >= count) {
                HHTipUtils.getInstance().showToast(this, getString(R.string.hh_ui_select_max, count));
                return;
            }
            selectList.add(path);
        }
        // Redraws the cells so the toggled cell's alpha is updated.
        adapter.notifyDataSetChanged();
    }
}
