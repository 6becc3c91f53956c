/*
 * Loads and shows Facebook ads of four kinds (interstitial, banner, native and native banner) into
 * fixed view IDs, either on the Activity held in the shared context or on a fragment's root view.
 * Each public method first checks the matching CONTAIN ID; when it is empty, the request goes
 * straight to the AdsHelp method of the same name. Otherwise the method destroys the previous ad
 * of that kind, shows a shimmer placeholder, requests a new ad and hooks up a listener. That
 * listener either reveals the filled container or hides it and hands over to AdsHelp. A single
 * lazily created instance holds every current ad object, so any new load of a kind replaces the
 * one before it, whichever screen it came from.
 */
package ixvorio.com.ads.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import ixvorio.com.ads.R;
import ixvorio.com.ads.model.CONTAIN;

/**
 * Singleton with no locking. The context is static and is replaced on every getInstance call, so
 * all later loads and callbacks use the context passed most recently.
 */
public class FBHelper {
    private static FBHelper instance;
    private Dialog progressDialog;
    /**
     * Root of the most recently inflated native or native banner layout; inflateAd and
     * inflateNativeBannerAd both overwrite it.
     */
    private LinearLayout adView;
    /**
     * Most methods cast this to Activity to find views, so for those methods it must be an
     * Activity whose layout has the expected IDs, or the cast or the lookups fail.
     */
    static Context mContext;
    /**
     * Shared by loadBanner and loadBannerFragment: starting either one destroys whatever banner
     * the other created last.
     */
    AdView fbAdView;
    /**
     * Set on each showInterstitialAd call and read later by the interstitial's dismiss callback,
     * so only the latest caller is notified.
     */
    private AdCloseListener adCloseListener;

    private InterstitialAd interstitialAd;
    /**
     * Current native ad. Load callbacks compare against it to drop results from a request that a
     * newer load has replaced.
     */
    private NativeAd nativeAd;
    private NativeBannerAd nativeBannerAd;
    /**
     * Container that the inflate methods last filled; it is looked up again on every inflate.
     */
    private NativeAdLayout nativeAdLayout;

    /**
     * Kept so the native error callback can pass the same fragment root to AdsHelp after this
     * method has returned.
     */
    View rootViewNativeFragment;
    /**
     * Time in milliseconds of the last interstitial shown or closed. At zero, the first show check
     * passes for any realistic TimeReload, because the current epoch time is far larger.
     */
    private long timeLoad = 0;


    private FBHelper() {
    }

    /**
     * Creates the instance on the first call only. Every call, including the first, replaces the
     * static context.
     */
    public static FBHelper getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            instance = new FBHelper();
        }
        return instance;
    }

    /**
     * Builds a fresh interstitial, wires its listener and starts loading right away, so
     * showInterstitialAd can show it later once isAdLoaded is true. Calling it again destroys the
     * earlier interstitial first, so only one exists at a time.
     */
    public void initFull() {
        if (CONTAIN.FB_ID_FULL.equals("")) {
            AdsHelp.getInstance(mContext).initFull();
        } else {
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
            interstitialAd = new InterstitialAd(mContext, CONTAIN.FB_ID_FULL);
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.e(CONTAIN.TAG, "Interstitial ad displayed.");
                }

                // The caller is told first, then a replacement is preloaded while under the cap.
                // For example, with ShowMax 3 and CountCurrent at 0, three dismissals reload and
                // bring the counter to 3, after which no more reloads happen. Nothing is notified
                // or reloaded if no close listener was ever set.
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    if (adCloseListener != null) {
                        adCloseListener.onAdClosed();
                        // The same interstitialAd object is reloaded rather than rebuilt, so its
                        // listener stays attached.
                        if (CONTAIN.CountCurrent < CONTAIN.ShowMax) {
                            interstitialAd.loadAd();
                            CONTAIN.CountCurrent++;
                        }
                    }
                }

                // Load errors hand over to AdsHelp.initFull while the counter is below ShowMax;
                // this path does not increment CountCurrent.
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e(CONTAIN.TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                    if (CONTAIN.CountCurrent < CONTAIN.ShowMax) {
                        AdsHelp.getInstance(mContext).initFull();
                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d(CONTAIN.TAG, "Interstitial onAdLoaded!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d(CONTAIN.TAG, "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d(CONTAIN.TAG, "Interstitial ad impression logged!");
                }
            };
            interstitialAd.setAdListener(interstitialAdListener);
            interstitialAd.loadAd();
        }


    }

    /**
     * Callers get onAdClosed in every branch: after the interstitial is dismissed, through
     * AdsHelp's close callback, or at once when the reload interval has not passed.
     */
    public void showInterstitialAd(AdCloseListener adCloseListener) {
        this.adCloseListener = adCloseListener;
        // Show only if no interstitial was shown within the reload interval
        if (timeLoad + CONTAIN.TimeReload < System.currentTimeMillis()) {
            if (canShowInterstitialAd()) {
                // Dismissal arrives later through the initFull listener, which calls the listener
                // stored just above.
                interstitialAd.show();
                // On this path the interval starts when the ad is shown; on the AdsHelp path below
                // it starts when the ad is closed.
                timeLoad = System.currentTimeMillis();
            } else {
                // No loaded interstitial, so the request goes to AdsHelp, wrapped so that its
                // close also resets the throttle.
                AdsHelp.getInstance(mContext).showInterstitialAd(new AdsHelp.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        adCloseListener.onAdClosed();
                        timeLoad = System.currentTimeMillis();
                    }
                });
            }
        } else {
            adCloseListener.onAdClosed();
        }

    }

    /**
     * False before initFull has run, while a load is in progress, or after a failed load.
     */
    private boolean canShowInterstitialAd() {
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    /**
     * Needs the Activity layout to contain shimmer_container, banner_container and spAds. The
     * banner stays hidden behind the shimmer until the SDK reports a result.
     */
    public void loadBanner() {
        if (CONTAIN.FB_ID_BANNER.equals("")) {
            AdsHelp.getInstance(mContext).loadBanner();
        } else {
            if (fbAdView != null) {
                fbAdView.destroy();
            }

            // Shimmer runs as a placeholder until the listener stops it on either load or error.
            final ShimmerFrameLayout containerShimmer = ((Activity) mContext).findViewById(R.id.shimmer_container);

            containerShimmer.setVisibility(View.VISIBLE);
            containerShimmer.startShimmer();
            fbAdView = new AdView(mContext, CONTAIN.FB_ID_BANNER, AdSize.BANNER_HEIGHT_50);

            // Find the Ad Container
            LinearLayout adContainer = ((Activity) mContext).findViewById(R.id.banner_container);
            // Hidden until onAdLoaded, so an empty 50dp strip is never shown while loading or
            // after failure.
            adContainer.setVisibility(View.GONE);

            // Add the ad view to your activity layout, in place of an earlier banner
            adContainer.removeAllViews();
            // Views are cleared first so the container holds only this banner, never an earlier
            // one.
            adContainer.addView(fbAdView);

            // Set the listener for the ad
            com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e(CONTAIN.TAG, "FB Banner ad failed to load: " + adError.getErrorMessage());
                    // Shimmer and container are both hidden before handing over to AdsHelp, so the
                    // fallback starts from an empty, hidden slot.
                    containerShimmer.stopShimmer();
                    containerShimmer.setVisibility(View.GONE);
                    ((Activity) mContext).findViewById(R.id.banner_container).setVisibility(View.GONE);
                    AdsHelp.getInstance(mContext).loadBanner();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                    Log.d(CONTAIN.TAG, "FB Banner ad is loaded and ready to be displayed");
                    // Unlike the fragment version, success also reveals the spAds view.
                    containerShimmer.stopShimmer();
                    containerShimmer.setVisibility(View.GONE);
                    ((Activity) mContext).findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
                    ((Activity) mContext).findViewById(R.id.spAds).setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };
            fbAdView.setAdListener(adListener);

            // Request an ad
            fbAdView.loadAd();
        }
    }

    /**
     * Same flow as loadBanner, but every view is looked up on the given root view. It uses the
     * shared fbAdView, so it destroys a banner loaded by loadBanner, and the reverse. spAds is not
     * touched.
     */
    public void loadBannerFragment(View rootView) {
        if (CONTAIN.FB_ID_BANNER.equals("")) {
            AdsHelp.getInstance(mContext).loadBannerFragment(rootView);
        } else {
            final ShimmerFrameLayout containerShimmer = rootView.findViewById(R.id.shimmer_container);
            containerShimmer.setVisibility(View.VISIBLE);
            containerShimmer.startShimmer();

            if (fbAdView != null) {
                fbAdView.destroy();
            }
            fbAdView = new AdView(mContext, CONTAIN.FB_ID_BANNER, AdSize.BANNER_HEIGHT_50);

            // Find the Ad Container
            LinearLayout adContainer = rootView.findViewById(R.id.banner_container);
            adContainer.setVisibility(View.GONE);
            // Add the ad view to your activity layout, in place of an earlier banner
            adContainer.removeAllViews();
            adContainer.addView(fbAdView);

            // Set the listener for the ad
            com.facebook.ads.AdListener adListener = new AdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e(CONTAIN.TAG, "FB Banner ad failed to load: " + adError.getErrorMessage());
                    containerShimmer.stopShimmer();
                    containerShimmer.setVisibility(View.GONE);
                    // The view is looked up again on rootView; it is the same container as
                    // adContainer above.
                    rootView.findViewById(R.id.banner_container).setVisibility(View.GONE);
                    AdsHelp.getInstance(mContext).loadBannerFragment(rootView);

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                    Log.d(CONTAIN.TAG, "FB Banner ad is loaded and ready to be displayed");
                    containerShimmer.stopShimmer();
                    containerShimmer.setVisibility(View.GONE);
                    rootView.findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback

                }
            };
            fbAdView.setAdListener(adListener);

            // Request an ad
            fbAdView.loadAd();
        }
    }

    /**
     * Loads a native ad into native_ad_container under the given fragment root. Drawing, though,
     * is done by inflateAd, which looks the container up on the Activity in mContext rather than
     * on this root, so both must resolve to matching layouts.
     */
    public void loadNativeFragment(View rootViewNativeFragment) {
        if (CONTAIN.FB_ID_NATIVE.equals("")) {
            AdsHelp.getInstance(mContext).loadNativeFragment(rootViewNativeFragment);
        } else {
            if (nativeAd != null) {
                nativeAd.destroy();
            }

            // Stored in a field so the error callback can reach the root after this method has
            // returned.
            this.rootViewNativeFragment = rootViewNativeFragment;
            final ShimmerFrameLayout containerShimmer = this.rootViewNativeFragment.findViewById(R.id.shimmer_container);
            final FrameLayout frameLayout = this.rootViewNativeFragment.findViewById(R.id.native_ad_container);
            containerShimmer.setVisibility(View.VISIBLE);
            containerShimmer.startShimmer();

            nativeAd = new NativeAd(mContext, CONTAIN.FB_ID_NATIVE);
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.e(CONTAIN.TAG, "FB Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    Log.e(CONTAIN.TAG, "FB Native ad failed to load: " + adError.getErrorMessage());
                    containerShimmer.stopShimmer();
                    containerShimmer.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.GONE);
                    // Reads the field rather than the parameter, so if another loadNativeFragment
                    // call came in meanwhile, AdsHelp gets the newer root.
                    AdsHelp.getInstance(mContext).loadNativeFragment(FBHelper.this.rootViewNativeFragment);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Native ad is loaded and ready to be displayed
                    containerShimmer.stopShimmer();
                    containerShimmer.setVisibility(View.GONE);
                    // A newer load reassigns nativeAd and destroys the old one, so a late callback
                    // whose ad no longer matches is ignored and its container is hidden instead of
                    // drawn.
                    if (nativeAd == null || nativeAd != ad) {
                        // Race condition, load() called again before last ad was displayed
                        frameLayout.setVisibility(View.GONE);
                    } else {
                        // Inflate Native Ad into Container
                        inflateAd(nativeAd);
                        // Revealed only after inflateAd has filled the container.
                        frameLayout.setVisibility(View.VISIBLE);
                        Log.d(CONTAIN.TAG, "FB Native ad is loaded and ready to be displayed!");
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                    Log.d(CONTAIN.TAG, "FB Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    Log.d(CONTAIN.TAG, "FB Native ad impression logged!");
                }
            };

            nativeAd.setAdListener(nativeAdListener);
            nativeAd.loadAd();
        }
    }

    /**
     * Activity version of loadNativeFragment. It differs in that a stale load callback returns
     * without hiding the container, and the container is made visible before it is filled.
     */
    public void loadNative() {
        if (CONTAIN.FB_ID_NATIVE.equals("")) {
            AdsHelp.getInstance(mContext).loadNative();
        } else {
            if (nativeAd != null) {
                nativeAd.destroy();
            }

            final ShimmerFrameLayout containerShimmer = ((Activity) mContext).findViewById(R.id.shimmer_container);
            final FrameLayout frameLayout = ((Activity) mContext).findViewById(R.id.native_ad_container);
            containerShimmer.setVisibility(View.VISIBLE);
            containerShimmer.startShimmer();

            nativeAd = new NativeAd(mContext, CONTAIN.FB_ID_NATIVE);
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.e(CONTAIN.TAG, "FB Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    Log.e(CONTAIN.TAG, "FB Native ad failed to load: " + adError.getErrorMessage());
                    containerShimmer.stopShimmer();
                    containerShimmer.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.GONE);
                    AdsHelp.getInstance(mContext).loadNative();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Native ad is loaded and ready to be displayed
                    containerShimmer.stopShimmer();
                    containerShimmer.setVisibility(View.GONE);
                    // Identity check against the current field: a callback from an ad that a newer
                    // loadNative replaced leaves the views as they are.
                    if (nativeAd == null || nativeAd != ad) {
                        // Race condition, load() called again before last ad was displayed
                        return;
                    }
                    frameLayout.setVisibility(View.VISIBLE);
                    // Inflate Native Ad into Container
                    inflateAd(nativeAd);
                    Log.d(CONTAIN.TAG, "FB Native ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                    Log.d(CONTAIN.TAG, "FB Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    Log.d(CONTAIN.TAG, "FB Native ad impression logged!");
                }
            };

            nativeAd.setAdListener(nativeAdListener);
            nativeAd.loadAd();
        }
    }

    /**
     * Native banner load for the Activity layout, using native_banner_ad_container. It follows the
     * same destroy, shimmer, load, then show or fall back sequence as loadNative, and shares the
     * nativeBannerAd field with the fragment version.
     */
    public void loadNativeBanner() {
        if (CONTAIN.FB_ID_NATIVE_BANNER.equals("")) {
            AdsHelp.getInstance(mContext).loadNativeBanner();
        } else {
            if (nativeBannerAd != null) {
                nativeBannerAd.destroy();
            }

            final ShimmerFrameLayout containerShimmer = ((Activity) mContext).findViewById(R.id.shimmer_container);
            final FrameLayout frameLayout = ((Activity) mContext).findViewById(R.id.native_banner_ad_container);
            containerShimmer.setVisibility(View.VISIBLE);
            containerShimmer.startShimmer();

            // Created after the destroy above so that the listener's identity check compares
            // against this new object.
            nativeBannerAd = new NativeBannerAd(mContext, CONTAIN.FB_ID_NATIVE_BANNER);
            // Create a listener to receive native ad events

            com.facebook.ads.NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.e(CONTAIN.TAG, "NativeBanner ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // No error message is logged here before AdsHelp.loadNativeBanner takes over;
                    // only a fixed line is logged afterwards.
                    containerShimmer.stopShimmer();
                    containerShimmer.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.GONE);
                    AdsHelp.getInstance(mContext).loadNativeBanner();
                    Log.e(CONTAIN.TAG, "NativeBanner ad failed to load");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    containerShimmer.stopShimmer();
                    containerShimmer.setVisibility(View.GONE);

                    // Stale callbacks from a replaced native banner ad return here, leaving the
                    // container in whatever state it already has.
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        // Race condition, load() called again before last ad was displayed
                        return;
                    }
                    frameLayout.setVisibility(View.VISIBLE);
                    // Inflate Native Banner Ad into Container
                    inflateNativeBannerAd(nativeBannerAd);
                    Log.d(CONTAIN.TAG, "NativeBanner ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d(CONTAIN.TAG, "NativeBanner ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d(CONTAIN.TAG, "NativeBanner ad impression logged!");
                }
            };
            nativeBannerAd.setAdListener(nativeAdListener);

            // Request an ad
            nativeBannerAd.loadAd();
        }
    }

    /**
     * Fragment version of loadNativeBanner. The shimmer and visibility changes use rootView, but
     * inflateNativeBannerAd still finds its container through the Activity in mContext.
     */
    public void loadNativeBannerFragment(View rootView) {
        if (CONTAIN.FB_ID_NATIVE_BANNER.equals("")) {
            AdsHelp.getInstance(mContext).loadNativeBannerFragment(rootView);
        } else {
            if (nativeBannerAd != null) {
                nativeBannerAd.destroy();
            }

            final ShimmerFrameLayout containerShimmer = rootView.findViewById(R.id.shimmer_container);
            final FrameLayout frameLayout = rootView.findViewById(R.id.native_banner_ad_container);
            containerShimmer.setVisibility(View.VISIBLE);
            containerShimmer.startShimmer();

            nativeBannerAd = new NativeBannerAd(mContext, CONTAIN.FB_ID_NATIVE_BANNER);
            // Create a listener to receive native ad events

            com.facebook.ads.NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.e(CONTAIN.TAG, "NativeBanner ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    containerShimmer.stopShimmer();
                    containerShimmer.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.GONE);
                    // Passes the same root view it was given, so AdsHelp fills the same fragment
                    // slot.
                    AdsHelp.getInstance(mContext).loadNativeBannerFragment(rootView);

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    containerShimmer.stopShimmer();
                    containerShimmer.setVisibility(View.GONE);

                    // Same stale-ad guard as the Activity version: a callback from a native banner
                    // ad that a newer load replaced is ignored.
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        // Race condition, load() called again before last ad was displayed
                        return;
                    }

                    // Inflate Native Banner Ad into Container
                    inflateNativeBannerAd(nativeBannerAd);
                    // Here the container is shown after inflating, whereas loadNativeBanner shows
                    // it first; either way it ends up visible and filled.
                    frameLayout.setVisibility(View.VISIBLE);

                    Log.d(CONTAIN.TAG, "NativeBanner ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d(CONTAIN.TAG, "NativeBanner ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d(CONTAIN.TAG, "NativeBanner ad impression logged!");
                }
            };
            nativeBannerAd.setAdListener(nativeAdListener);

            // Request an ad
            nativeBannerAd.loadAd();
        }

    }

    /**
     * Builds the native ad's views and registers them with the SDK. The container always comes
     * from the Activity in mContext, whichever load method triggered it.
     */
    private void inflateAd(NativeAd nativeAd) {
        // Detaches views from any earlier registration before registerViewForInteraction binds the
        // new layout.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = ((Activity) mContext).findViewById(R.id.native_ad_container);
        // Inflated with attachToRoot false and then added by hand, so the removeAllViews below can
        // clear the container before the new layout goes in.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.item_fb_ads_native, nativeAdLayout, false);
        // Each successful load replaces the views that an earlier load added.
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The options view is built against the outer NativeAdLayout but placed inside the
        // inflated layout's ad_choices_container.
        AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeAd, nativeAdLayout);
        // The container comes with the newly inflated layout; clearing it first keeps a single
        // AdOptionsView in it.
        adChoicesContainer.removeAllViews();
        // Added at index 0 so it comes before any other child of the choices container.
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        // The media view and icon are passed to registerViewForInteraction as separate arguments;
        // the SDK fills them, so no text or image is set on them here.
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // The button is hidden when the ad has no call to action, but its text is still set, so a
        // later layout change would show that text.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.GONE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button react to clicks; the body, social context
        // and sponsored label do not.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Native banner counterpart of inflateAd. It uses a smaller layout with an icon and no media
     * view or body text, and its container also comes from the Activity in mContext.
     */
    private void inflateNativeBannerAd(NativeBannerAd nativeBannerAd) {
        // Clears any earlier registration so the SDK binds only the layout built below.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = ((Activity) mContext).findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        adView = (LinearLayout) inflater.inflate(R.layout.item_fb_ads_native_banner, nativeAdLayout, false);
        // Clears the previous native banner layout so each successful load shows exactly one.
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeBannerAd, nativeAdLayout);
        // The choices container belongs to the layout just inflated, so clearing it leaves a
        // single options view.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // The button is shown only when the ad has a call to action; its text was set just before
        // in either case.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.GONE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Unlike the native version, this overload takes only the icon view, since this layout has
        // no media view.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    /**
     * Callback from showInterstitialAd. It runs when the ad closes, when AdsHelp's ad closes, or
     * at once when the throttle blocks a show, so callers can resume in every case.
     */
    public interface AdCloseListener {
        void onAdClosed();
    }

}
