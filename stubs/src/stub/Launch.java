/*
 * Prints the launched MainActivity's header, its four tabs and the cell count of the Home
 * highlights strip, after polling for up to about ten seconds for the strip to fill.
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import mil.pelroria.capapp.HomeActivity;
import mil.pelroria.capapp.MainActivity;
import mil.pelroria.capapp.R;

/**
 * The app's start here, where Robolectric stands in for the device: starts the stub server,
 * launches MainActivity, hosts its first tab (Home) as the TabHost would, waits for the Home feed
 * and prints what the screen holds. Run with: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        StubServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabs = main.getTabHost();
        Intent intent = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent);
        shadowOf(home.get()).setParent(main);
        home.setup();

        ViewGroup strip = (ViewGroup) home.get().findViewById(R.id.horizontalScrollViewItems);
        for (int i = 0; i < 400 && strip.getChildCount() == 0; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            strip = (ViewGroup) home.get().findViewById(R.id.horizontalScrollViewItems);
        }

        System.out.println("MainActivity header: " + ((TextView) main.findViewById(R.id.header_title)).getText());
        for (int i = 0; i < 4; i++) {
            tabs.setCurrentTab(i);
            TabHost.TabSpec spec = shadowOf(tabs).getCurrentTabSpec();
            System.out.println("tab " + i + ": " + shadowOf(spec).getIndicatorLabel() + " -> "
                    + shadowOf(spec).getContentAsIntent().getComponent().getShortClassName());
        }
        int cells = strip.getChildCount() == 0 ? 0 : ((ViewGroup) strip.getChildAt(0)).getChildCount();
        System.out.println("Home tab hosted: " + cells + " cells in the highlights strip"
                + " (the feed's items between an empty first and last cell)");
    }
}
