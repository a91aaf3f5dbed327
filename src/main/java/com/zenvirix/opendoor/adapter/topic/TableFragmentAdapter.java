/*
 * Fragment pager without titles, which passes everything to CommonPSTAdapter.
 */
package com.zenvirix.opendoor.adapter.topic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zenvirix.opendoor.adapter.CommonPSTAdapter;

import java.util.List;

/**
 * 话题分类标签对应的Fragment分页适配器
 */
public class TableFragmentAdapter extends CommonPSTAdapter {

    public TableFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, null, fragments);
    }
}
