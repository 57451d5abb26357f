// Stand-in for com.cjj:MaterialRefreshLayout's MaterialRefreshListener, which no registry serves: told
// when the user pulls the layout down at the top (refresh) or up at the bottom (load more).
package com.cjj;

public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
