/*
 * Turns a JSON campaign response into a list of CampaignAds objects. getListAds is the entry point
 * and passes the JSON to getHome. getHome walks the "pushs" array under "data" and builds one
 * CampaignAds per element. It uses UtilsCombat to pick localized text and to parse position and
 * rating from tagged strings.
 */
package ixvorio.com.ads.funtion;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Locale;

import ixvorio.com.ads.model.CampaignAds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCampaign {
	
	/**
	 * Delegates to getHome. The language for each campaign's text is taken from the device locale
	 * inside getHome, not from a parameter.
	 */
	public static ArrayList<CampaignAds> getListAds(Context context ,JSONObject item) throws JSONException{
		SharedPreferences lePrefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		lePrefs.getString("lgAds", "en");
		return getHome(item);
	}
	// Home
		public static ArrayList<CampaignAds> getHome(JSONObject obs) throws JSONException {
			ArrayList<CampaignAds> list = new ArrayList<CampaignAds>();
	
			// A missing key or a wrongly typed value in the response or in any element throws
			// JSONException out of the loop. So one bad element yields no list at all rather than
			// a partial one.
			JSONObject item = obs.getJSONObject("data");
		
			JSONArray pushArray = item.getJSONArray("pushs");
			String lg = Locale.getDefault().getLanguage();
			for (int i = 0; i < pushArray.length(); i++) {
	
				JSONObject pushObj = pushArray.getJSONObject(i);
				CampaignAds ca = new CampaignAds();
				ca.setsPackage(pushObj.getString("packNames"));
				ca.setsDecrition(UtilsCombat.getTextLanguage(pushObj.getString("decription"), lg));
				ca.setsImage(UtilsCombat.getTextLanguage(pushObj.getString("image"), lg));
				// Position and rating are both parsed from the same "image_vn" string, which
				// carries the "postion:" and "rating:" tags. A missing or unparsable tag falls
				// back to 4 and 4.3.
				ca.setPostion(UtilsCombat.getTypePostion(pushObj.getString("image_vn")));
				ca.setRating(UtilsCombat.getRating(pushObj.getString("image_vn")));
				ca.setsTitle(UtilsCombat.getTextLanguage(pushObj.getString("title"), lg));
				ca.setsIcon(UtilsCombat.getTextLanguage(pushObj.getString("icon"), lg));
				ca.setType(pushObj.getInt("type"));
				ca.setsLink(pushObj.getString("link"));
				ca.setShowRate(pushObj.getBoolean("report"));
				ca.setActive(pushObj.getBoolean("Active"));
				ca.setAdsInfo(pushObj.getString("title_vn"));
				list.add(ca);
			}
			return list;
		}
}
