// Stand-in for the smartrefresh library's pull-up callback (com.scwang.smartrefresh.layout): no
// registry serves it.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
