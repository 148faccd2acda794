/*
 * Downloads XML from a URL on a background thread, caches the text in a file keyed by that URL,
 * and reads the cached copy when the download fails. The text is parsed with SAX by
 * MySimpleParserHandler, which gathers one string map per element named by itemName. The resulting
 * list reaches the listener through onPostExecute on the UI thread. setUrl and setItemName must be
 * called before execute.
 */
package mil.pelroria.capapp.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MySimpleParser extends AsyncTask<Object, Object, String> {
	ArrayList<HashMap<String, String>> items = null;

	private String itemName = null;

	private String urlString = null;
	private Context mContext = null;

	IAsyncFetchListener fetchListener = null;

	public MySimpleParser(Context context) {
		mContext = context;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		
		this.itemName = itemName;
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

	private String getXmlOfflineContent() {
		Log.i("status=", "Getting XML Offline content");
		FileCache file = new FileCache(mContext);
		File xmlFile = file.getFile(urlString);
		return Utils.fileToString(xmlFile);
	}

	/**
	 * Any failure fetching or saving the text falls back to the cached file for the same URL.
	 */
	private String getXmlContent()
	{
		String text = "";
		
		try{
			URL url = new URL(urlString);
	        text = Utils.convertStreamToString(url.openStream());
	        
	        FileCache file = new FileCache(mContext);
			File xmlFile = file.getFile(urlString);
	        
	        Utils.saveTextToFile(xmlFile, text);
		}catch(Exception e)
		{
			text = getXmlOfflineContent();
		}
        
        return text;
        
	}
	
	@Override
	protected String doInBackground(Object... params) {
		
		// Stays OK even when parsing fails; failures are only logged.
		String s = "OK";

		try {
			
			Log.i("URL = ", urlString);
			
			// If parsing throws, items keeps this empty list instead of the handler's list.
			items = new ArrayList<HashMap<String, String>>();
			
			String text = getXmlContent();
													
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// Remote content: do not resolve external entities
			try {
				// Readers that reject these features throw here; the empty catch lets parsing go
				// ahead with the reader's defaults.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
			}
			MySimpleParserHandler myHandler = new MySimpleParserHandler();
			
			// Must be set before parse, since the handler compares each element's qName to this
			// name from the first startElement onward.
			myHandler.setItemName(itemName);
			
			xr.setContentHandler(myHandler);
			xr.parse(new InputSource(new StringReader(text)));
			
			items = myHandler.getItemsList();
			
			
		} catch (Exception e) {
			// getMessage() can be null, which Log.e does not take, so it is joined to "" first.
			Log.e("Error",""+e.getMessage());
		}
		
		return s;

	}

	@Override
	protected void onPostExecute(String result) {

		if (fetchListener != null) {
			fetchListener.onComplete(items);
		}

	}

	public interface IAsyncFetchListener extends EventListener {

		void onError(Throwable error);

		void onComplete(ArrayList<HashMap<String, String>> items);
	}

}
