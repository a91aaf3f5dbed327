/*
 * Tab page. initView supplies an empty FrameLayout as the content, and initValues adds one
 * equal-width RadioButton per name to the bottom bar. initListeners checks the first button, which
 * shows its fragment. Fragments are created on first selection and kept in an array. Each switch
 * hides every existing fragment and adds or shows the chosen one in a single transaction.
 */
package com.albetia.hhbaseutils.ui;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 主页面：底部是getItemNames、getDrawableIDs的单选按钮，选中第几个就显示getFragment(第几个)
 */
public abstract class HHBaseMainActivity extends HHBaseActivity implements RadioGroup.OnCheckedChangeListener {
    private FrameLayout fragmentLayout;
    private RadioGroup radioGroup;
    private Fragment[] fragments;

    protected abstract String[] getItemNames();

    protected abstract int[] getDrawableIDs();

    /**
     * @return 每个按钮都新建一个，设置好文字颜色、大小等样式
     */
    protected abstract RadioButton getItemStyle();

    protected abstract Fragment getFragment(int position);

    protected abstract Drawable getMainBottomBackgroundDrawable();

    @Override
    public View initView() {
        fragmentLayout = new FrameLayout(this);
        // The generated id gives FragmentTransaction.add a container to target.
        fragmentLayout.setId(View.generateViewId());
        return fragmentLayout;
    }

    @Override
    public void initValues() {
        String[] names = getItemNames();
        int[] drawableIDs = getDrawableIDs();
        // names sets the tab count. drawableIDs needs at least as many entries, or the loop fails
        // with an index error.
        fragments = new Fragment[names.length];
        radioGroup = new RadioGroup(this);
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        radioGroup.setBackground(getMainBottomBackgroundDrawable());
        for (int i = 0; i < names.length; i++) {
            RadioButton radioButton = getItemStyle();
            radioButton.setId(View.generateViewId());
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setText(names[i]);
            radioButton.setCompoundDrawablesWithIntrinsicBounds(0, drawableIDs[i], 0, 0);
            // Width 0 with weight 1 splits the row evenly; with four tabs, each takes a quarter.
            radioGroup.addView(radioButton, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        getBaseBottomLayout().addView(radioGroup, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void initListeners() {
        radioGroup.setOnCheckedChangeListener(this);
        // Checking the first child fires onCheckedChanged, which creates tab 0's fragment here.
        // names must not be empty, or getChildAt(0) is null.
        radioGroup.check(radioGroup.getChildAt(0).getId());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked id back to the button's index, which is also its slot in fragments.
        int position = group.indexOfChild(group.findViewById(checkedId));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        if (fragments[position] == null) {
            fragments[position] = getFragment(position);
            transaction.add(fragmentLayout.getId(), fragments[position], null);
        } else {
            transaction.show(fragments[position]);
            // Only a fragment that already exists gets this visible hint; a newly added one does
            // not get it here.
            fragments[position].setUserVisibleHint(true);
        }
        transaction.commit();
    }
}
