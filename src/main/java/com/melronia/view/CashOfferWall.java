/*
 * Builds an offer-wall screen entirely in code: a 50dp title bar with a back arrow, then a
 * FrameLayout that stacks a loading panel, an empty-result panel and a ListView. visiblePage keeps
 * exactly one of the three visible. show() stores the API object and builds the page, which starts
 * in the loading state and requests ad data through a CashOfferDataCallback. setOfferDataList,
 * checkAdapter and visiblePage are package-visible, so the helper handler, callback and listener
 * classes, which each get this instance, can drive the page. release() frees the rows, the adapter
 * and the shared strings.
 */
package com.melronia.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melronia.adapter.CashOfferAdapter;
import com.melronia.api.MelroniaAPI;
import com.melronia.entity.AdData;
import com.melronia.entity.OfferItemData;
import com.melronia.util.AdYmTools;
import com.melronia.util.BitmapUtils;
import com.melronia.util.DebugLog;
import com.melronia.util.ValueStrings;

import java.util.ArrayList;
import java.util.List;

public class CashOfferWall extends LinearLayout {
    /**
     * Lookup keys for ValueStrings; the constructor resolves them once, and the results are reused
     * for every page build.
     */
    private final String KEY_STR_INSTALL = "install";
    private final String KEY_STR_OPEN = "open";
    private final String KEY_STR_NOCONTENT = "nocontent";
    private final String KEY_STR_TITLE = "title";

    /**
     * Arguments for visiblePage; any other value leaves all three panels hidden.
     */
    static final int PAGE_TYPE_LOADING = 1;
    static final int PAGE_TYPE_NULL = 2;
    static final int PAGE_TYPE_CONTENT = 3;

    static final int MSG_LOADDATA_OK = 1;
    static final int MSG_LOADDATA_NULL = 2;

    /**
     * Opaque ARGB colors. The page color also fills the loading and empty panels, so whichever one
     * is shown matches the page.
     */
    private final int COLOR_TITLELAY_BG = 0xFF03A9F4;
    private final int COLOR_PAGE_BG = 0xFFEBEFF2;

    Activity mContext;
    private MelroniaAPI mMelroniaAPI;
    /**
     * This one list instance is handed to the adapter, so it is cleared and refilled rather than
     * replaced, and the adapter sees each new load.
     */
    private List<OfferItemData> mList = new ArrayList<>();
    private FrameLayout contentLay;
    private LinearLayout loadingLay;
    private LinearLayout noContentLay;
    private ListView mListView;
    CashOfferAdapter adapter;
    private String installStr = "";
    private String openStr = "";
    private String noContentStr = "";
    private String titleStr = "";
    LinearLayout backBtnLay;

    /**
     * Bound to the main looper, so its messages run on the UI thread whichever thread builds the
     * view; it is given this instance.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new CashOfferWallHandler(this, Looper.getMainLooper());

    /**
     * Strings are loaded here, before show(), because initPage reads titleStr and noContentStr
     * while building its views.
     */
    public CashOfferWall(Activity context) {
        super(context);
        mContext = context;
        initStr();
    }

    /**
     * Calling show again rebuilds the whole page and starts a fresh load, because initPage removes
     * all views and drops the adapter.
     */
    public void show(MelroniaAPI melroniaAPI) {
        mMelroniaAPI = melroniaAPI;
        initPage();
    }

    private void initStr() {
        installStr = ValueStrings.get(mContext, KEY_STR_INSTALL);
        openStr = ValueStrings.get(mContext, KEY_STR_OPEN);
        noContentStr = ValueStrings.get(mContext, KEY_STR_NOCONTENT);
        titleStr = ValueStrings.get(mContext, KEY_STR_TITLE);
    }

    private void initPage() {
        try {
            this.removeAllViews();
            this.setOrientation(VERTICAL);
            this.setBackgroundColor(COLOR_PAGE_BG);
            contentLay = getContentLay();
            noContentLay = getNullContentLay();
            loadingLay = getLoadingLay();
            mListView = getListView();
            // the new list takes a new adapter, built once its data is back
            adapter = null;
            // Children of the frame overlap, with later ones drawn on top, which is why visibility
            // rather than order decides what the user sees.
            contentLay.addView(noContentLay);
            contentLay.addView(loadingLay);
            contentLay.addView(mListView);
            this.addView(getTitleLay());
            this.addView(contentLay);
            // Loading is shown before the request starts. With a null API, loadData throws, the
            // exception is logged below, and the page stays on loading.
            visiblePage(PAGE_TYPE_LOADING);
            loadData();
        } catch (Exception e) {
            DebugLog.e(e);
        }
    }

    /**
     * Called only from checkAdapter, once the list has an adapter.
     */
    private void setScrollListener() {
        if (mListView != null) {
            mListView.setOnScrollListener(new CashOfferWallScrollListener(this));
        }
    }

    /**
     * Everything is hidden first, so a call such as visiblePage(PAGE_TYPE_NULL) leaves only the
     * empty panel showing. Before initPage has run, the panel fields are null, and the call only
     * logs the exception.
     */
    final void visiblePage(int pageType) {
        try {
            loadingLay.setVisibility(GONE);
            noContentLay.setVisibility(GONE);
            mListView.setVisibility(GONE);
            switch (pageType) {
                case PAGE_TYPE_LOADING:
                    loadingLay.setVisibility(VISIBLE);
                    break;
                case PAGE_TYPE_NULL:
                    noContentLay.setVisibility(VISIBLE);
                    break;
                case PAGE_TYPE_CONTENT:
                    mListView.setVisibility(VISIBLE);
                    break;
                default:
            }
        } catch (Exception e) {
            DebugLog.e(e);
        }
    }

    private LinearLayout getTitleLay() {
        LinearLayout titleLay = new LinearLayout(mContext);
        titleLay.setGravity(Gravity.CENTER_VERTICAL);
        titleLay.setBackgroundColor(COLOR_TITLELAY_BG);
        titleLay.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, AdYmTools.dip2px(mContext, 50)));
        // p is the 10dp base spacing: the arrow gets p*2 horizontal and p vertical margins, and
        // the title sits p/2 to its right.
        int p = AdYmTools.dip2px(mContext, 10);
        backBtnLay = new LinearLayout(mContext);
        backBtnLay.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ImageView backBut = new ImageView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        backBut.setImageBitmap(BitmapUtils.decodeSampledBitmapFromAsset(mContext, "back_arrow.png", 0, 0));
        params.setMargins(p * 2, p, p * 2, p);
        backBut.setLayoutParams(params);
        TextView titleText = new TextView(mContext);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(p / 2, 0, 0, 0);
        titleText.setLayoutParams(params);
        titleText.setText(titleStr);
        backBtnLay.addView(backBut);
        titleLay.addView(backBtnLay);
        titleLay.addView(titleText);
        // The listener goes on the wrapper rather than the image, so the arrow's margins are part
        // of the tappable area.
        setBackClickListener();
        return titleLay;
    }

    private void setBackClickListener() {
        if (backBtnLay != null) {
            backBtnLay.setOnClickListener(new CashOfferWallBackListener(this));
        }
    }

    private ListView getListView() {
        ListView listView = new ListView(mContext);
        listView.setBackgroundColor(Color.TRANSPARENT);
        // No divider and a transparent selector and cache hint, so rows are drawn without
        // separators or a press highlight.
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setCacheColorHint(0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // These margins are raw pixels of 5, not dp like the other spacings here.
        params.setMargins(5, 5, 5, 5);
        listView.setLayoutParams(params);
        return listView;
    }

    private LinearLayout getNullContentLay() {
        LinearLayout layout = getFullLinearLay();
        TextView tipText = new TextView(mContext);
        tipText.setTextColor(Color.GRAY);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int p = AdYmTools.dip2px(mContext, 10);
        params.setMargins(p, p, p, p);
        tipText.setLayoutParams(params);
        tipText.setText(noContentStr);
        layout.addView(tipText);
        return layout;
    }

    private LinearLayout getFullLinearLay() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(COLOR_PAGE_BG);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        layout.setLayoutParams(params);
        return layout;
    }

    private LinearLayout getLoadingLay() {
        LinearLayout layout = getFullLinearLay();
        ProgressBar bar = new ProgressBar(mContext);
        bar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layout.addView(bar);
        return layout;
    }

    private FrameLayout getContentLay() {
        FrameLayout lay = new FrameLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        lay.setLayoutParams(params);
        return lay;
    }

    /**
     * Requires show() to have set mMelroniaAPI; the result comes back through CashOfferDataCallback.
     */
    private void loadData() {
        mMelroniaAPI.getAdDataList(mContext, new CashOfferDataCallback(this));
    }

    /**
     * Example: 12 ads give rows starting at i = 0, 5 and 10; the third row holds ads 10 and 11
     * plus three null slots. An empty list leaves mList empty. A null list throws after mList was
     * already cleared.
     */
    final void setOfferDataList(List<AdData> list) {
        try {
            mList.clear();
            OfferItemData itemData;
            AdData oneData, twoData, threeData, fourData, fiveData;
            int size = list.size();
            // each list row groups up to five offers
            for (int i = 0; i < size; i += 5) {
                itemData = new OfferItemData();
                // The first slot is never null because i < size; only the later slots can be null
                // in the last row.
                oneData = list.get(i);
                twoData = ((i + 1) < size) ? list.get(i + 1) : null;
                threeData = ((i + 2) < size) ? list.get(i + 2) : null;
                fourData = ((i + 3) < size) ? list.get(i + 3) : null;
                fiveData = ((i + 4) < size) ? list.get(i + 4) : null;
                itemData.setData(oneData, OfferItemData.TYPE_TOP);
                itemData.setData(twoData, OfferItemData.TYPE_MID1);
                itemData.setData(threeData, OfferItemData.TYPE_MID2);
                itemData.setData(fourData, OfferItemData.TYPE_MID3);
                itemData.setData(fiveData, OfferItemData.TYPE_BOTTOM);
                mList.add(itemData);
            }
        } catch (Exception e) {
            DebugLog.e(e);
        }
    }

    /**
     * The adapter and scroll listener are created once per page built and keep the same mList
     * instance, so later loads only need notifyDataSetChanged().
     */
    final void checkAdapter() {
        try {
            // The adapter is null after initPage or release, so the first call after either one
            // builds it.
            if (adapter == null) {
                adapter = new CashOfferAdapter(mContext, mListView, mList, mMelroniaAPI);
                adapter.setInstallStr(installStr);
                adapter.setOpenStr(openStr);
                mListView.setAdapter(adapter);
                setScrollListener();
            }
            // Also runs right after creation, which is harmless and keeps a single refresh path.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            DebugLog.e(e);
        }
    }

    /**
     * Each row is released before the list is cleared. The adapter is nulled so a later
     * checkAdapter builds a new one. The string fields keep their values, while ValueStrings is
     * released for every user of it.
     */
    public void release() {
        try {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).release();
            }
            mList.clear();
            if (adapter != null) {
                adapter.release();
                adapter = null;
            }
            ValueStrings.release();
        } catch (Exception e) {
            DebugLog.e(e);
        }
    }

    public interface OnClickCallBack {
        void onClick();
    }
}
