/* Stand-in for the support library's ListFragment: the app uses only Fragment members through it. */
package android.support.v4.app;

public class ak extends Fragment {
}
