/*
 * A selectable entry that pairs an id with a name. The name doubles as its display text.
 */
package com.albetia.hhbaseutils.model;

import com.albetia.hhbaseutils.imp.HHBaseTextImp;

/**
 * 可选择的条目
 */
public class HHBaseSelectModel implements HHBaseTextImp {
    private String select_id;
    private String select_name;

    public String getSelect_id() {
        return select_id;
    }

    public void setSelect_id(String select_id) {
        this.select_id = select_id;
    }

    public String getSelect_name() {
        return select_name;
    }

    public void setSelect_name(String select_name) {
        this.select_name = select_name;
    }

    /**
     * Returns the name as it is, so an entry whose name is null shows null text.
     */
    @Override
    public String getShowText() {
        return select_name;
    }
}
