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
	 * Reads the lgAds preference but discards the result; the list is built from the device locale
	 * in getHome, not from the stored value.
	 */
	public static ArrayList<CampaignAds> getListAds(Context context ,JSONObject item) throws JSONException{
		SharedPreferences lePrefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		lePrefs.getString("lgAds", "en");
		ArrayList<CampaignAds> list1 = getHome(item);
		return list1;
	}
	// Home
		public static ArrayList<CampaignAds> getHome(JSONObject obs) throws JSONException {
			ArrayList<CampaignAds> list1 = new ArrayList<CampaignAds>();
	
			String data = "data";
			JSONObject item = obs.getJSONObject(data);
		
			JSONArray laptopArray = item.getJSONArray("pushs");
			// Language code such as "vi" or "en", used as the tag prefix when picking localized
			// text from each field.
			String lg = Locale.getDefault().getLanguage();
			for (int i = 0; i < laptopArray.length(); i++) {
	
				JSONObject laptopOBJ = laptopArray.getJSONObject(i);
				CampaignAds ca = new CampaignAds();
				ca.setsPackage(laptopOBJ.getString("packNames"));
				ca.setsDecrition(UtilsCombat.getTextLanguage(laptopOBJ.getString("decription"), lg));
				ca.setsImage(UtilsCombat.getTextLanguage(laptopOBJ.getString("image"), lg));
				// Position and rating are both packed into the image_vn field as tagged values,
				// not read from their own keys.
				ca.setPostion(UtilsCombat.getTypePostion(laptopOBJ.getString("image_vn")));
				ca.setRating(UtilsCombat.getRating(laptopOBJ.getString("image_vn")));
				ca.setsTitle(UtilsCombat.getTextLanguage(laptopOBJ.getString("title"), lg));
				ca.setsIcon(UtilsCombat.getTextLanguage(laptopOBJ.getString("icon"), lg));
				ca.setType((laptopOBJ.getInt("type")));
				ca.setsLink(laptopOBJ.getString("link"));
				ca.setShowRate(laptopOBJ.getBoolean("report"));
				ca.setActive(laptopOBJ.getBoolean("Active"));
				ca.setAdsInfo(laptopOBJ.getString("title_vn"));
				list1.add(ca);
			}
			return list1;
		}
}
