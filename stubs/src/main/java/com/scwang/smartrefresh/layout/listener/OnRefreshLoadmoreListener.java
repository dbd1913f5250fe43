// Stand-in for SmartRefreshLayout 1.0.x (see SmartRefreshLayout): hears both pulls.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
