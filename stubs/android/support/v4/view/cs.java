/* Stand-in for the support library's ViewPager.OnPageChangeListener. */
package android.support.v4.view;

public interface cs {
    /** onPageScrolled */
    void a(int position, float offset);

    /** onPageSelected */
    void a(int position);

    /** onPageScrollStateChanged */
    void b(int state);
}
