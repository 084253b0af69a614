/*
 * Shows the app list with an index bar and a search panel: onAttach takes the host activity as the
 * AppListProvider, and onCreateView wires the views to one AppsAdapter that both the list and the
 * index bar use. An empty filter run right away builds the full sectioned list, and its completion
 * scrolls back to the top. The listener objects are small separate classes holding this fragment
 * and reading its package-private listView, indexBarView and itemIntentListener fields.
 */
package com.weldator.iosapp.kulauncher.allapps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.allapps.adapter.AppsAdapter;
import com.weldator.iosapp.kulauncher.allapps.model.AppInfo;
import com.weldator.iosapp.kulauncher.allapps.view.AllAppsSectionListView;
import com.weldator.iosapp.kulauncher.allapps.view.AppsListItemView;
import com.weldator.iosapp.kulauncher.allapps.view.IndexBarView;

import java.util.List;

public final class AllAppsFragment extends Fragment {

    IndexBarView indexBarView;
    AllAppsSectionListView listView;
    private View searchPanel;
    private AppListProvider dataProvider;
    private AppsAdapter appsAdapter;
    /**
     * Set by the host activity after the fragment is created; ItemClickListener drops clicks while
     * it is null.
     */
    ItemIntentListener itemIntentListener;

    IndexBarView.OnIndexSelectedListener indexListener = new IndexSelectionListener(this);

    View.OnClickListener searchClickListener = new SearchClickListener(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            dataProvider = (AppListProvider) activity;
        } catch (Exception e) {
            throw new ClassCastException("Activity must implement DataCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dataProvider = null;
        if (appsAdapter.bitmapCache != null) {
            if (appsAdapter.bitmapCache.size() > 0) {
                appsAdapter.bitmapCache.evictAll();
            }
            appsAdapter.bitmapCache = null;
        }
    }

    AppsListItemView.OnAppClickListener itemClickListener = new ItemClickListener(this);

    // Always start the list from the header
    final Filter.FilterListener filterListener = new FilterCompleteListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.all_apps_fragment_main_layout, container, false);
        searchPanel = view.findViewById(R.id.all_apps_search_panel);
        searchPanel.setOnClickListener(searchClickListener);
        indexBarView = (IndexBarView) view.findViewById(R.id.all_apps_index_bar_view);
        indexBarView.setOnIndexSelectedListener(indexListener);
        listView = (AllAppsSectionListView) view.findViewById(android.R.id.list);
        listView.setOnTouchListener(new EmptyTouchListener(this));
        listView.setOnScrollListener(new IndexScrollListener(this));
        appsAdapter = new AppsAdapter(getActivity(), itemClickListener);
        // Copied here, after onAttach has set it, so the adapter's filter can load the apps from
        // the host.
        appsAdapter.dataProvider = dataProvider;
        listView.setAdapter(appsAdapter);
        indexBarView.setAdapter(appsAdapter);
        // An empty query builds the full list; filtering runs off the UI thread, and
        // filterListener scrolls to the top once the rows are published.
        appsAdapter.getFilter().filter("", filterListener);
        return view;
    }

    /**
     * Interface for provide data to the fragment
     */
    public interface AppListProvider {
        /**
         * Get the data list
         * 
         * @return List<AppInfo>
         */
        List<AppInfo> getAppItems();
    }

    /**
     * 点击AppsListItemView触发的事件 参考{@link AllAppsFragment#itemClickListener}
     * 
     * @see ItemClickListener
     */
    public interface ItemIntentListener {

        void onAppClicked(Intent intent, int flag);
    }
}
