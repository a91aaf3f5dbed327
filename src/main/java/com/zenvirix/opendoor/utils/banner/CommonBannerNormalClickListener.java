/*
 * Click handler for banner pages. It looks up the ad at the clicked position in the list it was
 * given, chooses a target page from the ad's type and passes the link or key id as an extra. Types
 * it does not handle are ignored.
 */
package com.zenvirix.opendoor.utils.banner;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zenvirix.huahansoftcustomviewutils.banner.view.BannerView;
import com.zenvirix.opendoor.model.AdModel;
import com.zenvirix.opendoor.ui.BrowerActivity;
import com.zenvirix.opendoor.ui.red.RedAdvertInfoActivity;
import com.zenvirix.opendoor.ui.topic.TopicDetailActivity;

import java.util.List;

/**
 * 轮播广告的点击：advert_type为"1"打开link_url网页，"2"打开key_id对应的红包广告，
 * "3"打开key_id对应的话题，其他不处理
 */
public class CommonBannerNormalClickListener implements BannerView.BannerPageClickListener {
    private final Context context;
    private final List<AdModel> list;

    public CommonBannerNormalClickListener(Context context, List<AdModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onPageClick(View view, int position) {
        // position indexes the list given to the constructor, so that list must hold the same ads
        // in the same order as the banner pages.
        AdModel model = list.get(position);
        Intent intent;
        // A type "1" ad with an empty link falls through to the later checks and, since it matches
        // neither "2" nor "3", is ignored.
        if ("1".equals(model.getAdvert_type()) && !TextUtils.isEmpty(model.getLink_url())) {
            intent = new Intent(context, BrowerActivity.class);
            intent.putExtra("title", model.getAdvert_title());
            intent.putExtra("url", model.getLink_url());
        } else if ("2".equals(model.getAdvert_type())) {
            intent = new Intent(context, RedAdvertInfoActivity.class);
            intent.putExtra("red_id", model.getKey_id());
        } else if ("3".equals(model.getAdvert_type())) {
            intent = new Intent(context, TopicDetailActivity.class);
            intent.putExtra("topic_id", model.getKey_id());
        } else {
            return;
        }
        // No flags are added, so the context given to the constructor must be able to start a page
        // on its own.
        context.startActivity(intent);
    }
}
