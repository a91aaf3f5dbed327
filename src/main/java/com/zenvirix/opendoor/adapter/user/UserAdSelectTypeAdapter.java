/*
 * Text list whose row label is each model's industry name, replacing the base instanceof lookup.
 */
package com.zenvirix.opendoor.adapter.user;

import android.content.Context;

import com.zenvirix.opendoor.adapter.BaseStringListAdapter;
import com.zenvirix.opendoor.model.user.UserSelectAdTypeModel;

import java.util.List;

/**
 * 广告行业类型列表适配器
 */
public class UserAdSelectTypeAdapter extends BaseStringListAdapter<UserSelectAdTypeModel> {

    public UserAdSelectTypeAdapter(Context context, List<UserSelectAdTypeModel> list) {
        super(context, list);
    }

    @Override
    protected String getText(UserSelectAdTypeModel item) {
        // A null name shows an empty row.
        return item.getIndustry_name();
    }
}
