/*
 * Builds a two-line list from a fixed table of contact entries. A tap starts that entry's intent
 * action on its parsed URI, so the system picks the mail, dialer or browser app.
 */
package mil.pelroria.capapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the ways to reach the program; tapping one opens it (mail, dial or web).
 */
public class ContactActivity extends Activity {

    // title, caption, intent action, address
    private final String[][] contacts = {
            {"Email", "cap@mobileapp.example", Intent.ACTION_SENDTO, "mailto:cap@mobileapp.example"},
            {"Phone", "(555) 555-0100", Intent.ACTION_DIAL, "tel:5555550100"},
            {"Web", "www.mobileapp.example", Intent.ACTION_VIEW, "http://www.mobileapp.example/Contact"},
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_layout);

        // Only the first two columns go into the row maps; the action and URI stay in contacts and
        // are read back by position on a tap.
        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        for (String[] contact : contacts) {
            HashMap<String, String> row = new HashMap<String, String>();
            row.put("title", contact[0]);
            row.put("caption", contact[1]);
            rows.add(row);
        }

        ListView listView = (ListView) findViewById(R.id.listViewContacts);
        // The keys title and caption must match this from-array, which maps them onto the two text
        // views of list_complex.
        listView.setAdapter(new SimpleAdapter(this, rows, R.layout.list_complex,
                new String[] {"title", "caption"},
                new int[] {R.id.list_complex_title, R.id.list_complex_caption}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Row positions line up with contacts because rows was built in the same order.
                // The Phone row at position 1 starts ACTION_DIAL with its tel: URI, which opens
                // the dialer without placing a call.
                startActivity(new Intent(contacts[position][2], Uri.parse(contacts[position][3])));
            }
        });
    }
}
