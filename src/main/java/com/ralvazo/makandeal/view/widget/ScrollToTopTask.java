/*
 * Posted by ResultFilterListener so the owner's list jumps to its first row after the list has
 * updated.
 */
package com.ralvazo.makandeal.view.widget;

class ScrollToTopTask implements Runnable {
    final ResultFilterListener filterListener;

    ScrollToTopTask(ResultFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public void run() {
        this.filterListener.owner.listView.setSelection(0);
    }
}
