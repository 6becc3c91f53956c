/*
 * Builds the dialog's content from one campaign, chosen in onCreate by
 * UtilsCombat.getRandom(list.size()) and held in temp, so the rating, texts, images and link all
 * come from the same entry. The content row is hidden and a shimmer runs until the large image
 * load ends, on success or failure alike. The link and close handlers share mAdCloseListener: the
 * link handler calls it and clears it, and the close handler calls it only if it is still set.
 */
package ixvorio.com.ads.Dialog;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

import ixvorio.com.ads.R;
import ixvorio.com.ads.funtion.UtilsCombat;
import ixvorio.com.ads.model.CampaignAds;

/**
 * Non-cancelable interstitial-style dialog for one random campaign; the listener is told once when
 * the user leaves it, by closing it or by opening the link.
 */
public class DialogFullScreen extends Dialog {

    ArrayList<CampaignAds> list = new ArrayList<>();
    Context mContext;

    /**
     * Callback for the moment the user leaves the ad; it may be null, since every call site checks
     * for that first.
     */
    public interface AdCloseListener {
        void onAdClosed();
    }

    AdCloseListener mAdCloseListener;

    /**
     * mListener may be null; the list must be non-empty, because onCreate reads list.get(temp) and
     * an empty ArrayList throws for any index.
     */
    public DialogFullScreen(@NonNull Context context, ArrayList<CampaignAds> list, DialogFullScreen.AdCloseListener mListener) {
        super(context);
        this.mContext = context;
        this.list = list;
        mAdCloseListener = mListener;
    }

    /**
     * Stays 0 until onCreate stores the random index, so it only picks the shown campaign after
     * onCreate.
     */
    int temp = 0;
    ImageView ivClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, which the window requires for this feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background so only the inflated layout is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_full_screen);
        // Back and outside taps cannot dismiss this dialog, so ivClose is the only way out and the
        // listener runs on close, unless opening the link has already told it.
        setCancelable(false);
        ivClose = findViewById(R.id.ivClose);
        temp = UtilsCombat.getRandom(list.size());
        TextView tvTitle = findViewById(R.id.tvTitleAds);
        TextView tvDecrip = findViewById(R.id.tvAdsDes);
        ImageView imgIcon = findViewById(R.id.ivIconAds);
        ImageView ivAdsBig = findViewById(R.id.ivAdsBig);
        Button btOpenLink = findViewById(R.id.btnOpenLink);

        RatingBar rb = findViewById(R.id.rbRating);
        rb.setRating(list.get(temp).getRating());

        findViewById(R.id.ivInfoAds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new info dialog over this one on every tap; the ad dialog stays open.
                DialogInfoAds dialogInfoAds = new DialogInfoAds(mContext);
                dialogInfoAds.show();
            }
        });

        btOpenLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is notified before the browser opens, but the dialog itself is not
                // dismissed here. It is then dropped, so a later close does not notify it again.
                if (mAdCloseListener != null) {
                    mAdCloseListener.onAdClosed();
                    mAdCloseListener = null;
                }
                UtilsCombat.OpenBrower(mContext, list.get(temp).getsLink());
            }
        });

        tvTitle.setText(list.get(temp).getsTitle());
        tvDecrip.setText(list.get(temp).getsDecrition());
        LinearLayout lrContainer = findViewById(R.id.lrContainer);
        // INVISIBLE keeps the row's space, so revealing it later does not move the layout around
        // it.
        lrContainer.setVisibility(View.INVISIBLE);
        final ShimmerFrameLayout containerShimmer = findViewById(R.id.shimmer_container);
        containerShimmer.startShimmer();

        // The icon load uses the application context and leaves the shimmer alone; returning false
        // from both callbacks lets Glide deliver the result to imgIcon normally.
        Glide
                .with(mContext.getApplicationContext())
                .load(list.get(temp).getsIcon())
                .apply(new RequestOptions().centerCrop().skipMemoryCache(true).priority(Priority.HIGH).dontAnimate().dontTransform())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        return false;
                    }
                })
                .into(imgIcon);
        Glide
                .with(mContext)
                .load(list.get(temp).getsImage())
                .apply(new RequestOptions().centerCrop().skipMemoryCache(true).priority(Priority.HIGH).dontAnimate().dontTransform())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // A failed large image still reveals the row, so the title, rating and
                        // buttons appear even without the image.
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

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the callback runs with this dialog already
                // closing.
                dismiss();
                // Null either because none was passed in or because the link handler already
                // called and cleared it.
                if (mAdCloseListener != null) {
                    mAdCloseListener.onAdClosed();
                }
            }
        });
    }
}
