/*
 * Builds one HTML page from the intent's extras and loads it into a WebView. The relative
 * stylesheet link resolves against the app's assets folder.
 */
package mil.pelroria.capapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows one solution (its name, image, type, content and link), styled like the Home preview.
 */
public class SolutionsDetailsActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.solutions_details);

        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String urlLink = intent.getStringExtra("urlLink");
        String urlText = intent.getStringExtra("urlText");
        setTitle(name);

        String html = "<html><head>"
                + "<link href='mstyles.css' type='text/css' rel='stylesheet' />"
                + "</head><body class='main'>";
        // The placeholders take name, image URL, type and then content, in that order; content is
        // inserted as markup.
        html += String.format("<h2>%s</h2><img src='%s' /><p><i>%s</i></p>%s", name,
                intent.getStringExtra("imageLink"), intent.getStringExtra("type"),
                intent.getStringExtra("content"));
        // The link paragraph appears only when urlLink is set. If urlText is null or empty the URL
        // itself becomes the link text, so urlLink x with urlText "" gives an anchor reading x.
        if (urlLink != null) {
            html += String.format("<p><a href='%s'>%s</a></p>", urlLink,
                    urlText == null || urlText.isEmpty() ? urlLink : urlText);
        }
        html += "</body></html>";

        WebView webView = (WebView) findViewById(R.id.webViewDetails);
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
    }
}
