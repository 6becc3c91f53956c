/*
 * Tests loading campaigns through AdsCompat and GetCampaign against the running campaign server.
 * load("demo") fetches that user's campaigns. The app's own entry fills the CONTAIN settings. The
 * other active, uninstalled entries go into mListAds and, by position, into list1 to list4. Other
 * tests check that reloading replaces the lists and that failed fetches leave them empty. The
 * GetCampaign tests build the response JSON directly, so they check title localization and the
 * tagged extra fields without any network.
 */
package ixvorio.com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import ixvorio.com.ads.funtion.GetCampaign;
import ixvorio.com.ads.model.CONTAIN;
import ixvorio.com.ads.model.CampaignAds;

/** Loading campaigns from the campaign server stand-in. */
public class LoadCampaignsTest extends AdsTestBase {

    @Test
    public void loadDataFetchesAppliesTheOwnEntryAndGroupsByPosition() {
        AdsCompat adsCompat = load("demo");

        // These CONTAIN values come from the demo user's own entry, the one whose package matches
        // the app's, not from any listed campaign.
        assertEquals(1, CONTAIN.styleAds);
        assertEquals(1000, CONTAIN.TimeReload);
        assertEquals(3, CONTAIN.ShowMax);
        assertEquals("demo-banner", CONTAIN.ADX_ID_BANNER);
        // packages() sorts the names, so these checks do not depend on the order the server
        // returns.
        assertEquals(List.of("com.demo.puzzle", "com.demo.runner"), packages(adsCompat.list1));
        assertEquals(List.of("com.demo.notes", "com.demo.weather"), packages(adsCompat.list2));
        assertEquals(List.of("com.demo.music"), packages(adsCompat.list3));
        assertEquals(List.of("com.demo.cards", "com.demo.chess", "com.demo.photo"), packages(adsCompat.list4));
        // get() throws if no entry has this package, so a missing campaign fails here rather than
        // on a null.
        CampaignAds puzzle = adsCompat.list1.stream()
                .filter(c -> c.getsPackage().equals("com.demo.puzzle")).findFirst().get();
        assertEquals("Puzzle Quest", puzzle.getsTitle());
        assertEquals(4.5f, puzzle.getRating(), 0.001f);
        // The icon link is expected to begin with server.base(), so it follows whichever port the
        // running server took.
        assertEquals(server.base() + "/images/icon.png", puzzle.getsIcon());
    }

    @Test
    public void ownInactiveAndInstalledEntriesAreNoAdsAndOtherPositionsStayOutOfTheLists() {
        AdsCompat adsCompat = load("demo");

        List<String> ads = packages(adsCompat.mListAds);
        assertFalse(ads.contains(activity.getPackageName()));
        assertFalse(ads.contains("com.demo.retired"));
        assertFalse(ads.contains("com.demo.installed"));
        // Position 5 is eligible (the horizontal strip shows it) but in none of the position lists.
        assertTrue(ads.contains("com.demo.radio"));
        // Worked count: the position lists hold 2+2+1+3 = 8 entries, and com.demo.radio at
        // position 5 is the ninth eligible entry.
        assertEquals(9, ads.size());
        assertEquals(8, adsCompat.list1.size() + adsCompat.list2.size() + adsCompat.list3.size()
                + adsCompat.list4.size());
    }

    @Test
    public void reloadingReplacesTheListsInsteadOfAddingToThem() {
        AdsCompat adsCompat = load("demo");
        // Each loadData is followed by a wait until mListAds holds 9, so the next load starts from
        // finished lists; if loads appended, the checks of 9 and 2 below would fail.
        adsCompat.loadData();
        idleUntil(() -> adsCompat.mListAds.size() == 9);
        adsCompat.loadData();
        idleUntil(() -> adsCompat.mListAds.size() == 9);
        load("demo");

        assertEquals(9, adsCompat.mListAds.size());
        assertEquals(2, adsCompat.list1.size());
    }

    @Test
    public void unknownUserStoppedServerAndBadJsonGiveNoCampaignsButStillSucceed() throws Exception {
        // An unknown user's file does not exist, so the server answers 404.
        assertTrue(load("nobody").mListAds.isEmpty());

        // The pair replaces "[" with "{" in the sample data, which leaves the campaign array as
        // unparsable JSON.
        assertTrue(loadSampleWith("[", "{").mListAds.isEmpty());

        // With the server stopped the request cannot connect at all, yet loading must still finish
        // and leave every list empty.
        server.stop();
        AdsCompat adsCompat = load("demo");
        assertTrue(adsCompat.mListAds.isEmpty());
        assertTrue(adsCompat.list1.isEmpty());
    }

    @Test
    @Config(qualifiers = "vi")
    public void getCampaignPicksTheDeviceLanguage() throws Exception {
        // The "vi" qualifier sets the device language, so the "vi:" part of the tagged title is
        // chosen.
        JSONObject body = campaign("en:Hello,,vi:Xin chao,,");
        assertEquals("Xin chao", GetCampaign.getListAds(activity, body).get(0).getsTitle());
    }

    @Test
    @Config(qualifiers = "fr")
    public void getCampaignFallsBackToEnglish() throws Exception {
        // "fr" has no tagged part, so the "en:" text is used.
        JSONObject body = campaign("en:Hello,,vi:Xin chao,,");
        CampaignAds ads = GetCampaign.getListAds(activity, body).get(0);
        assertEquals("Hello", ads.getsTitle());
        // Position and rating are read from the tags in the image_vn field, here
        // "postion:2,,rating:3.5,,".
        assertEquals(2, ads.getPostion());
        assertEquals(3.5f, ads.getRating(), 0.001f);
        // The report flag set to true surfaces as getShowRate().
        assertTrue(ads.getShowRate());
        // title_vn is passed through unparsed as the ad info text.
        assertEquals("MAXSHOW:1,,", ads.getAdsInfo());
    }

    /**
     * Builds a one-campaign body in the same {"data":{"pushs":[...]}} shape the server sends.
     */
    private static JSONObject campaign(String title) throws Exception {
        return new JSONObject().put("data", new JSONObject().put("pushs", new org.json.JSONArray().put(new JSONObject()
                .put("packNames", "com.x").put("title", title).put("decription", "d").put("icon", "i")
                .put("image", "m").put("image_vn", "postion:2,,rating:3.5,,").put("type", 1).put("link", "l")
                .put("report", true).put("Active", true).put("title_vn", "MAXSHOW:1,,"))));
    }

    private static List<String> packages(ArrayList<CampaignAds> list) {
        return list.stream().map(CampaignAds::getsPackage).sorted().collect(Collectors.toList());
    }
}
