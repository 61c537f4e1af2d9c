/*
 * Callbacks RefreshListView fires on pull-to-refresh release and on scrolling to the bottom.
 */
package com.DraleVik.wight.PullToRefresh;

public interface OnRefreshListener {
    void onRefresh();
    void onLoadMore();
}
