/*
 * Screen for adding a payment method: a ViewPager of three AccountAddFragment pages kept in step
 * with three radio buttons. initView inflates the layout and finds the views, initValues builds
 * the pages and their adapter, and initListeners wires both directions of sync. A button tap calls
 * setCurrentItem, and onPageSelected then checks the matching button, so swipes and taps end in
 * the same state. Page order is bank card 0, alipay 1, wechat 2.
 */
package com.zenvirix.opendoor.base.account.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.CommonPSTAdapter;
import com.zenvirix.opendoor.base.account.fragment.AccountAddFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加收付款方式
 */
public class AccountAddActivity extends HHBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private List<Fragment> mFragmentList;
    private RadioButton bankCardRadioButton;
    private RadioButton weChatRadioButton;
    private RadioButton alipayRadioButton;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.account_activity_add, null);
        viewPager = getViewByID(view, R.id.vp_account_add);
        radioGroup = getViewByID(view, R.id.rg_account_add);
        bankCardRadioButton = getViewByID(view, R.id.rb_account_add_bank_card);
        weChatRadioButton = getViewByID(view, R.id.rb_account_add_wechat);
        alipayRadioButton = getViewByID(view, R.id.rb_account_add_alipay);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.account_add);
        mFragmentList = new ArrayList<Fragment>();
        // Builds one fragment per page and gives each a 1-based "position" argument, so page 0
        // gets 1, page 1 gets 2 and page 2 gets 3. Changing the page count means changing this
        // loop, the title array below and both switches.
        for (int i = 0; i < 3; i++) {
            AccountAddFragment f = new AccountAddFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i + 1);
            f.setArguments(bundle);
            mFragmentList.add(f);
        }
        // The title array holds one entry per fragment, in page order, so it must grow or shrink
        // with mFragmentList.
        CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), mFragmentList, new String[]{"1", "2", "3"});
        viewPager.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        bankCardRadioButton.setOnClickListener(this);
        weChatRadioButton.setOnClickListener(this);
        alipayRadioButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Maps each button to its page; this must match the mapping in onPageSelected, or a tap
        // and the checked button will disagree.
        switch (v.getId()) {
            case R.id.rb_account_add_alipay:
                viewPager.setCurrentItem(1);
                break;
            case R.id.rb_account_add_bank_card:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_account_add_wechat:
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Mirrors onClick for swipes by checking the button of the new page. When a tap caused the
        // change the button is already checked, so check() simply confirms it.
        switch (position) {
            case 0:
                radioGroup.check(R.id.rb_account_add_bank_card);
                break;
            case 1:
                radioGroup.check(R.id.rb_account_add_alipay);
                break;
            case 2:
                radioGroup.check(R.id.rb_account_add_wechat);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void processHandlerMsg(Message msg) {
    }
}
