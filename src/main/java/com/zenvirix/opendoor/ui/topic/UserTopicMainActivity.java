/*
 * Shows three topic lists (replies, published, collected) as the pages of a ViewPager, with a
 * RadioGroup of tabs kept in step with the current page. initView finds the group and pager,
 * addDataToView builds the fragments and adapter and selects the first tab, and initListeners
 * wires both listeners. After that each side drives the other: checking a button moves the pager,
 * and selecting a page checks the matching button. RadioGroup.check on an already checked button
 * does nothing, so the two listeners do not keep calling each other.
 */
package com.zenvirix.opendoor.ui.topic;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioGroup;

import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.CommonPSTAdapter;
import com.zenvirix.opendoor.fragment.topic.TopicCollectedTopicListFragment;
import com.zenvirix.opendoor.fragment.topic.TopicPublishTopicListFragment;
import com.zenvirix.opendoor.fragment.topic.TopicReplyTopicListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户帖子主页
 */
public class UserTopicMainActivity extends HHBaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    /**
     * Insertion order sets the page index (0 reply, 1 publish, 2 collect), and both
     * onCheckedChanged and onPageSelected rely on these numbers.
     */
    private List<Fragment> fragments;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_topic, null);
        radioGroup = getViewByID(view, R.id.rg_user_topic);
        viewPager = getViewByID(view, R.id.vp_topic_list);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.topic_my_title);
        addDataToView();
    }

    /**
     * 添加数据到控件上
     */
    private void addDataToView() {
        fragments = new ArrayList<>();
        TopicReplyTopicListFragment replyFragment = new TopicReplyTopicListFragment();
        fragments.add(replyFragment);
        TopicPublishTopicListFragment publishFragment = new TopicPublishTopicListFragment();
        fragments.add(publishFragment);
        TopicCollectedTopicListFragment collectFragment = new TopicCollectedTopicListFragment();
        fragments.add(collectFragment);
        CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(),
                getPageContext(), fragments);
        // A limit equal to the page count keeps all three fragments alive, so switching tabs never
        // rebuilds a list and loses its loaded data.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        // Converts 10dp to pixels for the current screen density, so the gap between pages is 20px
        // at density 2.0 and 30px at density 3.0.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        viewPager.setPageMargin(margin);
        radioGroup.check(R.id.rb_user_topic_reply);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void initListeners() {
        radioGroup.setOnCheckedChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the collect and publish buttons, including the reply button, falls
        // through to page 0.
        if (checkedId == R.id.rb_user_topic_collect) {
            viewPager.setCurrentItem(2);
        } else if (checkedId == R.id.rb_user_topic_publish) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    // viewpager的页面滚动监听器
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reverses the mapping in onCheckedChanged, so the tab follows a swipe as well as a tap.
        if (position == 2) {
            radioGroup.check(R.id.rb_user_topic_collect);
        } else if (position == 1) {
            radioGroup.check(R.id.rb_user_topic_publish);
        } else {
            radioGroup.check(R.id.rb_user_topic_reply);
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
    }

}
