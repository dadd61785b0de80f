package com.elvalio.itelmobiledialer;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.stubs.ContactsProviderStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app from its launcher as the device would, with Robolectric as the host,
 * and prints the root screen (its tab labels) and the visible texts of the current tab.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, "com.android.contacts");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match; if the package declared no launcher activity the list
        // would be empty and this line would throw.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // The resolved class name is loaded reflectively, and asSubclass throws ClassCastException
        // if it is not an Activity; setup drives create, start, resume and makes it visible.
        Activity root = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();
        System.out.println("Launcher: " + launcher.activityInfo.name);

        // The cast assumes the launcher activity is a TabActivity; any other root fails here.
        TabHost tabHost = ((TabActivity) root).getTabHost();
        StringBuilder tabs = new StringBuilder();
        // The tags are fixed in this list, so a tab whose tag changes in the app must be changed
        // here too.
        for (String tag : new String[]{"dialer", "calllog", "messages", "more"}) {
            TabHost.TabSpec spec = ((ShadowTabHost) shadowOf(tabHost)).getSpecByTag(tag);
            // The separator is skipped only for the first label, giving "A | B | C | D" for four
            // labels.
            tabs.append(tabs.length() == 0 ? "" : " | ").append(texts(shadowOf(spec).getIndicatorAsView()));
        }
        System.out.println("Tabs: " + tabs);

        // The tab host starts the current tab's activity as the root's child.
        Intent tabIntent = shadowOf(((ShadowTabHost) shadowOf(tabHost)).getCurrentTabSpec()).getContentAsIntent();
        Activity child = Engine.child(root,
                Class.forName(tabIntent.getComponent().getClassName()).asSubclass(Activity.class), tabIntent);
        System.out.println("Current tab (" + tabIntent.getComponent().getShortClassName() + "): "
                + texts(child.findViewById(android.R.id.content)));
    }

    /**
     * Walks the view tree depth-first and returns the texts in layout order.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Returning here skips the whole subtree of an invisible or gone view, because the child
        // loop below is never reached.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins over hint: an empty field with hint "Search" adds "[Search]", while empty
            // text with a null hint adds nothing.
            if (text.length() > 0) {
                out.append(out.length() == 0 ? "" : ", ").append(text);
            } else if (hint != null) {
                out.append(out.length() == 0 ? "" : ", ").append('[').append(hint).append(']');
            }
        }
        // The recursion covers nested groups at any depth, in child index order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
