/*
 * Downloads JSON from a URL on a background thread, keeps a copy in a file cache keyed by that
 * URL, and falls back to the cached copy when the download fails. The array under the root name is
 * turned into a list of flat string maps, one per element, which onPostExecute hands to the
 * listener on the UI thread. setUrl and setRootName must be called before execute, since
 * doInBackground reads both fields.
 */
package mil.pelroria.capapp.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyJsonParser extends AsyncTask<Object, Object, String> {
	/**
	 * Built in doInBackground and read in onPostExecute; stays null if the task fails before it is
	 * created.
	 */
	ArrayList<HashMap<String, String>> items = null;

	private String rootName = null;

	private String urlString = null;
	private Context mContext = null;

	IAsyncFetchListener fetchListener = null;

	public MyJsonParser(Context context) {
		mContext = context;
	}

	public String getRootName() {
		return rootName;
	}

	public void setRootName(String rootName) {
		
		this.rootName = rootName;
	}

	public String getUrlString() {
		return urlString;
	}

	public void setUrl(String urlString) {
		this.urlString = urlString;
	}

	protected void doInBackground() {

	}

	public void setListener(IAsyncFetchListener listener) {
		fetchListener = listener;
	}

	private String getJsonOfflineContent() {
		Log.i("status=", "Getting XML Offline content");
		FileCache file = new FileCache(mContext);
		File jsonFile = file.getFile(urlString);
		return Utils.fileToString(jsonFile);
	}

	/**
	 * Any failure in download or cache write, including a malformed URL, switches to the cached
	 * file, so a stale copy is returned when offline.
	 */
	private String getJsonContent()
	{
		String text = "";
		
		try{
			URL url = new URL(urlString);
	        text = Utils.convertStreamToString(url.openStream());
	        
	        FileCache file = new FileCache(mContext);
			File jsonFile = file.getFile(urlString);
	        
	        Utils.saveTextToFile(jsonFile, text);
		}catch(Exception e)
		{
			text = getJsonOfflineContent();
		}
        
        return text;
        
	}
	
    /**
     * Flattens an object recursively into out: a value that getJSONObject accepts is walked and
     * its keys merged into the same map, and any other value is stored via getString. Keys carry
     * no prefix, so a later key of the same name overwrites an earlier one; for
     * {"a":{"b":"1"},"c":2} the map becomes b=1, c=2, and a itself is absent.
     */
    public static HashMap<String, String> parse(JSONObject json, HashMap<String, String> out) throws JSONException{
        Iterator<String> keys = json.keys();
        while(keys.hasNext()){
            String key = keys.next();
            String val = null;
            try{
                JSONObject value = json.getJSONObject(key);
                parse(value, out);
            }catch(Exception e){
                val = json.getString(key);
            }

            if(val != null){
                out.put(key, val);
            }
        }
        return out;
    }
		
	
	@Override
	protected String doInBackground(Object... params) {
		
		String s = "Error";

		try {
			
			Log.i("URL = ", urlString);
			
			items = new ArrayList<HashMap<String, String>>();
			
			String text = getJsonContent();
													
			// A parse error or a missing root array lands in the catch below, leaving items with
			// the rows added so far.
			JSONObject rootObj = new JSONObject(text);
			
			JSONArray jArray = rootObj.getJSONArray(rootName);
						
			for (int i = 0; i < jArray.length(); i++) {
				
				// Flatten nested objects into a single key/value map
				JSONObject jObject = jArray.getJSONObject(i);
		        HashMap<String, String> row = new HashMap<String,String>();
		        parse(jObject,row);
		        items.add(row);			    			    
			}
			
			s = "OK";

		} catch (Exception e) {
		}
		
		return s;

	}

	@Override
	protected void onPostExecute(String result) {

		if (fetchListener != null) {
			// Called with items whatever the result string, so after a failure the listener
			// receives an empty, partial or null list.
			fetchListener.onComplete(items);
		}

	}

	public interface IAsyncFetchListener extends EventListener {

		void onError(Throwable error);

		void onComplete(ArrayList<HashMap<String, String>> items);
	}

}
