/*
 * Exercises the house-ad flows of AdsCompat against the campaign server's sample data. These flows
 * are the exit dialog, the rating prompt, the store dialog, the full-screen ad, and the native,
 * banner, horizontal and floating slots. Each test loads a user's campaigns first, either "demo",
 * "nobody" for an empty result, or a sample rewritten by loadSampleWith. Each test then calls one
 * AdsCompat method and inspects the dialog or slot it produced. Rewrites move campaigns between
 * positions by replacing text in the JSON, which is how sections are emptied or filled.
 */
package ixvorio.com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;
import java.util.TimerTask;

import ixvorio.com.ads.Dialog.DialogExitApp;
import ixvorio.com.ads.Dialog.DialogFullScreen;
import ixvorio.com.ads.Dialog.DialogInfoAds;
import ixvorio.com.ads.Dialog.DialogStoreAds;
import ixvorio.com.ads.model.CONTAIN;

/** The house ads, with style 1 campaigns from the stand-in. */
public class HouseAdsTest extends AdsTestBase {

    /**
     * The start of a position-1 campaign's image_vn field. String.replace changes every
     * occurrence, so using this as the target moves all position-1 campaigns at once.
     */
    private static final String POSITION_1 = "\"image_vn\": \"postion:1,,";

    @Test
    public void exitDialogShowsAPositionOneCampaignAndYesFinishes() {
        load("demo").showDialogExit();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogExitApp);
        assertPositionOneCard(dialog.findViewById(android.R.id.content));
        assertTrue(((ImageView) dialog.findViewById(R.id.ivAdsBig)).getDrawable() instanceof BitmapDrawable);

        // "No" only dismisses the dialog. Reopening it and pressing "Yes" is what finishes the
        // activity.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        AdsCompat.getInstance(activity).showDialogExit();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitFlowAsksForARatingWhenTheAppsEntrySaysSoOrThereIsNoPositionOneCampaign() throws Exception {
        // Turns report from false to true on the entry whose title_vn starts with TIMERELOAD. That
        // alone makes showDialogExit open the rating prompt instead of the exit dialog.
        loadSampleWith("\"report\": false, \"Active\": true, \"title_vn\": \"TIMERELOAD",
                "\"report\": true, \"Active\": true, \"title_vn\": \"TIMERELOAD").showDialogExit();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so the work posted by the button press runs before the started
        // intent is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected rating target is the store page of this app's own package, not any
        // campaign's.
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Moving every position-1 campaign to position 2 leaves nothing for the exit card, so the
        // rating prompt appears again.
        loadSampleWith(POSITION_1, "\"image_vn\": \"postion:2,,").showDialogExit();
        rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(ShadowDialog.getLatestDialog() instanceof DialogExitApp);
        rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeShowsFourSectionsAndCloseTellsTheListener() {
        boolean[] closed = {false};
        load("demo").showStoreAds(() -> closed[0] = true);

        Dialog store = ShadowDialog.getLatestDialog();
        assertTrue(store instanceof DialogStoreAds);
        ViewPager pager = store.findViewById(R.id.viewPager);
        // The sample's position-1 campaigns give 2 pager pages and 2 indicator tabs, its
        // position-2 campaigns give 2 row items, and its position-4 campaigns give 3 grid items in
        // 3 columns.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((TabLayout) store.findViewById(R.id.indicator)).getTabCount());
        RecyclerView horizontal = store.findViewById(R.id.rvHorizontal);
        assertEquals(2, horizontal.getAdapter().getItemCount());
        assertFalse(((LinearLayoutManager) horizontal.getLayoutManager()).getReverseLayout());
        assertEquals("Tune Box", text(store.findViewById(R.id.tvTitleAds)));
        RecyclerView grid = store.findViewById(R.id.rv4);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        store.findViewById(R.id.ivClose).performClick();
        assertTrue(closed[0]);
        assertFalse(store.isShowing());
        // After close, the slider's Timer must be cancelled. java.util.Timer throws
        // IllegalStateException when scheduling on a cancelled timer.
        Timer slider = ReflectionHelpers.getField(store, "timer");
        assertThrows(IllegalStateException.class, () -> slider.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1));
    }

    @Test
    @Config(qualifiers = "ar-ldrtl")
    public void storeReversesThePositionTwoRowRightToLeft() {
        load("demo").showStoreAds(null);
        RecyclerView horizontal = ShadowDialog.getLatestDialog().findViewById(R.id.rvHorizontal);
        assertTrue(((LinearLayoutManager) horizontal.getLayoutManager()).getReverseLayout());
    }

    @Test
    public void storeHidesEmptySectionsAndWithoutCampaignsTellsTheListenerAtOnce() throws Exception {
        // Moving positions 2 and 3 into position 1 leaves those two sections empty, so they are
        // GONE while the pager and grid stay.
        loadSampleWith("\"image_vn\": \"postion:2,,", POSITION_1, "\"image_vn\": \"postion:3,,", POSITION_1)
                .showStoreAds(null);
        Dialog store = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, store.findViewById(R.id.cvAds1).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.lrAds2).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.lrAds3).getVisibility());
        assertEquals(View.VISIBLE, store.findViewById(R.id.lrAds4).getVisibility());
        store.dismiss();

        boolean[] closed = {false};
        // With no campaigns the store never opens and the listener runs at once. The newest dialog
        // is then still the store dismissed above, so it is not showing.
        load("nobody").showStoreAds(() -> closed[0] = true);
        assertTrue(closed[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fullScreenShowsUntilClosedAndCountsTowardShowMax() {
        AdsCompat adsCompat = load("demo");
        int[] closed = {0};
        adsCompat.showFullScreen(() -> closed[0]++, true);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogFullScreen);
        assertPositionOneCard(dialog.findViewById(android.R.id.content));
        dialog.findViewById(R.id.btnOpenLink).performClick();
        assertEquals(1, closed[0]);
        // The listener ran once, on the open-link tap. Closing afterwards does not call it again,
        // and the show counted once toward CountCurrent.
        dialog.findViewById(R.id.ivClose).performClick();
        assertEquals(1, closed[0]);
        assertEquals(1, CONTAIN.CountCurrent);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fullScreenHonoursTimeReloadOnSplashAndShowMaxAlways() {
        AdsCompat adsCompat = load("demo");
        int[] closed = {0};
        adsCompat.showFullScreen(() -> closed[0]++, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.ivClose).performClick();

        // Within TimeReload of the last splash show: nothing shown, the listener told at once.
        adsCompat.showFullScreen(() -> closed[0]++, true);
        assertEquals(2, closed[0]);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Off splash only ShowMax counts.
        adsCompat.showFullScreen(() -> closed[0]++, false);
        ShadowDialog.getLatestDialog().findViewById(R.id.ivClose).performClick();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        CONTAIN.CountCurrent = CONTAIN.ShowMax;
        adsCompat.showFullScreen(() -> closed[0]++, false);
        assertEquals(4, closed[0]);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void nativeAndNativeBannerSlotsShowACampaignOrHide() {
        AdsCompat adsCompat = load("demo");
        adsCompat.loadNative(true);
        adsCompat.loadNativeBanner(true);
        assertPositionOneCard(shown(R.id.fl_adplaceholder));
        assertPositionOneCard(shown(R.id.fl_native_banner_ad_container));

        View fragment = activity.findViewById(android.R.id.content);
        // The same singleton is reloaded with an empty result, so the later fragment loads find no
        // campaign and hide both slots.
        load("nobody");
        adsCompat.loadNativeFragment(fragment, true);
        adsCompat.loadNativeBannerFragment(fragment, false);
        assertEquals(View.GONE, activity.findViewById(R.id.fl_adplaceholder).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_native_banner_ad_container).getVisibility());
    }

    @Test
    public void bannerShowsACampaignAndHidesItsContentWhenTheIconFails() throws Exception {
        AdsCompat adsCompat = load("demo");
        adsCompat.loadBanner(true);
        ViewGroup banner = shown(R.id.fl_banner_container);
        idleUntil(() -> banner.findViewById(R.id.rlContainer).getVisibility() == View.VISIBLE);
        assertTrue(text(banner.findViewById(R.id.tvTitleAds)).length() > 0);

        // The icon path now points to a missing image. The rebuilt banner's icon load fails, and
        // both its content and its shimmer end GONE.
        loadSampleWith("images/icon.png", "images/missing.png");
        // The old banner view is cleared so that child 0 is the one built by the next load.
        banner.removeAllViews();
        adsCompat.loadBannerFragment(activity.findViewById(android.R.id.content), false);
        View content = banner.getChildAt(0).findViewById(R.id.rlContainer);
        idleUntil(() -> content.getVisibility() == View.GONE);
        assertEquals(View.GONE, banner.findViewById(R.id.shimmer_container).getVisibility());
    }

    @Test
    public void horizontalStripListsEveryEligibleCampaignOrHides() {
        AdsCompat adsCompat = load("demo");
        adsCompat.loadHorizontalAds();
        RecyclerView strip = shown(R.id.flHorizontal).findViewById(R.id.rvHorizontal);
        // The sample "demo" user yields 9 campaigns for the strip.
        assertEquals(9, strip.getAdapter().getItemCount());

        load("nobody");
        adsCompat.loadHorizontalAdsFragment(activity.findViewById(android.R.id.content));
        assertEquals(View.GONE, activity.findViewById(R.id.flHorizontal).getVisibility());
    }

    @Test
    public void floatingShowsAPositionOneCampaignThatOpensItsLink() {
        load("demo").loadFloating(activity);
        ViewGroup floating = shown(R.id.fl_floating);
        View row = floating.findViewById(R.id.lrContainer);
        idleUntil(() -> row.getVisibility() == View.VISIBLE);
        String title = text(floating.findViewById(R.id.tvTitleAds));
        row.performClick();
        String link = shadowOf(activity).getNextStartedActivity().getDataString();
        // Either of the two position-1 campaigns may be shown, so the expected link depends on
        // which title appeared.
        assertTrue(title + " " + link, title.equals("Puzzle Quest") ? link.endsWith("com.demo.puzzle")
                : link.endsWith("com.demo.runner"));
    }

    @Test
    public void floatingHidesWithoutPositionOneCampaignsAndItsFragmentFormOpensTheStore() throws Exception {
        AdsCompat adsCompat = loadSampleWith(POSITION_1, "\"image_vn\": \"postion:3,,");
        adsCompat.loadFloating(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.fl_floating).getVisibility());

        // The fragment form still puts a view in the slot even without position-1 campaigns, and
        // its button opens the store dialog.
        adsCompat.loadFloatingFragment(activity, activity.findViewById(android.R.id.content));
        shown(R.id.fl_floating).findViewById(R.id.lrButton).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogStoreAds);
    }

    @Test
    public void infoIconTellsTheUserItIsAnAd() {
        AdsCompat adsCompat = load("demo");
        adsCompat.loadHorizontalAds();
        shown(R.id.flHorizontal).findViewById(R.id.ivInfoAds).performClick();

        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(info instanceof DialogInfoAds);
        assertTrue(shadowOf(info).getMessage().toString().contains("advertisement"));
        info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(info.isShowing());
    }

    /** The card's texts and rating are those of one position-1 campaign, shown once its images load. */
    private void assertPositionOneCard(View card) {
        String title = text(card.findViewById(R.id.tvTitleAds));
        float rating = ((android.widget.RatingBar) card.findViewById(R.id.rbRating)).getRating();
        assertTrue(title, title.equals("Puzzle Quest") && rating == 4.5f
                || title.equals("City Runner") && rating == 4.2f);
        idleUntil(() -> card.findViewById(R.id.lrContainer).getVisibility() == View.VISIBLE);
        assertTrue(((ImageView) card.findViewById(R.id.ivIconAds)).getDrawable() instanceof BitmapDrawable);
    }

    /**
     * A slot counts as shown only if it is visible and holds exactly one child, the view the
     * loader added.
     */
    private ViewGroup shown(int id) {
        FrameLayout slot = activity.findViewById(id);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals(1, slot.getChildCount());
        return slot;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
