/*
 * Tests how AdsCompat fills its banner, native, native-banner and interstitial slots when the
 * app's own entry selects Facebook ads (style 2) or Google ads (style 3). loadStyle rewrites the
 * sample data so the own entry's type becomes the chosen style, and CONTAIN.styleAds follows it.
 * Under style 2, slots whose Facebook load errors or has no ID end up showing a Google AdView.
 * Under style 3, Google slots load directly. The interstitial tests check when the close listener
 * runs and how ShowMax and TimeReload limit repeat shows. Each check runs queued main-looper work
 * with Robolectric's idle calls before asserting.
 */
package ixvorio.com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

import java.time.Duration;

import ixvorio.com.ads.model.CONTAIN;

/** Facebook ads (style 2) and Google ads (style 3). */
public class NetworkAdsTest extends AdsTestBase {

    /**
     * The own entry's text as it appears in the sample data. Its only "1" is the type digit, so
     * loadStyle(3) turns it into "\"postion:0,,rating:5.0,,\", \"type\": 3".
     */
    private static final String OWN_STYLE = "\"postion:0,,rating:5.0,,\", \"type\": 1";

    private AdsCompat loadStyle(int style, String... replacements) throws Exception {
        // Two extra slots: the first pair swaps the own entry's type, and the caller's search and
        // replacement pairs follow it.
        String[] all = new String[replacements.length + 2];
        all[0] = OWN_STYLE;
        all[1] = OWN_STYLE.replace("1", String.valueOf(style));
        System.arraycopy(replacements, 0, all, 2, replacements.length);
        return loadSampleWith(all);
    }

    @Test
    public void facebookSlotsThatFailHandTheirSlotToGoogleAds() throws Exception {
        AdsCompat adsCompat = loadStyle(2);
        assertEquals(2, CONTAIN.styleAds);
        adsCompat.loadBanner(true);
        adsCompat.loadNative(true);
        adsCompat.loadNativeBanner(true);
        // The shimmer placeholder shows while the slots are still loading.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shimmer_container).getVisibility());

        // The Audience Network SDK cannot load on the JVM and reports onError after 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A second idle runs the Google load that the Facebook error handlers posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertGoogleAds();
        // After the fallback, both the ad area and the banners are shown, and the shimmer is
        // hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.spAds).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.shimmer_container).getVisibility());

        assertInterstitialShownAndClosed(adsCompat);
    }

    @Test
    public void facebookWithoutIdsGoesStraightToGoogleAds() throws Exception {
        // Each pair blanks one Facebook ID tag, so no Facebook request starts and no 500 ms wait
        // is needed before the Google ads appear.
        AdsCompat adsCompat = loadStyle(2, "FBBANNER:demo_fb_banner,,", "", "FBNATIVE:demo_fb_native,,", "",
                "FBNATIVEBANNER:demo_fb_native_banner,,", "", "FBFULL:demo_fb_full,,", "");
        loadFragmentSlots(adsCompat);
        shadowOf(Looper.getMainLooper()).idle();
        assertGoogleAds();

        assertInterstitialShownAndClosed(adsCompat);
    }

    @Test
    public void facebookFragmentSlotsThatFailHandTheirSlotToGoogleAds() throws Exception {
        AdsCompat adsCompat = loadStyle(2);
        loadFragmentSlots(adsCompat);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(Looper.getMainLooper()).idle();
        assertGoogleAds();
    }

    @Test
    public void googleSlotsShowTheirAds() throws Exception {
        AdsCompat adsCompat = loadStyle(3);
        adsCompat.loadBanner(true);
        adsCompat.loadNative(true);
        // The activity's content view serves as the fragment root, because the slot containers can
        // be found under it.
        View fragment = activity.findViewById(android.R.id.content);
        adsCompat.loadNativeBannerFragment(fragment, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertGoogleAds();
    }

    @Test
    public void googleInterstitialClosesThenReloadsUnderShowMaxAndWaitsTimeReload() throws Exception {
        AdsCompat adsCompat = loadStyle(3);
        // ShowMax 1 and TimeReload 50 ms keep the sleeps below short.
        CONTAIN.ShowMax = 1;
        CONTAIN.TimeReload = 50;
        // A one-element array so the lambda can change the count.
        int[] closed = {0};
        adsCompat.showFullScreen(() -> closed[0]++, true);
        // The ad shows first; the listener runs only after the main looper delivers the close.
        assertEquals(0, closed[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closed[0]);
        assertEquals(1, CONTAIN.CountCurrent);

        // Within TimeReload the listener is told at once.
        adsCompat.showFullScreen(() -> closed[0]++, true);
        assertEquals(2, closed[0]);

        // The reload shows; it was the last under ShowMax, so the next show has no ad.
        Thread.sleep(60);
        // After 60 ms, more than TimeReload has passed, so the ad reloaded after the first close
        // is shown and the count waits for idle.
        adsCompat.showFullScreen(() -> closed[0]++, true);
        assertEquals(2, closed[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, closed[0]);
        Thread.sleep(60);
        // Past TimeReload again, but ShowMax is reached and no ad is loaded, so the listener runs
        // at once and the count becomes 4.
        adsCompat.showFullScreen(() -> closed[0]++, true);
        assertEquals(4, closed[0]);
        assertEquals(1, CONTAIN.CountCurrent);
    }

    @Test
    public void emptyGoogleIdsLeaveTheSlotsHiddenAndTheInterstitialClosesAtOnce() throws Exception {
        // Blanking the Google full, banner and native IDs leaves nothing to request.
        AdsCompat adsCompat = loadStyle(3, "ADXFULL:demo-full,,", "", "ADXBANNER:demo-banner,,", "",
                "ADXNATIVE:demo-native,,", "");
        adsCompat.loadBanner(true);
        adsCompat.loadNativeFragment(activity.findViewById(android.R.id.content), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.banner_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.shimmer_container).getVisibility());

        boolean[] closed = {false};
        adsCompat.showFullScreen(() -> closed[0] = true, true);
        assertTrue(closed[0]);
        // Nothing was shown, so the show counter stays 0.
        assertEquals(0, CONTAIN.CountCurrent);
    }

    private void loadFragmentSlots(AdsCompat adsCompat) {
        View fragment = activity.findViewById(android.R.id.content);
        adsCompat.loadBannerFragment(fragment, true);
        adsCompat.loadNativeFragment(fragment, true);
        adsCompat.loadNativeBannerFragment(fragment, true);
    }

    /** Google's interstitial showed, closed, told the listener, and reloaded. */
    private static void assertInterstitialShownAndClosed(AdsCompat adsCompat) {
        boolean[] closed = {false};
        adsCompat.showFullScreen(() -> closed[0] = true, true);
        assertFalse(closed[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(closed[0]);
        assertEquals(1, CONTAIN.CountCurrent);
    }

    private void assertGoogleAds() {
        for (int id : new int[]{R.id.banner_container, R.id.native_ad_container, R.id.native_banner_ad_container}) {
            assertGoogleAd(id);
        }
    }

    private void assertGoogleAd(int id) {
        ViewGroup container = activity.findViewById(id);
        assertEquals(View.VISIBLE, container.getVisibility());
        // The Google AdView is expected to be the container's last child; the cast fails if
        // another view is there.
        AdView ad = (AdView) container.getChildAt(container.getChildCount() - 1);
        // The AdView's first child is expected to be a TextView reading "Ad".
        assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());
    }
}
