/*
 * Drives HomeActivity inside the tab host with Robolectric. It covers the highlight strip and its
 * previews, scroll-stop selection in both orientations, the strip with neither network nor cache,
 * and the feed parser's cache fallback. pause steps the main looper's clock so the 500 ms
 * scroll-stop delay can be crossed on demand.
 */
package mil.pelroria.capapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import mil.pelroria.capapp.ui.MyHorizontalScrollView;
import mil.pelroria.capapp.ui.MyScrollView;
import mil.pelroria.capapp.util.FileCache;
import mil.pelroria.capapp.util.MySimpleParser;
import mil.pelroria.capapp.util.Utils;

public class HomeActivityTest extends TabTest {

    private static void touchUp(View view) {
        // A lone ACTION_UP at (0, 0), with no preceding down, is the event these tests send to
        // mark the end of a touch.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static void pause(long millis) {
        // Runs every main-looper task due within millis of simulated time, such as the delayed
        // scroll-stop check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The preview that showContent put beside wvPreview. */
    private static WebView shownPreview(HomeActivity home) {
        // Only the preview being shown has a parent; the others sit detached in previewWebViews.
        for (int i = 0; i < home.previewWebViews.size(); i++) {
            if (home.previewWebViews.get(i).getParent() != null) {
                return home.previewWebViews.get(i);
            }
        }
        return null;
    }

    @Test
    public void highlightsShowAsAStripWhosePreviewsLink() throws Exception {
        final HomeActivity home = host(0, HomeActivity.class).get();
        assertEquals("Home", headerTitle());
        waitFor(() -> home.thumbnailViews != null);

        // the four stub items between the empty first and last cells, each with its image and overlay
        MyHorizontalScrollView strip = (MyHorizontalScrollView) home.findViewById(R.id.horizontalScrollViewItems);
        final ViewGroup cells = (ViewGroup) strip.getChildAt(0);
        // There are six cells: an empty first and last cell around the four items.
        assertEquals(6, cells.getChildCount());
        waitFor(() -> {
            for (int i = 1; i <= 4; i++) {
                // ImageLoader sets a bitmap only once its download finishes, so each item's image
                // becomes a BitmapDrawable asynchronously.
                if (!(((ImageView) cells.getChildAt(i).findViewById(R.id.grid_item_image)).getDrawable() instanceof BitmapDrawable)) {
                    return false;
                }
            }
            return true;
        });
        int[] overlays = {R.drawable.calendar_tab_overlay, R.drawable.video_tab_overlay, R.drawable.solutions_tab_overlay};
        for (int i = 0; i < 3; i++) {
            ImageView overlay = (ImageView) cells.getChildAt(i + 1).findViewById(R.id.grid_item_category);
            assertEquals(overlays[i], shadowOf(overlay.getDrawable()).getCreatedFromResId());
        }

        // tapping the odometer cell shows its count
        cells.getChildAt(4).performClick();
        // Tapping cell 4 shows preview index 3, since cell i holds item i - 1.
        assertSame(home.previewWebViews.get(3), shownPreview(home));
        assertTrue(shadowOf(shownPreview(home)).getLastLoadDataWithBaseURL().data.contains("004213"));
        // the feed's markup is shown without running its scripts
        assertTrue(!shownPreview(home).getSettings().getJavaScriptEnabled());

        // a scroll that stops shows the item under it, only after the pause
        strip.scrollTo(2 * home.thumbnailLength, 0);
        // 400 ms falls short of the 500 ms stop delay, so the earlier preview is still shown. The
        // next 200 ms passes the delay, and item 2, at 2 * thumbnailLength, takes over.
        pause(400);
        assertSame(home.previewWebViews.get(3), shownPreview(home));
        pause(200);
        assertSame(home.previewWebViews.get(2), shownPreview(home));

        // the preview of an Event opens tab 2, of a Solution tab 1, of a Video its link
        cells.getChildAt(1).performClick();
        touchUp(shownPreview(home));
        // The Event preview switches the host to Events at index 2; the Solution preview below
        // switches it to Solutions at index 1.
        assertEquals(2, main.getTabHost().getCurrentTab());
        cells.getChildAt(3).performClick();
        touchUp(shownPreview(home));
        assertEquals(1, main.getTabHost().getCurrentTab());
        cells.getChildAt(2).performClick();
        touchUp(shownPreview(home));
        // The Video preview instead starts a browser intent on its link.
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://mobileapp.example/Videos/Welcome", browser.getDataString());

        // Refresh loads the feed again
        Object before = home.thumbnailViews;
        assertTrue(shadowOf(home).clickMenuItem(R.id.menu_refresh));
        // Refresh replaces thumbnailViews with a new object, so an identity change means the
        // reload has finished.
        waitFor(() -> home.thumbnailViews != before);
        assertEquals(6, ((ViewGroup) ((ViewGroup) home.findViewById(R.id.horizontalScrollViewItems)).getChildAt(0)).getChildCount());
    }

    @Test
    public void inLandscapeTheStripIsVerticalAndAStoppedScrollShowsItsItem() throws Exception {
        ActivityController<HomeActivity> controller = host(0, HomeActivity.class);
        final HomeActivity home = controller.get();
        waitFor(() -> home.thumbnailViews != null);

        // After the qualifier change, configurationChange keeps the same activity instance.
        // HomeActivity therefore handles the rotation itself and swaps in the vertical strip.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertSame(home, controller.get());
        MyScrollView strip = (MyScrollView) home.findViewById(R.id.verticalScrollViewItems);
        assertEquals(6, ((ViewGroup) strip.getChildAt(0)).getChildCount());

        // the item index 1 rests at (index + 1) * length + length / 2 - VERTICAL_OFFSET
        pause(1100);
        // With thumbnailLength 100 this scrolls to 250 - VERTICAL_OFFSET.
        strip.scrollTo(0, 2 * home.thumbnailLength + home.thumbnailLength / 2 - home.VERTICAL_OFFSET);
        pause(400);
        assertNotEquals(home.previewWebViews.get(1), shownPreview(home));
        pause(200);
        assertSame(home.previewWebViews.get(1), shownPreview(home));
    }

    @Test
    public void withNoNetworkAndNoCacheTheStripIsEmptyAndATouchShowsNothing() throws Exception {
        // Routing HTTP through a proxy on port 9, where nothing listens, makes every fetch fail.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9"); // nothing listens on port 9
        try {
            final HomeActivity home = host(0, HomeActivity.class).get();
            waitFor(() -> home.thumbnailViews != null);
            MyHorizontalScrollView strip = (MyHorizontalScrollView) home.findViewById(R.id.horizontalScrollViewItems);
            // With no feed and no cache only the two empty end cells remain, and the loading
            // dialog has already been closed.
            assertEquals(2, ((ViewGroup) strip.getChildAt(0)).getChildCount());
            assertTrue(!home.progressDialog.isShowing());

            touchUp(strip);
            assertEquals(null, shownPreview(home));
        } finally {
            // Clearing the proxy in finally keeps later tests in the same JVM from losing the
            // network.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void unreachableServerGivesTheCachedFeedParsedByTheHandlersRules() throws Exception {
        String url = "http://mobileapp.example:9/Handlers/Feed.ashx"; // nothing listens on port 9
        Utils.saveTextToFile(new FileCache(main).getFile(url),
                "<feed xmlns:media='http://search.yahoo.com/mrss/'><entry>"
                        + "<title>One</title><author><name>Ann</name></author>"
                        + "<media:thumbnail url='http://x/t.png'/>"
                        + "<link rel='alternate' href='http://x/one'/><summary>  </summary>"
                        + "</entry><entry><title>Two</title></entry></feed>");

        final ArrayList<ArrayList<HashMap<String, String>>> result = new ArrayList<>();
        MySimpleParser parser = new MySimpleParser(main);
        parser.setUrl(url);
        parser.setItemName("entry");
        parser.setListener(new MySimpleParser.IAsyncFetchListener() {
            public void onComplete(ArrayList<HashMap<String, String>> items) {
                result.add(items);
            }

            public void onError(Throwable error) {
            }
        });
        parser.execute();
        waitFor(() -> !result.isEmpty());

        ArrayList<HashMap<String, String>> items = result.get(0);
        assertEquals(2, items.size());
        HashMap<String, String> first = items.get(0);
        assertEquals("One", first.get("title"));
        // Nested elements are keyed parent_child, so author/name becomes author_name.
        assertEquals("Ann", first.get("author_name"));
        // The thumbnail's url attribute is stored under the prefixed element name.
        assertEquals("http://x/t.png", first.get("media:thumbnail"));
        assertEquals("http://x/one", first.get("link"));
        // A summary of only spaces is dropped, which leaves four keys in the first entry.
        assertTrue(!first.containsKey("summary"));
        assertEquals(4, first.size());
        assertEquals("Two", items.get(1).get("title"));
    }
}
