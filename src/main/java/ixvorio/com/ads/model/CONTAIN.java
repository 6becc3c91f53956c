/*
 * Holds process-wide mutable settings for the ad module as public static fields. The ad unit IDs,
 * the AdMob flag, ShowMax and TimeReload start at these defaults. UtilsCombat.getInfoApp parsers
 * overwrite them whenever the matching tag appears in the config string.
 */
package ixvorio.com.ads.model;

public class CONTAIN {
	public static String TAG = "KZADSCOMPAT";
	public static String VERSIONADS  ="2.0";
	public static String apiAds = "https://ads-api.example/api/getads/users/YOUR_USER_ID";
	/**
	 * Set from the "FLAGADMOB:" tag, and true only when its value is exactly "true".
	 */
	public static  boolean FLAG_ADMOB = false;
	public static  String App_ID_ADMOB = "";
	
	public static int styleAds = 3;
	public static long ShowMax = 2;
	public static long TimeReload = 40000;
	public static long CountCurrent = 0;
	
	public static String ADX_ID_FULL = "";
	public static String ADX_ID_BANNER = "";
	public static String ADX_ID_REWARD = "";
	public static String ADX_ID_NATIVE = "";
	public static String ADX_ID_NATIVE_BANNER = "";
	
	public static String FB_ID_FULL = "";
	public static String FB_ID_BANNER = "";
	public static String FB_ID_REWARD = "";
	public static String FB_ID_NATIVE = "";
	public static String FB_ID_NATIVE_BANNER = "";
}
