/*
 * Stand-in for the support library's ViewPager: a plain pager that shows one page's fragment at a
 * time. a(int) switches the page and reports it to the listener as a settle; there is no swiping.
 */
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.y;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private y adapter;
    private cs listener;
    private int currentItem = 0;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setAdapter */
    public void a(y pagerAdapter) {
        this.adapter = pagerAdapter;
        pagerAdapter.showPage(getId(), currentItem);
    }

    /** setCurrentItem */
    public void a(int position) {
        currentItem = position;
        if (adapter != null) {
            adapter.showPage(getId(), position);
        }
        if (listener != null) {
            // As a pager reports a setCurrentItem: settling (2), the page selected, then idle (0).
            listener.b(2);
            listener.a(position);
            listener.b(0);
        }
    }

    /** getCurrentItem */
    public int b() {
        return currentItem;
    }

    /** setOnPageChangeListener */
    public void a(cs pageChangeListener) {
        this.listener = pageChangeListener;
    }
}
