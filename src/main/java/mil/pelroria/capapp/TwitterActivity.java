package mil.pelroria.capapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import mil.pelroria.capapp.util.Utils;

/**
 * Stand-in for the Twitter sign-in and post screens: Twitter is a sign-in service that is not
 * rebuilt here. The post (extras message, urlText, urlLink, imageLink) is handed to Twitter's app,
 * else to its web share page, and this screen finishes.
 */
public class TwitterActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent post = getIntent();
        // Text is message, urlText, then urlLink, skipping null or empty parts.
        String text = Utils.joinText(post.getStringExtra("message"), post.getStringExtra("urlText"),
                post.getStringExtra("urlLink"));
        startActivity(Utils.shareIntent(this, "com.twitter.android", post, text,
                "https://twitter.com/intent/tweet?text=" + Uri.encode(text)));
        // Unlike FacebookActivity, no result is awaited; this screen closes right after handing
        // off.
        finish();
    }
}
