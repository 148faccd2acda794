/*
 * Shows the More screen's links and lets the user share the app by Facebook, Twitter or email. The
 * link methods start a web-view screen, a contact screen or a browser intent. Sharing has two
 * routes: shareClicked opens an icon dialog built in onCreateDialog, whose listener dispatches by
 * MENU_ITEM_* id; a long press on Share opens a context menu inflated from a menu resource and
 * dispatched by resource id in onContextItemSelected. Both routes end in the same three share
 * methods.
 */
package mil.pelroria.capapp;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import mil.pelroria.capapp.ui.IconContextMenu;

public class MoreActivity extends BaseActivity {
	
	SharedPreferences mSettings;
	
	private IconContextMenu iconContextMenu = null;
	/**
	 * Dialog id for showDialog and onCreateDialog; it has the same value as MENU_ITEM_FACEBOOK
	 * without conflict, because dialog ids and icon-menu item ids are looked up separately.
	 */
	private final int SHARE_MENU_ID = 1;
	/**
	 * Ids given to IconContextMenu.addItem and passed back to its click listener.
	 */
	private final int MENU_ITEM_FACEBOOK = 1;
	private final int MENU_ITEM_TWITTER = 2;
	private final int MENU_ITEM_EMAIL = 3;
	
	
	public void aboutClicked(View view)
	{
		// WebViewActivity receives the page title and address as the TITLE and URL extras.
		Intent webViewIntent = new Intent(this, WebViewActivity.class);
		webViewIntent.putExtra("TITLE", "About CAP");
		webViewIntent.putExtra("URL", "http://mobileapp.example/App/AboutCap.aspx");
		startActivity(webViewIntent);
	}
	
	public void contactClicked(View view)
	{
		Intent intent = new Intent(this, ContactActivity.class);
		startActivity(intent);
	}
	
	@SuppressWarnings("deprecation")
	public void shareClicked(View view)
	{
		// showDialog builds the dialog through onCreateDialog the first time and reuses it
		// afterwards.
		showDialog(SHARE_MENU_ID);
	}
	
	public void linkClicked(View view)
	{
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.mobileapp.example"));
		startActivity(browserIntent);
	}

	public void facebookClicked(View view)
	{
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/ExampleOrg"));
		startActivity(browserIntent);
	}

	public void twitterClicked(View view)
	{
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.twitter.com/#!/ExampleOrg"));
		startActivity(browserIntent);
	}
	
	
	public void twitterShareClicked()
	{
		// Passes the prepared message and links to TwitterActivity as extras; no result is
		// requested.
		Intent tw = new Intent(this, TwitterActivity.class);
		String message = "CAP Mobile App";
		tw.putExtra("message", message);
		tw.putExtra("urlLink", "https://play.google.com/store/apps/details?id=mil.pelroria.capapp");
		tw.putExtra("imageLink", "http://mobileapp.example/_inc/img/Icon@2x.png");
		tw.putExtra("urlText", "");
		
		startActivity(tw);
	}
	
	public void facebookShareClicked()
	{
		Intent fb_intent = new Intent(this, FacebookActivity.class);
		
		fb_intent.putExtra("name", "CAP Mobile App");
		fb_intent.putExtra("imageLink", "http://mobileapp.example/_inc/img/Icon@2x.png");
		fb_intent.putExtra("type", "App");
		fb_intent.putExtra("urlLink", "https://play.google.com/store/apps/details?id=mil.pelroria.capapp");
		fb_intent.putExtra("description", "The Computer/Electonic Accommodations Program (CAP) has created and App to help you stay up to date with disability information and events.  Check it out!");
		fb_intent.putExtra("message", "");
		// Started for a result with request code 0, so onActivityResult can report a successful
		// post.
		startActivityForResult(fb_intent, 0);
	}

	public void emailShareClicked()
	{
		String subject = "I thought you'd enjoy CAP Mobile App";
		
		String body = "The Computer/Electonic Accommodations Program (CAP) has created and App to help you stay up to date with disability information and events.  Check it out! https://play.google.com/store/apps/details?id=mil.pelroria.capapp";

		Intent i = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type aims the chooser at mail apps, and the empty recipient array
		// leaves the To field blank; when no app can handle the intent, the
		// ActivityNotFoundException is caught and a toast is shown.
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[]{});
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.putExtra(Intent.EXTRA_TEXT, body);
		
		try {
			startActivity(Intent.createChooser(i, "Send mail..."));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Shows the toast for any RESULT_OK whatever the request code; facebookShareClicked is the
		// only caller here that starts an activity for a result.
		if (resultCode == RESULT_OK) {
			Toast.makeText(this, "Successfully posted", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Dispatches the long-press menu by resource id; every id, handled or not, also returns
		// the superclass's result.
		switch (item.getItemId()) {
    		case R.id.menu_facebook:
    			facebookShareClicked();
    			break;
    		case R.id.menu_twitter:
    			twitterShareClicked();
    			break;
    		case R.id.menu_email:
    			emailShareClicked();
    			break;
    	}
		
	    return super.onContextItemSelected(item);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Builds the long-press menu each time it opens.
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.share_title);
		
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.share_menu, menu);
	}	
	
	@Override
	protected void onResume() 
	{
	    super.onResume();
	    MainActivity activity = (MainActivity)getParent();

	    if (activity!=null)
	    {
	    	activity.setTitleText(getString(R.string.more_title));
	    }	    
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
		Log.i("MoreActivity onCreate", "onCreated");

		setContentView(R.layout.more_layout);
		// A long press on Share opens the share context menu.
		registerForContextMenu(findViewById(R.id.menu_share));
		Resources res = getResources();
		// The icon menu is filled once here; it becomes a dialog only when onCreateDialog is asked
		// for SHARE_MENU_ID.
		iconContextMenu = new IconContextMenu(this, SHARE_MENU_ID);
		iconContextMenu.addItem(res, "Facebook", R.drawable.ic_action_facebook, MENU_ITEM_FACEBOOK);
		iconContextMenu.addItem(res, "Twitter", R.drawable.ic_action_twitter, MENU_ITEM_TWITTER);
		iconContextMenu.addItem(res, "Email", R.drawable.ic_action_email, MENU_ITEM_EMAIL);
		
		iconContextMenu.setOnClickListener(new IconContextMenu.IconContextMenuOnClickListener() {
			public void onClick(int menuId) {
				switch(menuId) {
					case MENU_ITEM_FACEBOOK:
						facebookShareClicked();
						break;
					case MENU_ITEM_TWITTER:
						twitterShareClicked();
						break;
					case MENU_ITEM_EMAIL:
						emailShareClicked();
						break;
				}
			}
		});
	}
	
	/** Creates the share menu dialog. */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id) {
			case SHARE_MENU_ID: return iconContextMenu.createMenu("Share");
		}
		// Other dialog ids are left to the superclass.
		return super.onCreateDialog(id);
    }	
}
