package mil.pelroria.capapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import mil.pelroria.capapp.R;

/**
 * List rows of the solutions: a grid cell's image and name, and the item's Type beside them.
 */
public class SolutionListAdapter extends SolutionAdapter {

    public SolutionListAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        super(context, items, R.layout.solution_list_row);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base fills image, name and tag; this layout also needs solution_types, which gets
        // the item's Type.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(R.id.solution_types)).setText(getItem(position).get("Type"));
        return view;
    }
}
