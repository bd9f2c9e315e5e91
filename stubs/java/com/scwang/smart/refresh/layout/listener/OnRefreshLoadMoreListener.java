// Stand-in for the refresh library's combined refresh and load-more listener (an AAR-only library).
package com.scwang.smart.refresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
