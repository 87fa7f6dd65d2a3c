/*
 * Finishes a page load started by ListingController.loadPage. Loading is cleared on every
 * completion; only a non-empty result re-enables refresh and shows the footer if refresh was off,
 * marks content present, and on reload posts a scroll to the top.
 */
package com.ralvazo.makandeal.view.widget;

import android.widget.Filter;

import com.ralvazo.makandeal.callback.ContentState;

class ResultFilterListener implements Filter.FilterListener {

    final ListingController owner;
    final boolean reload;

    ResultFilterListener(ListingController owner, boolean reload) {
        this.owner = owner;
        this.reload = reload;
    }

    @Override
    public void onFilterComplete(int count) {

        owner.setLoading(false);

        if(count>0){

            if (!owner.refreshLayout.isEnabled()) {
                owner.setRefreshEnabled(true);
                owner.showFooter();
            }

            if (owner.listener != null) {
                owner.listener.setContentState(ContentState.HAVE_CONTENT);
            }

            if (reload){
                owner.listView.post(new ScrollToTopTask(this));
            }
        }
    }
}
