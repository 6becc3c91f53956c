package ixvorio.com.ads.example;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ixvorio.com.ads.AdsCompat;
import ixvorio.com.ads.R;
import ixvorio.com.ads.model.CONTAIN;

/**
 * An app's part: loads the campaigns, fills its ad slots, shows the splash interstitial, opens the
 * store from a button and the exit flow on back.
 */
public class ExampleActivity extends AppCompatActivity {

    /** The campaign server: the stand-in in stubs/campaign-server, started on this machine. */
    public static String campaignApi = "http://127.0.0.1:8080/api/getads/users/demo";

    /**
     * Every slot is filled only inside onSuccess, once the campaign list has arrived.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AppCompatActivity needs an AppCompat theme, and it must be set before super.onCreate
        // inflates anything.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_example);

        // Set before loadData, so the request uses this address; ExampleRun replaces campaignApi
        // before the activity is created.
        CONTAIN.apiAds = campaignApi;
        AdsCompat.getInstance(this).loadData(new AdsCompat.AdLoadData() {
            @Override
            public void onSuccess() {
                AdsCompat ads = AdsCompat.getInstance(ExampleActivity.this);
                ads.loadNative(true);
                ads.loadBanner(true);
                ads.loadNativeBanner(true);
                ads.loadHorizontalAds();
                ads.loadFloating(ExampleActivity.this);
                ads.showFullScreen(new AdsCompat.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                    }
                }, true);
            }
        });

        findViewById(R.id.btnStore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsCompat.getInstance(ExampleActivity.this).showStoreAds(null);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity here; the exit flow decides.
        AdsCompat.getInstance(this).showDialogExit();
    }
}
