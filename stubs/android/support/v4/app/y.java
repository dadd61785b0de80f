/*
 * Stand-in for the support library's FragmentPagerAdapter: the pages are fragments added to the
 * ViewPager's container, and only the current one is shown.
 */
package android.support.v4.app;

import android.app.FragmentTransaction;

public abstract class y {
    final android.app.FragmentManager manager;

    protected y(FragmentManager fragmentManager) {
        this.manager = fragmentManager.manager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    /** Adds every page to the container once and shows only the page at position. */
    public final void showPage(int containerId, int position) {
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < getCount(); i++) {
            Fragment page = getItem(i);
            if (!page.isAdded()) {
                transaction.add(containerId, page);
            }
            if (i == position) {
                transaction.show(page);
            } else {
                transaction.hide(page);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }
}
