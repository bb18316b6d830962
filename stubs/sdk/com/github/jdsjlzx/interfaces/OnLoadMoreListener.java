// Stand-in for the LRecyclerView library's OnLoadMoreListener (end-of-list paging callback).
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
