/*
 * Robolectric tests of ActivityShare. The email button offers a mail through a chooser. The
 * Facebook button signs in, keeps the session in the activity's private preferences and then
 * offers a wall post of ActivityShare.toShare. The Twitter button hands the same text to
 * TwitterShareActivity. Post results arrive as toasts from background work, so they are polled
 * with Eventually.
 */
package talritec.bardhamanhouse.datasoft;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private ActivityShare share() {
        return Robolectric.buildActivity(ActivityShare.class).setup().get();
    }

    /**
     * The newest dialog must have "Share On Facebook" on its positive button, which marks it as
     * the share offer.
     */
    private static AlertDialog shareOffer() {
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Share On Facebook", offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        return offer;
    }

    @Test
    public void emailUsOffersAMailWithTheAddressAndSubject() {
        ActivityShare share = share();
        share.findViewById(R.id.btnEmailUs).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // The mail intent is wrapped in a chooser, so its address and subject are read from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] { "info@bookshare.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Reviews on BanglaBookHouse", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void facebookSignsInKeepsTheSessionAndPostsTheMessage() throws Exception {
        ActivityShare share = share();
        share.findViewById(R.id.btnFacebook).performClick();
        SharedPreferences preferences = share.getPreferences(Activity.MODE_PRIVATE);
        String token = preferences.getString("access_token", null);
        assertTrue(token != null);
        // The stored expiry must lie in the future, so a later screen can reuse the session
        // without a new sign-in.
        assertTrue(preferences.getLong("access_expires", 0) > System.currentTimeMillis());

        AlertDialog offer = shareOffer();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Eventually.holds(() -> "Shared Successfully!".equals(ShadowToast.getTextOfLatestToast())));
        // The first AsyncFacebookRunner log entry is the request: "POST me/feed " followed by its
        // parameters as JSON, whose message must be the share text.
        ShadowLog.LogItem post = ShadowLog.getLogsForTag("AsyncFacebookRunner").get(0);
        assertTrue(post.msg.startsWith("POST me/feed "));
        assertEquals(ActivityShare.toShare,
                new JSONObject(post.msg.substring("POST me/feed ".length())).getString("message"));

        // A second tap, on a new screen, finds the stored session and offers the share at once,
        // without a new sign-in.
        ActivityShare again = share();
        again.findViewById(R.id.btnFacebook).performClick();
        // Not the same dialog shows that the second tap raised a new offer, not that the first one
        // was found again.
        assertNotSame(offer, shareOffer());
        // The token is unchanged, so no new sign-in replaced it.
        assertEquals(token, again.getPreferences(Activity.MODE_PRIVATE).getString("access_token", null));
    }

    @Test
    public void aRefusedWallPostIsToldAsAFailure() {
        // With no session the post is refused.
        share().shareOnFacebook();
        // The refusal shows as a toast at once, with no polling needed.
        assertEquals("Sharing Failed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twitterOpensItsSharePageWithTheMessage() {
        ActivityShare share = share();
        share.findViewById(R.id.btnTwitter).performClick();
        Intent twitter = shadowOf(share).getNextStartedActivity();
        // The share screen only starts TwitterShareActivity, which then builds the web page
        // request itself.
        assertEquals(TwitterShareActivity.class.getName(), twitter.getComponent().getClassName());

        Activity tweet = Robolectric.buildActivity(TwitterShareActivity.class, twitter).setup().get();
        Uri page = shadowOf(tweet).getNextStartedActivity().getData();
        assertEquals("twitter.com", page.getHost());
        // getQueryParameter decodes the text, so equality shows that the message survived the
        // encoding unchanged.
        assertEquals(ActivityShare.toShare, page.getQueryParameter("text"));
        // The Twitter screen finishes after it starts the page.
        assertTrue(tweet.isFinishing());
    }
}
