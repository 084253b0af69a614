/*
 * Drives a search home screen. onResume requests native ad campaigns and preloads the app wall. It
 * also wires the views, fills the hot-site grid with fixed entries and the tag strip with default
 * hot words, and asks HotWordCache for fresh words, passing the HomeHandler that edits hotWords
 * and resets tagAdapter on message 0 or 1. onAdLoaded shows loaded campaigns in a horizontal list
 * and preloads a further batch. Search, tag and hot-site taps swap the home content for a fragment
 * container, and onBackPressed closes the web fragment first, then the search fragment, and only
 * then leaves.
 */
package com.android.jamal.app.xsearch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.jamal.app.xsearch.adapter.CampaignAdapter;
import com.android.jamal.app.xsearch.adapter.HotSiteAdapter;
import com.android.jamal.app.xsearch.adapter.TagAdapter;
import com.android.jamal.app.xsearch.fragment.SearchFragment;
import com.android.jamal.app.xsearch.fragment.WebFragment;
import com.android.jamal.app.xsearch.model.HotWord;
import com.android.jamal.app.xsearch.model.Suggestion;
import com.android.jamal.app.xsearch.utils.HotWordCache;
import com.android.jamal.app.xsearch.views.FlowTagLayout;
import com.android.jamal.app.xsearch.views.ItemSpacingDecoration;
import com.android.jamal.app.xsearch.views.OnTagClickListener;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XSearchHomeActivity extends AppCompatActivity implements View.OnClickListener
        , AdapterView.OnItemClickListener
        , OnTagClickListener
        , MvNativeHandler.NativeAdListener {

    /**
     * onClick and openUrl hide rootContainer and show searchContainer, and closeFragment reverses
     * this.
     */
    View rootContainer;
    View searchContainer;

    View searchLayout;



    /**
     * Once ads load, adMoveView is shown and adBackupView is hidden.
     */
    View adMoveView;
    View adBackupView;

    GridView hotSiteGrid;
    FlowTagLayout tagLayout;

    RecyclerView adRecycler;

    FragmentManager fragmentManager;


    /**
     * Each is non-null only while this activity considers that fragment open; onBackPressed uses
     * them to pick what to close.
     */
    SearchFragment searchFragment;
    WebFragment webFragment;


    /**
     * Index 0 holds the AppStore entry that onTagClick treats as the wall entry; later entries
     * carry content URLs. Package-visible because HomeHandler edits it.
     */
    List<HotWord> hotWords;
    List<Suggestion> hotSites;
    String nativeUnitId = "YOUR_NATIVE_UNIT_ID";
    String wallUnitId = "YOUR_WALL_UNIT_ID";

    /**
     * Created on the first resume only; each later resume reuses it with another template,
     * listener and load.
     */
    MvNativeHandler nativeHandler;

    /**
     * Replaced by the list onAdLoaded receives; showCampaigns copies its items into the adapter's
     * own list.
     */
    List<Campaign> campaigns = new ArrayList<>();

    /**
     * Built during construction on the main thread, so HomeHandler runs its list and adapter edits
     * on the UI thread.
     */
    Handler handler = new HomeHandler(this);

    TagAdapter<HotWord> tagAdapter;

    /**
     * Parallel to hotWordPaths: loadHotWords pairs index i of both, so each needs nine entries in
     * the same order. For example, the "Popular Songs" title gets the "music/" path.
     */
    String[] hotWordTitles = {"Sports", "Food", "Lifestyle",
            "Games", "Finance", "Entertainment",
            "Travel", "Popular Songs", "News"};

    String[] hotWordPaths = {"sports/", "food/", "lifestyle/",
            "games/", "finance/", "entertainment/",
            "travel/", "music/", "news/"};

    CampaignAdapter campaignAdapter;
    ItemSpacingDecoration spacingDecoration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; all setup lives in onResume and so reruns on every resume.
        setContentView(R.layout.activity_xsearch_home);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Built on every resume but used only when nativeHandler is still null.
        Map<String, Object> properties = MvNativeHandler.getNativeProperties(nativeUnitId);

        properties.put("facebook_placementid", "YOUR_FACEBOOK_PLACEMENT_ID");

        // Asks for three campaigns per load.
        properties.put("ad_num", 3);

        if (nativeHandler == null) {
            nativeHandler = new MvNativeHandler(properties, this);
        }


        MvNativeHandler.Template template = new MvNativeHandler.Template
                (2, 3);
        nativeHandler.addTemplate(template);
        // The listener is set before load so the result reaches onAdLoaded.
        nativeHandler.setAdListener(this);
        nativeHandler.setTrackingListener(new TrackingListener(this));
        nativeHandler.load();

        // preload the app wall
        MobVistaSDK mvsdk = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, Object> integralPreloadMap = new HashMap<String, Object>();
        integralPreloadMap.put("layout_type", 3);
        integralPreloadMap.put("unit_id", wallUnitId);
        mvsdk.preload(integralPreloadMap);

        adRecycler = (RecyclerView) findViewById(R.id.ad_recycler);
        searchContainer = findViewById(R.id.real_search_fragment_container);
        rootContainer = findViewById(R.id.root_container);

        tagLayout = (FlowTagLayout) findViewById(R.id.tips_layout);
        hotSiteGrid = (GridView) findViewById(R.id.hotsite_grid);

        adBackupView = findViewById(R.id.ad_backup_view);
        adMoveView = findViewById(R.id.ad_move_show);
        searchLayout = findViewById(R.id.search_layout);


        // A new adapter is created each resume and replaces the previous one on tagLayout.
        tagAdapter = new TagAdapter<>(XSearchHomeActivity.this);


        tagLayout.setAdapter(tagAdapter);
        tagLayout.setOnTagClickListener(this);

        // Rebuilt on each resume with eight fixed entries in grid order; onItemClick indexes it by
        // grid position.
        hotSites = new ArrayList<>();

        Suggestion head = new Suggestion();
        head.iconResId = R.drawable.hot_site_fb;
        head.name = "Facebook";
        head.url = "http://m.facebook.com";
        hotSites.add(head);

        Suggestion hotsite1 = new Suggestion();
        hotsite1.iconResId = R.drawable.hot_site_dribbb;
        hotsite1.name = "Dribbble";
        hotsite1.url = "http://www.dribbble.com";
        hotSites.add(hotsite1);

        Suggestion hotsite2 = new Suggestion();
        hotsite2.iconResId = R.drawable.hot_site_twitter;
        hotsite2.name = "Twitter";
        hotsite2.url = "http://www.twitter.com";
        hotSites.add(hotsite2);

        Suggestion hotsite3 = new Suggestion();
        hotsite3.iconResId = R.drawable.hot_site_google;
        hotsite3.name = "Google";
        hotsite3.url = "http://www.google.com";
        hotSites.add(hotsite3);

        Suggestion hotsite4 = new Suggestion();
        hotsite4.iconResId = R.drawable.hot_site_instagram;
        hotsite4.name = "Instagram";
        hotsite4.url = "http://www.instagram.com";
        hotSites.add(hotsite4);

        Suggestion hotsite5 = new Suggestion();
        hotsite5.iconResId = R.drawable.hot_site_linkedin;
        hotsite5.name = "LinkedIn";
        hotsite5.url = "http://www.linkedin.com";
        hotSites.add(hotsite5);

        Suggestion hotsite6 = new Suggestion();
        hotsite6.iconResId = R.drawable.hot_site_youtube;
        hotsite6.name = "Youtube";
        hotsite6.url = "http://www.youtube.com";
        hotSites.add(hotsite6);

        Suggestion hotsite7 = new Suggestion();
        hotsite7.iconResId = R.drawable.hot_site_msn;
        hotsite7.name = "Skype";
        hotsite7.url = "http://www.skype.com";
        hotSites.add(hotsite7);


        hotSiteGrid.setOnItemClickListener(this);
        HotSiteAdapter adapter = new HotSiteAdapter(this, hotSites);
        hotSiteGrid.setAdapter(adapter);



        // The defaults are shown at once, so tags appear before any fetched words arrive through
        // handler.
        hotWords = new ArrayList<>();
        loadHotWords();
        tagAdapter.setData(hotWords);
        // If starting the request throws, the error is only printed and the default words stay.
        try {
            HotWordCache.requestHotWords(this, new ArrayList<HotWord>(), handler);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter is made before any load result and receives the handler, which it can use
        // for the ads it shows.
        campaignAdapter = new CampaignAdapter(this, campaigns, nativeHandler);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager
                (this, LinearLayoutManager.HORIZONTAL, false);
        adRecycler.setLayoutManager(linearLayoutManager);
        // The view keeps its decoration across resumes, so only the first one adds it.
        if (spacingDecoration == null) {
            spacingDecoration = new ItemSpacingDecoration();
            adRecycler.addItemDecoration(spacingDecoration);
        }
        adRecycler.setAdapter(campaignAdapter);


        fragmentManager = getSupportFragmentManager();

        // Stays hidden until onAdLoaded calls showCampaigns; if loading fails it never appears.
        adRecycler.setVisibility(View.GONE);

        searchLayout.setOnClickListener(this);



    }


    /**
     * Appends each loaded campaign to the adapter's list and refreshes it; items already in that
     * list are kept.
     */
    private void showCampaigns() {

        adRecycler.setVisibility(View.VISIBLE);

        for (Campaign campaign : campaigns) {
            campaignAdapter.campaigns.add(campaign);
        }

        campaignAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAdLoaded(List<Campaign> campaigns, int template) {

        for (Campaign campaign : campaigns) {
            new StringBuilder("onAdLoaded---").append(campaign.getAppName());
        }


        // Must be assigned before showCampaigns, which iterates this field rather than the
        // parameter.
        XSearchHomeActivity.this.campaigns = campaigns;

        showCampaigns();

        adBackupView.setVisibility(View.GONE);
        adMoveView.setVisibility(View.VISIBLE);

        // After a batch arrives, five more campaigns for the same unit are preloaded with images
        // and the same template list, encoded by getTemplateString.
        MobVistaSDK mvSDK = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, Object> preloadMap = new HashMap<>();
        preloadMap.put("layout_type", 0);
        preloadMap.put("unit_id", nativeUnitId);
        preloadMap.put("ad_num", 5);
        preloadMap.put("isPreloadImg", true);
        List<MvNativeHandler.Template> nativeTemplates = new ArrayList<MvNativeHandler.Template>();
        MvNativeHandler.Template bigImgTemplate = new MvNativeHandler.Template
                (2, 3);
        nativeTemplates.add(bigImgTemplate);
        preloadMap.put("native_info", MvNativeHandler.getTemplateString
                (nativeTemplates));
        mvSDK.preload(preloadMap);


    }

    /**
     * Errors are ignored, so the ad list stays hidden and adBackupView keeps its state.
     */
    @Override
    public void onAdLoadError(String s) {

    }

    @Override
    public void onAdClick(Campaign campaign) {

    }

    @Override
    public void onAdFramesLoaded(List<Frame> list) {

    }

    @Override
    public void onClick(View v) {
        if (v == searchLayout) {
            // The tag lookup keeps repeated taps from adding a second search fragment while one is
            // attached.
            if (fragmentManager.findFragmentByTag("real_search") == null) {
                searchContainer.setVisibility(View.VISIBLE);
                rootContainer.setVisibility(View.GONE);
                searchFragment = new SearchFragment();
                fragmentManager.beginTransaction()
                        .add(R.id.real_search_fragment_container, searchFragment, "real_search")
                        .commit();
            }
        }
    }

    /**
     * Shows the home content again and removes the given fragment; callers clear their own field
     * afterwards.
     */
    private void closeFragment(Fragment fragment) {
        searchContainer.setVisibility(View.GONE);
        rootContainer.setVisibility(View.VISIBLE);
        fragmentManager.beginTransaction()
                .remove(fragment)
                .commit();
    }

    @Override
    public void onBackPressed() {

        // The web page sits above the search fragment, so it is closed first and a second back
        // press reaches the search.
        if (webFragment != null) {
            closeFragment(webFragment);
            webFragment = null;
        } else if (searchFragment != null) {
            closeFragment(searchFragment);
            searchFragment = null;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onTagClick(int position) {

        // Tag 0 is the AppStore entry: it opens the wall through an implicit intent whose extra
        // uses the key MobAppWallGoActivity reads.
        if (position == 0) {
            Intent intent = new Intent("com.android.app.demo.mobadlibs.ad_wall_action");
            intent.putExtra("mob_ad_unit_id", wallUnitId);
            this.startActivity(intent);
        } else {
            // The position maps straight into hotWords, so the tag adapter must hold the same list
            // in the same order.
            String url = hotWords.get(position).getContentUrl();
            openUrl(url);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // For hot sites, the url field holds the URL to open.
        openUrl(hotSites.get(position).url);
    }

    /**
     * Inserts AppStore at index 0, then appends the nine defaults, so an empty list ends with ten
     * entries. HomeHandler clears the list before calling it, because a second call on a filled
     * list would duplicate the entries.
     */
    final void loadHotWords() {

        hotWords.add(0, new HotWord("AppStore", "", ""));

        // The bound 9 matches the length of both arrays; a longer bound would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 9; i++) {
            HotWord hotWord = new HotWord();
            hotWord.setTitle(hotWordTitles[i]);
            hotWord.setImgUrl("");
            hotWord.setContentUrl("http://m.aol.com/" + hotWordPaths[i]);
            hotWords.add(hotWord);
        }
    }

    /**
     * Each call replaces whatever sits in the shared container; onBackPressed closes it.
     */
    public final void openUrl(String url) {
        // Hides the home content the same way onClick does, so closeFragment can restore it.
        searchContainer.setVisibility(View.VISIBLE);
        rootContainer.setVisibility(View.GONE);
        webFragment = WebFragment.newInstance(url);
        // The replace drops the search fragment too, so back has only the page left to close.
        searchFragment = null;
        // commitAllowingStateLoss lets this run after the state is saved, where commit would
        // throw; the replacement may then be lost if the activity is recreated.
        fragmentManager.beginTransaction()
                .replace(R.id.real_search_fragment_container, webFragment,
                        "web_fragment")
                .commitAllowingStateLoss();
    }
}
