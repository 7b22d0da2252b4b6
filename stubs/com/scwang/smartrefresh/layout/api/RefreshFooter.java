/* Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh, not served here): a load-more footer. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
