/*
 * A Robolectric test of ViewTitleRecents. A listener records each choice the switch reports, and
 * the indicator's translation is checked after each click. Clicking the view with id 92 slides the
 * indicator one indicator-width to the right and reports false. Clicking id 91 slides it back to 0
 * and reports true.
 */
package colorscreen.OS15.dialer.theme.i15_custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ViewTitleRecentsTest {

    @Test
    public void switchTellsItsListenerAndSlidesTheIndicator() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The view is built with an empty attribute set, so only its own defaults apply.
        ViewTitleRecents view = new ViewTitleRecents(activity, Robolectric.buildAttributeSet().build());
        final List<Boolean> choices = new ArrayList<>();
        view.setTitleRecentResult(new ViewTitleRecents.TitleRecentsListener() {
            @Override
            public void onSelected(boolean all) {
                choices.add(all);
            }
        });
        activity.setContentView(view);
        // Running the looper after setContentView lets layout happen, giving the indicator the
        // non-zero width that the slide is measured in.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        int width = view.indicator.getWidth();
        assertTrue(width > 0);

        view.findViewById(92).performClick();
        // One second of looper time lets the slide finish before its end position is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(width, view.indicator.getTranslationX(), 0f);

        view.findViewById(91).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, view.indicator.getTranslationX(), 0f);
        // The choices arrive in click order: false for 92, then true for 91.
        assertEquals(Arrays.asList(false, true), choices);
    }
}
