package mil.pelroria.capapp;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page at the URL extra under the TITLE extra.
 */
public class WebViewActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);

        // Callers set the TITLE and URL extras; TITLE becomes the window title.
        setTitle(getIntent().getStringExtra("TITLE"));
        ((WebView) findViewById(R.id.webView)).loadUrl(getIntent().getStringExtra("URL"));
    }
}
