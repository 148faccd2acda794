package mil.pelroria.capapp;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Base of the tab activities: holds the loading dialog that each tab shows while its data loads.
 */
public class BaseActivity extends Activity {

    /**
     * Set when a subclass starts loading and null before the first load.
     */
    protected ProgressDialog progressDialog = null;
}
