/*
 * Image viewer. initView supplies a black ViewPager. initValues reads the image list, the
 * placeholder id and the start index from the intent, and loads each page's big image with Glide.
 * When actions are given, it adds one equal-width button per action to the bottom bar, and a click
 * reports that action's index.
 */
package com.albetia.hhbaseutils.ui;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHPagerAdapter;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.albetia.hhbaseutils.model.HHFabActionModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：flag_image_list中的图片（HHSmallBigImageImp）翻页显示，从flag_image_position开始，
 * 加载时显示flag_default_image_id；getActionTextsAndImages不为null时底部显示这些操作
 */
public abstract class HHImageBrowerActivity extends HHBaseActivity {
    private ViewPager viewPager;
    private ArrayList<HHSmallBigImageImp> imageList;

    /**
     * @param position 点击的操作在getActionTextsAndImages中的位置
     */
    public abstract void onActionItemClicked(int position);

    protected abstract List<HHFabActionModel> getActionTextsAndImages();

    @Override
    public View initView() {
        viewPager = new ViewPager(this);
        viewPager.setBackgroundColor(Color.BLACK);
        return viewPager;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initValues() {
        // Unchecked cast: the extra must be a serialized ArrayList of HHSmallBigImageImp. A
        // missing extra yields null.
        imageList = (ArrayList<HHSmallBigImageImp>) getIntent().getSerializableExtra("flag_image_list");
        final int defaultImageId = getIntent().getIntExtra("flag_default_image_id", 0);
        viewPager.setAdapter(new HHPagerAdapter<HHSmallBigImageImp>(imageList, this) {
            @Override
            public Object instantiateItem(ViewGroup container, int position, HHSmallBigImageImp model) {
                // instantiateItem must both add the view to the container and return it; ViewPager
                // hands that same object back when the page is destroyed.
                ImageView imageView = new ImageView(getContext());
                String bigImage = model.getBigImage();
                // TextUtils.isEmpty treats null and zero-length the same way, so either one loads
                // getDefaultImage() instead.
                Glide.with(getContext()).load(TextUtils.isEmpty(bigImage) ? model.getDefaultImage() : bigImage)
                        .placeholder(defaultImageId).into(imageView);
                container.addView(imageView);
                return imageView;
            }
        });
        // Set after the adapter so the index refers to real pages; ViewPager clamps an index
        // outside the list.
        viewPager.setCurrentItem(getIntent().getIntExtra("flag_image_position", 0));
        List<HHFabActionModel> actions = getActionTextsAndImages();
        if (actions == null) {
            return;
        }
        for (int i = 0; i < actions.size(); i++) {
            // Copied to a final local so each listener keeps its own index, not the loop counter.
            final int position = i;
            TextView textView = new TextView(this);
            textView.setGravity(Gravity.CENTER);
            textView.setText(actions.get(i).getText());
            textView.setCompoundDrawablesWithIntrinsicBounds(0, actions.get(i).getImageId(), 0, 0);
            textView.setOnClickListener(v -> onActionItemClicked(position));
            getBaseBottomLayout().addView(textView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public List<HHSmallBigImageImp> getImageList() {
        return imageList;
    }
}
