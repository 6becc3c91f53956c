package ixvorio.com.ads.funtion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The rating prompt shown instead of the exit dialog: rate opens this app's store page, exit
 * finishes the activity.
 */
public class Rate {

	/**
	 * context must be an Activity, because Exit casts it in order to finish it.
	 */
	public static void Show(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle("Rate this app")
				.setMessage("If you enjoy this app, please take a moment to rate it.")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the store page opens; the activity stays open.
						UtilsCombat.RateApp(context);
					}
				})
				.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						((Activity) context).finish();
					}
				})
				.show();
	}
}
