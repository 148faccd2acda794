/*
 * Drives the More tab as a user would and follows the Intents it starts. The click helper finds a
 * button by its visible text in the activity's root layout, clicks it and returns the next started
 * Intent, so each step reads one Intent in order. chooseFromDialog does the same for an item in
 * the latest dialog. The first test opens each target activity with Robolectric and checks what it
 * shows. The second calls the share methods directly and feeds results back to check the toasts.
 */
package mil.pelroria.capapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MoreActivityTest extends TabTest {

    /**
     * Set at the start of each test by host(3, ...); the helpers read it, so they must not run
     * before that.
     */
    private MoreActivity more;

    private Intent click(String label) {
        // The content frame's first child is taken as the row of buttons, and every child in it is
        // cast to Button, so a child of another type there would throw ClassCastException.
        ViewGroup controls = (ViewGroup) ((ViewGroup) more.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < controls.getChildCount(); i++) {
            Button control = (Button) controls.getChildAt(i);
            if (control.getText().toString().equals(label)) {
                control.performClick();
                // getNextStartedActivity removes and returns the oldest Intent not yet read, so a
                // click that starts nothing returns null, as the Share step checks below. An
                // unread Intent from an earlier click would be returned here instead.
                return shadowOf(more).getNextStartedActivity();
            }
        }
        // A label that matches no button fails the test, with that label as the message.
        throw new AssertionError(label);
    }

    private Intent chooseFromDialog(int index) {
        // Clicking an item runs the dialog's listener, and idling the main looper runs any work it
        // posted before the started Intent is read.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
        ShadowLooper.idleMainLooper();
        return shadowOf(more).getNextStartedActivity();
    }

    @Test
    public void moreOpensAboutContactLinksAndShares() {
        more = host(3, MoreActivity.class).get();
        assertEquals("More", headerTitle());

        Intent about = click("About CAP");
        // The returned Intent alone is given to a fresh WebViewActivity, which shows that it
        // carries both the title and the URL that page loads.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, about).setup().get();
        assertEquals("About CAP", page.getTitle());
        assertEquals("http://mobileapp.example/App/AboutCap.aspx",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        Intent contact = click("Contact CAP");
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, contact).setup().get();
        ListView list = (ListView) contacts.findViewById(R.id.listViewContacts);
        // The expected action and the scheme that the data must start with for each row: row 0
        // email, row 1 phone, row 2 web.
        String[][] expected = {{Intent.ACTION_SENDTO, "mailto:"}, {Intent.ACTION_DIAL, "tel:"}, {Intent.ACTION_VIEW, "http:"}};
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            shadowOf(list).performItemClick(i);
            Intent opened = shadowOf(contacts).getNextStartedActivity();
            assertEquals(expected[i][0], opened.getAction());
            assertTrue(opened.getDataString().startsWith(expected[i][1]));
        }

        assertEquals("http://www.mobileapp.example", click("CAP Web Site").getDataString());
        assertEquals("http://www.facebook.com/ExampleOrg", click("Facebook").getDataString());
        assertEquals("http://www.twitter.com/#!/ExampleOrg", click("Twitter").getDataString());

        // the Share dialog and the long-press menu lead to the shares
        assertNull(click("Share"));
        // Item 0 of the share dialog leads to Facebook, and its Intent carries the share title as
        // the name extra.
        Intent facebook = chooseFromDialog(0);
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        assertEquals("CAP Mobile App", facebook.getStringExtra("name"));

        // The first dialog is kept so the test can show that the long press opens a new dialog
        // rather than leaving the old one as the latest.
        Object shareDialog = ShadowDialog.getLatestDialog();
        // performLongClick returns true only when a long-click listener handled it, so this also
        // checks that menu_share has one.
        assertTrue(more.findViewById(R.id.menu_share).performLongClick());
        assertNotSame(shareDialog, ShadowDialog.getLatestDialog());
        Intent twitter = chooseFromDialog(1);
        assertEquals(TwitterActivity.class.getName(), twitter.getComponent().getClassName());
        assertEquals("CAP Mobile App", twitter.getStringExtra("message"));
    }

    @Test
    public void sharesHandThePostToTheServices() {
        more = host(3, MoreActivity.class).get();

        // Facebook: no app installed, so its web share page; its result code comes back
        more.facebookShareClicked();
        // The Intent from facebookShareClicked is replayed into a FacebookActivity, which in turn
        // starts the browser Intent read below.
        Intent post = shadowOf(more).getNextStartedActivity();
        ActivityController<FacebookActivity> facebook = Robolectric.buildActivity(FacebookActivity.class, post).setup();
        Intent web = shadowOf(facebook.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The shared link is URL-encoded into the u parameter, so its colon and slashes appear as
        // %3A and %2F.
        assertTrue(web.getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u=https%3A%2F%2Fplay.google.com"));
        // Returning RESULT_OK to FacebookActivity makes it finish and pass the same code on as its
        // own result.
        shadowOf(facebook.get()).receiveResult(web, Activity.RESULT_OK, null);
        assertTrue(facebook.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(facebook.get()).getResultCode());

        // No toast has been shown earlier in this test, so a null here proves that a cancelled
        // post shows none, while RESULT_OK shows the success text.
        shadowOf(more).receiveResult(post, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(more).receiveResult(post, Activity.RESULT_OK, null);
        assertEquals("Successfully posted", ShadowToast.getTextOfLatestToast());

        // Twitter: its app is installed, so the post goes to it with every extra
        Intent toApp = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.twitter.android");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "com.twitter.android";
        app.activityInfo.name = "Composer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(toApp, app);
        more.twitterShareClicked();
        TwitterActivity twitter = Robolectric.buildActivity(TwitterActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        Intent tweet = shadowOf(twitter).getNextStartedActivity();
        assertEquals("com.twitter.android", tweet.getPackage());
        // The text extra joins the share title and the store link with a single space.
        assertEquals("CAP Mobile App https://play.google.com/store/apps/details?id=mil.pelroria.capapp",
                tweet.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("http://mobileapp.example/_inc/img/Icon@2x.png", tweet.getStringExtra("imageLink"));
        assertTrue(twitter.isFinishing());

        // Email: the chooser, and a toast when no app can take it
        more.emailShareClicked();
        Intent chooser = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the email Intent in EXTRA_INTENT, and its message/rfc822 type limits
        // the choice to email apps.
        assertEquals("message/rfc822", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // With checkActivities on, Robolectric throws ActivityNotFoundException for any Intent
        // that nothing resolves, which the second call turns into the toast checked below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        more.emailShareClicked();
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }
}
