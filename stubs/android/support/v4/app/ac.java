/* Stand-in for the support library's FragmentTransaction, a wrapper of android.app.FragmentTransaction. */
package android.support.v4.app;

public final class ac {
    final android.app.FragmentTransaction transaction;

    ac(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** add */
    public ac a(Fragment fragment, String tag) {
        transaction.add(fragment, tag);
        return this;
    }

    /** replace */
    public ac b(int containerId, Fragment fragment, String tag) {
        transaction.replace(containerId, fragment, tag);
        return this;
    }

    /** remove */
    public ac b(Fragment fragment) {
        transaction.remove(fragment);
        return this;
    }

    /** addToBackStack */
    public ac a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** commit */
    public int b() {
        return transaction.commit();
    }
}
