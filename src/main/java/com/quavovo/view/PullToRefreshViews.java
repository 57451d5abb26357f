package com.quavovo.view;

/**
 * Only the type of an unused field in FragmentActivity; the home list refreshes through
 * com.cjj.MaterialRefreshLayout.
 */
public class PullToRefreshViews {
}
