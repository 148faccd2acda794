/*
 * Feeds a grid or list from a list of string maps. getView inflates the layout only when no
 * recycled view is given. It fills in the Name text and hands ImageLink to an ImageLoader, which
 * loads the image asynchronously. It also tags the view with the item's map, so click handlers
 * need no position lookup. Subclasses pass their own row layout through the protected constructor.
 */
package mil.pelroria.capapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import mil.pelroria.capapp.R;
import mil.pelroria.capapp.util.ImageLoader;

/**
 * Grid cells of the solutions: each shows the item's image and name, and carries the item's map as
 * its tag for the click handler.
 */
public class SolutionAdapter extends BaseAdapter {

    private final ArrayList<HashMap<String, String>> items;
    private final LayoutInflater inflater;
    private final ImageLoader imageLoader;
    private final int layout;

    public SolutionAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this(context, items, R.layout.solution_cell);
    }

    /**
     * Any layout passed here must contain solution_item_title and solution_image, since getView
     * looks both up by id.
     */
    protected SolutionAdapter(Context context, ArrayList<HashMap<String, String>> items, int layout) {
        this.items = items;
        this.layout = layout;
        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change when items is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as it is; its text and tag are overwritten below for
        // the new position.
        View view = convertView != null ? convertView : inflater.inflate(layout, parent, false);
        HashMap<String, String> item = getItem(position);

        ((TextView) view.findViewById(R.id.solution_item_title)).setText(item.get("Name"));
        imageLoader.DisplayImage(item.get("ImageLink"), (ImageView) view.findViewById(R.id.solution_image));
        view.setTag(item);
        return view;
    }
}
