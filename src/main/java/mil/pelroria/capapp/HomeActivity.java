/*
 * Shows a strip of highlighted-item thumbnails fetched from a remote feed, next to an HTML preview
 * of the selected item. loadData runs an asynchronous parse. Its callback builds a thumbnail cell
 * and a hidden WebView for each item that has a Type, adds a blank cell at each end of the strip,
 * then calls setupLayout. setupLayout puts the cells in a horizontal scroller in portrait or a
 * vertical one in landscape, and stores the cell size in thumbnailLength, which all index and
 * scroll arithmetic shares. Tapping a cell, or letting the scroller settle, snaps to a slot and
 * calls showContent to put the matching WebView into the preview area.
 */
package mil.pelroria.capapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

import mil.pelroria.capapp.ui.MyHorizontalScrollView;
import mil.pelroria.capapp.ui.MyScrollView;
import mil.pelroria.capapp.util.ImageLoader;
import mil.pelroria.capapp.util.MySimpleParser;
import mil.pelroria.capapp.util.Utils;

public class HomeActivity extends BaseActivity implements 
	MyScrollView.ScrollViewListener 
	, MyHorizontalScrollView.MyHorizontalScrollViewListener 
{
	GridView gridView;
	/**
	 * Items from the last completed fetch, one map of field names to values per item; each
	 * successful fetch replaces the whole list.
	 */
	ArrayList<HashMap<String, String>> items = null;
	/**
	 * Hidden preview pages built by addContent, in the order it was called; showContent attaches
	 * at most one of them at a time.
	 */
	ArrayList<WebView> previewWebViews = null;
	ArrayList<String> previewLinks = null;
	/**
	 * Thumbnail cells, including the blank first and last cells; setupLayout moves them into a new
	 * LinearLayout on every rebuild, so they outlive setContentView.
	 */
	ArrayList<View> thumbnailViews = null;
	RelativeLayout rlPreview = null;
	WebView wvPreview = null;
	MyHorizontalScrollView hScrollView = null;
	MyScrollView vScrollView = null;
	
	/**
	 * A Configuration.ORIENTATION_* value set in onCreate, onResume and onConfigurationChanged;
	 * adjustScroll reads it to choose the scroll axis.
	 */
	int currentOrientation = 0;
	int screenWidth;
	int screenHeight;
	/**
	 * Pixel size of one cell along the scroll axis, measured from the first cell in setupLayout;
	 * every conversion between scroll position and index multiplies or divides by it.
	 */
	int thumbnailLength;
	/**
	 * Pixel shift between a vertical scroll position and its slot boundary; getIndexVertical,
	 * adjustScroll and onScrollStopped must all use the same value, or the snap position and the
	 * stop check no longer match.
	 */
	final int VERTICAL_OFFSET = 120;
	
	/**
	 * Index of the preview last shown; setupLayout resets it to -1 on each rebuild.
	 */
	int prevSelectedIndex = -1;
	LinearLayout thumbnailLayoutHorizontal = null;
	LinearLayout thumbnailLayoutVertical = null;
	
	/**
	 * Builds one preview WebView and appends it to previewWebViews, so the order of calls decides
	 * which index shows it. The asset folder is the base URL, so relative references such as a
	 * stylesheet resolve to app assets. The view copies the placeholder's layout params so it
	 * lands in the same place when showContent attaches it, and stays GONE until then.
	 */
	public void addContent(String content, final String link)
	{
		wvPreview = (WebView) findViewById(R.id.wvPreview);
		ViewGroup.LayoutParams params = wvPreview.getLayoutParams();
		// Create the new WebView
		WebView webView;
		webView = new WebView(this);
		webView.setLayoutParams(params);
		webView.getSettings().setJavaScriptEnabled(false);
		webView.loadDataWithBaseURL("file:///android_asset/", content, "text/html", "UTF-8", null);
		webView.setVisibility(View.GONE);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		//set on touch listener for webview
		webView.setOnTouchListener(new View.OnTouchListener()
		{
			// Acts only on finger lift: Event switches the host's tab to index 2, Solution to
			// index 1, and a link starting with http opens in a browser. Returning false leaves
			// the event unconsumed, so the WebView still handles it.
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getActionMasked()==MotionEvent.ACTION_UP)
				{
					// getParent returns the hosting activity only when this activity is embedded;
					// the null checks skip the tab switch otherwise.
					MainActivity mainActivity = (MainActivity)getParent();
					
					if (link.equals("Event"))
					{
						if (mainActivity!=null)
						{
							mainActivity.getTabHost().setCurrentTab(2);
						}
					}
					else if (link.equals("Solution"))
					{
						if (mainActivity!=null)
						{
							mainActivity.getTabHost().setCurrentTab(1);
						}
					}
					else if (link.startsWith("http")==true)
					{
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
						startActivity(browserIntent);
					}					
				}
				return false;
			}
		});
		//add the new WebView content into the list
		previewWebViews.add(webView);
	}
	
	/**
	 * Clamps the index into the range of previewWebViews and does nothing when the list is empty.
	 * With 3 pages, index 5 becomes 2 and index -1 becomes 0. Every page is detached from its
	 * current parent before the chosen one is added, because addView throws if the child still has
	 * a parent. That happens after setContentView swaps layouts on rotation.
	 */
	public void showContent(int index)
	{
		Log.i("Selected index = ", ""+index);
		Log.i("prevSelectedIndex   = ", ""+this.prevSelectedIndex);
		Log.i("this.previewWebViews.size()   = ", ""+previewWebViews.size());
		//prevent index out of bounds problems
		if (previewWebViews.size()==0)
		{
			return;
		}
		else if (index<0)
		{
			index = 0;
		}
		else if (index>=previewWebViews.size())
		{
			index = previewWebViews.size()-1;
		}

		wvPreview = (WebView) findViewById(R.id.wvPreview);
		// The selected page is added next to the placeholder in its RelativeLayout, not in place
		// of it.
		RelativeLayout relative = (RelativeLayout) wvPreview.getParent();
		
		//remove the webview first
		for (int i=0;i<previewWebViews.size();i++)
		{
			//remove the previous webview from the parent
			WebView webView = previewWebViews.get(i);
			RelativeLayout parent = (RelativeLayout) webView.getParent();
			if (parent!=null)
			{
				parent.removeView(webView);
			}
		}			
		
		WebView webView = previewWebViews.get(index);
		webView.setVisibility(View.VISIBLE);
		relative.addView(webView);

		prevSelectedIndex = index;
	}
	
	/**
	 * Rebuilds the thumbnail strip for the given orientation inside the scroller of the current
	 * content view. It returns early until a fetch has filled thumbnailViews, for example when
	 * onResume runs before loadData completes. Orientation values other than portrait and
	 * landscape change nothing.
	 */
	private void setupLayout(int orientation)
	{
		Log.i("setupLayout orientation=", ""+orientation);
		
		if (this.thumbnailViews==null || this.thumbnailViews.size()<=0)
		{
			return;
		}
		
		if (orientation==Configuration.ORIENTATION_PORTRAIT)
		{
			prevSelectedIndex = -1;
			
			hScrollView = (MyHorizontalScrollView) findViewById(R.id.horizontalScrollViewItems);
			hScrollView.removeAllViews();
			
			
			// Create the layout
			thumbnailLayoutHorizontal = new LinearLayout(this);
			thumbnailLayoutHorizontal.setOrientation(LinearLayout.HORIZONTAL);
			
			// Move the thumbnails into the layout
			for (int i=0;i< this.thumbnailViews.size();i++)
			{
				View v = this.thumbnailViews.get(i);
				// A cell still attached to the previous layout's container must be detached before
				// addView, or Android throws.
				if (v.getParent()!=null)
				{
					((ViewGroup)v.getParent()).removeView(v);
				}
				this.thumbnailLayoutHorizontal.addView(v);
			}
			
			View cell1 = this.thumbnailViews.get(0);
			Display display = getWindowManager().getDefaultDisplay();

			// Only the first cell is measured; every cell is inflated from the same layout, so its
			// width stands for every slot.
			cell1.measure(display.getWidth(), display.getHeight());
			thumbnailLength = cell1.getMeasuredWidth();
			
			// Add the container to the scroll view
			hScrollView.addView(thumbnailLayoutHorizontal);
			
			// Add the scroll listener
			hScrollView.setScrollViewListener(this);
			
			hScrollView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction()==MotionEvent.ACTION_UP)
					{
						// Rounds the scroll offset to the nearest slot: with thumbnailLength 200
						// and scrollX 350, (350+100)/200 = 2, the same formula as
						// getIndexHorizontal.
						int index = (hScrollView.getScrollX() + thumbnailLength/2) / thumbnailLength;
						
						showContent(index);
					} 
					return false;
				}
		    });

			
			// Posted so the scroll runs after the new children have been laid out and the scroller
			// has something to scroll.
			hScrollView.post(new Runnable() {
			    public void run() {
			    	hScrollView.scrollTo(50, 0);
			    }
			});
		}
		else if (orientation==Configuration.ORIENTATION_LANDSCAPE)
		{
			prevSelectedIndex = -1;
			vScrollView = (MyScrollView) findViewById(R.id.verticalScrollViewItems);
			vScrollView.removeAllViews();
			
			// Create the layout
			thumbnailLayoutVertical = new LinearLayout(this);
			thumbnailLayoutVertical.setOrientation(LinearLayout.VERTICAL);
			
			// Move the thumbnails into the layout
			for (int i=0;i< this.thumbnailViews.size();i++)
			{
				View v = this.thumbnailViews.get(i);
				if (v.getParent()!=null)
				{
					((ViewGroup)v.getParent()).removeView(v);
				}
				this.thumbnailLayoutVertical.addView(v);
			}
			
			View cell1 = this.thumbnailViews.get(0);
			Display display = getWindowManager().getDefaultDisplay();

			cell1.measure(display.getWidth(), display.getHeight());
			// In landscape the slot length is the cell height, because the strip scrolls
			// vertically.
			thumbnailLength = cell1.getMeasuredHeight();
			
			
			if (vScrollView==null)
			{
				Log.i("vScrollView", "null");
			}
			// Add the container to the scroll view
			vScrollView.addView(thumbnailLayoutVertical);
			
			// Add the scroll listener
			vScrollView.setScrollViewListener(this);
			
			vScrollView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction()==MotionEvent.ACTION_UP)
					{
						showContent(getIndexVertical(vScrollView.getScrollY()));
					} 
					return false;
				}
		    });

			
			vScrollView.post(new Runnable() {
			    public void run() {
			    	vScrollView.scrollTo(0, 50);
			    }
			});
		}
	}
	
	/**
	 * Scrolls so that the given slot sits at its snap position. Portrait puts the slot's left edge
	 * at the scroll origin. Landscape uses (index+1)*L + L/2 - VERTICAL_OFFSET; with index 1 and L
	 * 200 that is 400+100-120 = 380. The following stop callback then falls inside the ±2 pixel
	 * window and shows the content.
	 */
	private void adjustScroll(int index)
	{
		if (currentOrientation==Configuration.ORIENTATION_PORTRAIT)
		{
			hScrollView.scrollTo(index*thumbnailLength, 0);
		}
		else
		{			
			vScrollView.scrollTo(0, (index+1)*thumbnailLength + (thumbnailLength/2) - VERTICAL_OFFSET);
		}
	}
	
	/**
	 * Inverse of the landscape snap formula: y 380 with L 200 gives (380+120)/200 - 1 = 1. A y
	 * below L - 120 gives -1, because the integer division yields 0. onScrollStopped clamps that
	 * to 0, and showContent does the same for the touch path.
	 */
	private int getIndexVertical(int y)
	{
		int index = (y + VERTICAL_OFFSET)/thumbnailLength-1;
		
		Log.i("y=", ""+ y);
		Log.i("index=", ""+index);
		return index;
	}
	
	private int getIndexHorizontal(int x)
	{
		return (x + (thumbnailLength/2))/thumbnailLength;
	}
	
	
	@Override
	public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx,
			int oldy) {
	}

	/**
	 * Runs when the vertical scroller settles. If y is within 2 pixels of the nearest slot's snap
	 * point, that content is shown. Otherwise adjustScroll moves to the snap point, and the next
	 * stop, now on it, shows the content. Example: L 200 and y 300 give index 1 and yy 380, so the
	 * view first scrolls to 380.
	 */
	@Override
	public void onScrollStopped(MyScrollView scrollView, int x, int y) {

		int index = getIndexVertical(y);
		if (index<0)
		{
			index = 0;
		}
		
		int yy = (index+1)*thumbnailLength+(thumbnailLength/2)-VERTICAL_OFFSET;
		Log.i("yy=", ""+yy);
		
		//if y is already at the thumbnail position, use the index immediately
		if (y >=(yy-2) && y <= (yy+2))
		{
			showContent(index);
		}
		else
		{
			adjustScroll(index);
		}
		
	}

	@Override
	public void onHorizontalScrollChanged(MyHorizontalScrollView scrollView,
			int x, int y, int oldx, int oldy) {
		
	}

	@Override
	public void onHorizontalScrollStopped(MyHorizontalScrollView scrollView,
			int x, int y) {
		// Example: x 390 with L 200 gives index 2 and xx 400; 390 is outside 398..402, so the view
		// first scrolls to 400.
		int index = getIndexHorizontal(x);
		if (index<0)
		{
			index = 0;
		}
		
		int xx = index*thumbnailLength;
		
		if (x>=(xx-2) && x<=(xx+2))
		{
			showContent(index);
		}
		else
		{
			adjustScroll(index);
		}
	}	
	/**
	 * Starts an asynchronous fetch of the highlighted-items feed and shows a progress dialog,
	 * which both callbacks dismiss. The inflater field must already be set, as onCreate does
	 * before calling here, because the completion callback inflates cells with it. A successful
	 * fetch rebuilds every list from scratch, so a refresh discards the old thumbnails and pages.
	 */
	private void loadData()
	{
		previewLinks = new ArrayList<String>();
		
		progressDialog = ProgressDialog.show(this, "", 
                "Loading...", true);

		Log.i("Calling...","Home xml");
		MySimpleParser parser = new MySimpleParser(this);
		
		parser.setUrl("http://mobileapp.example/Handlers/GetHighlightedItemsForApp.ashx");
		parser.setItemName("HighlightedItem");
		parser.setListener(new MySimpleParser.IAsyncFetchListener() 
		{
			@Override
			public void onComplete(ArrayList<HashMap<String, String>> items) 
			{
				// Items without a Type get neither a thumbnail nor a preview page.
				HomeActivity.this.items = items;
				
				Log.i("length = ", ""+ items.size());
				previewWebViews = new ArrayList<WebView>();

				thumbnailViews = new ArrayList<View>();
				ImageLoader imageLoader=new ImageLoader(HomeActivity.this);
				
				//add empty item as the first item
				View cellViewFirst;
				// Blank cell with no tag and no click listener, placed before the first item.
				cellViewFirst = inflater.inflate(R.layout.highlighted_item_cell, null);
				thumbnailViews.add(cellViewFirst);				
				
				// put items from the array list into the thumbnail list
				for (int i=0; i< items.size(); i++)
				{
					HashMap<String, String> item = items.get(i);
					View cellView;
					cellView = inflater.inflate(R.layout.highlighted_item_cell, null);
					
					String type = item.get("Type");
					if (type!=null)
					{
						Log.i("type=", type);
						//set up category image
						ImageView imageViewCat = (ImageView)cellView.findViewById(R.id.grid_item_category);
						if (type.equals("Event"))
						{
							imageViewCat.setImageResource(R.drawable.calendar_tab_overlay);
						}
						else if (type.equals("Video"))
						{
							imageViewCat.setImageResource(R.drawable.video_tab_overlay);
						}
						else if (type.equals("Solution"))
						{
							imageViewCat.setImageResource(R.drawable.solutions_tab_overlay);
						}

						//set up the image
						ImageView imageView = ((ImageView)cellView.findViewById(R.id.grid_item_image));

						// Odometer items show their ImageLink field; every other type shows its
						// Thumbnail field.
						String imageLink = item.get(type.equals("odometer")?"ImageLink":"Thumbnail");
						
						imageLoader.DisplayImage(imageLink, imageView);
						// The tag holds the item's position in the feed list; the click handler
						// reads it back to choose the slot and the page.
						cellView.setTag(i);
                        cellView.setOnClickListener(new View.OnClickListener() 
                        {	@Override
                            public void onClick(View view) {                   
                                int index = (Integer)cellView.getTag();
                        		Log.i("onclick", ""+index);
                        		
                        		adjustScroll(index);
                        		
                        		showContent(index);
                            }
                        });
                        thumbnailViews.add(cellView);
				    
						//now, work on the webviews
						if (type.equals("odometer"))
						{
							String html = "";

							try {
								html = Utils.convertStreamToString(getAssets().open("odo.htm"));
							}catch (Exception e){
							}
							
							// Each occurrence of the six-zero text in the asset page is replaced
							// with the item's Content.
							html = html.replaceAll("000000", item.get("Content"));
					    	addContent(html, "");
						}
						else
						{
							// Other types get a minimal page that wraps Content in a body styled
							// by the asset stylesheet, which resolves through the base URL set in
							// addContent.
							String html =
								"<html><head>"
								+"<link href='mstyles.css' type='text/css' rel='stylesheet' />"
								+"</head>";
							html += String.format("<body class='main'>%s</body>", item.get("Content"));
							html += "</html>";
							
							String link;
							// A tap on a Video page opens its VideoLink in a browser; Event and
							// Solution pass the type itself, so a tap switches tabs.
							if (type.equals("Video"))
							{
								link = item.get("VideoLink");
							}
							else
							{
								link = type;
							}
							addContent(html, link);
						}
					}
				}
				//add empty item as the last item
				View cellViewLast;
				cellViewLast = inflater.inflate(R.layout.highlighted_item_cell, null);
				thumbnailViews.add(cellViewLast);
			
				// Runs only after every cell exists, using the orientation recorded in onCreate or
				// by a later change.
				setupLayout(currentOrientation);
				
				progressDialog.dismiss();
			}
			
			@Override
			public void onError(Throwable error) {
				// Only logs and dismisses the dialog; lists from an earlier fetch are left
				// unchanged.
				Log.i("error", ""+error.getMessage());
				progressDialog.dismiss();
			}
		});
		parser.execute();
	
	}
	/**
	 * Set in onCreate before loadData runs; the fetch callback uses it to inflate cells.
	 */
	LayoutInflater inflater;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("HomeActivity onCreate", "onCreated");
		
		//adjust the layout based on the device orientation
		Configuration conf = getResources().getConfiguration();
		// The layout must be set for this orientation before any view lookup; the inflater is
		// obtained before loadData starts the fetch.
		currentOrientation = conf.orientation;
		setContentBasedOnLayout(conf.orientation);
		Log.i("currentOrientation", ""+currentOrientation);
		
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		Log.i("screenWidth", ""+screenWidth);
		screenHeight = display.getHeight();
		Log.i("screenHeight", ""+screenHeight);
		
		inflater =(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		
		loadData();
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    // Only when hosted by MainActivity: sets the host's title, hides its back button, inflates
	    // the layout for the current orientation and rebuilds the strip into it, because
	    // setContentView discards the previous views.
	    MainActivity activity = (MainActivity)getParent();
	    
	    if (activity!=null)
	    {
	    	activity.setTitleText(getString(R.string.home_title));
	    	activity.setBackButtonVisible(View.GONE);
	    	
	    	//adjust the layout based on the device orientation
			Configuration conf = getResources().getConfiguration();
			currentOrientation = conf.orientation;
			setContentBasedOnLayout(conf.orientation);
			setupLayout(conf.orientation);
	    }

	}	
	
	private void setContentBasedOnLayout(int orientation)
	{
		// Orientations other than portrait and landscape keep the current content view.
		if (orientation==Configuration.ORIENTATION_PORTRAIT)
		{
			setContentView(R.layout.home_layout_port);
		}
		else if (orientation==Configuration.ORIENTATION_LANDSCAPE)
		{
			setContentView(R.layout.home_layout_land);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Handles rotation without refetching: swaps in the layout for the new orientation and
		// moves the existing thumbnails and pages into it.
		currentOrientation = newConfig.orientation;
		setContentBasedOnLayout(newConfig.orientation);
		setupLayout(newConfig.orientation);
	}	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.list_menu, menu);
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

	   // Refresh refetches and rebuilds everything through loadData; other items go to the
	   // superclass.
	   switch (item.getItemId()) {
	    case R.id.menu_refresh:
	        loadData();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}	
	

}
