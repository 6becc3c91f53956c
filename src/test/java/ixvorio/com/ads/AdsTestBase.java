package ixvorio.com.ads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import campaign.CampaignServer;
import ixvorio.com.ads.ads.AdsHelp;
import ixvorio.com.ads.ads.FBHelper;
import ixvorio.com.ads.model.CONTAIN;

/**
 * Starts the campaign server stand-in on a free port with the sample data, and an app's activity;
 * clears the library's singletons and settings, which otherwise outlive a test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdsTestBase {
    static final Path SAMPLE = Paths.get("stubs/campaign-server/data");

    CampaignServer server;
    HostActivity activity;

    @Before
    public void startHost() throws Exception {
        // The singletons are static, so without this a previous test's state and context would
        // carry into the next test.
        for (Class<?> type : new Class<?>[]{AdsCompat.class, FBHelper.class, AdsHelp.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Fixed values, set again each time because the CONTAIN fields are static.
        CONTAIN.styleAds = 3;
        CONTAIN.ShowMax = 2;
        // 40 s is longer than any test, so a second splash show within one test is always skipped.
        CONTAIN.TimeReload = 40000;
        CONTAIN.CountCurrent = 0;
        for (String id : new String[]{"ADX_ID_FULL", "ADX_ID_BANNER", "ADX_ID_NATIVE", "ADX_ID_NATIVE_BANNER",
                "FB_ID_FULL", "FB_ID_BANNER", "FB_ID_NATIVE", "FB_ID_NATIVE_BANNER"}) {
            // Every ad network id is cleared; getField requires these fields to be public.
            CONTAIN.class.getField(id).set(null, "");
        }
        server = new CampaignServer(0, SAMPLE);
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        PackageInfo installed = new PackageInfo();
        // This package counts as installed on the device in every test.
        installed.packageName = "com.demo.installed";
        shadowOf(activity.getPackageManager()).installPackage(installed);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Loads the campaigns of a user as an app does, and waits for onSuccess. */
    AdsCompat load(String user) {
        // The user picks the data file; "nobody" serves no campaigns.
        CONTAIN.apiAds = server.base() + "/api/getads/users/" + user;
        AdsCompat adsCompat = AdsCompat.getInstance(activity);
        boolean[] done = {false};
        adsCompat.loadData(() -> done[0] = true);
        // The result is posted to the main looper, so it arrives only while idleUntil runs that
        // looper.
        idleUntil(() -> done[0]);
        return adsCompat;
    }

    /** Serves one user whose file is the sample's, changed by the given replacements (pairs). */
    AdsCompat loadSampleWith(String... replacements) throws Exception {
        Path data = Files.createTempDirectory("campaigns");
        String json = new String(Files.readAllBytes(SAMPLE.resolve("demo.json")), "UTF-8");
        // The pairs apply in order, and each pair replaces every occurrence. Example:
        // ("a","b","b","c") turns "a" into "c". An odd count throws on the last index.
        for (int i = 0; i < replacements.length; i += 2) {
            json = json.replace(replacements[i], replacements[i + 1]);
        }
        Files.write(data.resolve("demo.json"), json.getBytes("UTF-8"));
        // The old server is stopped, and the new one serves the temp directory on a fresh port.
        server.stop();
        server = new CampaignServer(0, data);
        return load("demo");
    }

    /** Runs the main looper, letting other threads (HTTP, Glide) work, until the condition holds. */
    static void idleUntil(BooleanSupplier condition) {
        // A 10 s deadline, after which the test fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the tasks already posted; the sleep gives HTTP and Glide threads time to post
            // more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
