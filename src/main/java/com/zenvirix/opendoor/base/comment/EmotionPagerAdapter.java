/*
 * Builds one GridView per page of emoji resource ids held in EmotionUtils.emotions, so the pager's
 * page count is the length of that outer array. Each page is a 21-cell adapter laid out 7 across,
 * which gives 3 rows. A cell shows an emoji, shows the delete icon in the last position, or stays
 * empty. One shared item-click listener is attached to every page, and it receives the grid and
 * the cell index (0 to 20), not the pager position.
 */
package com.zenvirix.opendoor.base.comment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.albetia.hhbaseutils.HHDensityUtils;

/**
 * 表情分页：每页7列3行，前20格为EmotionUtils.emotions中该页的表情，第21格为删除键；
 * 没有表情的空格带有tag，点击时不处理
 */
public class EmotionPagerAdapter extends PagerAdapter {
    /**
     * Cells per page; index PAGE_SIZE - 1 (20) is kept for delete, which leaves at most 20 emoji
     * cells.
     */
    private static final int PAGE_SIZE = 21;
    private final AdapterView.OnItemClickListener listener;

    public EmotionPagerAdapter(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return EmotionUtils.emotions.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the GridView itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int[] pageEmotions = EmotionUtils.emotions[position];
        GridView gridView = new GridView(container.getContext());
        gridView.setNumColumns(7);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return PAGE_SIZE;
            }

            @Override
            public Object getItem(int i) {
                return i;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                ImageView imageView = new ImageView(parent.getContext());
                int padding = HHDensityUtils.dip2px(parent.getContext(), 8);
                imageView.setPadding(padding, padding, padding, padding);
                imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        HHDensityUtils.dip2px(parent.getContext(), 40)));
                // The delete check comes first, so even a page array with 21 or more ids shows
                // delete at cell 20. Example: a page of 12 ids gives emoji in cells 0 to 11, empty
                // cells 12 to 19 and delete at 20.
                if (i == PAGE_SIZE - 1) {
                    imageView.setImageResource(android.R.drawable.ic_input_delete);
                } else if (i < pageEmotions.length) {
                    imageView.setImageResource(pageEmotions[i]);
                } else {
                    // The tag value is the cell's own index.
                    imageView.setTag(i);
                }
                return imageView;
            }
        });
        gridView.setOnItemClickListener(listener);
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same GridView that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }
}
