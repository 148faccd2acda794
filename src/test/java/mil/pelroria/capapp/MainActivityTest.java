/*
 * Checks MainActivity's tab setup and its header methods against the views that TabTest builds
 * before each test. The first test selects tabs 0 to 3 in turn and reads each current TabSpec
 * through Robolectric shadows to compare its target activity and label. The second calls each
 * header setter and reads the result back from the header views by id.
 */
package mil.pelroria.capapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import org.junit.Test;

public class MainActivityTest extends TabTest {

    @Test
    public void buildsTheFourTabsInOrder() {
        TabHost tabHost = main.getTabHost();
        Class<?>[] activities = {HomeActivity.class, SolutionsActivity.class, EventsActivity.class, MoreActivity.class};
        String[] labels = {"Home", "Solutions", "Events", "More"};
        for (int i = 0; i < 4; i++) {
            tabHost.setCurrentTab(i);
            // The tab is selected first because the shadow reports the spec of the current tab, so
            // the loop index decides which spec is read.
            TabHost.TabSpec spec = shadowOf(tabHost).getCurrentTabSpec();
            assertEquals(activities[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
            assertEquals(labels[i], shadowOf(spec).getIndicatorLabel());
        }
    }

    @Test
    public void headerMembersChangeTheHeaderViews() {
        main.setTitleText("Title");
        assertEquals("Title", headerTitle());

        View back = main.findViewById(R.id.ImageViewBackButton);
        main.setBackButtonVisible(View.VISIBLE);
        assertEquals(View.VISIBLE, back.getVisibility());
        main.setBackButtonVisible(View.GONE);
        assertEquals(View.GONE, back.getVisibility());

        // Each listener sets its own slot, so the single assertion below fails if either click
        // handler is not wired to its button.
        final boolean[] clicked = {false, false};
        ImageView button1 = (ImageView) main.findViewById(R.id.ImageViewButtonItem1);
        ImageView button2 = (ImageView) main.findViewById(R.id.ImageViewButtonItem2);
        // Button 1 is hidden before setButtonItem1 is called and is expected to be visible right
        // after it.
        assertEquals(View.GONE, button1.getVisibility());
        main.setButtonItem1(R.drawable.ic_action_solutions, v -> clicked[0] = true);
        main.setButtonItem2(R.drawable.ic_action_solutionlist, v -> clicked[1] = true);
        assertEquals(View.VISIBLE, button1.getVisibility());
        // getCreatedFromResId gives the drawable resource the ImageView now shows, so the icon is
        // compared by resource id.
        assertEquals(R.drawable.ic_action_solutions, shadowOf(button1.getDrawable()).getCreatedFromResId());
        button1.performClick();
        button2.performClick();
        assertTrue(clicked[0] && clicked[1]);

        main.changeButton1Image(R.drawable.ic_action_solutionvision);
        main.changeButton2Image(R.drawable.ic_action_solutionsgrid);
        assertEquals(R.drawable.ic_action_solutionvision, shadowOf(button1.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_action_solutionsgrid, shadowOf(button2.getDrawable()).getCreatedFromResId());
    }
}
