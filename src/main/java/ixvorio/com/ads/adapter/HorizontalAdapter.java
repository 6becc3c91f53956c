/*
 * Binds a list of CampaignAds to RecyclerView rows. Each row shows the campaign's title and its
 * icon, which Glide loads. Tapping a row hands the campaign's link to UtilsCombat.OpenBrower.
 * GridAdsAdapter reuses this class unchanged, so any change here also changes the store's grid.
 */
package ixvorio.com.ads.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import ixvorio.com.ads.R;
import ixvorio.com.ads.funtion.UtilsCombat;
import ixvorio.com.ads.model.CampaignAds;

/**
 * One item per campaign (icon and title); a tap opens the campaign's link.
 */
public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.ViewHolder> {

    Context mContext;
    /**
     * This holds the caller's list itself, not a copy. Later changes to it reach the rows only
     * after the caller notifies the adapter.
     */
    ArrayList<CampaignAds> list;

    public HorizontalAdapter(Context context, ArrayList<CampaignAds> list) {
        this.mContext = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_kz_ads_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CampaignAds campaignAds = list.get(position);
        holder.tvTitleAds.setText(campaignAds.getsTitle());
        // Glide is given the application context, so the load follows the application's lifecycle
        // rather than the activity's.
        Glide.with(mContext.getApplicationContext()).load(campaignAds.getsIcon()).into(holder.ivIconAds);
        // A new listener is set on every bind, replacing the one left on a recycled holder. Each
        // row therefore opens the link of the campaign it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilsCombat.OpenBrower(mContext, campaignAds.getsLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list would throw here and in onBindViewHolder. An empty list simply gives no
        // rows.
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIconAds;
        TextView tvTitleAds;

        /**
         * The two child views are looked up once per inflated row and kept for every later bind of
         * that row.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ivIconAds = itemView.findViewById(R.id.ivIconAds);
            tvTitleAds = itemView.findViewById(R.id.tvTitleAds);
        }
    }
}
