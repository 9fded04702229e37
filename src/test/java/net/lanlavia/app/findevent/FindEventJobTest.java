/*
 * Walks from the homepage to the event code finder and through a lookup against the test cloud
 * server. openFinder taps the homepage's code button, builds the finder from the intent that tap
 * started and lets the main looper run a second of delayed work. enterCode spreads a code over the
 * five digit fields, one character each. With four digits the find button stays disabled; with
 * five it is enabled. A known code starts the details screen and finishes the finder, while an
 * unknown one leaves the finder open with its not-found message, which showsText finds anywhere in
 * the view tree.
 */
package net.lanlavia.app.findevent;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import net.lanlavia.app.R;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.details.impl.VODEventDetailsActivity;
import net.lanlavia.app.findevent.impl.FindEventActivity;
import net.lanlavia.app.newhome.HomepageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The homepage's code button, the code entry and its lookup. */
@RunWith(RobolectricTestRunner.class)
public class FindEventJobTest extends TestServers.WithCloud {

    @Test
    public void theCodeButtonOpensTheFinderAndACodeOpensItsEvent() throws Exception {
        FindEventActivity finder = openFinder();
        // Four characters leave the fifth field empty, which keeps the button disabled.
        enterCode(finder, "4021");
        assertFalse(finder.findViewById(R.id.findEventButton).isEnabled());
        enterCode(finder, "40211");
        assertTrue(finder.findViewById(R.id.findEventButton).isEnabled());

        finder.findViewById(R.id.findEventButton).performClick();
        // The lookup answers asynchronously, so the test waits for the started activity.
        TestServers.await(() -> shadowOf(finder).peekNextStartedActivity() != null);
        Intent details = shadowOf(finder).getNextStartedActivity();
        assertEquals(VODEventDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The found event travels as a parcelable extra under event_data.
        assertEquals("Harbour Lights Regatta", details.<EventData>getParcelableExtra("event_data").getName());
        // The finder closes itself once the details are opened.
        assertTrue(finder.isFinishing());
    }

    @Test
    public void aWrongCodeShowsTheCodesError() throws Exception {
        FindEventActivity finder = openFinder();
        enterCode(finder, "99999");
        finder.findViewById(R.id.findEventButton).performClick();
        String message = finder.getString(R.string.find_event_not_found_message);
        View root = finder.getWindow().getDecorView();
        // The message may sit in any view of the window, so the whole decor view is searched until
        // it appears.
        TestServers.await(() -> showsText(root, message));

        // A failed lookup opens nothing and keeps the finder open for another try.
        assertNull(shadowOf(finder).getNextStartedActivity());
        assertFalse(finder.isFinishing());
    }

    private static FindEventActivity openFinder() {
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        home.findViewById(R.id.searchEventCodeButton).performClick();
        // The finder is built from the intent the button started, as the system would build it.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FindEventActivity.class.getName(), next.getComponent().getClassName());
        FindEventActivity finder = Robolectric.buildActivity(FindEventActivity.class, next).setup().get();
        // Runs a second of main looper work so the finder's posted setup finishes before fields
        // are filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return finder;
    }

    private static void enterCode(FindEventActivity finder, String code) {
        int[] digits = {R.id.digitOne, R.id.digitTwo, R.id.digitThree, R.id.digitFour, R.id.digitFive};
        // Each field gets the code's character at its index, or empty text past the code's end.
        // For example, "4021" fills four fields and clears the fifth.
        for (int i = 0; i < digits.length; i++) {
            ((EditText) finder.findViewById(digits[i])).setText(i < code.length() ? code.substring(i, i + 1) : "");
        }
    }

    /**
     * Searches a view tree depth-first for a text view whose text equals text; contentEquals also
     * matches styled text, not only plain strings.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
