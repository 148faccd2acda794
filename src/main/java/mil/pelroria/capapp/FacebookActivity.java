package mil.pelroria.capapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import mil.pelroria.capapp.util.Utils;

/**
 * Stand-in for the Facebook sign-in and post screens: Facebook is a sign-in service that is not
 * rebuilt here. The post (extras name, imageLink, type, urlLink, description, message) is handed
 * to Facebook's app, else to its web share page; the service's result code is passed back.
 */
public class FacebookActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent post = getIntent();
        String urlLink = post.getStringExtra("urlLink");
        // The shared text is message, name, description, then link, with null or empty parts
        // skipped.
        String text = Utils.joinText(post.getStringExtra("message"), post.getStringExtra("name"),
                post.getStringExtra("description"), urlLink);
        // Request code 0 is not checked; the share's outcome comes back through onActivityResult.
        startActivityForResult(Utils.shareIntent(this, "com.facebook.katana", post, text,
                "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(urlLink)
                        + "&quote=" + Uri.encode(text)), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share's result code is passed on unchanged as this screen's result before it closes.
        setResult(resultCode);
        finish();
    }
}
