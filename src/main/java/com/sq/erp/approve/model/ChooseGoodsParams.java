/*
 * Holds the goods chooser's search state and builds the paged query body in getParams. skipCount
 * is an item offset, not a page number, so the third page needs skipCount 20 with PAGE_SIZE 10.
 */
package com.sq.erp.approve.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Query of the goods chooser (goods/getGoodsList): pages of PAGE_SIZE goods from skipCount on,
 * filtered by name and category. category_id 0 means every category.
 */
public class ChooseGoodsParams {

    public static final int PAGE_SIZE = 10;

    private int skipCount;
    private String goods_name;
    private int category_id;

    public int getSkipCount() {
        return skipCount;
    }

    public void setSkipCount(int skipCount) {
        this.skipCount = skipCount;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    /**
     * The request body; the name and category are left out when they do not filter.
     */
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("skipCount", skipCount);
        params.put("pageSize", PAGE_SIZE);
        // An empty or null name leaves the key out, so the search covers all names.
        if (!TextUtils.isEmpty(goods_name)) {
            params.put("goods_name", goods_name);
        }
        // 0, the int default, is the "every category" value, so a fresh object searches all
        // categories.
        if (category_id != 0) {
            params.put("category_id", category_id);
        }
        return params;
    }
}
