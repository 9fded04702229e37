/*
 * A small working replacement for the Navigation component's NavController (androidx.navigation is
 * not served by the registries this build uses). It is not the library's code: it keeps only the
 * members the app calls, on support-library fragments.
 */
package androidx.navigation;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.Xml;

import java.util.ArrayDeque;
import java.util.Deque;

import org.xmlpull.v1.XmlPullParser;

/**
 * Shows the destinations of one navigation graph (an XML resource: a {@code <navigation>} with
 * {@code app:startDestination}, {@code <fragment android:id android:name>} destinations, and
 * {@code <action android:id app:destination>} inside a destination or directly in the graph) in a
 * fragment container. Each navigation replaces the shown fragment and goes on the fragment
 * manager's back stack, so the system back button returns as well as {@link #navigateUp()}.
 */
public class NavController {

    private final Context context;
    private final FragmentManager fragmentManager;
    private final int containerId;

    /** Fragment class names by destination id. */
    private final SparseArray<String> destinations = new SparseArray<>();
    /** Per destination id (0 for the graph's own actions): action id to destination id. */
    private final SparseArray<SparseIntArray> actions = new SparseArray<>();
    private int startDestination;

    /** The shown destinations, the start destination first. */
    private final Deque<Integer> backStack = new ArrayDeque<>();

    public NavController(Context context, FragmentManager fragmentManager, int containerId) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        // A pop through the fragment manager (the back button) drops the popped destinations.
        fragmentManager.addOnBackStackChangedListener(() -> {
            while (backStack.size() > fragmentManager.getBackStackEntryCount() + 1) {
                backStack.removeLast();
            }
        });
    }

    /**
     * Reads the graph and, unless the fragment manager already shows a restored destination, shows
     * its start destination.
     */
    public void setGraph(int graphResId) {
        destinations.clear();
        actions.clear();
        int owner = 0;
        try (XmlResourceParser parser = context.getResources().getXml(graphResId)) {
            AttributeSet attrs = Xml.asAttributeSet(parser);
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                int id = reference(attrs, "id");
                switch (parser.getName()) {
                    case "navigation":
                        // A nested <navigation> overwrites the start destination here, where the
                        // library reads it as a nested graph.
                        startDestination = reference(attrs, "startDestination");
                        break;
                    case "fragment":
                        owner = id;
                        destinations.put(id, string(attrs, "name"));
                        break;
                    case "action":
                        int from = parser.getDepth() > 2 ? owner : 0;
                        if (actions.get(from) == null) {
                            actions.put(from, new SparseIntArray());
                        }
                        // Only id and destination are read, so an action's popUpTo and other
                        // options are ignored, which the library honours.
                        actions.get(from).put(id, reference(attrs, "destination"));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot read navigation graph " + graphResId, e);
        }
        backStack.clear();
        backStack.add(startDestination);
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            backStack.add(Integer.valueOf(fragmentManager.getBackStackEntryAt(i).getName()));
        }
        if (fragmentManager.findFragmentById(containerId) == null) {
            fragmentManager.beginTransaction()
                    .replace(containerId, instantiate(startDestination, null))
                    .commit();
        }
    }

    public void navigate(int resId) {
        navigate(resId, null);
    }

    /** Goes to the destination that resId names: an action of the shown destination or the graph, or a destination. */
    public void navigate(int resId, Bundle args) {
        int target = 0;
        for (int owner : new int[] {backStack.isEmpty() ? 0 : backStack.getLast(), 0}) {
            if (target == 0 && actions.get(owner) != null) {
                target = actions.get(owner).get(resId);
            }
        }
        if (target == 0) {
            target = resId;
        }
        if (destinations.get(target) == null) {
            throw new IllegalArgumentException("navigation destination "
                    + context.getResources().getResourceName(resId) + " is unknown to this NavController");
        }
        fragmentManager.beginTransaction()
                .replace(containerId, instantiate(target, args))
                .addToBackStack(String.valueOf(target))
                .commit();
        backStack.add(target);
    }

    /** Leaves the shown destination; false at the start destination. */
    public boolean navigateUp() {
        return popBackStack();
    }

    /** Pops the shown destination; false when only the start destination is left. */
    public boolean popBackStack() {
        if (backStack.size() <= 1) {
            return false;
        }
        backStack.removeLast();
        fragmentManager.popBackStack();
        return true;
    }

    private Fragment instantiate(int destination, Bundle args) {
        return Fragment.instantiate(context, destinations.get(destination), args);
    }

    /** The resource reference of the attribute named name (any namespace), or 0. */
    private static int reference(AttributeSet attrs, String name) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeResourceValue(i, 0);
            }
        }
        return 0;
    }

    private static String string(AttributeSet attrs, String name) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeValue(i);
            }
        }
        return null;
    }
}
