package ixvorio.com.ads.adapter;

import android.content.Context;

import java.util.ArrayList;

import ixvorio.com.ads.model.CampaignAds;

/**
 * The store's position-4 grid: the same items as HorizontalAdapter, laid out by the grid's manager.
 */
public class GridAdsAdapter extends HorizontalAdapter {

    /**
     * The span count comes from the caller's GridLayoutManager, which is three in the store.
     */
    public GridAdsAdapter(Context context, ArrayList<CampaignAds> list) {
        super(context, list);
    }
}
