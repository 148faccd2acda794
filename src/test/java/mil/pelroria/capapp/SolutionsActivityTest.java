/*
 * Tests the Solutions tab: the items it loads, the type filter behind header button 1, and the
 * grid/list switch behind header button 2. open hosts tab 1 and polls until items is set. shown
 * reads the names from the grid adapter and asserts that the list adapter holds the same maps in
 * the same order, so each check covers both views. chooseType clicks button 1 and picks an entry
 * by index from the dialog it opens.
 */
package mil.pelroria.capapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class SolutionsActivityTest extends TabTest {

    private SolutionsActivity solutions;

    private SolutionsActivity open() throws Exception {
        solutions = host(1, SolutionsActivity.class).get();
        // items is null until the load finishes, so the adapters must not be read before this wait
        // ends.
        waitFor(() -> solutions.items != null);
        return solutions;
    }

    private void chooseType(int index) {
        main.findViewById(R.id.ImageViewButtonItem1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Index 0 is Show All; the other indexes used here are 2 Communication, 3 Dexterity and 5
        // Vision, as noted at the call sites.
        shadowOf(dialog).clickOnItem(index);
    }

    /** The names that the grid and the list show, checked to be the same. */
    private ArrayList<String> shown() {
        ArrayList<String> names = new ArrayList<>();
        AdapterView<?> grid = solutions.gridView;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each row is a HashMap whose Name entry is the label shown; a row without a Name
            // would throw NullPointerException here.
            names.add(((HashMap<?, ?>) grid.getAdapter().getItem(i)).get("Name").toString());
            assertEquals(grid.getAdapter().getItem(i), solutions.listView.getAdapter().getItem(i));
        }
        assertEquals(grid.getAdapter().getCount(), solutions.listView.getAdapter().getCount());
        return names;
    }

    private int buttonImage(int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void solutionsShowAsGridOrListAndOpenTheirDetails() throws Exception {
        open();
        assertEquals("Solutions", headerTitle());
        assertEquals(R.drawable.ic_action_solutions, buttonImage(R.id.ImageViewButtonItem1));
        assertEquals(R.drawable.ic_action_solutionlist, buttonImage(R.id.ImageViewButtonItem2));
        // With no type chosen, all six served items are shown.
        assertEquals(6, shown().size());
        // The first grid cell's image is polled until it holds a BitmapDrawable, meaning its image
        // load has finished and been posted back.
        waitFor(() -> ((ImageView) solutions.gridView.getChildAt(0).findViewById(R.id.solution_image))
                .getDrawable() instanceof BitmapDrawable);

        chooseType(5); // Vision
        // Choosing a type also changes button 1's icon to that type's icon.
        assertEquals("[Screen Reader]", shown().toString());
        assertEquals(R.drawable.ic_action_solutionvision, buttonImage(R.id.ImageViewButtonItem1));

        // button 2 switches to the list and back, and its icon with it
        main.findViewById(R.id.ImageViewButtonItem2).performClick();
        assertEquals(View.VISIBLE, solutions.listView.getVisibility());
        assertEquals(View.GONE, solutions.gridView.getVisibility());
        assertEquals(R.drawable.ic_action_solutionsgrid, buttonImage(R.id.ImageViewButtonItem2));

        // tapping a row opens that item's details
        ShadowLooper.idleMainLooper();
        shadowOf(solutions.listView).performItemClick(0);
        Intent details = shadowOf(solutions).getNextStartedActivity();
        assertEquals(SolutionsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Screen Reader", details.getStringExtra("name"));
        SolutionsDetailsActivity detailsActivity = Robolectric.buildActivity(SolutionsDetailsActivity.class, details).setup().get();
        // The details page is built as HTML and loaded with a base URL, and the checks look for
        // the stylesheet, the description, the item link and the category inside it.
        String html = shadowOf((WebView) detailsActivity.findViewById(R.id.webViewDetails)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("mstyles.css") && html.contains("Reads the screen aloud.")
                && html.contains("https://pelroria.mil/Solutions/ScreenReader") && html.contains("Vision"));

        main.findViewById(R.id.ImageViewButtonItem2).performClick();
        assertEquals(View.VISIBLE, solutions.gridView.getVisibility());
        assertEquals(R.drawable.ic_action_solutionlist, buttonImage(R.id.ImageViewButtonItem2));
        ShadowLooper.idleMainLooper();
        shadowOf(solutions.gridView).performItemClick(0);
        assertEquals("Screen Reader", shadowOf(solutions).getNextStartedActivity().getStringExtra("name"));

        // Refresh loads every item again
        Object before = solutions.items;
        assertTrue(shadowOf(solutions).clickMenuItem(R.id.menu_refresh));
        waitFor(() -> solutions.items != before);
        assertEquals(6, shown().size());
    }

    @Test
    public void typeFilterMatchesEachCategoryTheTypeNames() throws Exception {
        open();
        chooseType(2); // Communication
        // Voice Recognition Software appears under both Communication and Dexterity, so one item
        // can match several types.
        assertEquals("[Speech Device, Voice Recognition Software]", shown().toString());
        chooseType(3); // Dexterity
        assertEquals("[Ergonomic Keyboard, Voice Recognition Software]", shown().toString());
        chooseType(0); // Show All
        assertEquals(6, shown().size());
        // Show All also puts back the default icon on button 1.
        assertEquals(R.drawable.ic_action_solutions, buttonImage(R.id.ImageViewButtonItem1));
    }
}
