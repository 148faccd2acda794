/*
 * Base class for the tab tests. Before each test it starts StubServer and a fully set-up
 * MainActivity, and subclasses can then host one tab's activity the way the TabHost would, with
 * main as its parent. waitFor links background loads to Robolectric's paused main looper.
 */
package mil.pelroria.capapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stub.StubServer;

/** Starts the stub server and MainActivity, and hosts a tab's activity as the TabHost would. */
@RunWith(RobolectricTestRunner.class)
public abstract class TabTest {

    protected MainActivity main;

    @Before
    public void startApp() throws Exception {
        StubServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The tab is selected first so the Intent comes from that tab's spec, and the parent is set
     * before setup so lifecycle calls during setup already see main.
     */
    protected <T extends Activity> ActivityController<T> host(int tab, Class<T> activityClass) {
        main.getTabHost().setCurrentTab(tab);
        Intent intent = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        shadowOf(controller.get()).setParent(main);
        return controller.setup();
    }

    /** Waits for background work to finish and runs what it posted to the main thread. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 times at 25 ms each, about ten seconds, idling the main looper every
        // round so posted results are applied; the final assert fails the test on timeout.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    protected String headerTitle() {
        return ((android.widget.TextView) main.findViewById(R.id.header_title)).getText().toString();
    }
}
