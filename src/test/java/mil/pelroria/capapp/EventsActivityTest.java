/*
 * Tests the events tab through the tab host, and MyJsonParser's flattening of rows and its
 * fallback to a cached copy. It uses helpers inherited from TabTest.
 */
package mil.pelroria.capapp;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

import mil.pelroria.capapp.util.FileCache;
import mil.pelroria.capapp.util.MyJsonParser;
import mil.pelroria.capapp.util.Utils;

public class EventsActivityTest extends TabTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eventsTabListsTheEvents() throws Exception {
        // Index 2 is the Events tab's place in MainActivity.
        final EventsActivity events = host(2, EventsActivity.class).get();
        assertEquals("Events", headerTitle());
        final ListView list = (ListView) events.findViewById(R.id.lvCalendar);
        // The adapter is set only in the parser's onComplete, so a non-null adapter means the
        // fetch has finished.
        waitFor(() -> list.getAdapter() != null);

        assertEquals(3, list.getAdapter().getCount());
        // Row 1 is the second event; getView builds it off screen so its text views can be read.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Captioning Webinar", text(row, R.id.event_item_title));
        assertEquals("03/17/2027", text(row, R.id.event_date));
        assertEquals("1:00 PM", text(row, R.id.event_time));
        assertEquals("Online", text(row, R.id.event_location));
    }

    /** Runs MyJsonParser on a server that does not answer, whose cached copy is json. */
    private ArrayList<HashMap<String, String>> parseCached(String json) throws Exception {
        // With port 9 the fetch fails, so the rows can only come from the cache file written for
        // this URL.
        String url = "http://mobileapp.example:9/Handlers/Events.ashx"; // nothing listens on port 9
        Utils.saveTextToFile(new FileCache(main).getFile(url), json);
        final ArrayList<ArrayList<HashMap<String, String>>> result = new ArrayList<>();
        MyJsonParser parser = new MyJsonParser(main);
        parser.setUrl(url);
        parser.setRootName("Events");
        parser.setListener(new MyJsonParser.IAsyncFetchListener() {
            public void onComplete(ArrayList<HashMap<String, String>> items) {
                result.add(items);
            }

            public void onError(Throwable error) {
            }
        });
        parser.execute();
        waitFor(() -> !result.isEmpty());
        // Only onComplete adds to result, so these cases pass only if the cached copy is delivered
        // through onComplete.
        return result.get(0);
    }

    @Test
    public void jsonRowsAreFlattenedAndTheCachedCopyServesOffline() throws Exception {
        // Nested objects are flattened to their leaf keys. Venue.Room.Location becomes Location
        // while Venue and Room vanish, so the row ends with four keys.
        HashMap<String, String> row = MyJsonParser.parse(new JSONObject(
                "{'Title':'T','Venue':{'Room':{'Location':'R1'}},'Seats':20,'Tags':['a','b']}"),
                new HashMap<String, String>());
        assertEquals("T", row.get("Title"));
        assertEquals("R1", row.get("Location"));
        // Numbers are stored as their text, and arrays as their JSON text.
        assertEquals("20", row.get("Seats"));
        assertEquals("[\"a\",\"b\"]", row.get("Tags"));
        assertEquals(4, row.size());

        assertEquals("[{Title=Cached}]", parseCached("{'Events':[{'Title':'Cached'}]}").toString());
        // a row that is not an object ends the parse with the rows so far; a missing root gives none
        assertEquals("[{Title=First}]", parseCached("{'Events':[{'Title':'First'}, 5, {'Title':'Third'}]}").toString());
        // A missing root still completes, with an empty list rather than an error.
        assertEquals(0, parseCached("{'Other':[]}").size());
    }
}
