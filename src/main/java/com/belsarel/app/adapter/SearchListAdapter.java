/*
 * Reuses SearchGridAdapter's data, view holder and row recycling, and only swaps the row layout
 * through getViewResourceId, which must still contain the tv_name id.
 */
package com.belsarel.app.adapter;

import android.content.Context;

import com.belsarel.app.R;
import com.belsarel.app.model.SearchItem;

import java.util.List;

/**
 * 搜索页历史记录列表:关键字(与热门搜索表格相同,只是行布局不同)
 */
public class SearchListAdapter extends SearchGridAdapter {

    public SearchListAdapter(Context context, List<SearchItem> data) {
        super(context, data);
    }

    @Override
    protected int getViewResourceId() {
        return R.layout.item_search_list;
    }
}
