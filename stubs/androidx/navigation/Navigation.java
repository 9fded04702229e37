/*
 * A small working replacement for the Navigation component's Navigation helper (androidx.navigation
 * is not served by the registries this build uses); only the members the app calls.
 */
package androidx.navigation;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;

/** Finds the NavController of the nav host that holds a view. */
public final class Navigation {

    private Navigation() {
    }

    /** The NavController of the nav host whose view is viewId, or that holds it. */
    public static NavController findNavController(Activity activity, int viewId) {
        return findNavController(activity.findViewById(viewId));
    }

    /** The NavController of the nearest nav host that holds view (or is it). */
    public static NavController findNavController(View view) {
        Object current = view;
        while (current instanceof View) {
            // The library reads a keyed tag, not this plain one.
            Object tag = ((View) current).getTag();
            if (tag instanceof NavController) {
                return (NavController) tag;
            }
            ViewParent parent = ((View) current).getParent();
            current = parent;
        }
        throw new IllegalStateException("View " + view + " does not have a NavController set");
    }
}
