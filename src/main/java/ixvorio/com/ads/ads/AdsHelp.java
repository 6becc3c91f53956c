package ixvorio.com.ads.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import ixvorio.com.ads.R;
import ixvorio.com.ads.model.CONTAIN;

/**
 * Google ads for style 3 and for FBHelper's fallbacks, in the same slots and containers as
 * FBHelper, with the CONTAIN.ADX_ID_* ids. A slot whose ad fails to load, an empty id among them,
 * stays hidden.
 */
public class AdsHelp {
    private static AdsHelp instance;
    /**
     * Static, and overwritten by every getInstance call; the activity-form loads cast it to
     * Activity.
     */
    static Context mContext;
    private AdCloseListener adCloseListener;
    private InterstitialAd interstitialAd;
    /**
     * 0 lets the first show pass the interval check.
     */
    private long timeLoad = 0;

    private AdsHelp() {
    }

    public static AdsHelp getInstance(Context context) {
        // As in FBHelper, the most recent context is the one every later load uses.
        mContext = context;
        if (instance == null) {
            instance = new AdsHelp();
        }
        return instance;
    }

    public void initFull() {
        // With no placement id there is no interstitial, and showInterstitialAd tells its listener
        // at once.
        if (CONTAIN.ADX_ID_FULL.equals("")) {
            interstitialAd = null;
            return;
        }
        interstitialAd = new InterstitialAd(mContext);
        interstitialAd.setAdUnitId(CONTAIN.ADX_ID_FULL);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed();
                    // Reloads are capped by ShowMax, as in FBHelper.
                    if (CONTAIN.CountCurrent < CONTAIN.ShowMax) {
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                        CONTAIN.CountCurrent++;
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // No retry here: isLoaded stays false, so later calls to showInterstitialAd go
                // straight to the listener.
                Log.e(CONTAIN.TAG, "Interstitial ad failed to load: " + errorCode);
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitialAd(AdCloseListener adCloseListener) {
        this.adCloseListener = adCloseListener;
        // Show only a loaded ad, and only if none was shown within the reload interval; otherwise
        // the caller is told at once, so its flow continues.
        if (timeLoad + CONTAIN.TimeReload < System.currentTimeMillis()
                && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            // Stamped only when an ad is actually shown.
            timeLoad = System.currentTimeMillis();
        } else {
            adCloseListener.onAdClosed();
        }
    }

    public void loadBanner() {
        // mContext must be an Activity for this cast.
        View rootView = ((Activity) mContext).findViewById(android.R.id.content);
        // spAds is looked up only in this activity form; the fragment form passes null.
        loadAdView(rootView, R.id.banner_container, AdSize.BANNER, CONTAIN.ADX_ID_BANNER, rootView.findViewById(R.id.spAds));
    }

    public void loadBannerFragment(View rootView) {
        loadAdView(rootView, R.id.banner_container, AdSize.BANNER, CONTAIN.ADX_ID_BANNER, null);
    }

    public void loadNative() {
        loadNativeFragment(((Activity) mContext).findViewById(android.R.id.content));
    }

    public void loadNativeFragment(View rootView) {
        loadAdView(rootView, R.id.native_ad_container, AdSize.MEDIUM_RECTANGLE, CONTAIN.ADX_ID_NATIVE, null);
    }

    public void loadNativeBanner() {
        loadNativeBannerFragment(((Activity) mContext).findViewById(android.R.id.content));
    }

    public void loadNativeBannerFragment(View rootView) {
        loadAdView(rootView, R.id.native_banner_ad_container, AdSize.LARGE_BANNER, CONTAIN.ADX_ID_NATIVE_BANNER, null);
    }

    /**
     * Runs the shimmer while the ad loads into the container, which stays hidden until the ad is
     * loaded; spAds, where given, is shown with the ad.
     */
    private void loadAdView(View rootView, int containerId, AdSize adSize, String adUnitId, final View spAds) {
        // rootView must hold shimmer_container and the container, or these lookups return null.
        final ShimmerFrameLayout containerShimmer = rootView.findViewById(R.id.shimmer_container);
        final ViewGroup adContainer = rootView.findViewById(containerId);
        containerShimmer.setVisibility(View.VISIBLE);
        containerShimmer.startShimmer();
        adContainer.setVisibility(View.GONE);

        AdView adView = new AdView(mContext);
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        // Cleared first so that a reload replaces the previous AdView instead of adding a second
        // one.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        // Set before loadAd so that no callback is missed.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                containerShimmer.stopShimmer();
                containerShimmer.setVisibility(View.GONE);
                adContainer.setVisibility(View.VISIBLE);
                if (spAds != null) {
                    spAds.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(CONTAIN.TAG, "Ad failed to load: " + errorCode);
                containerShimmer.stopShimmer();
                containerShimmer.setVisibility(View.GONE);
                adContainer.setVisibility(View.GONE);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    public interface AdCloseListener {
        void onAdClosed();
    }
}
