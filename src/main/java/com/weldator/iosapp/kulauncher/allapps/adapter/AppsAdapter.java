/*
 * Turns the host's app list into rows of up to three apps grouped under index letters, for the
 * list and the index bar. The inner AppsFilter loads the apps once from dataProvider, filters them
 * by query off the UI thread (matching characters directly, or Chinese characters through
 * PinyinUtil), sorts them with the Featured Apps entry first and cuts them into section rows.
 * publishResults then swaps in the rows and rebuilds sectionIndex, which the SectionIndexer
 * methods read. The first row of each section carries a letter icon drawn once and kept in
 * bitmapCache.
 */
package com.weldator.iosapp.kulauncher.allapps.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.SectionIndexer;

import com.weldator.common.util.PinyinUtil;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.allapps.AllAppsFragment;
import com.weldator.iosapp.kulauncher.allapps.model.AppInfo;
import com.weldator.iosapp.kulauncher.allapps.model.SectionItem;
import com.weldator.iosapp.kulauncher.allapps.view.AllAppsSectionListView;
import com.weldator.iosapp.kulauncher.allapps.view.AppsListItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class AppsAdapter extends ArrayAdapter<SectionItem> implements SectionIndexer,
        AllAppsSectionListView.SectionHeaderAdapter {

    /**
     * Letter icons keyed by index character, sized in KB by IconCache; the fragment evicts and
     * nulls it in onDetach.
     */
    public LruCache<String, Bitmap> bitmapCache;
    /**
     * Monitor for the synchronized blocks in AppsFilter that load, sort and number allApps.
     */
    private final byte[] lock = new byte[0];
    private final Comparator<AppInfo> comparator = new AppNameComparator(this);
    /**
     * Pairs of section label and the adapter position of that section's first row, in list order;
     * rebuilt in publishResults.
     */
    private List<Pair<String, Integer>> sectionIndex = new ArrayList<Pair<String, Integer>>();
    private LayoutInflater inflater;
    private int itemLayoutId = R.layout.all_apps_list_item;
    private AppsListItemView.OnAppClickListener itemClickListener;
    /**
     * Set by the fragment right after construction; while null the filter works on whatever
     * allApps already holds.
     */
    public AllAppsFragment.AppListProvider dataProvider;
    private AppsFilter filter;
    private Paint textPaint;
    private Drawable iconBackground;
    private int iconWidth;
    private int iconHeight;
    private Paint.FontMetrics fontMetrics;

    /**
     * Icons are square, sized from all_apps_icon_size. The cache budget is an eighth of the heap
     * limit in KB: a 256 MB limit gives 262144 / 8 = 32768 KB.
     */
    public AppsAdapter(Context context, AppsListItemView.OnAppClickListener itemClickListener) {
        super(context, R.layout.all_apps_list_item);
        inflater = LayoutInflater.from(context);
        this.itemClickListener = itemClickListener;
        iconWidth = iconHeight = (int) context.getResources().getDimension(R.dimen.all_apps_icon_size);
        iconBackground = context.getResources().getDrawable(R.drawable.all_apps_list_index_item_bg);
        iconBackground.setBounds(0, 0, iconWidth, iconHeight);
        textPaint = new Paint(Paint.FAKE_BOLD_TEXT_FLAG);
        textPaint.setTextSize(32);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        fontMetrics = textPaint.getFontMetrics();
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int iconCacheSize = maxMemory / 8;
        bitmapCache = new IconCache(this, iconCacheSize);
    }

    private Bitmap getCachedBitmap(String indexChar) {
        return bitmapCache.get(indexChar);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, null, false);
            holder = new ItemViewHolder();
            holder.itemView = (AppsListItemView) convertView.findViewById(R.id.apps_list_item);
            if (itemClickListener != null) {
                holder.itemView.setOnAppClickListener(itemClickListener);
            }
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        AppsListItemView itemView = holder.itemView;
        SectionItem item = this.getItem(position);
        itemView.setData(item);
        itemView.position = position;
        // Only position 0 hides its divider.
        holder.itemView.setDividerVisibility(position == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Two types match the values buildSectionRows sets: 1 for a section's first row, 0 for the
     * rest.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return position == 1;
    }
    
    final class ItemViewHolder {
        public AppsListItemView itemView;
    }

    @Override
    public Object[] getSections() {
        String[] sectionStrings = new String[sectionIndex.size()];
        for (int i = 0, length = sectionIndex.size(); i < length; i++) {
            sectionStrings[i] = sectionIndex.get(i).first;
        }
        return sectionStrings;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        try {
            return this.sectionIndex.get(sectionIndex).second;
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0, length = sectionIndex.size(); i < length; i++) {
            Pair<String, Integer> current = sectionIndex.get(i);
            if (i == length - 1) {
                return i;
            }
            Pair<String, Integer> next = sectionIndex.get(i + 1);
            if (position >= current.second && position < next.second) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so allApps is loaded only a single time per adapter.
        if (filter == null) {
            filter = new AppsFilter();
        }
        return filter;
    }

    private final class AppsFilter extends Filter {
        // Completed app items list
        private List<AppInfo> allApps = new ArrayList<AppInfo>();

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (dataProvider != null) {
                // Initializing the completed app items list
                synchronized (lock) {
                    // Filled only while empty; since the Featured Apps entry is added along with
                    // the provider's items, later runs reuse this list even when the provider
                    // returned nothing.
                    if (allApps.isEmpty()) {
                        allApps.addAll(dataProvider.getAppItems());
                        //add feature meta app
                        AppInfo featureApps = new AppInfo("Featured Apps");
                        featureApps.title = "Featured Apps";
                        featureApps.sortKey = "Featured Apps";
                        featureApps.intent = new Intent("com.android.app.alpha.mobadlibs.ad_wall_action");
                        featureApps.intent.putExtra("mob_ad_unit_id", "303");
                        featureApps.icon = getContext().getResources().getDrawable(R.drawable.ic_featured_apps);
                        // The "Featured Apps" entry joins the list once, with the app items.
                        allApps.add(0, featureApps);
                    }
                }
            }
            // The query is lower-cased and stripped of whitespace, so "Goo gle" searches for
            // "google".
            String filterString = constraint.toString().toLowerCase();
            if(!TextUtils.isEmpty(filterString)) {
            	filterString = filterString.replaceAll("[\\s]*", "");
            }
            FilterResults results = new FilterResults();
            List<AppInfo> filteredUnSectioned = new ArrayList<AppInfo>();
            List<SectionItem> filteredSectionItems = new ArrayList<SectionItem>();
            if(!TextUtils.isEmpty(filterString)) {
            	synchronized (lock) {
                    // Each candidate is tested with matchesQuery, which also stores its matched
                    // title indexes on the item.
                    for (AppInfo item : allApps) {
                        if (matchesQuery(item, filterString)) {
                            filteredUnSectioned.add(item);
                        }
                    }
                    // Only this filtered copy is sorted; allApps keeps its order in this branch.
                    Collections.sort(filteredUnSectioned, comparator);
                    // Put Featured Apps first
                    AppInfo featuredApp = null;
                    for (AppInfo item : filteredUnSectioned) {
                        if (item.sortKey.equals("Featured Apps")) {
                            featuredApp = item;
                            break;
                        }
                    }
                    if (featuredApp != null) {
                    	filteredUnSectioned.remove(featuredApp);
                    	filteredUnSectioned.add(0, featuredApp);
                    }

                    // Sections are cut where the index letter changes. lastSection starts at "#",
                    // so the Featured entry and other non-letter keys at the top join the first
                    // group with no flush, and when the first key is a letter the empty flush adds
                    // no rows. E.g. Featured Apps, Apple, Atlas, Bus give # [Featured Apps], A
                    // [Apple, Atlas], B [Bus].
                    int totalCount = filteredUnSectioned.size();
                    String lastSection = "#";
                    List<AppInfo> tempRawList = new ArrayList<AppInfo>();
                    for (int i = 0; i < totalCount; i++) {
                        AppInfo singleApp = filteredUnSectioned.get(i);
                        singleApp.position = i;
                        String firstLetter = singleApp.sortKey.substring(0, 1).toUpperCase();
                        if (singleApp.sortKey.equals("Featured Apps")) {
                            firstLetter = "#";
                        } else if (!firstLetter.matches("[A-Z]")) {
                            firstLetter = "#";
                        }
                        if (firstLetter.charAt(0) != lastSection.charAt(0)) {
                            filteredSectionItems.addAll(buildSectionRows(lastSection, tempRawList));
                            tempRawList.clear();
                            lastSection = firstLetter;
                        }
                        tempRawList.add(singleApp);
                        // The last item flushes the open group, since no later letter change
                        // would.
                        if (i == totalCount - 1 && !tempRawList.isEmpty()) {
                            filteredSectionItems.addAll(buildSectionRows(lastSection, tempRawList));
                            tempRawList.clear();
                        }
                    }
                }
            }else {
            	synchronized (lock) {
            		for (AppInfo item : allApps) {
            			// Clears matches left by an earlier query before the full list is shown.
            			if (item.matchedIndexes != null) {
            				item.matchedIndexes.clear();
            			}
            		}
            		// Sorts the shared allApps in place, so the cached order changes too.
            		Collections.sort(allApps, comparator);
            		// Put Featured Apps first
            		AppInfo featuredApp = null;
            		for (AppInfo item : allApps) {
            			if (item.sortKey.equals("Featured Apps")) {
            				featuredApp = item;
            				break;
            			}
            		}
            		if (featuredApp != null) {
            			allApps.remove(featuredApp);
            			allApps.add(0, featuredApp);
            		}

            		int totalCount = allApps.size();
            		String lastSection = "#";
            		List<AppInfo> tempRawList = new ArrayList<AppInfo>();
            		for (int i = 0; i < totalCount; i++) {
            			AppInfo singleApp = allApps.get(i);
            			singleApp.position = i;
            			String firstLetter = singleApp.sortKey.substring(0, 1).toUpperCase();
            			if (singleApp.sortKey.equals("Featured Apps")) {
            				firstLetter = "#";
            			} else if (!firstLetter.matches("[A-Z]")) {
            				firstLetter = "#";
            			}
            			if (firstLetter.charAt(0) != lastSection.charAt(0)) {
            				filteredSectionItems.addAll(buildSectionRows(lastSection, tempRawList));
            				tempRawList.clear();
            				lastSection = firstLetter;
            			}
            			tempRawList.add(singleApp);
            			if (i == totalCount - 1 && !tempRawList.isEmpty()) {
            				filteredSectionItems.addAll(buildSectionRows(lastSection, tempRawList));
            				tempRawList.clear();
            			}
            		}
            	}
            }
            
            // count is the number of rows, not of apps.
            results.count = filteredSectionItems.size();
            results.values = filteredSectionItems;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results == null || results.values == null) {
                return;
            }
            List<SectionItem> filteredList = (List<SectionItem>) results.values;
            if (filteredList != null) {
                setNotifyOnChange(false);
                clear();
                // ArrayAdapter.addAll exists only from Honeycomb on, so older releases add rows
                // one by one.
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
			          for (SectionItem item : filteredList) {
			            add(item);
			          }
		        }else{
		        	addAll(filteredList);					
				}
                
                int size = filteredList.size();
                List<Pair<String, Integer>> index = new ArrayList<Pair<String, Integer>>();
                for (int i = 0; i < size; i++) {
                    SectionItem item = filteredList.get(i);
                    // Only a section's first row has type 1, so this records where each section
                    // starts: a # section of one row and an A section of two rows give [(#,0),
                    // (A,1)].
                    if (item.type == 1) {
                        index.add(new Pair<String, Integer>(item.section, i));
                    }
                }
                sectionIndex = index;
                setNotifyOnChange(true);
                notifyDataSetChanged();
            }
        }

        /**
         * Walks the title once, moving through the query as title characters match; each matched
         * title index is kept, and the match succeeds once the last query character is reached.
         * For "google maps" and "gm", g at 0 matches query index 0 and m at 7 matches index 1,
         * giving true and indexes [0, 7]. Query characters must appear in order, not side by side.
         */
        private boolean matchesQuery(AppInfo item, String filterString) {
            char[] sequence = item.title.toLowerCase().toCharArray();
            int length = filterString.length();

            int maxIndex = length - 1;
            List<Integer> indexList = new ArrayList<Integer>();

            boolean result = false;
            int shiftIndex = 0;
            for (int i = 0; i < sequence.length; i++) {
                int index = findMatchIndex(shiftIndex, filterString, sequence[i]);
                              	
                if (index >= 0) {
                	
                    indexList.add(i);
                    if (index >= maxIndex) {
                        result = true;
                        break;
                    } else {
                        shiftIndex = index + 1;
                    }
                }
            }
            item.matchedIndexes = indexList;
            return result;
        }

        /**
         * 用于从查询条件与列表行的字符进行形近或音近匹配
         */
        private int findMatchIndex(int shiftIndex, String filterString, char appChar) {
            // shiftIndex never passes the last query index here, because matchesQuery stops as
            // soon as that index is matched, so searchCond is never empty.
            String searchCond = filterString.substring(shiftIndex);
            String appCharStr = String.valueOf(appChar);
            //字符形近匹配，直接用str.starWith即可
            if (searchCond.startsWith(appCharStr))
                return shiftIndex;

            //应用名字符是汉字而查询条件不是汉字时，从当前下标处进行音近匹配；否则返回-1
            boolean isChAppName = isCjkChar(appChar);
            boolean isChSearchCond = isCjkChar(searchCond.charAt(0));
            if (!isChAppName || isChSearchCond)
                return -1;

            // Stays -1 when not even the first pinyin letter matches. If toPinyin gave "bei" and
            // the query from shiftIndex 2 were "beij", three letters match and 4 is returned, so
            // one character can consume several query letters.
            int wordIndex = -1;
            String appStrInPy = PinyinUtil.toPinyin(appCharStr);
            int pyLen = appStrInPy.length();
            int condLen = searchCond.length();

            //返回拼音与查询条件共同前缀的最后一个下标
            for (int i = 0; i < pyLen && i < condLen && appStrInPy.charAt(i) == searchCond.charAt(i); i++) {
                wordIndex = shiftIndex + i;
            }
            return wordIndex;
        }

        /**
         * Range check on U+4E00 to U+9FBB, within the CJK Unified Ideographs block.
         */
        private boolean isCjkChar(char ch) {
            return ch >= 0x4E00 && ch <= 0x9FBB;
        }
    }

    /**
     * Cuts one section's items into rows of three; only the first row gets type 1 and the letter
     * icon, and the rest carry a drawable wrapping a null bitmap. Seven items give ceil(7 / 3) = 3
     * rows of 3, 3 and 1, the last padded with nulls in its array. An empty list gives no rows.
     */
    private List<SectionItem> buildSectionRows(String indexChar, List<AppInfo> items) {
        List<SectionItem> itemGroup = new ArrayList<SectionItem>();
        int size = items.size();
        int rows = (int) Math.ceil(size / 3F);
        int rowIndex = 0;
        for (int i = 0; i < rows; i++) {
            int viewType;
            if (rowIndex == 0) {
                viewType = 1;
            } else {
                viewType = 0;
            }
            int rowEnd = rowIndex * 3 + 3;
            int endIndex = rowEnd >= size ? size : rowEnd;
            // subList is a view of items; toArray copies it into array before the caller clears
            // items.
            List<AppInfo> list = items.subList(rowIndex * 3, endIndex);
            AppInfo[] array = new AppInfo[3];

            Bitmap iconBitmap = null;
            // The first row of a section shows the index letter icon
            if(viewType == 1) {
        		iconBitmap = getCachedBitmap(indexChar);
        		if (iconBitmap == null) {
        			iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
        			Canvas canvas = new Canvas(iconBitmap);
        			iconBackground.draw(canvas);
        			// The text is centred: x splits the spare width, and y places the baseline so
        			// the text box sits mid-height. With a 96 px icon and a 38 px text box, (96 -
        			// 38) / 2 = 29, so y = 96 - 29 - bottom.
        			int textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        			float textWidth = (int) textPaint.measureText(indexChar);
        			float x = (iconWidth - textWidth) / 2F;
        			float y = iconHeight - (iconHeight - textHeight) / 2 - fontMetrics.bottom;
        			canvas.drawText(indexChar, x, y, textPaint);
        			// Stored only if no icon for this letter was cached in the meantime.
        			if (getCachedBitmap(indexChar) == null) {
        				bitmapCache.put(indexChar, iconBitmap);
        			}
        		}
            }
            
            SectionItem sectionItem = new SectionItem(viewType, indexChar, new BitmapDrawable(iconBitmap),
                    list.toArray(array));
            itemGroup.add(sectionItem);
            rowIndex++;
        }
        return itemGroup;
    }
}
