// Stand-in for the smartrefresh library's layout interface (com.scwang.smartrefresh.layout): no
// registry serves it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
