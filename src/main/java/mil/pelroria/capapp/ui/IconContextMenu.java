/*
 * addItem collects menu entries into three parallel lists. createMenu turns them into an
 * AlertDialog whose rows show each title with its icon on the left. A tap on row n looks up the
 * nth action tag and passes it to the listener. The order of the addItem calls therefore decides
 * the row order.
 */
package mil.pelroria.capapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A dialog that lists items with an icon and a title; choosing one passes its action tag to the
 * listener.
 */
public class IconContextMenu {

    public interface IconContextMenuOnClickListener {
        void onClick(int menuId);
    }

    private final Activity parentActivity;
    /**
     * titles, icons and actionTags are filled together by addItem, so the same index names one
     * entry in all three.
     */
    private final ArrayList<String> titles = new ArrayList<String>();
    private final ArrayList<Drawable> icons = new ArrayList<Drawable>();
    private final ArrayList<Integer> actionTags = new ArrayList<Integer>();
    private IconContextMenuOnClickListener clickHandler = null;

    /** dialogId is the id the activity shows this menu under; the dialog closes itself on a choice. */
    public IconContextMenu(Activity parent, int dialogId) {
        parentActivity = parent;
    }

    public void addItem(Resources res, String title, int drawable, int actionTag) {
        titles.add(title);
        // The drawable is loaded with no theme applied.
        icons.add(res.getDrawable(drawable, null));
        actionTags.add(actionTag);
    }

    public void setOnClickListener(IconContextMenuOnClickListener listener) {
        clickHandler = listener;
    }

    public Dialog createMenu(String menuTitle) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(parentActivity,
                android.R.layout.simple_list_item_1, titles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // icons is indexed by the same position as the title the base adapter has just put
                // in the view.
                view.setCompoundDrawablesWithIntrinsicBounds(icons.get(position), null, null, null);
                // The gap between icon and text is given in pixels.
                view.setCompoundDrawablePadding(16);
                return view;
            }
        };
        return new AlertDialog.Builder(parentActivity)
                .setTitle(menuTitle)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is read at tap time, so a listener set after createMenu
                        // still gets the choice. With no listener set, a tap only closes the
                        // dialog.
                        if (clickHandler != null) {
                            clickHandler.onClick(actionTags.get(which));
                        }
                    }
                })
                .create();
    }
}
