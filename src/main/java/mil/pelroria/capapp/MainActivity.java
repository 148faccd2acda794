/*
 * Hosts the four tabs in a fixed order and exposes the shared header to them. Each tab activity
 * reaches this host through getParent and calls these setters to place its title, back button
 * visibility and two action buttons. The header views live in activity_main, so the setters work
 * only after onCreate has set that layout.
 */
package mil.pelroria.capapp;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * The start: a header (title, back button and two buttons that the current tab sets) over the
 * tabs Home, Solutions, Events and More. HomeActivity relies on this order when it switches to
 * tab 1 (Solutions) or tab 2 (Events).
 */
public class MainActivity extends TabActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        TabHost tabHost = getTabHost();
        // Tab indices follow call order, from Home at 0 to More at 3; reordering these lines
        // changes which tab HomeActivity opens.
        addTab(tabHost, "home", R.string.home_title, HomeActivity.class);
        addTab(tabHost, "solutions", R.string.solutions_title, SolutionsActivity.class);
        addTab(tabHost, "events", R.string.events_title, EventsActivity.class);
        addTab(tabHost, "more", R.string.more_title, MoreActivity.class);
        tabHost.setCurrentTab(0);
    }

    private void addTab(TabHost tabHost, String tag, int title, Class<?> activity) {
        tabHost.addTab(tabHost.newTabSpec(tag)
                .setIndicator(getString(title))
                .setContent(new Intent(this, activity)));
    }

    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.header_title)).setText(title);
    }

    public void setBackButtonVisible(int visibility) {
        // visibility takes the View constants VISIBLE, INVISIBLE or GONE.
        findViewById(R.id.ImageViewBackButton).setVisibility(visibility);
    }

    public void setButtonItem1(int drawable, View.OnClickListener listener) {
        setButtonItem(R.id.ImageViewButtonItem1, drawable, listener);
    }

    public void setButtonItem2(int drawable, View.OnClickListener listener) {
        setButtonItem(R.id.ImageViewButtonItem2, drawable, listener);
    }

    /**
     * Swaps only the image; the click listener and visibility set by setButtonItem1 stay as they
     * were.
     */
    public void changeButton1Image(int drawable) {
        ((ImageView) findViewById(R.id.ImageViewButtonItem1)).setImageResource(drawable);
    }

    public void changeButton2Image(int drawable) {
        ((ImageView) findViewById(R.id.ImageViewButtonItem2)).setImageResource(drawable);
    }

    private void setButtonItem(int id, int drawable, View.OnClickListener listener) {
        ImageView button = (ImageView) findViewById(id);
        button.setImageResource(drawable);
        button.setOnClickListener(listener);
        // A button becomes visible only when a tab configures it through setButtonItem1 or
        // setButtonItem2.
        button.setVisibility(View.VISIBLE);
    }
}
