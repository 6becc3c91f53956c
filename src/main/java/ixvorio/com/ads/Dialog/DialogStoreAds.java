/*
 * Shows a full-screen ad store that sorts the given campaigns into four sections by their
 * getPostion() value, 1 to 4, and shows each section only when it has entries. onCreate must call
 * addData before intData and intAds3, because those read the sublists it fills. It must call
 * intView before intEvent and intData, because those use the views it looks up. Section 1 is a
 * pager advanced by a Timer, section 2 a horizontal list, section 3 a single random campaign card
 * and section 4 a three-column grid. The close button and a pager ad click both notify
 * mAdCloseListener, and onStop cancels the timer.
 */
package ixvorio.com.ads.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import ixvorio.com.ads.R;
import ixvorio.com.ads.adapter.CusViewPager;
import ixvorio.com.ads.adapter.GridAdsAdapter;
import ixvorio.com.ads.adapter.HorizontalAdapter;
import ixvorio.com.ads.adapter.VPFullScreenAdapter;
import ixvorio.com.ads.funtion.UtilsCombat;
import ixvorio.com.ads.model.CampaignAds;

public class DialogStoreAds extends Dialog {

    ArrayList<CampaignAds> list = new ArrayList<>();
    /**
     * list1 to list4 receive the entries of list whose position is 1, 2, 3 or 4; an entry with any
     * other position appears in no section.
     */
    ArrayList<CampaignAds> list1 = new ArrayList<>();
    ArrayList<CampaignAds> list2 = new ArrayList<>();
    ArrayList<CampaignAds> list3 = new ArrayList<>();
    ArrayList<CampaignAds> list4 = new ArrayList<>();

    public interface AdCloseListener {
        void onAdClosed();
    }

    AdCloseListener mAdCloseListener;
    Context mContext;

    public DialogStoreAds(@NonNull Context context, ArrayList<CampaignAds> list, DialogStoreAds.AdCloseListener mListener) {
        // The full-screen no-action-bar theme makes the dialog cover the whole screen instead of a
        // floating window.
        super(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);

        this.mContext = context;
        this.list = list;
        this.mAdCloseListener = mListener;
    }

    CusViewPager viewPager;
    TabLayout indicator;
    ImageView ivClose;
    RecyclerView rvHorizontal, rv4;
    /**
     * Created only when section 1 has entries, so it may still be null in onStop.
     */
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_market_ads_vp);
        addData();
        intView();
        intEvent();
        intData();
        intAds3();

        // Each tap opens a new info dialog over the store.
        findViewById(R.id.ivInfoAds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInfoAds dialogInfoAds = new DialogInfoAds(mContext);
                dialogInfoAds.show();
            }
        });
    }


    /**
     * Dialog.onStop runs when the dialog is dismissed; cancelling here stops further slider ticks,
     * which would otherwise keep posting page changes after the dialog closes.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
        }
    }

    public void intView() {
        viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.indicator);
        ivClose = findViewById(R.id.ivClose);
        rvHorizontal = findViewById(R.id.rvHorizontal);
        rv4 = findViewById(R.id.rv4);
    }

    public void intEvent() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying; onStop then cancels the slider timer.
                dismiss();
                if (mAdCloseListener != null) {
                    mAdCloseListener.onAdClosed();
                }
            }
        });
    }


    public void intData() {

        if (list1.size() > 0) {
            findViewById(R.id.cvAds1).setVisibility(View.VISIBLE);
            // A pager ad click notifies the listener without dismissing this dialog or clearing
            // the listener, so a later close notifies it again.
            viewPager.setAdapter(new VPFullScreenAdapter(mContext, list1, new VPFullScreenAdapter.AdClickListener() {
                @Override
                public void onAdClicked() {
                    if (mAdCloseListener != null) {
                        mAdCloseListener.onAdClosed();
                    }
                }
            }));

            // Passing true lets the tab indicator refresh itself when the pager's adapter changes
            // its pages.
            indicator.setupWithViewPager(viewPager, true);
            timer = new Timer();
            // The first advance comes after 60000 ms, then one every 6000 ms, until onStop cancels
            // the timer when the dialog is dismissed.
            timer.scheduleAtFixedRate(new SliderTimer(), 60000, 6000);
        } else {
            // Hidden sections use GONE so they take no space.
            findViewById(R.id.cvAds1).setVisibility(View.GONE);
        }

        if (list2.size() > 0) {
            //Horizontal
            findViewById(R.id.lrAds2).setVisibility(View.VISIBLE);
            // setHasFixedSize tells the RecyclerView its own size does not depend on the adapter's
            // contents, saving relayouts when items change.
            rvHorizontal.setHasFixedSize(true);
            LinearLayoutManager horizontalLayoutManager
                    = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            // With right-to-left resources the list is laid out in reverse, so the first campaign
            // sits at the right end.
            boolean isRTL = mContext.getResources().getBoolean(R.bool.is_right_to_left);
            if (isRTL) {
                horizontalLayoutManager.setStackFromEnd(true);
                horizontalLayoutManager.setReverseLayout(true);
            }
            rvHorizontal.setLayoutManager(horizontalLayoutManager);
            rvHorizontal.setAdapter(new HorizontalAdapter(mContext, list2));
        } else {
            findViewById(R.id.lrAds2).setVisibility(View.GONE);
        }

        if (list4.size() > 0) {
            findViewById(R.id.lrAds4).setVisibility(View.VISIBLE);
            // Three columns: seven entries fill rows of 3, 3 and 1.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
            rv4.setLayoutManager(layoutManager);
            GridAdsAdapter adapter = new GridAdsAdapter(mContext, list4);
            rv4.setAdapter(adapter);
        } else {
            findViewById(R.id.lrAds4).setVisibility(View.GONE);
        }
    }

    /**
     * A TimerTask runs on the Timer's background thread, so the page change is posted with
     * runOnUiThread; this needs mContext to be an Activity, or the cast throws.
     */
    private class SliderTimer extends TimerTask {
        @Override
        public void run() {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Advances one page and wraps at the end: with 3 pages the order is 0, 1, 2,
                    // 0.
                    if (viewPager.getCurrentItem() < list1.size() - 1) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    } else {
                        viewPager.setCurrentItem(0);
                    }
                }
            });
        }
    }


    public void addData() {
        // Checks each entry against all four positions; shuffling afterwards gives every section a
        // random order each time the dialog is built.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPostion() == 1) {
                list1.add(list.get(i));
            }
            if (list.get(i).getPostion() == 2) {
                list2.add(list.get(i));
            }
            if (list.get(i).getPostion() == 3) {
                list3.add(list.get(i));
            }
            if (list.get(i).getPostion() == 4) {
                list4.add(list.get(i));
            }
        }
        Collections.shuffle(list1);
        Collections.shuffle(list2);
        Collections.shuffle(list3);
        Collections.shuffle(list4);
    }


    public void intAds3() {
        // Declared without an initializer but assigned once, so the click listeners can capture it
        // as effectively final.
        CampaignAds mCampaignAds;
        ImageView imgIcon = findViewById(R.id.ivIconAds);

        TextView tvTitle = findViewById(R.id.tvTitleAds);
        TextView tvDecrip = findViewById(R.id.tvAdsDes);
        Button btOpenLink = findViewById(R.id.btnOpenLink);
        RatingBar rb = findViewById(R.id.rbRating);
        // In this section the icon load, not a large image, ends the shimmer and reveals the row.
        if (list3.size() > 0) {
            final LinearLayout lrContainer = findViewById(R.id.lrContainer);
            lrContainer.setVisibility(View.INVISIBLE);
            final ShimmerFrameLayout containerShimmer = findViewById(R.id.shimmer_container);
            containerShimmer.startShimmer();

            findViewById(R.id.lrAds3).setVisibility(View.VISIBLE);
            // One random entry of the already shuffled list3 fills the whole card.
            int random = UtilsCombat.getRandom(list3.size());
            mCampaignAds = list3.get(random);

            // The catch only covers exceptions thrown while the request is set up; a failed load
            // reports through onLoadFailed instead, which still reveals the row.
            try {
                Glide
                        .with(mContext.getApplicationContext())
                        .load(list3.get(random).getsIcon())
                        .apply(new RequestOptions().centerCrop().skipMemoryCache(true).priority(Priority.HIGH).dontAnimate().dontTransform())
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
                        .into(imgIcon);
            } catch (Exception e) {
                Toast.makeText(mContext, "Exception: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            // Texts and rating come from mCampaignAds, the same entry the two click handlers open.
            tvTitle.setText(mCampaignAds.getsTitle());
            tvDecrip.setText(mCampaignAds.getsDecrition());
            rb.setRating(mCampaignAds.getRating());

            btOpenLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UtilsCombat.OpenBrower(mContext, mCampaignAds.getsLink());
                }
            });
            // Tapping anywhere on the revealed row opens the same link as the button.
            lrContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UtilsCombat.OpenBrower(mContext, mCampaignAds.getsLink());

                }
            });
        } else {
            findViewById(R.id.lrAds3).setVisibility(View.GONE);
        }
    }
}
