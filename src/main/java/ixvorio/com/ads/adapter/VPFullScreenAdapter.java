/*
 * Feeds a ViewPager one page per CampaignAds, built from item_kz_ads_page with the campaign's
 * title and its big image. The adapter adds and removes page views from the container itself. The
 * page view is returned as its own key, which is why isViewFromObject compares identity. A tap
 * first tells the optional AdClickListener and then opens the campaign's link.
 */
package ixvorio.com.ads.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import ixvorio.com.ads.R;
import ixvorio.com.ads.funtion.UtilsCombat;
import ixvorio.com.ads.model.CampaignAds;

/**
 * One page per campaign (big image and title); a tap tells the listener and opens the link.
 */
public class VPFullScreenAdapter extends PagerAdapter {

    public interface AdClickListener {
        void onAdClicked();
    }

    Context mContext;
    ArrayList<CampaignAds> list;
    /**
     * May be null; the click handler checks it before calling.
     */
    AdClickListener mAdClickListener;

    public VPFullScreenAdapter(Context context, ArrayList<CampaignAds> list, AdClickListener listener) {
        this.mContext = context;
        this.list = list;
        this.mAdClickListener = listener;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final CampaignAds campaignAds = list.get(position);
        // The page is inflated without attaching it (false), because it is added to the container
        // explicitly below.
        View page = LayoutInflater.from(mContext).inflate(R.layout.item_kz_ads_page, container, false);
        ((TextView) page.findViewById(R.id.tvTitleAds)).setText(campaignAds.getsTitle());
        Glide.with(mContext.getApplicationContext()).load(campaignAds.getsImage())
                .into((ImageView) page.findViewById(R.id.ivAdsBig));
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdClickListener != null) {
                    // The listener is told before the link is opened, so it runs even if opening
                    // the link fails.
                    mAdClickListener.onAdClicked();
                }
                UtilsCombat.OpenBrower(mContext, campaignAds.getsLink());
            }
        });
        // ViewPager expects instantiateItem to add the view itself. The returned view is then the
        // key passed back to destroyItem and isViewFromObject.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Works only because instantiateItem returned the page view as the key.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
