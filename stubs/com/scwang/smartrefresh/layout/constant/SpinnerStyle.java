/* Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh, not served here): how a header moves. */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
