/*
 * Topic home screen: a search bar replaces the top layout, then a background thread fetches the
 * topic classes. Each class becomes a tab paired with a TopicTopicListFragment page that is given
 * that class's ID. Tabs and pages stay in step through two listeners: selecting a tab moves the
 * pager, swiping the pager selects the tab, and both then restyle the tab labels through
 * setTableSelect. classList is filled on the worker thread and read later by initValues to build
 * the tabs. The search text opens keyword entry, and the add icon leads to topic creation, a
 * certification toast or login.
 */
package com.zenvirix.opendoor.fragment.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseDataFragment;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.topic.TableFragmentAdapter;
import com.zenvirix.opendoor.base.BaseKeyWordsActivity;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.TopicDataManager;
import com.zenvirix.opendoor.model.topic.TopicClassListModel;
import com.zenvirix.opendoor.ui.LoginActivity;
import com.zenvirix.opendoor.ui.topic.TopicAddActivity;
import com.zenvirix.opendoor.ui.topic.TopicSearchListActivity;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题首页
 */
public class TopicIndexFragment extends HHBaseDataFragment implements
        View.OnClickListener, ViewPager.OnPageChangeListener,
        TabLayout.OnTabSelectedListener {

    /**
     * Message what value for the class-list result; processHandlerMsg switches on it.
     */
    private static final int GET_TOPIC_CLASS_LIST = 0;// 获取话题分类
    /**
     * Request code for the keyword screen; an OK result with data opens the search result list.
     */
    private static final int SEARCH = 10;
    /**
     * Filled by the worker thread in getTopicClassList and null until then, which is why
     * initValues guards against null.
     */
    private List<TopicClassListModel> classList;
    /**
     * One label per tab in tab order, so index i here is tab i and page i in setTableSelect.
     */
    private List<TextView> tabTextViewList;

    @Override
    public boolean initOnCreate() {
        // Clears the top layout so the search bar added below is its only content.
        getBaseTopLayout().removeAllViews();
        View searchView = View.inflate(getPageContext(),
                R.layout.view_include_top_search, null);
        TextView searchTextView = getViewByID(searchView,
                R.id.tv_include_search_search);
        ImageView addView = getViewByID(searchView,
                R.id.iv_include_search_right);
        // Full width and 48dp high, converted to pixels for the screen density; at density 2.0
        // that is 96px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, HHDensityUtils.dip2px(getPageContext(), 48));
        searchView.setLayoutParams(params);
        getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
        getBaseTopLayout().addView(searchView);
        searchTextView.setOnClickListener(this);
        addView.setOnClickListener(this);
        return false;
    }

    @Override
    public void onPageLoad() {
        // Starting the page load only launches the class fetch; the outcome arrives later in
        // processHandlerMsg.
        getTopicClassList();
    }

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.fragment_topic_index, null);
        tabLayout = getViewByID(view, R.id.tl_topic_index_tab);
        viewPager = getViewByID(view, R.id.vp_topic_index_page);
        return view;
    }


    @Override
    public void initValues() {
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        // With no parsed classes, the loops below run zero times instead of throwing.
        if (classList == null) {
            classList = new ArrayList<>();
        }
        List<String> tabList = new ArrayList<String>();
        tabTextViewList = new ArrayList<>();
        for (int i = 0; i < classList.size(); i++) {
            tabList.add(classList.get(i).getTopic_class_name());
        }

        for (int i = 0; i < tabList.size(); i++) {
            // Each tab uses a custom view so its label can be recolored; the label is stored at
            // the same index as the tab.
            View v = View.inflate(getPageContext(), R.layout.item_topic_class, null);
            TextView tv = getViewByID(v, R.id.tv_topic_topic_class);
            tv.setText(tabList.get(i));
            tabLayout.addTab(tabLayout.newTab().setCustomView(v));
            tabTextViewList.add(tv);
            if (i == 0) {
                tabTextViewList.get(i).setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                tabTextViewList.get(i).setBackgroundResource(R.drawable.shape_tv_color_fafafa_round_90);
            } else {
                tabTextViewList.get(i).setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text_light));
                tabTextViewList.get(i).setBackgroundResource(R.color.white);
            }
        }
        // Requires at least one tab, which processHandlerMsg ensures by running this only for a
        // non-empty class list. Selection here runs before initListeners adds this as listener, so
        // the first tab is styled by hand in the loop above.
        tabLayout.getTabAt(0).select();

        // One page per class in the same order as the tabs, so tab i and page i show the same
        // class; the class ID travels in the arguments under "topic_class_id".
        for (int i = 0; i < classList.size(); i++) {
            TopicTopicListFragment fragment = new TopicTopicListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("topic_class_id", classList.get(i).getTopic_class_id());
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        TableFragmentAdapter fragmentAdapter = new TableFragmentAdapter(
                getChildFragmentManager(), fragmentList);

        // 10dp gap between pages converted to pixels; at density 3.0 this is 30px.
        int pageMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                        getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // 设置缓存的页面数量
        viewPager.setOffscreenPageLimit(tabList.size());
        // 给ViewPager设置适配器
        viewPager.setAdapter(fragmentAdapter);
        // 默认选中第一个
        viewPager.setCurrentItem(0);
    }

    @Override
    public void initListeners() {
        // Each listener drives the other view. The calls stop because selecting the already
        // selected tab or setting the current page again fires no new selection callback.
        tabLayout.addOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // 在选中后的监听里面，设置ViewPager选中的页面
        viewPager.setCurrentItem(tab.getPosition());
        // Keeps the label styling in step with the tab the user chose.
        setTableSelect(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // 在选中后的监听里面，设置选中的标签
        tabLayout.getTabAt(position).select();
        // Needed here too, because a swipe reaches this method without going through onTabSelected
        // first.
        setTableSelect(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 获取话题分类
     */
    private void getTopicClassList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = TopicDataManager.getTopicClassList("1");
                // Assigned on the worker thread before the message is sent, so the handler sees
                // the parsed list when it runs.
                classList = HHModelUtils.getModelList("code", "result", TopicClassListModel.class, result, true);
                // The response code goes into arg1, and processHandlerMsg picks the load state
                // from it.
                int code = JsonParse.getResponceCode(result);
                Message msg = getHandler().obtainMessage();
                msg.what = GET_TOPIC_CLASS_LIST;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * 设置选中的分类
     */
    private void setTableSelect(int index) {
        // Example with 4 tabs and index 2: labels 0, 1 and 3 get light text on white, and label 2
        // gets the main color on the rounded background.
        for (int i = 0; i < tabTextViewList.size(); i++) {
            if (i == index) {
                tabTextViewList.get(i).setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                tabTextViewList.get(i).setBackgroundResource(R.drawable.shape_tv_color_fafafa_round_90);
            } else {
                tabTextViewList.get(i).setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text_light));
                tabTextViewList.get(i).setBackgroundResource(R.color.white);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case SEARCH:
                    // Without returned data there is no keyword, so nothing is opened.
                    if (data != null) {
                        String keyWord = data.getStringExtra("key_words");
                        Intent intent = new Intent(getPageContext(),
                                TopicSearchListActivity.class);
                        intent.putExtra("key_words", keyWord);
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_include_search_search:
                intent = new Intent(getPageContext(),
                        BaseKeyWordsActivity.class);
                intent.putExtra("type", "2");
                // Opened for a result under SEARCH so the chosen keyword comes back through
                // onActivityResult.
                startActivityForResult(intent, SEARCH);
                break;
            case R.id.iv_include_search_right:
                // Not logged in leads to login. A logged-in user with audit_sate "2" may add a
                // topic, and any other or missing value gets the certification toast, because
                // "2".equals tolerates null.
                if (UserInfoUtils.isLogin(getPageContext())) {
                    if ("2".equals(UserInfoUtils.getUserInfo(getPageContext(), "audit_sate"))) {
                        intent = new Intent(getPageContext(),
                                TopicAddActivity.class);
                        startActivity(intent);
                    } else {
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_certification);
                    }
                } else {
                    intent = new Intent(getPageContext(),
                            LoginActivity.class);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is dismissed before any message is handled.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_TOPIC_CLASS_LIST:
                // Code 100 with at least one class means success and -1 a network failure; any
                // other code, or an empty class list, shows the no-data state, so initValues only
                // runs with a class for the first tab.
                switch (msg.arg1) {
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        // Even with code 100, a null or empty class list counts as no data.
                        changeLoadState(classList == null || classList.isEmpty() ? HHLoadState.NODATA : HHLoadState.SUCCESS);
                        break;

                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
        }
    }

}
