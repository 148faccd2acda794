/*
 * Fills the events tab. onCreate finds the list and starts an asynchronous MyJsonParser fetch of
 * the Events root. The parser's listener fills the list with one row per event and closes the
 * loading dialog, whether the fetch succeeds or fails. onResume sets the shared header title in
 * the hosting MainActivity.
 */
package mil.pelroria.capapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import mil.pelroria.capapp.util.MyJsonParser;

/**
 * Lists the events that the events handler serves: each with its title, date, time and location.
 */
public class EventsActivity extends BaseActivity {

    ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_layout_port);

        listView = (ListView) findViewById(R.id.lvCalendar);

        loadData();
    }

    private void loadData() {
        // The dialog is dismissed in onComplete or onError.
        progressDialog = ProgressDialog.show(this, "", "Loading...", true);

        MyJsonParser p = new MyJsonParser(this);
        p.setUrl("http://mobileapp.example/Handlers/GetEventsForApp.ashx");
        p.setRootName("Events");
        p.setListener(new MyJsonParser.IAsyncFetchListener() {
            @Override
            public void onComplete(ArrayList<HashMap<String, String>> array) {
                // Each row map from the parser must carry the keys Title, Date, Time and Location;
                // SimpleAdapter shows an empty text for a missing key.
                listView.setAdapter(new SimpleAdapter(EventsActivity.this, array,
                        R.layout.event_list_row,
                        new String[] {"Title", "Date", "Time", "Location"},
                        new int[] {R.id.event_item_title, R.id.event_date, R.id.event_time,
                                R.id.event_location}));

                progressDialog.dismiss();
            }

            @Override
            public void onError(Throwable t) {
                // Concatenating with "" keeps a null message from reaching Log as null; it is
                // logged as the text null instead.
                Log.i("error", "" + t.getMessage());
                progressDialog.dismiss();
            }
        });
        p.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // getParent is the hosting MainActivity when this runs inside a tab, and null when the
        // activity runs on its own, hence the check.
        MainActivity mainActivity = (MainActivity) this.getParent();
        if (mainActivity != null) {
            mainActivity.setTitleText(getString(R.string.events_title));
        }
    }
}
