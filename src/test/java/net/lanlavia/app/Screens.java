package net.lanlavia.app;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What a screen shows: the destination of its nav host and the texts on screen. */
public final class Screens {

    private Screens() {
    }

    /** The destination that the nav host navHostId of activity shows. */
    public static Fragment shown(FragmentActivity activity, int navHostId) {
        // The host is found by the nav host id in the activity's manager, and its shown
        // destination is looked up under that same id in the host's child manager.
        Fragment host = activity.getSupportFragmentManager().findFragmentById(navHostId);
        return host.getChildFragmentManager().findFragmentById(navHostId);
    }

    /** Runs the main looper with the clock moving, so that fragments commit and frames lay out. */
    public static void settle() {
        // idleFor moves the looper clock 100 ms, so tasks posted with a delay of up to that also
        // run, not just those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The visible texts under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The visible view under root whose text is text, or null. */
    public static View withText(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree, children included.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match exactly, and the first match in depth-first order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row of a list (a RecyclerView's child) that shows text. */
    public static void clickRow(View root, String text) {
        View view = withText(root, text);
        // The text must be shown inside a RecyclerView row. The walk climbs to the ancestor whose
        // parent is the RecyclerView and taps that row, not the text view.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so blank labels add no entries.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
