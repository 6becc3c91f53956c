/*
 * Tests UtilsCombat's parsing of tagged config text into CONTAIN's static fields, its language and
 * position or rating readers, and its device helpers. The config tests feed strings of
 * "TAG:value,," parts to getInfoApp and read the CONTAIN fields back. resetConfig restores those
 * static fields before each test, because values set in one test would otherwise carry into the
 * next. The helper tests check intents, toasts, installed packages, the connection state and
 * running services, using Robolectric shadows: recorded started activities, the latest toast, the
 * package manager, the connectivity manager and the activity manager.
 */
package ixvorio.com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import ixvorio.com.ads.funtion.UtilsCombat;
import ixvorio.com.ads.model.CONTAIN;

/** The config and text rules, and the device helpers. */
@RunWith(RobolectricTestRunner.class)
public class UtilsCombatTest {

    /**
     * Robolectric's application, used for preferences, the package name and system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    // The helpers are called from an app's activities.
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * CONTAIN's fields are static, so the baseline is set again before every test; the
     * malformed-tag test relies on ShowMax 2 and TimeReload 40000.
     */
    @Before
    public void resetConfig() {
        CONTAIN.TimeReload = 40000;
        CONTAIN.ShowMax = 2;
        CONTAIN.FLAG_ADMOB = false;
        CONTAIN.App_ID_ADMOB = "";
        CONTAIN.ADX_ID_NATIVE = "";
        CONTAIN.ADX_ID_NATIVE_BANNER = "";
        CONTAIN.FB_ID_NATIVE = "";
        CONTAIN.FB_ID_NATIVE_BANNER = "";
        CONTAIN.ADX_ID_BANNER = "";
    }

    @Test
    public void getInfoAppSetsEveryTaggedValue() {
        // Each setting is a "TAG:value,," part; the string covers every tag that getInfoApp is
        // checked for.
        UtilsCombat.getInfoApp("TIMERELOAD:1000,,MAXSHOW:3,,FLAGADMOB:true,,ADXID:app~1,,ADXFULL:full,,"
                + "ADXBANNER:banner,,ADXREWARD:reward,,ADXNATIVEBANNER:nb,,ADXNATIVE:native,,FBFULL:fbfull,,"
                + "FBBANNER:fbbanner,,FBREWARD:fbreward,,FBNATIVE:fbnative,,FBNATIVEBANNER:fbnb,,");

        assertEquals(1000, CONTAIN.TimeReload);
        assertEquals(3, CONTAIN.ShowMax);
        assertTrue(CONTAIN.FLAG_ADMOB);
        assertEquals("app~1", CONTAIN.App_ID_ADMOB);
        assertEquals("full", CONTAIN.ADX_ID_FULL);
        assertEquals("banner", CONTAIN.ADX_ID_BANNER);
        assertEquals("reward", CONTAIN.ADX_ID_REWARD);
        assertEquals("native", CONTAIN.ADX_ID_NATIVE);
        assertEquals("nb", CONTAIN.ADX_ID_NATIVE_BANNER);
        assertEquals("fbfull", CONTAIN.FB_ID_FULL);
        assertEquals("fbbanner", CONTAIN.FB_ID_BANNER);
        assertEquals("fbreward", CONTAIN.FB_ID_REWARD);
        assertEquals("fbnative", CONTAIN.FB_ID_NATIVE);
        assertEquals("fbnb", CONTAIN.FB_ID_NATIVE_BANNER);
    }

    @Test
    public void nativeBannerTagsDoNotFillTheNativeIds() {
        // ADXNATIVEBANNER and FBNATIVEBANNER contain ADXNATIVE and FBNATIVE, so this checks the
        // shorter tags do not also match them.
        UtilsCombat.getInfoApp("ADXNATIVEBANNER:nb,,FBNATIVEBANNER:fbnb,,");

        assertEquals("nb", CONTAIN.ADX_ID_NATIVE_BANNER);
        assertEquals("", CONTAIN.ADX_ID_NATIVE);
        assertEquals("fbnb", CONTAIN.FB_ID_NATIVE_BANNER);
        assertEquals("", CONTAIN.FB_ID_NATIVE);
    }

    @Test
    public void missingOrMalformedTagsKeepThePreviousValues() {
        // "many" is not a number, and 99999999999 is above the int maximum of 2147483647, so
        // neither is parsed and both keep their values; "TRUE" in capitals does not set the flag
        // either.
        UtilsCombat.getInfoApp("MAXSHOW:many,,TIMERELOAD:99999999999,,FLAGADMOB:TRUE,,");
        assertEquals(2, CONTAIN.ShowMax);
        assertEquals(40000, CONTAIN.TimeReload);
        // Only the exact text "true" sets the flag.
        assertFalse(CONTAIN.FLAG_ADMOB);

        CONTAIN.FLAG_ADMOB = true;
        // With no tags at all, every field, including a flag set to true, keeps its value.
        UtilsCombat.getInfoApp("nothing tagged here");
        assertTrue(CONTAIN.FLAG_ADMOB);
        assertEquals("", CONTAIN.ADX_ID_BANNER);
    }

    @Test
    public void localizedTextFallsBackToEnglishThenToTheWholeString() {
        assertEquals("Xin chao", UtilsCombat.getTextLanguage("en:Hello,,vi:Xin chao,,", "vi"));
        assertEquals("Hello", UtilsCombat.getTextLanguage("en:Hello,,vi:Xin chao,,", "fr"));
        // Text without language tags is returned whole.
        assertEquals("plain text", UtilsCombat.getTextLanguage("plain text", "vi"));
    }

    @Test
    public void positionAndRatingHaveDefaults() {
        assertEquals(2, UtilsCombat.getTypePostion("postion:2,,rating:4.8,,"));
        // A missing or non-numeric position gives 4.
        assertEquals(4, UtilsCombat.getTypePostion("rating:4.8,,"));
        assertEquals(4, UtilsCombat.getTypePostion("postion:top,,"));
        assertEquals(4.8f, UtilsCombat.getRating("postion:2,,rating:4.8,,"), 0.001f);
        // A missing or non-numeric rating gives 4.3.
        assertEquals(4.3f, UtilsCombat.getRating("postion:2,,"), 0.001f);
        assertEquals(4.3f, UtilsCombat.getRating("rating:good,,"), 0.001f);
    }

    @Test
    @Config(qualifiers = "vi")
    public void setLanguageAdsStoresVietnameseOnlyOnTheFirstRun() {
        // Under the "vi" locale the first run stores "vi" under lgAds; once a value is stored, a
        // later call keeps it.
        UtilsCombat.setLanguageAds(app);
        assertEquals("vi", PreferenceManager.getDefaultSharedPreferences(app).getString("lgAds", "en"));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("lgAds", "en").commit();
        UtilsCombat.setLanguageAds(app);
        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(app).getString("lgAds", "en"));
    }

    @Test
    public void intentsOpenTheStoreTheBrowserAndTheShareSheet() {
        UtilsCombat.OpenMoreApp(activity, "Ixvo");
        // The publisher name is put into a store search URI.
        assertEquals("market://search?q=pub:Ixvo", nextIntent().getDataString());

        UtilsCombat.RateApp(activity);
        // The rating link uses the app's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                nextIntent().getDataString());

        UtilsCombat.OpenBrower(activity, "https://example.org/app");
        Intent browse = nextIntent();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://example.org/app", browse.getDataString());

        UtilsCombat.shareApp(activity);
        Intent share = nextIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text ends with the app's store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
    }

    @Test
    public void openBrowerIgnoresALinkThatCannotOpen() {
        // With checkActivities on, starting an activity that nothing resolves throws, and
        // OpenBrower must handle it. The null link must not start anything either, so no intent is
        // recorded.
        shadowOf(app).checkActivities(true);
        UtilsCombat.OpenBrower(activity, "https://example.org/app");
        UtilsCombat.OpenBrower(activity, null);
        assertEquals(null, nextIntent());
    }

    @Test
    public void sendFeedBackOffersMailAppsOrSaysThereIsNone() {
        UtilsCombat.SendFeedBack(activity, "dev@example.org", "Feedback");
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent, which carries the address and subject.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("dev@example.org", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback", send.getStringExtra(Intent.EXTRA_SUBJECT));

        // Once no activity resolves the chooser, the helper falls back to a toast.
        shadowOf(app).checkActivities(true);
        UtilsCombat.SendFeedBack(activity, "dev@example.org", "Feedback");
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toastsShowTheirText() {
        UtilsCombat.ShowToastShort(app, "short");
        assertEquals("short", ShadowToast.getTextOfLatestToast());
        UtilsCombat.ShowToastLong(app, "long");
        assertEquals("long", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void isPackageInstalledNeedsAnEnabledPackage() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.other.app";
        // The shadow package manager now reports this package, so it counts as installed.
        shadowOf(app.getPackageManager()).installPackage(info);
        assertTrue(UtilsCombat.isPackageInstalled("com.other.app", app.getPackageManager()));
        assertFalse(UtilsCombat.isPackageInstalled("com.missing.app", app.getPackageManager()));

        // Reinstalling the same info with the application disabled makes the package count as not
        // installed.
        info.applicationInfo.enabled = false;
        shadowOf(app.getPackageManager()).installPackage(info);
        assertFalse(UtilsCombat.isPackageInstalled("com.other.app", app.getPackageManager()));
    }

    @Test
    public void isConnectionAvailableFollowsTheActiveNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(UtilsCombat.isConnectionAvailable(app));

        // With no active network the helper reports no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(UtilsCombat.isConnectionAvailable(app));
    }

    @Test
    public void isMyServiceRunningMatchesTheFullClassName() {
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        // The simple class name matches, but the package differs, so the running service must not
        // count.
        running.service = new ComponentName("other.pkg", "other.pkg.UtilsCombatTest");
        shadowOf(manager).setServices(Collections.singletonList(running));
        assertFalse(UtilsCombat.isMyServiceRunning(UtilsCombatTest.class, app));

        // The list holds this same object, so changing its component also changes what the shadow
        // reports; now the full class name matches.
        running.service = new ComponentName(app, UtilsCombatTest.class);
        assertTrue(UtilsCombat.isMyServiceRunning(UtilsCombatTest.class, app));
    }

    /**
     * Returns and removes the next intent the activity started, or null when none is left.
     */
    private Intent nextIntent() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
