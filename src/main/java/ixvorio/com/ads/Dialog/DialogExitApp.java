/*
 * Asks the user to confirm leaving the app while showing one campaign from the given list. The
 * campaign is picked once in onCreate by UtilsCombat.getRandom(list.size()) and kept in temp, so
 * the rating, texts, icon, large image and link button all describe the same entry. The content
 * row stays hidden behind a running shimmer until the large image load ends, whether it succeeds
 * or fails. Yes dismisses the dialog and finishes the host, which is why the context must be an
 * Activity; No only dismisses.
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

public class DialogExitApp extends Dialog {

    ArrayList<CampaignAds> list = new ArrayList<>();
    Context mContext;
    TextView btnOk;
    TextView btnNo;

    /**
     * The list must hold at least one entry, because onCreate reads list.get(temp) and an empty
     * ArrayList throws for any index.
     */
    public DialogExitApp(@NonNull Context context, ArrayList<CampaignAds> list) {
        super(context);
        this.mContext = context;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which is why these calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the inflated layout is drawn, not the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_more_app_exit);

        // Declared final so the anonymous link listener can read it.
        final int temp = UtilsCombat.getRandom(list.size());
        btnOk = findViewById(R.id.btn_yes);
        btnNo = findViewById(R.id.btn_no);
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
                // Each tap creates and shows a new info dialog on top of this one.
                DialogInfoAds dialogInfoAds = new DialogInfoAds(mContext);
                dialogInfoAds.show();
            }
        });

        btOpenLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the link leaves this dialog showing.
                UtilsCombat.OpenBrower(mContext,list.get(temp).getsLink());
            }
        });

        tvTitle.setText(list.get(temp).getsTitle());
        tvDecrip.setText(list.get(temp).getsDecrition());
        LinearLayout lrContainer = findViewById(R.id.lrContainer);
        // INVISIBLE rather than GONE keeps the row's space reserved, so revealing it later does
        // not shift the layout.
        lrContainer.setVisibility(View.INVISIBLE);
        final ShimmerFrameLayout containerShimmer = findViewById(R.id.shimmer_container);
        containerShimmer.startShimmer();

        // The icon loads through the application context, and its result does not touch the
        // shimmer; both callbacks return false so Glide still delivers the result to imgIcon as
        // usual.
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
                        // Success and failure reveal the row alike, so the texts and buttons
                        // appear even when the large image cannot be loaded.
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
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before finish keeps the dialog window from staying attached to a
                // finishing Activity; the cast below throws ClassCastException unless the dialog
                // was built with an Activity context.
                dismiss();
                ((Activity) mContext).finish();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
