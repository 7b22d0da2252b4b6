/*
 * Singleton load-more handler for the refresh layout; its empty body loads nothing.
 */
package com.melneria.smallbee.ui.fragment

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

internal object LoadMoreListener : OnLoadMoreListener {
    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }
}
