/*
 * Static helpers for an ad module: Android intents for the store, browser, sharing and email, and
 * device checks for connectivity, installed packages and running services. It also parses tagged
 * strings in one shared format: a key, a colon, then a value that ends at ",," or at the end of
 * the string. getTextLanguage, getTypePostion and getRating return the parsed value. getInfoApp
 * runs each config parser in turn to overwrite static fields of CONTAIN. setLanguageAds writes the
 * "lgAds" preference once per fresh preference store.
 */
package ixvorio.com.ads.funtion;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.util.Locale;
import java.util.Random;

import ixvorio.com.ads.model.CONTAIN;

public class UtilsCombat {
	
	public static void ShowToastShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void ShowToastLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * Nothing is caught here, so an ActivityNotFoundException from startActivity reaches the
	 * caller when no app handles the market URI.
	 */
	public static void OpenMoreApp(Context context, String publisher) {
		Intent moreapps = new Intent(Intent.ACTION_VIEW);
		moreapps.setData(Uri.parse("market://search?q=pub:" + publisher));
		context.startActivity(moreapps);
	}

	/**
	 * Any failure to parse or launch, including no app able to open the link, is caught and
	 * ignored, so the call then does nothing.
	 */
	public static void OpenBrower(Context context, String linkApp) {
		try {

			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(linkApp));
			context.startActivity(i);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns true only when the package exists and its ApplicationInfo is enabled. An installed
	 * but disabled package yields false, as does an unknown name.
	 */
	public static boolean isPackageInstalled(String packagename,
			PackageManager packageManager) {
		try {
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(packagename, 0);

			return applicationInfo.enabled;
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	public static void RateApp(Context context) {
		Intent intent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id="
						+ context.getPackageName()));
		context.startActivity(intent);
	}

	/**
	 * The send intent is wrapped in a chooser. If nothing can handle it, the
	 * ActivityNotFoundException becomes a short toast instead of propagating.
	 */
	public static void SendFeedBack(Context context, String email,
			String subj) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setData(Uri.parse("mailto:"));
		sendIntent.setType("message/rfc822");
		sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, subj);
		sendIntent.putExtra(Intent.EXTRA_TEXT, "Enter your FeedBack");
		try {
			context.startActivity(Intent.createChooser(sendIntent,
					"Send FeedBack..."));
		} catch (ActivityNotFoundException ex) {
			ShowToastShort(context, "There is no email client installed.");
		}
	}

	/**
	 * True only when the connectivity service exists and the active network is connected,
	 * connected-or-connecting, and available. Having no active network gives false.
	 */
	public static boolean isConnectionAvailable( Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = false;
		if (connectivity != null) {
			NetworkInfo[] infos = { connectivity.getActiveNetworkInfo() };
			if (infos != null) {
				for (NetworkInfo net : infos) {
					if (net != null
							&& net.isConnected()
							&& net.isConnectedOrConnecting()
							&& net.isAvailable()) {
						flag = true;
						break;
					}
				}

			}
		}
		return flag;
	}

	public static void shareApp(Context context) {
		String pName = context.getPackageName();
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT,
				"Check out the App at: https://play.google.com/store/apps/details?id="
						+ pName);
		shareIntent.setType("text/plain");
		context.startActivity(shareIntent);
	}

	/**
	 * Returns a value from 0 to maxNumber minus one. Random.nextInt throws
	 * IllegalArgumentException when maxNumber is zero or negative.
	 */
	public static int getRandom(int maxNumber) {
		Random rand = new Random();
		return rand.nextInt(maxNumber);
	}

	/**
	 * Compares the fully qualified class name against every running service that ActivityManager
	 * reports, and logs the outcome under the "isMyServiceRunning?" tag.
	 */
	public static boolean isMyServiceRunning(Class<?> serviceClass,
			Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				Log.i("isMyServiceRunning?", true + "");
				return true;
			}
		}
		Log.i("isMyServiceRunning?", false + "");
		return false;
	}

	/**
	 * The body runs only while "Frist_ads" is absent or true, then sets it to false, so the
	 * language is chosen once. "vi" is stored in "lgAds" only when the device language is "vi";
	 * otherwise "lgAds" keeps its earlier value. commit writes synchronously.
	 */
	public static void setLanguageAds( Context context) {
		boolean first = PreferenceManager
				.getDefaultSharedPreferences(context).getBoolean(
					"Frist_ads", true);
		if(first){
			SharedPreferences lePrefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			lePrefs.getString("lgAds", "en");
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(context).edit();
			editor.putBoolean("Frist_ads", false);
			if (Locale.getDefault().getLanguage().equalsIgnoreCase("vi")) {
				editor.putString("lgAds", "vi");
			}
			editor.commit();
		}
		
	}
	/**
	 * Picks the value tagged with lg, falls back to the "en" tag, then to the whole string.
	 * Example: data "en:Hi,,vi:Chao" with lg "vi" splits into "en:Hi,," and "Chao", giving "Chao".
	 * With lg "fr", the "en:" split gives "" and "Hi,,vi:Chao", so the result is "Hi". An untagged
	 * or empty string comes back unchanged.
	 */
	public static String getTextLanguage(String data, String lg) {
		String text = "";
		String parts[] = data.split(lg + ":");
		if (parts.length == 1) {
			parts = data.split("en:");

		}
		if (parts.length == 1)
			text = parts[0];
		else {
			String segments[] = parts[1].split(",,");
			return segments[0];
		}
		return text;
	}
	
	/**
	 * Returns the integer that follows "postion:", up to ",,". For example,
	 * "postion:2,,rating:4.5" gives 2. A missing tag or a non-integer value returns 4.
	 */
	public static int getTypePostion(String data) {
		try {
			String parts[] = data.split("postion:");
			if (parts.length == 1) {
				return 4;

			}

			String segments[] = parts[1].split(",,");

			return Integer.valueOf(segments[0]);
		} catch (Exception e) {
			return 4;
		}

	}
	
	/**
	 * Same scheme with the "rating:" tag: "postion:2,,rating:4.5" gives 4.5f. A missing or
	 * unparsable value gives 4.3f.
	 */
	public static float  getRating(String data) {
		try {
			String parts[] = data.split("rating:");
			if (parts.length == 1)
				return 4.3f;
			else {
				String segments[] = parts[1].split(",,");
				return Float.valueOf(segments[0]);
			}
		} catch (Exception e) {
			return 4.3f;
		}

	}
	
	/**
	 * Applies every config parser to the same string. Each parser updates its CONTAIN field only
	 * when its tag is present and its value parses, so absent keys keep their previous values.
	 * "ADXNATIVE:" does not match inside "ADXNATIVEBANNER:" because the colon must follow the key
	 * directly.
	 */
	public static void getInfoApp(String data) {

		getTimeReload(data);
		getShowMax(data);
		getFlagAdmob(data);
		getAdxBanner(data);
		
		getID(data);
		
		getAdxFull(data);
		getAdxReward(data);
		getAdxNative(data);
		getAdxNativeBanner(data);
		
		getFbBanner(data);
		getFbFull(data);
		getFbNative(data);
		getFbNativeBanner(data);
		getFbReward(data);
		
	}

	/**
	 * The match is case-sensitive, so any value other than exactly "true", including "TRUE", sets
	 * the flag to false.
	 */
	public static void getFlagAdmob(String data) {
		try {
			String parts[] = data.split("FLAGADMOB:");
			if (parts.length == 1) {
			} else {
				String segments[] = parts[1].split(",,");
				CONTAIN.FLAG_ADMOB = segments[0].equals("true");
			}
		} catch (Exception e) {

		}
	}
	public static void getID(String data) {
		try {
			
			String parts[] = data.split("ADXID:");
			if (parts.length == 1) {
			} else {
				String segments[] = parts[1].split(",,");
				CONTAIN.App_ID_ADMOB = segments[0];
			}
		} catch (Exception e) {

		}
	}
	/**
	 * The int from Integer.valueOf is widened into the long ShowMax. A non-integer value throws,
	 * the exception is swallowed, and the old value stays.
	 */
	public static void getShowMax(String data) {
		try {
			String parts[] = data.split("MAXSHOW:");
			if (parts.length == 1) {
			} else {
				String segments[] = parts[1].split(",,");
				CONTAIN.ShowMax = Integer.valueOf(segments[0]);
			}
		} catch (Exception e) {

		}
	}
	/**
	 * The value is parsed as an int, so a value beyond the int range throws and keeps the current
	 * TimeReload, even though the field is a long.
	 */
	public static void getTimeReload(String data) {
		try {
			String parts[] = data.split("TIMERELOAD:");
			if (parts.length == 1) {
			} else {
				String segments[] = parts[1].split(",,");
				CONTAIN.TimeReload = Integer.valueOf(segments[0]);
			}
		} catch (Exception e) {

		}
	}
	public static void getAdxFull(String data) {
		try {
			String parts[] = data.split("ADXFULL:");
			if (parts.length == 1) {
			} else {
				String segments[] = parts[1].split(",,");
				CONTAIN.ADX_ID_FULL = segments[0];
			}
		} catch (Exception e) {

		}
	}
	public static void getAdxBanner(String data) {
		try {
			String parts[] = data.split("ADXBANNER:");
			if (parts.length == 1) {
			} else {
				String segments[] = parts[1].split(",,");
				
				CONTAIN.ADX_ID_BANNER = segments[0];
			}
		} catch (Exception e) {

		}
	}
	public static void getAdxReward(String data) {
		try {
			String parts[] = data.split("ADXREWARD:");
			if (parts.length == 1) {
			} else {
				String segments[] = parts[1].split(",,");
				
				CONTAIN.ADX_ID_REWARD = segments[0];
			}
		} catch (Exception e) {

		}
	}
	public static void getAdxNative(String data) {
		try {
			String parts[] = data.split("ADXNATIVE:");
			if (parts.length == 1) {
			} else {
				String segments[] = parts[1].split(",,");
				CONTAIN.ADX_ID_NATIVE = segments[0];	
			}
		} catch (Exception e) {

		}
	}
	/**
	 * Uses a single != test instead of an empty if branch, but behaves the same as the other
	 * parsers.
	 */
	public static void getAdxNativeBanner(String data) {
		try {
			String parts[] = data.split("ADXNATIVEBANNER:");
			if (parts.length != 1) {
				String segments[] = parts[1].split(",,");	
				CONTAIN.ADX_ID_NATIVE_BANNER = segments[0];
				
			}
		} catch (Exception e) {

		}
	}
	public static void getFbFull(String data) {
		try {
			String parts[] = data.split("FBFULL:");
			if (parts.length == 1) {
			} else {
				String segments[] = parts[1].split(",,");
				CONTAIN.FB_ID_FULL = segments[0];
			}
		} catch (Exception e) {

		}
	}
	public static void getFbBanner(String data) {
		try {
			String parts[] = data.split("FBBANNER:");
			if (parts.length == 1) {
			} else {
				String segments[] = parts[1].split(",,");	
				CONTAIN.FB_ID_BANNER = segments[0];
			}
		} catch (Exception e) {

		}
	}
	public static void getFbReward(String data) {
		try {
			String parts[] = data.split("FBREWARD:");
			if (parts.length == 1) {
			} else {
				String segments[] = parts[1].split(",,");
				CONTAIN.FB_ID_REWARD = segments[0];
			}
		} catch (Exception e) {

		}
	}
	public static void getFbNative(String data) {
		try {
			String parts[] = data.split("FBNATIVE:");
			if (parts.length == 1) {
			} else {
				String segments[] = parts[1].split(",,");
				CONTAIN.FB_ID_NATIVE = segments[0];
				
			}
		} catch (Exception e) {

		}
	}
	public static void getFbNativeBanner(String data) {
		try {
			String parts[] = data.split("FBNATIVEBANNER:");
			if (parts.length == 1) {
			} else {
				String segments[] = parts[1].split(",,");
				CONTAIN.FB_ID_NATIVE_BANNER = segments[0];
			}
		} catch (Exception e) {

		}
	}
}
