/*
 * Binds a list of trending news items to rows and mixes in native ads from a list of campaigns.
 * Every third row after the first may also show an ad in its own container, using the campaign at
 * index position divided by adInterval. Ad views are built once per slot and kept in adViews at
 * that slot index. Each is tagged with its slot plus one and with the container now holding it, so
 * a later bind can move the same view into whichever row shows that slot. setCampaigns filters and
 * shuffles new campaigns before invalidating the list.
 */
package com.weldator.iosapp.kulauncher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jamal.app.xsearch.model.TrendingNews;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.weldator.iosapp.kulauncher.NegativeLayout;
import com.weldator.iosapp.kulauncher.R;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MvNativeHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class TrendingAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference; getCount and getView read it directly.
     */
    public List<TrendingNews> trendingNews;
    private Context context;
    private final class TrendingViewHolder {
        TextView titleView;
        TextView domainView;
        TextView kwicView;
        ImageView imageView;
        LinearLayout adContainer;
        View noImageLayout;
    }

    private MvNativeHandler mvNativeHandler;
    /**
     * Campaigns indexed by ad slot. Index 0 is never shown, because row 0 never carries an ad.
     */
    private LinkedList<Campaign> adCampaigns = new LinkedList<Campaign>();
    /**
     * Cached ad views indexed by slot, padded with nulls up to a newly built slot so index and
     * slot stay equal.
     */
    private ArrayList<View> adViews = new ArrayList<View>();

    public TrendingAdapter(Context context, List<TrendingNews> trendingNews,
                           MvNativeHandler mvNativeHandler) {
        this.context = context;
        this.trendingNews = trendingNews;
        this.mvNativeHandler = mvNativeHandler;
        inflater = LayoutInflater.from(context);
    }

    public void setCampaigns(LinkedList<Campaign> list) {
        // The caller's list itself is kept, so the removals and the shuffle below change that list
        // as well.
        this.adCampaigns = list;
        // 先收集再删除，避免遍历时修改列表
        LinkedList<Campaign> removeCampaignList = new LinkedList<Campaign>();
        for(Campaign campaign :adCampaigns){
            new StringBuilder().append("=============").append(campaign.getImageUrl());
            if(campaign.getImageUrl().equals("")){
                removeCampaignList.add(campaign);
            }
        }
        for(Campaign campaign : removeCampaignList){
            adCampaigns.remove(campaign);
        }
        // The shuffle changes which campaign fills which slot each time campaigns are set;
        // invalidating makes the list rebuild its rows.
        Collections.shuffle(adCampaigns);
        this.notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return trendingNews.size();
    }

    @Override
    public Object getItem(int position) {
        return trendingNews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Ad rows are 3, 6, 9 and so on; each maps to slot position / adInterval, so row 6 uses slot 2
     * and campaign index 2.
     */
    private int adInterval = 3;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TrendingViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.trending_item_layout, null);
            holder = new TrendingViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.trending_title_view);
            holder.imageView = (ImageView) convertView.findViewById(R.id.trending_show_image);
            holder.kwicView = (TextView) convertView.findViewById(R.id.trending_kwic_view);
            holder.domainView = (TextView) convertView.findViewById(R.id.trending_domain_view);
            holder.adContainer = (LinearLayout) convertView.findViewById(R.id.trending_layout_ad);
            holder.noImageLayout = convertView.findViewById(R.id.negative_no_img_layout);
            convertView.setTag(holder);
        } else {
            holder = (TrendingViewHolder) convertView.getTag();
        }

        // An ad needs a nonzero multiple of adInterval and a campaign at the slot. Every other
        // path hides the container, which matters because rows are recycled.
        if (position != 0 && position % adInterval == 0 && adCampaigns.size() > 0) {
            if (position / adInterval < adCampaigns.size()){
                final Campaign campaign = adCampaigns.get(position/adInterval);
                if(campaign != null){
                    if(TextUtils.isEmpty(campaign.getImageUrl())){
                        holder.adContainer.setVisibility(View.GONE);
                    }else {
                        new StringBuilder().append("pos = " + position/adInterval);
                        // A size of at least slot plus one means this slot was built before, so
                        // the cached view is moved here; otherwise the else branch inflates and
                        // registers a new one.
                        if(adViews.size() >= (position/adInterval)+1){
                            new StringBuilder().append("=====big img url====").append(position % adInterval)
                                    .append("====").append(campaign.getImageUrl())
                                    .append("\n==ad name ====").append(campaign.getAppName());
                            final View adView = adViews.get(position/adInterval);

                            if(adView != null){
                                if(adView.getTag(R.string.adviewIndex) != null){
                                    // The adviewIndex tag is the slot plus one, so this checks
                                    // that the cached view belongs to this slot, for example 3 for
                                    // row 6. Its previous parent is emptied first because a view
                                    // can have only one parent.
                                    if(Integer.parseInt(adView.getTag(R.string.adviewIndex).toString()) == (position / adInterval) + 1){
                                        ((LinearLayout)adView.getTag(R.string.adviewParent)).removeAllViews();
                                        // A recycled row may still hold another slot's ad view.
                                        holder.adContainer.removeAllViews();
                                        holder.adContainer.addView(adView);
                                        adView.setVisibility(View.VISIBLE);
                                        holder.adContainer.setVisibility(View.VISIBLE);
                                        // The parent tag now points at this row's container, so
                                        // the next bind of this slot knows which container to
                                        // detach it from.
                                        adView.setTag(R.string.adviewParent, holder.adContainer);
                                        TextView titleView = (TextView) adView.findViewById(R.id.trending_ad_title);
                                        ImageView imageView = (ImageView) adView.findViewById(R.id.trending_ad_img);
                                        titleView.setText(campaign.getAppDesc());
                                        Glide.with(context).load(campaign.getImageUrl()).centerCrop()
                                                .placeholder(R.drawable.img_loading).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(imageView);
                                        if(adView.getTag(R.string.adviewIndex) != null){
                                            int index = Integer.parseInt(adView.getTag(R.string.adviewIndex).toString());
                                            // Removing and re-adding at index minus one puts the
                                            // view back at its own slot.
                                            adViews.remove(index-1);
                                            adViews.add(index -1, adView);
                                        }
                                    }
                                }
                            }
                        }else{
                            final View adView = inflater.inflate(R.layout.trending_ad_item_layout, null);
                            // The tags record the slot plus one and the container the view is
                            // first placed in.
                            adView.setTag(R.string.adviewIndex, (position / adInterval) + 1);
                            adView.setTag(R.string.adviewParent, holder.adContainer);

                            // Example: the first ad built is for row 6, slot 2, with adViews
                            // empty. Two nulls are added, then the view goes in at index 2, giving
                            // size 3. An entry already at the slot is replaced instead.
                            synchronized (adViews) {
                                if(adViews.size() < position/adInterval){
                                    while(adViews.size() < position/adInterval){
                                        adViews.add(null);
                                    }
                                }
                                if (adViews.size() > position/adInterval) {
                                    adViews.remove(position/adInterval);
                                }
                                adViews.add(position/adInterval, adView);
                            }

                            // The new view is added only to an empty container.
                            if(holder.adContainer.getChildCount() == 0){
                                holder.adContainer.addView(adView);
                            }
                            holder.adContainer.setVisibility(View.VISIBLE);


                            if(mvNativeHandler == null){
                                holder.adContainer.setVisibility(View.GONE);
                            }
                            if(campaign == null){
                                holder.adContainer.setVisibility(View.GONE);
                            }else if(mvNativeHandler != null){
                                // The handler receives this row's container together with its
                                // campaign; without a handler the container stays hidden.
                                mvNativeHandler.registerView(holder.adContainer, campaign);
                            }
                            // adViews now covers this slot, so later binds of it take the cached
                            // branch above, which is where the ad's title and image are filled.
                            notifyDataSetChanged();
                        }
                    }
                }else{
                    holder.adContainer.setVisibility(View.GONE);
                }
            }else{
                holder.adContainer.setVisibility(View.GONE);
            }
        } else {
            holder.adContainer.setVisibility(View.GONE);
        }

        TrendingNews news = trendingNews.get(position);
        if (null != news) {
            holder.titleView.setText(news.getTitle());
            // Setting the loading image first clears any picture left from a recycled row before
            // the new one loads.
            holder.imageView.setImageResource(R.drawable.img_loading);
            // When NegativeLayout.loading is set, Glide loads the news image and the no-image
            // layout is hidden. Otherwise no image is requested, and the no-image layout shows the
            // snippet and domain text.
            if (NegativeLayout.loading) {
                holder.noImageLayout.setVisibility(View.GONE);
                Glide.with(context).load(news.getiUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ad_loading).centerCrop()
                        .dontAnimate().crossFade().into(holder.imageView);
            } else {
                holder.noImageLayout.setVisibility(View.VISIBLE);
                holder.kwicView.setText(news.getKwic());
                holder.domainView.setText(news.getDomain());
            }
        }
        return convertView;
    }

}
