/*
 * Loads ad campaigns through IxvoRio and shows them in dialogs and in placeholder views on the
 * current screen. loadData clears the lists and then starts an asynchronous load. Its result
 * passes first through checkRate, which reads this app's own settings entry and keeps the active
 * campaigns for apps that are not installed. It then passes through addData, which sorts those
 * campaigns into list1 to list4 by position and shuffles them. The show and load methods read
 * these lists or, in splash mode, hand off to FBHelper or AdsHelp when CONTAIN.styleAds is 2 or 3.
 * State is kept in one shared instance and in static fields, so a load's result must have arrived
 * before the other methods find any ads.
 */
package ixvorio.com.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.Collections;

import ixvorio.com.ads.Dialog.DialogExitApp;
import ixvorio.com.ads.Dialog.DialogFullScreen;
import ixvorio.com.ads.Dialog.DialogInfoAds;
import ixvorio.com.ads.Dialog.DialogStoreAds;
import ixvorio.com.ads.adapter.HorizontalAdapter;
import ixvorio.com.ads.ads.AdsHelp;
import ixvorio.com.ads.ads.FBHelper;
import ixvorio.com.ads.funtion.IxvoRio;
import ixvorio.com.ads.funtion.Rate;
import ixvorio.com.ads.funtion.UtilsCombat;
import ixvorio.com.ads.model.CONTAIN;
import ixvorio.com.ads.model.CampaignAds;

public class AdsCompat {

    /**
     * Replaced by every getInstance call, so all later methods use the context from the most
     * recent call. The view-loading methods that take no activity cast it to Activity, so for them
     * it must be one.
     */
    public static Context mContext;
    private static AdsCompat instance;

    /**
     * Active campaigns for other apps that are not installed on the device, filled by checkRate.
     * It is the source for addData, the store dialog and the horizontal list.
     */
    ArrayList<CampaignAds> mListAds = new ArrayList<>();
    /**
     * Taken from this app's own entry in the last load. When true, showDialogExit shows the rating
     * prompt instead of the exit dialog.
     */
    private boolean mRate = false;
    private AdCloseListener mAdCloseListener;

    /**
     * Time in milliseconds of the last splash full-screen ad shown from list1. It starts at 0, so
     * the first splash ad passes the reload gap.
     */
    private long timeLoad = 0;
    /**
     * Raised by each loadData call of either form. A result is used only if the number it captured
     * still equals this one.
     */
    private int loadCount = 0;
    public static IxvoRio mKz;

    /**
     * Ads grouped by position 1 to 4 by addData. list1 backs the native, banner, floating,
     * full-screen and exit views, while list3 decides whether loadFloatingFragment shows its
     * button.
     */
    ArrayList<CampaignAds> list1 = new ArrayList<>();
    ArrayList<CampaignAds> list2 = new ArrayList<>();
    ArrayList<CampaignAds> list3 = new ArrayList<>();
    ArrayList<CampaignAds> list4 = new ArrayList<>();

    /**
     * Private, so instances come only from getInstance.
     */
    private AdsCompat() {
    }

    /**
     * Creates the single instance on the first call. Later calls return the same object but still
     * replace mContext: calling it from a second activity makes every later show call use that
     * activity.
     */
    public static AdsCompat getInstance(Context context) {

        mContext = context;
        if (instance == null) {
            instance = new AdsCompat();
        }
        return instance;
    }

    public void loadData() {

        // Cleared before the request starts. Until the result arrives, every show method sees
        // empty lists and takes its fallback path, such as calling the close listener at once.
        mListAds.clear();
        list1.clear();
        list2.clear();
        list3.clear();
        list4.clear();
        // Each call takes the next number, so a call made while another is still pending makes the
        // earlier result stale.
        final int load = ++loadCount;
        IxvoRio.getInstance(mContext).loadData(mContext, new IxvoRio.LoadDataListener() {
            @Override
            public void OnResult(ArrayList<CampaignAds> list) {
                // Only the latest load fills the lists; an earlier one still pending would add
                // its ads a second time.
                if (load != loadCount) {
                    return;
                }

                PackageManager packageManager = mContext.getPackageManager();
                if (list != null) {
                    // checkRate runs even for an empty list. It must come before the styleAds
                    // checks below, since it sets CONTAIN.styleAds from this load's own entry.
                    checkRate(list, packageManager);
                }
                // For a null or empty result addData is skipped, leaving all five lists empty.
                if (list != null && list.size() > 0) {
                    addData();
                }

                // initFull runs here, after styleAds is known from this load. Any other value,
                // including 1, needs no setup here.
                if (CONTAIN.styleAds == 2) {
                    FBHelper.getInstance(mContext).initFull();
                } else if (CONTAIN.styleAds == 3) {
                    AdsHelp.getInstance(mContext).initFull();
                }
            }
        });

    }

    static AdLoadData mAdLoadData;

    public void loadData(AdLoadData adLoadData) {
        // Replaced on each call. The no-argument loadData leaves it set but never calls it.
        mAdLoadData = adLoadData;
        mListAds.clear();
        list1.clear();
        list2.clear();
        list3.clear();
        list4.clear();
        final int load = ++loadCount;
        IxvoRio.getInstance(mContext).loadData(mContext, new IxvoRio.LoadDataListener() {
            @Override
            public void OnResult(ArrayList<CampaignAds> list) {
                // Only the latest load fills the lists; an earlier one still pending would add
                // its ads a second time.
                if (load != loadCount) {
                    return;
                }

                PackageManager packageManager = mContext.getPackageManager();
                if (list != null) {
                    checkRate(list, packageManager);
                }
                if (list != null && list.size() > 0) {
                    addData();
                }

                if (CONTAIN.styleAds == 2) {
                    FBHelper.getInstance(mContext).initFull();
                } else if (CONTAIN.styleAds == 3) {
                    AdsHelp.getInstance(mContext).initFull();
                }

                // onSuccess fires whenever the latest load's result comes back, even if the list
                // was null or empty. It means the load finished, not that ads are available.
                if (mAdLoadData != null) {
                    mAdLoadData.onSuccess();
                }
            }
        });

    }

    /**
     * There are three cases. If list1 is empty, the rating prompt is shown. If list1 has ads and
     * mRate is true, the rating prompt is also shown. If list1 has ads and mRate is false, the
     * exit dialog lists list1's ads.
     */
    public void showDialogExit() {

        if (list1 != null && list1.size() > 0) {
            if (mRate) {
                Rate.Show(mContext);
            } else {
                DialogExitApp exitApp = new DialogExitApp(mContext, list1);
                // The animation style is set on the window attributes before show is called, so
                // the dialog opens with it.
                exitApp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                exitApp.show();
            }
        } else {
            Rate.Show(mContext);
        }

    }

    /**
     * Shows all of mListAds rather than one position's list, and calls the listener when the
     * dialog closes. With no ads it calls the listener at once, so the caller's next step still
     * runs.
     */
    public void showStoreAds(AdCloseListener adCloseListener) {

        mAdCloseListener = adCloseListener;
        if (mListAds != null && mListAds.size() > 0) {
            DialogStoreAds storeAds = new DialogStoreAds(mContext, mListAds, new DialogStoreAds.AdCloseListener() {
                @Override
                public void onAdClosed() {
                    if (adCloseListener != null) {
                        adCloseListener.onAdClosed();
                    }
                }
            });
            storeAds.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
            storeAds.show();
        } else {
            if (adCloseListener != null) {
                adCloseListener.onAdClosed();
            }
        }

    }

    public void showFullScreen(AdCloseListener adCloseListener, boolean is_splash) {
        mAdCloseListener = adCloseListener;

        if (is_splash) {

            if (CONTAIN.styleAds == 1) {
                // In splash mode with style 1, three checks must pass: list1 has ads, fewer than
                // CONTAIN.ShowMax have been closed, and at least CONTAIN.TimeReload milliseconds
                // have passed since the last one. With TimeReload 30000 and timeLoad 100000, a
                // call at 120000 goes straight to the listener and one at 140000 shows the ad.
                if (list1 != null && list1.size() > 0 && CONTAIN.CountCurrent < CONTAIN.ShowMax && (timeLoad + CONTAIN.TimeReload) < System.currentTimeMillis()) {
                    // Stamped when the ad is shown, not when it is closed, so the gap counts from
                    // the moment the dialog opens.
                    timeLoad = System.currentTimeMillis();

                    DialogFullScreen fullScreen = new DialogFullScreen(mContext, list1, new DialogFullScreen.AdCloseListener() {
                        @Override
                        public void onAdClosed() {
                            // The count grows only when the dialog is closed, so an ad that is
                            // shown but never closed does not count toward ShowMax.
                            CONTAIN.CountCurrent++;
                            if (adCloseListener != null) {
                                adCloseListener.onAdClosed();
                            }
                        }
                    });
                    fullScreen.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    fullScreen.show();
                } else {
                    if (adCloseListener != null) {
                        adCloseListener.onAdClosed();
                    }
                }
            } else if (CONTAIN.styleAds == 2) {
                // For styles 2 and 3 no list, count or time checks are made here; the helper
                // decides and calls back. For any other styleAds value nothing is shown and the
                // listener is not called.
                FBHelper.getInstance(mContext).showInterstitialAd(new FBHelper.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        if (adCloseListener != null) {
                            adCloseListener.onAdClosed();
                        }
                    }
                });
            } else if (CONTAIN.styleAds == 3) {

                AdsHelp.getInstance(mContext).showInterstitialAd(new AdsHelp.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        if (adCloseListener != null) {
                            adCloseListener.onAdClosed();
                        }
                    }
                });
            }


        } else {
            // Outside splash mode, styleAds is ignored and there is no time gap: a list1 ad shows
            // whenever fewer than ShowMax have been closed.
            if (list1 != null && list1.size() > 0 && CONTAIN.CountCurrent < CONTAIN.ShowMax) {


                DialogFullScreen fullScreen = new DialogFullScreen(mContext, list1, new DialogFullScreen.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        CONTAIN.CountCurrent++;
                        if (adCloseListener != null) {
                            adCloseListener.onAdClosed();
                        }
                    }
                });
                fullScreen.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                fullScreen.show();

            } else {
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed();
                }
            }
        }
    }


    /**
     * Called once the ad flow is over, whether an ad was shown and closed or was skipped.
     */
    public interface AdCloseListener {
        public void onAdClosed();
    }

    /**
     * Called when the result of the most recent loadData(AdLoadData) call comes back.
     */
    public interface AdLoadData {
        public void onSuccess();
    }

    /**
     * Matching uses contains, so an entry whose package includes this app's package name, such as
     * a.b.c.pro for a.b.c, is treated as this app's own entry. With several such entries, the last
     * one's settings win.
     */
    private void checkRate(ArrayList<CampaignAds> list, PackageManager packageManager) {

        for (int i = 0; i < list.size(); i++) {
            // The entry for this app carries its own settings; others become ads if not installed
            if (list.get(i).getsPackage().contains(mContext.getPackageName())) {
                mRate = list.get(i).getShowRate();
                CONTAIN.styleAds = list.get(i).getType();
                UtilsCombat.getInfoApp(list.get(i).getAdsInfo());


            } else {
                // An inactive entry, or one whose app is already installed, is dropped. There is
                // no duplicate check, so a package repeated in one result is kept each time it
                // appears.
                if (list.get(i).getActive() &&
                        !UtilsCombat.isPackageInstalled(list.get(i).getsPackage(), packageManager)) {
                    mListAds.add(list.get(i));
                }
            }
        }

    }

    /**
     * The cast means mContext must be an Activity whose layout has fl_adplaceholder. In splash
     * mode the style chooses the source; otherwise list1 is always used, whatever the style.
     */
    public void loadNative(boolean is_splash) {

        FrameLayout mNativeLayout = ((Activity) mContext).findViewById(R.id.fl_adplaceholder);

        if (is_splash) {

            if (CONTAIN.styleAds == 1) {
                if (list1 != null && list1.size() > 0) {
                    mNativeLayout.setVisibility(View.VISIBLE);
                    intNative(mNativeLayout);
                } else {
                    mNativeLayout.setVisibility(View.GONE);
                }
            } else if (CONTAIN.styleAds == 2) {
                FBHelper.getInstance(mContext).loadNative();
            } else if (CONTAIN.styleAds == 3) {

                AdsHelp.getInstance(mContext).loadNative();
            }
        } else {
            if (list1 != null && list1.size() > 0) {

                mNativeLayout.setVisibility(View.VISIBLE);
                intNative(mNativeLayout);
            } else {
                mNativeLayout.setVisibility(View.GONE);
            }
        }

    }

    public void loadHorizontalAds() {


        // Uses all of mListAds, so the horizontal list includes ads of every position, even those
        // that fall in none of list1 to list4.
        FrameLayout mBannerLayout = ((Activity) mContext).findViewById(R.id.flHorizontal);
        if (mListAds != null && mListAds.size() > 0) {

            mBannerLayout.setVisibility(View.VISIBLE);
            intHorizontal(mBannerLayout);
        } else {
            mBannerLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Makes the same choice as loadNative, against fl_banner_container. Outside splash mode an
     * empty list1 leaves the container's visibility as it was instead of setting GONE.
     */
    public void loadBanner(boolean is_splash) {

        FrameLayout mBannerLayout = ((Activity) mContext).findViewById(R.id.fl_banner_container);

        if (is_splash) {
            if (CONTAIN.styleAds == 1) {
                if (list1 != null && list1.size() > 0) {

                    mBannerLayout.setVisibility(View.VISIBLE);
                    intBanner(mBannerLayout);
                } else {
                    mBannerLayout.setVisibility(View.GONE);
                }
            } else if (CONTAIN.styleAds == 2) {
                FBHelper.getInstance(mContext).loadBanner();
            } else if (CONTAIN.styleAds == 3) {
                AdsHelp.getInstance(mContext).loadBanner();
            }
        } else {

            if (list1 != null && list1.size() > 0) {

                mBannerLayout.setVisibility(View.VISIBLE);
                intBanner(mBannerLayout);
            }
        }


    }

    /**
     * Makes the same choice as loadNative, against fl_native_banner_ad_container, and draws a
     * single list1 ad with intNativeBanner.
     */
    public void loadNativeBanner(boolean is_splash) {

        FrameLayout mBannerLayout = ((Activity) mContext).findViewById(R.id.fl_native_banner_ad_container);
        if (is_splash) {
            if (CONTAIN.styleAds == 1) {
                if (list1 != null && list1.size() > 0) {

                    mBannerLayout.setVisibility(View.VISIBLE);
                    intNativeBanner(mBannerLayout);
                } else {
                    mBannerLayout.setVisibility(View.GONE);
                }
            } else if (CONTAIN.styleAds == 2) {
                FBHelper.getInstance(mContext).loadNativeBanner();
            } else if (CONTAIN.styleAds == 3) {
                AdsHelp.getInstance(mContext).loadNativeBanner();
            }
        } else {
            if (list1 != null && list1.size() > 0) {

                mBannerLayout.setVisibility(View.VISIBLE);
                intNativeBanner(mBannerLayout);
            } else {
                mBannerLayout.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Takes the activity directly instead of casting mContext. It shows one list1 ad as a
     * clickable floating item, with no splash or style check.
     */
    public void loadFloating(Activity mActivity) {

        FrameLayout mfloatingLayout = mActivity.findViewById(R.id.fl_floating);

        if (list1 != null && list1.size() > 0) {

            mfloatingLayout.setVisibility(View.VISIBLE);
            intFloating(mActivity, mfloatingLayout);
        } else {
            mfloatingLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Fragment form of loadHorizontalAds: the container is found in the given view rather than the
     * activity, while the list is still built with mContext.
     */
    public void loadHorizontalAdsFragment(View view) {

        FrameLayout flHorizontal = view.findViewById(R.id.flHorizontal);
        if (mListAds != null && mListAds.size() > 0) {

            flHorizontal.setVisibility(View.VISIBLE);
            intHorizontal(flHorizontal);
        } else {
            flHorizontal.setVisibility(View.GONE);
        }

    }

    /**
     * The fragment forms find their containers in the given view but still inflate and load with
     * mContext. In splash mode they pass the view on to the helper for styles 2 and 3.
     */
    public void loadNativeFragment(View view, boolean is_splash) {

        FrameLayout mNativeLayout = view.findViewById(R.id.fl_adplaceholder);

        if (is_splash) {

            if (CONTAIN.styleAds == 1) {
                if (list1 != null && list1.size() > 0) {
                    mNativeLayout.setVisibility(View.VISIBLE);
                    intNative(mNativeLayout);
                } else {
                    mNativeLayout.setVisibility(View.GONE);
                }
            } else if (CONTAIN.styleAds == 2) {
                FBHelper.getInstance(mContext).loadNativeFragment(view);
            } else if (CONTAIN.styleAds == 3) {

                AdsHelp.getInstance(mContext).loadNativeFragment(view);
            }
        } else {
            if (list1 != null && list1.size() > 0) {

                mNativeLayout.setVisibility(View.VISIBLE);
                intNative(mNativeLayout);
            } else {
                mNativeLayout.setVisibility(View.GONE);
            }
        }

    }

    public void loadBannerFragment(View view, boolean is_splash) {

        FrameLayout mBannerLayout = view.findViewById(R.id.fl_banner_container);

        if (is_splash) {
            if (CONTAIN.styleAds == 1) {
                if (list1 != null && list1.size() > 0) {

                    mBannerLayout.setVisibility(View.VISIBLE);
                    intBanner(mBannerLayout);
                } else {
                    mBannerLayout.setVisibility(View.GONE);
                }
            } else if (CONTAIN.styleAds == 2) {
                FBHelper.getInstance(mContext).loadBannerFragment(view);
            } else if (CONTAIN.styleAds == 3) {

                AdsHelp.getInstance(mContext).loadBannerFragment(view);
            }
        } else {

            if (list1 != null && list1.size() > 0) {

                mBannerLayout.setVisibility(View.VISIBLE);
                intBanner(mBannerLayout);
            } else {
                mBannerLayout.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Checks list3 but draws no list3 ad: the item is a button that opens the store dialog over
     * mListAds.
     */
    public void loadFloatingFragment(Activity mActivity, View view) {

        FrameLayout mfloatingLayout = view.findViewById(R.id.fl_floating);

        if (list3 != null && list3.size() > 0) {

            mfloatingLayout.setVisibility(View.VISIBLE);
            intFloatingMore(mActivity, mfloatingLayout);
        } else {
            mfloatingLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Matches loadNativeBanner, except that the container comes from the given view and that view
     * is passed to the helper for styles 2 and 3.
     */
    public void loadNativeBannerFragment(View view, boolean is_splash) {

        FrameLayout mBannerLayout = view.findViewById(R.id.fl_native_banner_ad_container);
        if (is_splash) {
            if (CONTAIN.styleAds == 1) {
                if (list1 != null && list1.size() > 0) {

                    mBannerLayout.setVisibility(View.VISIBLE);
                    intNativeBanner(mBannerLayout);
                } else {
                    mBannerLayout.setVisibility(View.GONE);
                }
            } else if (CONTAIN.styleAds == 2) {
                FBHelper.getInstance(mContext).loadNativeBannerFragment(view);
            } else if (CONTAIN.styleAds == 3) {
                AdsHelp.getInstance(mContext).loadNativeBannerFragment(view);
            }
        } else {
            if (list1 != null && list1.size() > 0) {

                mBannerLayout.setVisibility(View.VISIBLE);
                intNativeBanner(mBannerLayout);
            } else {
                mBannerLayout.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Inflates one native ad from a random list1 entry and appends it to the placeholder; views
     * added by earlier calls stay in place. The content starts INVISIBLE, keeping its space while
     * the shimmer runs. The icon loads on its own, and the big image's listener reveals the
     * content. Both loads skip Glide's memory cache and use the application context, so they are
     * tied to the application's lifecycle rather than the activity's.
     */
    public void intNative(final FrameLayout mNativeLayout) {


        LinearLayout mLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_kz_ads_native, mNativeLayout, false);

        mNativeLayout.addView(mLinearLayout);
        // This index is fixed when the view is created, and the link is read with it, so a reload
        // of list1 does not change what a click opens.
        int temp = UtilsCombat.getRandom(list1.size());
        // Requires list1 to hold at least one ad, which every caller in this class checks first.
        String sLink = list1.get(temp).getsLink();

        TextView tvTitleAds = mLinearLayout.findViewById(R.id.tvTitleAds);
        TextView tvAdsDes = mLinearLayout.findViewById(R.id.tvAdsDes);
        ImageView ivIconAds = mLinearLayout.findViewById(R.id.ivIconAds);
        RatingBar mRatingBar = mLinearLayout.findViewById(R.id.rbRating);
        ImageView ivAdsBig = mLinearLayout.findViewById(R.id.ivAdsBig);
        Button btnOpenLink = mLinearLayout.findViewById(R.id.btnOpenLink);
        // The info button opens a DialogInfoAds that is given no ad data.
        mLinearLayout.findViewById(R.id.ivInfoAds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogInfoAds mDialogInfo = new DialogInfoAds(mContext);
                mDialogInfo.show();
            }
        });


        btnOpenLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilsCombat.OpenBrower(mContext, sLink);
            }
        });

        // Rating, title and description are filled in while the content is still invisible, so
        // they are ready when it is revealed.
        mRatingBar.setRating(list1.get(temp).getRating());
        tvTitleAds.setText(list1.get(temp).getsTitle());
        tvAdsDes.setText(list1.get(temp).getsDecrition());


        final LinearLayout lrContainer = mLinearLayout.findViewById(R.id.lrContainer);
        lrContainer.setVisibility(View.INVISIBLE);

        final ShimmerFrameLayout containerShimmer = mLinearLayout.findViewById(R.id.shimmer_container);
        containerShimmer.startShimmer();

        // Both listener methods return false, which lets Glide update ivIconAds itself. Nothing
        // else waits on the icon.
        Glide.with(mContext.getApplicationContext())
                .load(list1.get(temp).getsIcon())
                .apply(new RequestOptions()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .priority(Priority.HIGH)
                        .dontAnimate()
                        .dontTransform())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        return false;
                    }
                })
                .into(ivIconAds);

        // The content is revealed once the big image finishes loading, whether or not it succeeded
        Glide.with(mContext.getApplicationContext())
                .load(list1.get(temp).getsImage())
                .apply(new RequestOptions()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .priority(Priority.HIGH)
                        .dontAnimate()
                        .dontTransform())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Hiding and stopping the shimmer happen in both outcomes, so a failed
                        // image never leaves the placeholder shimmering.
                        containerShimmer.setVisibility(View.GONE);
                        containerShimmer.stopShimmer();
                        lrContainer.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        containerShimmer.setVisibility(View.GONE);
                        containerShimmer.stopShimmer();
                        lrContainer.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(ivAdsBig);
    }

    /**
     * Builds a floating item from a random list1 entry. The whole container, not a button, opens
     * the link, and the icon load reveals the item whether it succeeds or fails.
     */
    private void intFloating(Activity mActivity, FrameLayout mfloatingLayout) {

        LinearLayout mLinearLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.item_kz_ads_floating, mfloatingLayout, false);
        mfloatingLayout.addView(mLinearLayout);
        int temp = UtilsCombat.getRandom(list1.size());
        String sLink = list1.get(temp).getsLink();

        TextView tvTitleAds = mLinearLayout.findViewById(R.id.tvTitleAds);
        ImageView ivIconAds = mLinearLayout.findViewById(R.id.ivIconAds);
        final LinearLayout lrContainer = mLinearLayout.findViewById(R.id.lrContainer);
        lrContainer.setVisibility(View.INVISIBLE);
        lrContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilsCombat.OpenBrower(mActivity, sLink);
            }
        });
        tvTitleAds.setText(list1.get(temp).getsTitle());

        final ShimmerFrameLayout containerShimmer = mLinearLayout.findViewById(R.id.shimmer_container);
        containerShimmer.startShimmer();

        Glide.with(mActivity.getApplicationContext())
                .load(list1.get(temp).getsIcon())
                .apply(new RequestOptions()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .priority(Priority.HIGH)
                        .dontAnimate()
                        .dontTransform())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        containerShimmer.setVisibility(View.GONE);
                        containerShimmer.stopShimmer();
                        lrContainer.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        containerShimmer.setVisibility(View.GONE);
                        containerShimmer.stopShimmer();
                        lrContainer.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(ivIconAds);
    }

    /**
     * Reads no ad data. The button's store dialog gets an empty close listener, since nothing
     * follows its closing.
     */
    private void intFloatingMore(Activity mActivity, FrameLayout mfloatingLayout) {

        LinearLayout mLinearLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.item_kz_ads_floating_more_app, mfloatingLayout, false);
        mfloatingLayout.addView(mLinearLayout);

        LinearLayout lrButton = mLinearLayout.findViewById(R.id.lrButton);

        lrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStoreAds(new AdCloseListener() {
                    @Override
                    public void onAdClosed() {

                    }
                });
            }
        });

    }

    /**
     * Works like intNative without the big image: the icon load's listener reveals the content on
     * success or failure.
     */
    private void intNativeBanner(FrameLayout mBannerLayout) {


        LinearLayout mLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_kz_ads_native_banner, mBannerLayout, false);

        mBannerLayout.addView(mLinearLayout);
        int temp = UtilsCombat.getRandom(list1.size());
        String sLink = list1.get(temp).getsLink();

        TextView tvTitleAds = mLinearLayout.findViewById(R.id.tvTitleAds);
        TextView tvAdsDes = mLinearLayout.findViewById(R.id.tvAdsDes);
        ImageView ivIconAds = mLinearLayout.findViewById(R.id.ivIconAds);
        RatingBar mRatingBar = mLinearLayout.findViewById(R.id.rbRating);
        Button btnOpenLink = mLinearLayout.findViewById(R.id.btnOpenLink);
        mLinearLayout.findViewById(R.id.ivInfoAds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogInfoAds mDialogInfo = new DialogInfoAds(mContext);
                mDialogInfo.show();
            }
        });


        btnOpenLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilsCombat.OpenBrower(mContext, sLink);
            }
        });

        mRatingBar.setRating(list1.get(temp).getRating());
        tvTitleAds.setText(list1.get(temp).getsTitle());
        tvAdsDes.setText(list1.get(temp).getsDecrition());


        final LinearLayout lrContainer = mLinearLayout.findViewById(R.id.lrContainer);
        lrContainer.setVisibility(View.INVISIBLE);

        final ShimmerFrameLayout containerShimmer = mLinearLayout.findViewById(R.id.shimmer_container);
        containerShimmer.startShimmer();

        Glide.with(mContext.getApplicationContext())
                .load(list1.get(temp).getsIcon())
                .apply(new RequestOptions()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .priority(Priority.HIGH)
                        .dontAnimate()
                        .dontTransform())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        containerShimmer.setVisibility(View.GONE);
                        containerShimmer.stopShimmer();
                        lrContainer.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        containerShimmer.setVisibility(View.GONE);
                        containerShimmer.stopShimmer();
                        lrContainer.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(ivIconAds);
    }

    /**
     * Works like intNativeBanner without the rating or info button, and its content sits in a
     * RelativeLayout. ivAdsBig is looked up but no image is loaded into it.
     */
    private void intBanner(FrameLayout mBannerLayout) {

        LinearLayout mLinearLayout = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.item_kz_ads_banner, mBannerLayout, false);

        mBannerLayout.addView(mLinearLayout);
        int temp = UtilsCombat.getRandom(list1.size());
        String sLink = list1.get(temp).getsLink();

        TextView tvTitleAds = mLinearLayout.findViewById(R.id.tvTitleAds);
        TextView tvAdsDes = mLinearLayout.findViewById(R.id.tvAdsDes);
        ImageView ivIconAds = mLinearLayout.findViewById(R.id.ivIconAds);
        ImageView ivAdsBig = mLinearLayout.findViewById(R.id.ivAdsBig);
        Button btnOpenLink = mLinearLayout.findViewById(R.id.btnOpenLink);

        btnOpenLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilsCombat.OpenBrower(mContext, sLink);
            }
        });

        tvTitleAds.setText(list1.get(temp).getsTitle());
        tvAdsDes.setText(list1.get(temp).getsDecrition());


        final RelativeLayout rlContainer = mLinearLayout.findViewById(R.id.rlContainer);
        rlContainer.setVisibility(View.INVISIBLE);

        final ShimmerFrameLayout containerShimmer = mLinearLayout.findViewById(R.id.shimmer_container);
        containerShimmer.startShimmer();
        // The banner is hidden entirely if its icon fails to load
        Glide.with(mContext.getApplicationContext())
                .load(list1.get(temp).getsIcon())
                .apply(new RequestOptions()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .priority(Priority.HIGH)
                        .dontAnimate()
                        .dontTransform())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        containerShimmer.setVisibility(View.GONE);
                        containerShimmer.stopShimmer();
                        rlContainer.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        containerShimmer.setVisibility(View.GONE);
                        containerShimmer.stopShimmer();
                        rlContainer.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(ivIconAds);

    }

    /**
     * Builds a horizontal RecyclerView and hands mListAds to HorizontalAdapter. setHasFixedSize
     * tells the view that changes to the adapter's items do not change its own size.
     */
    public void intHorizontal(FrameLayout mHorizontalLayout) {

        LinearLayout mLinearLayout = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.item_kz_ads_horizontal_one, mHorizontalLayout, false);


        mHorizontalLayout.addView(mLinearLayout);

        mLinearLayout.findViewById(R.id.ivInfoAds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogInfoAds dialogInfoAds = new DialogInfoAds(mContext);
                dialogInfoAds.show();

            }
        });

        RecyclerView rvHorizontal = mLinearLayout.findViewById(R.id.rvHorizontal);

        rvHorizontal.setHasFixedSize(true);
        rvHorizontal.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        rvHorizontal.setAdapter(new HorizontalAdapter(mContext, mListAds));

    }

    /**
     * Requires list1 to list4 to be empty, as loadData leaves them; calling it again without
     * clearing appends every ad a second time. Each ad has one position, so it enters at most one
     * list, and positions outside 1 to 4 stay only in mListAds. Positions 1, 3, 1, 5 give list1
     * two ads, list3 one, and put the ad with position 5 in no list.
     */
    public void addData() {

        // Group the ads by their placement position
        for (int i = 0; i < mListAds.size(); i++) {

            if (mListAds.get(i).getPostion() == 1) {

                list1.add(mListAds.get(i));
            }

            if (mListAds.get(i).getPostion() == 2) {

                list2.add(mListAds.get(i));
            }

            if (mListAds.get(i).getPostion() == 3) {

                list3.add(mListAds.get(i));
            }

            if (mListAds.get(i).getPostion() == 4) {

                list4.add(mListAds.get(i));
            }

        }

        // Shuffled once per load, so the order of list1 in the exit dialog varies between loads.
        // The single-ad views still pick a random index on each call.
        Collections.shuffle(list1);
        Collections.shuffle(list2);
        Collections.shuffle(list3);
        Collections.shuffle(list4);
    }

}
