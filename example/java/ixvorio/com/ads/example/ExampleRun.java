/*
 * Runs ExampleActivity under Robolectric against a CampaignServer started here with the sample
 * data, then walks the app the way a user would and prints what each part shows. The order is
 * fixed: first the splash interstitial, then the activity's slots, then the store dialog, then the
 * exit flow. Each dialog is closed before the next step so that ShadowDialog.getLatestDialog()
 * refers to the right one. settle() runs between steps because the campaign fetch and the image
 * loads finish on other threads and post back to the main looper.
 */
package ixvorio.com.ads.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import campaign.CampaignServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;

import ixvorio.com.ads.R;

/**
 * Starts the example under Robolectric with the campaign server stand-in and prints what each slot
 * and dialog shows. Not a test: run it with `mvn -B -Pexample test`.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        CampaignServer server = new CampaignServer(0, Paths.get("stubs/campaign-server/data"));
        // This must be set before the activity is built, because onCreate copies campaignApi into
        // CONTAIN.apiAds before it starts the load.
        ExampleActivity.campaignApi = server.base() + "/api/getads/users/demo";
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        settle();

        // onSuccess calls showFullScreen last, so the newest dialog at this point is the
        // interstitial. It is closed next so that the activity's own views can be inspected.
        print("Interstitial", ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.ivClose).performClick();
        View square = activity.findViewById(R.id.ivSquare);
        System.out.println("SquareImageView: " + square.getWidth() + " x " + square.getHeight());
        print("Native slot", activity.findViewById(R.id.fl_adplaceholder));
        print("Banner slot", activity.findViewById(R.id.fl_banner_container));
        print("Native banner slot", activity.findViewById(R.id.fl_native_banner_ad_container));
        print("Horizontal strip", activity.findViewById(R.id.flHorizontal));
        print("Floating", activity.findViewById(R.id.fl_floating));

        activity.findViewById(R.id.btnStore).performClick();
        settle();
        Dialog store = ShadowDialog.getLatestDialog();
        print("Store, position 1 pager", store.findViewById(R.id.cvAds1));
        print("Store, position 2 row", store.findViewById(R.id.lrAds2));
        print("Store, position 3 featured", store.findViewById(R.id.lrAds3));
        print("Store, position 4 grid", store.findViewById(R.id.lrAds4));
        store.findViewById(R.id.ivClose).performClick();

        // The newest dialog after this is whatever showDialogExit opened. That can be the exit
        // dialog or the rating prompt.
        activity.onBackPressed();
        settle();
        print("Exit dialog", ShadowDialog.getLatestDialog());
        server.stop();
    }

    /** Lets the HTTP fetch and the image loads finish. */
    private static void settle() throws InterruptedException {
        // Makes 150 passes of idling the main looper and sleeping 10 ms, so about 1.5 s or more in
        // all. This gives background results time to be posted and run.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void print(String name, Dialog dialog) {
        // A dialog is printed through its window's decor view, so its whole content tree is
        // walked.
        print(name + " (" + dialog.getClass().getSimpleName() + ")", dialog.getWindow().getDecorView());
    }

    private static void print(String name, View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        // Output looks like "Banner slot: visible | <title>". The texts come from collect, and
        // each one already carries its " | " separator.
        System.out.println(name + ": " + (view.getVisibility() == View.VISIBLE ? "visible" : "hidden") + texts);
    }

    /** The texts that show, and the item count of each list. */
    private static void collect(View view, StringBuilder texts) {
        // A hidden view ends the walk for its whole subtree, so texts inside a GONE child never
        // print even if they are set.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof RecyclerView) {
            // Assumes every visible RecyclerView has an adapter, since getAdapter() is
            // dereferenced directly.
            texts.append(" | ").append(((RecyclerView) view).getAdapter().getItemCount()).append(" items");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
