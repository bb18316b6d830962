/*
 * Shared helper that keeps an LRecyclerView's pull-to-refresh and paging footer in step with page
 * loads. Each outcome method first ends the refresh. loadComplete then decides from the size of
 * the returned page whether more pages remain, and loadFail chooses between a reload dialog and a
 * footer retry.
 */
package com.belsarel.app.utils;

import com.base.BaseData;
import com.base.BaseInfo;
import com.base.activity.BaseFrameActivity;
import com.base.utils.BaseUtils;
import com.base.utils.DialogHelper;
import com.base.utils.net.NetRequestFailCallBack;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.belsarel.app.R;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class RefreshLoadMoreHelper implements BaseData {

    public static RefreshLoadMoreHelper getInstance() {
        return HelperHolder.instance;
    }

    private static class HelperHolder {
        private static final RefreshLoadMoreHelper instance = new RefreshLoadMoreHelper();
    }

    private RefreshLoadMoreHelper() {

    }

    public void setStyle(LRecyclerView lRecyclerView) {
        lRecyclerView.setRefreshProgressStyle(22);// 下拉刷新框样式
        lRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);// 下拉刷新箭头样式
    }

    /**
     * Passing BaseInfo.pageAmount gives the list the page size that every request uses.
     */
    private void refreshFinish(LRecyclerView lRecyclerView) {
        lRecyclerView.refreshComplete(BaseInfo.pageAmount);// 刷新完成
    }

    /**
     * A page shorter than BaseInfo.pageAmount counts as the last one. With a page size of 10, a
     * page of 10 items keeps paging on, while 7 items or an empty list set noMore. A full final
     * page therefore leaves paging on until the next request comes back empty.
     */
    public <T> void loadComplete(BaseFrameActivity activity, LRecyclerView lRecyclerView, List<T> mList) {
        refreshFinish(lRecyclerView);
        boolean emptyResult = false;
        boolean hasMore = true;
        if (BaseUtils.isEmptyList(mList)) {
            emptyResult = true;
            hasMore = false;
        } else {
            if (mList.size() < BaseInfo.pageAmount) {
                hasMore = false;
            }
        }
        LogUtil.i("loadComplete emptyResult：" + emptyResult + " hasMore：" + hasMore);
        if (emptyResult || !hasMore) { //无更多
            lRecyclerView.setNoMore(true);// true 没有更多 不再分页 false 还有数据
        } else {
            lRecyclerView.setNoMore(false);// true 没有更多 不再分页 false 还有数据
        }
    }

    /**
     * An error response only ends the refresh; the footer's no-more state is left as it was.
     */
    public void loadError(BaseFrameActivity activity, LRecyclerView lRecyclerView) {
        refreshFinish(lRecyclerView);
    }

    /**
     * A failure on page 1 shows a reload dialog. A failure on a later page instead arms the list's
     * network-error footer, whose reload calls the same callback.
     */
    public void loadFail(int pageIndex, BaseFrameActivity activity, LRecyclerView lRecyclerView, final NetRequestFailCallBack callBack) {
        refreshFinish(lRecyclerView);
        if (pageIndex == 1) {
            DialogHelper.getInstance().showNetFailReload(activity, callBack);
        } else {
            lRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                @Override
                public void reload() {
                    callBack.onReload();
                }
            });
        }
    }

}
