// Stand-in for the LRecyclerView library's OnRefreshListener (pull-to-refresh callback).
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
