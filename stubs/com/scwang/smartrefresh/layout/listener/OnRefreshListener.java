// Stand-in for the smartrefresh library's pull-down callback (com.scwang.smartrefresh.layout): no
// registry serves it.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
