/*
 * Binds ad campaigns into RecyclerView cards: onCreateViewHolder inflates a card and
 * CampaignViewHolder caches its child views. onBindViewHolder then fills the card's title, image,
 * icon and rating from the campaign at that position, and passes the card's parent view and the
 * campaign to the native handler. The campaigns list is kept by reference, so getItemCount and
 * binding read whatever it holds at that moment.
 */
package com.android.jamal.app.xsearch.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.jamal.app.xsearch.R;
import com.bumptech.glide.Glide;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MvNativeHandler;

import java.util.List;

public final class CampaignAdapter extends RecyclerView.Adapter {

    private Context context;
    private MvNativeHandler nativeHandler;
    /**
     * Public and shared with the caller. A caller that changes this list must notify the adapter
     * before the RecyclerView shows the change.
     */
    public List<Campaign> campaigns;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CampaignViewHolder campaignViewHolder = (CampaignViewHolder) viewHolder;
        // When the list is empty nothing is bound, and the holder's views keep what they showed
        // before.
        if (campaigns.size() > 0) {
            Campaign campaign = campaigns.get(position);

            campaignViewHolder.titleView.setText(campaign.getAppName());

            new StringBuilder("campaign.getImageUrl() = ").append(campaign.getImageUrl());
            // Glide loads both URLs asynchronously and sets each image into its view when it is
            // ready. It replaces any earlier load aimed at the same recycled view.
            Glide.with(context).load(campaign.getImageUrl())
                    .into(campaignViewHolder.imageView);
            Glide.with(context).load(campaign.getIconUrl())
                    .into(campaignViewHolder.iconView);
            // The bar fills as many of its stars as the campaign's rating.
            campaignViewHolder.rateBar.setRating((float) campaign.getRating());

            // 注册View可以点击
            nativeHandler.registerView(campaignViewHolder.parentView, campaign);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Because the parent is null, the root's layout_ attributes are not turned into layout
        // params, so the layout manager supplies default ones.
        View adCardView = LayoutInflater.from(context).inflate(R.layout.layout_ad_recommand_item, null, false);
        return new CampaignViewHolder(adCardView);
    }

    public CampaignAdapter(Context context, List<Campaign> campaigns,
                           MvNativeHandler nativeHandler) {
        this.context = context;
        this.campaigns = campaigns;
        this.nativeHandler = nativeHandler;
    }

    @Override
    public final int getItemCount() {
        return campaigns.size();
    }

    /**
     * Looks up the card's child views once per inflated card, so binding needs no repeated
     * findViewById calls; the card itself is registered as this holder's click listener.
     */
    public final class CampaignViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        View parentView;
        ImageView imageView;
        TextView titleView;
        RatingBar rateBar;
        ImageView iconView;
        Button downloadButton;

        public CampaignViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            parentView =
                    itemView.findViewById(R.id.ad_item_parent);
            imageView =
                    (ImageView) itemView.findViewById(R.id.ad_item_img);
            titleView =
                    (TextView) itemView.findViewById(R.id.ad_item_title);
            rateBar =
                    (RatingBar) itemView.findViewById(R.id.ad_item_rate);
            iconView =
                    (ImageView) itemView.findViewById(R.id.ad_item_icon);
            downloadButton =
                    (Button) itemView.findViewById(R.id.ad_item_download);
            // A non-clickable button does not consume taps, so touches on it fall through to the
            // card around it.
            downloadButton.setClickable(false);
        }

        @Override
        public void onClick(View v) {
            getPosition();
        }
    }
}
