/*
 * Fetches solution items over the network, shows them in a grid and a list (only one of them
 * visible at a time), and lets the user filter them by category or open one in a detail screen.
 * The activity runs inside a parent MainActivity, whose title and two header buttons it sets on
 * each resume: button 1 opens a category menu dialog and button 2 switches between grid and list.
 * loadData stores the fetched maps in items, and filterByCategory later reads them to rebuild both
 * adapters from a subset.
 */
package mil.pelroria.capapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import mil.pelroria.capapp.adapters.SolutionAdapter;
import mil.pelroria.capapp.adapters.SolutionListAdapter;
import mil.pelroria.capapp.ui.IconContextMenu;
import mil.pelroria.capapp.util.MySimpleParser;

public class SolutionsActivity extends BaseActivity {

    GridView gridView;
    ListView listView;
    ArrayList<HashMap<String, String>> items = null;
    boolean isListViewMode = false;
    /**
     * Parallel to categoryIcons: the index of each entry is its menu id, and index 0 means no
     * filtering. Any names other than the first are matched as substrings of an item's "Type".
     */
    String categoryNames[] = {"Show All", "Cognitive", "Communication", "Dexterity",
            "Hearing", "Vision"};
    Integer categoryIcons[] = {R.drawable.ic_action_solutions,
            R.drawable.ic_action_solutioncognitive,
            R.drawable.ic_action_solutioncommunication,
            R.drawable.ic_action_solutiondexterity,
            R.drawable.ic_action_solutionhearing,
            R.drawable.ic_action_solutionvision};

    /**
     * The header icon is picked from the mode before the flip, so it always shows the mode the
     * user would switch to next. For example, from grid mode (false) it sets the grid icon and
     * then enters list mode. This matches the icon choice in setHeader.
     */
    private void toggleView() {
        Log.i("event", "listView clicked");
        MainActivity activity = (MainActivity) this.getParent();

        activity.changeButton2Image(isListViewMode
                ? R.drawable.ic_action_solutionlist
                : R.drawable.ic_action_solutionsgrid);

        isListViewMode = !isListViewMode;

        ListView lv = (ListView) findViewById(R.id.listViewSolutions);
        GridView gv = (GridView) findViewById(R.id.gridViewSolutions);

        if (isListViewMode) {
            gv.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        } else {
            gv.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i("SolutionActivity onCreate", "onCreate");
        setContentView(R.layout.solutions_layout);

        gridView = (GridView) findViewById(R.id.gridViewSolutions);
        listView = (ListView) findViewById(R.id.listViewSolutions);

        // The category menu is built only when a parent host exists. Each item's id is its array
        // index, so onClick can use menuId directly to look up both the icon and the category
        // name.
        final MainActivity mainActivity = (MainActivity) this.getParent();
        if (mainActivity != null) {
            Resources res = getResources();
            iconContextMenu = new IconContextMenu(this, TYPE_MENU_ID);

            for (int i=0; i<categoryNames.length; i++) {
                iconContextMenu.addItem(res, categoryNames[i], categoryIcons[i], i);
            }

            iconContextMenu.setOnClickListener(new IconContextMenu.IconContextMenuOnClickListener() {
                public void onClick(int menuId) {
                    mainActivity.changeButton1Image(categoryIcons[menuId]);

                    filterByCategory(menuId);
                }
            });
        }

        loadData();


    }

    /**
     * Copies selected map values into extras under lower-case keys. A key the map lacks is passed
     * on as a null extra.
     */
    private void showDetails(HashMap<String, String> item) {
        Intent intent = new Intent(this, SolutionsDetailsActivity.class);

        intent.putExtra("name", item.get("Name"));
        intent.putExtra("imageLink", item.get("ImageLink"));
        intent.putExtra("content", item.get("Content"));
        intent.putExtra("urlLink", item.get("UrlLink"));
        intent.putExtra("urlText", item.get("UrlText"));
        intent.putExtra("type", item.get("Type"));

        startActivity(intent);
    }

    /**
     * Does nothing until the first fetch has filled items. Both views get new adapters, and the
     * item click listeners set in loadData stay in place because they read the tag of the clicked
     * view, not a position.
     */
    private void filterByCategory(int menuId) {
        if (items != null) {

            if (menuId == 0) {
                gridView.setAdapter(new SolutionAdapter(SolutionsActivity.this, items));
                listView.setAdapter(new SolutionListAdapter(SolutionsActivity.this, items));
                return;
            }

            String catName = categoryNames[menuId];
            ArrayList<HashMap<String, String>> filteredItems = new ArrayList<HashMap<String, String>>();
            for (int i=0; i<items.size(); i++) {
                HashMap<String, String> hm = items.get(i);
                String type = hm.get("Type");
                // This is a substring test, so a Type such as "Vision, Hearing" shows up under
                // both Vision and Hearing.
                if (type.contains(catName)) {
                    filteredItems.add(hm);
                }
            }

            gridView.setAdapter(new SolutionAdapter(SolutionsActivity.this, filteredItems));
            listView.setAdapter(new SolutionListAdapter(SolutionsActivity.this, filteredItems));
        }

    }

    private IconContextMenu iconContextMenu = null;
    private final int TYPE_MENU_ID = 1;

    /**
     * Used by showDialog(TYPE_MENU_ID) from header button 1. Managed dialogs are created once per
     * id and reused after that, so the menu is built only on the first show.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case TYPE_MENU_ID:
                return iconContextMenu.createMenu("Type");
        }
        return super.onCreateDialog(id);
    }

    /**
     * Runs from onResume rather than onCreate so the shared header in the parent is claimed again,
     * with this activity's title and handlers, every time it comes to the front.
     */
    private void setHeader() {
        final MainActivity mainActivity = (MainActivity) this.getParent();

        if (mainActivity != null) {
            mainActivity.setTitleText(getString(R.string.solutions_title));
            mainActivity.setButtonItem1(R.drawable.ic_action_solutions, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(TYPE_MENU_ID);
                }
            });

            mainActivity.setButtonItem2(
                    !isListViewMode
                            ? R.drawable.ic_action_solutionlist
                            : R.drawable.ic_action_solutionsgrid,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleView();
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        setHeader();
    }

    private void loadData() {
        // The dialog is dismissed in onComplete or onError.
        progressDialog = ProgressDialog.show(this, "", "Loading...", true);

        // The fetch is asynchronous. Its callbacks fill items and the adapters after the request
        // ends, and until then filterByCategory does nothing.
        MySimpleParser p = new MySimpleParser(this);
        p.setUrl("https://pelroria.mil/Handlers/GetSolutionsForApp.ashx");
        p.setItemName("SolutionItem");
        p.setListener(new MySimpleParser.IAsyncFetchListener() {
            @Override
            public void onComplete(ArrayList<HashMap<String, String>> array) {
                items = array;
                Log.i("length = ", "" + array.size());

                gridView.setAdapter(new SolutionAdapter(SolutionsActivity.this, array));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // The cast requires each adapter to tag its row views with the item's map.
                        showDetails((HashMap<String, String>) v.getTag());

                    }
                });

                listView.setAdapter(new SolutionListAdapter(SolutionsActivity.this, array));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        showDetails((HashMap<String, String>) v.getTag());

                    }
                });

                // The loading dialog is dismissed only after both views are populated.
                progressDialog.dismiss();

            }

            @Override
            public void onError(Throwable t) {
                Log.i("error", "" + t.getMessage());
                progressDialog.dismiss();
            }
        });
        p.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Refresh starts a new fetch, which shows the loading dialog again and replaces items
            // and both adapters with the full, unfiltered result.
            case R.id.menu_refresh:
                loadData();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
