/*
 * Lets the user choose which effect each launcher gesture triggers, and saves those choices.
 * onCreate builds parallel arrays indexed by row: titles, icons, preference keys, and stored
 * effect indexes. The effect-name list is tablet-specific when LauncherApplication.isTablet() is
 * true. It then reads each row's saved effect index and writes defaults for rows that have none.
 * GestureAdapter draws each row from those arrays. A tap opens a ChoiceDialog, whose result
 * returns through onChoiceSelected; that method updates effectIndexes, redraws the list and saves
 * the index under the row's key. keys, menuTitles, icons and effectIndexes must stay aligned by
 * position.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.appsflyer.adx.sdk.SDK;
import com.weldator.common.activity.BaseActivity;
import com.weldator.common.view.CommonTitleBar;
import com.weldator.iosapp.kulauncher.LauncherApplication;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.ScrollEvent;
import com.weldator.iosapp.kulauncher.dialog.ChoiceDialog;

public class GestureSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener, ChoiceDialog.ChoiceListener
{
	private CommonTitleBar titleBar;
	
	private ListView listView = null;
	private String[] menuTitles = null;
	private String[] effectNames = null;
	private int[] icons = null;
	
	/**
	 * Caches a row's three child views so getView only looks them up when it inflates a new row.
	 */
	private final class GestureViewHolder 
	{
        ImageView icon;
        TextView title;
        TextView effect;
    }
	
	private final class GestureAdapter extends BaseAdapter
	{
        private LayoutInflater inflater = null;  
        public GestureAdapter() 
        {  
            inflater = (LayoutInflater) getSystemService(  
                    Context.LAYOUT_INFLATER_SERVICE);  
        }

		@Override
		public final int getCount() 
		{
			// The row count comes from menuTitles, which is shortened on tablets, so the zeroed
			// last slot of icons is never reached there.
			return menuTitles.length;
		}

		@Override
		public final Object getItem(int position) 
		{
			return null;
		}

		@Override
		public final long getItemId(int position) 
		{
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) 
		{
			GestureViewHolder holdView = null;  
	        
	        if (convertView == null) 
	        {  
	        	convertView = inflater.inflate(R.layout.gesture_setting_list_item,  
	                    parent, false);  
	        	
	        	holdView = new GestureViewHolder();  
	        	holdView.icon = (ImageView) convertView  
	                    .findViewById(R.id.gesture_icon);  
	        	holdView.title = (TextView) convertView  
	                    .findViewById(R.id.gesture_list_item_title);  
	        	holdView.effect = (TextView) convertView  
	                    .findViewById(R.id.gesture_list_item_effect);  
	        	  
	        	convertView.setTag(holdView);  
	        }
	        else
	        {
	        	holdView = (GestureViewHolder)convertView.getTag();
	        }
	        
	        holdView.icon.setBackgroundResource(icons[position]);
	        holdView.title.setText(menuTitles[position]);
	        // The label is found in two steps: the row's stored effect index picks the name, so
	        // effectIndexes[1] == 3 shows effectNames[3]. A stored index outside effectNames would
	        // throw here.
	        holdView.effect.setText(effectNames[(effectIndexes[position])]);
			
			return convertView;
		}
	}
	
	GestureAdapter adapter = null;
	
    //选中的item
    @Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		String name = menuTitles[position];
		// The row's current effect index goes to the dialog together with the full effectNames
		// list.
		int which = effectIndexes[position];
		
		ChoiceDialog dialog = new ChoiceDialog(this, name, which, effectNames, 6, this);
		// onChoiceSelected indexes effectIndexes and keys by its first argument, so the dialog
		// must carry this row position.
		dialog.itemIndex = position;
		dialog.show();
	}
    
    int[] effectIndexes = null;
    
    SharedPreferences prefs = null;
    /**
     * Preference keys in row order; keys[i] pairs with menuTitles[i], icons[i] and
     * effectIndexes[i].
     */
    String[] keys = {ScrollEvent.KEY_APPDRAWER_UP, ScrollEvent.KEY_WORKSPACE_TWO_UP, ScrollEvent.KEY_WORKSPACE_TWO_DOWN, ScrollEvent.KEY_DOUBLE_CLICK};
    @Override  
    protected void onCreate(Bundle savedInstanceState) 
    { 
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.gesture_setting_activity);
    	SDK.init(this);
        titleBar = commonTitleBar;
        titleBar.setTitleText( R.string.gesture_setting );
    	
        menuTitles = getResources().getStringArray(R.array.gesture_setting_menu);
        
        //判断是平板还是手机
        final boolean isTabletSystem = LauncherApplication.isTablet();
        //根据不同的系统设置 决定取得的options
        if (isTabletSystem) 
        {
        	effectNames = getResources().getStringArray(R.array.gesture_setting_tablet_effect);
		} 
        else 
        {
        	effectNames = getResources().getStringArray(R.array.gesture_setting_effect);
		}
        
        icons = new int[] {R.drawable.gesture_appdrawer_up, R.drawable.gesture_workspace_two_up, 
        		R.drawable.gesture_workspace_two_down, R.drawable.gesture_double_click};
     
        // On tablets the double-click gesture is dropped, so keys and titles lose their last
        // entry; the effects are choices, not rows, and all stay.
        if (isTabletSystem) 
        {
        	//平板时去除最后一项（双击手势）
        	keys = withoutLastItem(keys);
        	menuTitles = withoutLastItem(menuTitles);
        	//平板取消双击手势图标
        	int[] icons_new = new int[icons.length];
        	// Copies every icon but the last; the final slot stays 0 and is never displayed.
        	for (int i = 0; i < icons.length - 1; i++) 
        	{
				icons_new[i] = icons[i];
			}
        	icons = icons_new;
		}
        
        // Sized to the title list, which may already be shortened, so there is one entry per
        // visible row.
        effectIndexes = new int[menuTitles.length];
        
        listView = (ListView) findViewById( R.id.gesture_list );
        adapter = new GestureAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        
        // All gesture choices live in the private "conf_gesture_setting" file. The editor gathers
        // any defaults and is committed once, after the loop.
        prefs = getSharedPreferences("conf_gesture_setting", MODE_PRIVATE);  
        SharedPreferences.Editor editor = prefs.edit();
        
        for (int i = 0; i < menuTitles.length; i++) 
        {
        	// -1 marks a key that has never been saved. keys[i] requires menuTitles to have no
        	// more entries than keys.
        	effectIndexes[i] = prefs.getInt(keys[i], -1);
        	// 选项5保存为100，读取时还原
        	if (effectIndexes[i] == 100) 
        	{
        		effectIndexes[i] = 5;
        	}
        	if (effectIndexes[i] < 0) 
        	{
        		// Default for a missing value: the double-click row gets effect 0, and every other
        		// row gets its own position. For example, row 2 (KEY_WORKSPACE_TWO_DOWN) gets
        		// effect 2. The default is written back so later reads find it.
        		if (keys[i].equals(ScrollEvent.KEY_DOUBLE_CLICK)) 
            	{
        			effectIndexes[i] = 0;
        			editor.putInt(keys[i], 0);
				} 
            	else 
            	{
            		effectIndexes[i] = i;
                	editor.putInt(keys[i], effectIndexes[i]);
				}
			}
		}
        editor.commit();
    }

	@Override
	public final void onChoiceSelected(int which, int index)
	{
		// which is the row position the dialog was given; index is the chosen effect.
		effectIndexes[which] = index;
        adapter.notifyDataSetChanged();
        SharedPreferences.Editor editor = prefs.edit();
        // Effect 5 is stored as 100 to match the decoding in onCreate: choosing 3 stores 3,
        // choosing 5 stores 100.
        editor.putInt(keys[which], effectIndexes[which] == 5 ? 100 : effectIndexes[which]);
        editor.commit();
	}

    /**
     * Returns a copy without the final element, or null for null input. For an empty array the new
     * length is -1, and array creation throws NegativeArraySizeException.
     */
    private static String[] withoutLastItem(String input[]) 
    {
		String[] output = null;
		if (input == null) 
		{
			return output;
		}
		
		output = new String[input.length - 1];
		for (int i = 0; i < input.length - 1; i++) 
		{
			output[i] = input[i];
		}
		
		return output;
	}
}
