package ixvorio.com.ads.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

/**
 * Opened by the info icon of every house ad: tells the user that the card is an ad.
 */
public class DialogInfoAds extends AlertDialog {

    public DialogInfoAds(@NonNull Context context) {
        super(context);
        setTitle("About this ad");
        setMessage("This is an advertisement for another app. Tapping it opens the app's page.");
        // With a null listener, OK only dismisses the dialog.
        setButton(BUTTON_POSITIVE, "OK", (DialogInterface.OnClickListener) null);
    }
}
