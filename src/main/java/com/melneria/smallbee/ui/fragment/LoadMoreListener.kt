package com.melneria.smallbee.ui.fragment

import unnamed.OnLoadMoreListener
import unnamed.RefreshLayout

/**
 * One shared instance; a load-more request does nothing with refreshLayout.
 */
internal object LoadMoreListener : OnLoadMoreListener {
    override fun onLoadmore(refreshLayout: RefreshLayout) {

    }
}
