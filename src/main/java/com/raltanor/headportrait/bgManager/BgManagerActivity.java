/*
 * Shows downloadable backgrounds and animations grouped by type: a list of types and a grid with
 * the items of the selected type and their icons. initViews keeps AppConfig.bgManagerItems that
 * match the current resource version, splits them into bgItems and scoreItems with unlocked
 * counts, and builds the type list from a built-in entry plus one per stored product. It then
 * fills the grid for index 0 and posts messages 80010 and 80020 to handler. onDestroy writes both
 * item lists back through ItemStore and notifies a live ChangeBodyActivity.
 */
package com.raltanor.headportrait.bgManager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.ChangeBodyActivity;
import com.raltanor.headportrait.goods.ProductItem;
import com.raltanor.headportrait.loader.BitmapLoader;
import com.raltanor.headportrait.helper.ItemStore;
import com.raltanor.headportrait.utils.AppConfig;
import com.raltanor.headportrait.utils.DeviceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BgManagerActivity extends BaseActivity {

	private ListView typeList = null;
	
	View tabOne = null;
	View tabTwo = null;

	TextView tabOneLabel = null;
	TextView tabTwoLabel = null;
	
	GridView itemGrid = null;
	
	View listContainer = null;
	
	// all items
	private List bgItems = null;
	List scoreItems = null;
	
	/**
	 * Type entries for the list: index 0 is the built-in "anim" entry and stored product i sits at
	 * i + 1, so selectedIndex indexes this list.
	 */
	ArrayList adapterData = new ArrayList();
	int selectedIndex = 0;
	
	/**
	 * Kept parallel to selectedBitmaps: each item added gets one bitmap slot at the same position,
	 * null for animations or unreadable icons.
	 */
	ArrayList selectedItems = new ArrayList();
	ArrayList selectedBitmaps = new ArrayList();
	
	private View.OnClickListener clickListener = new BgManagerClickListener(this);
	
	/**
	 * An item counts as unlocked when its unlock state is the string "1".
	 */
	int bgUnlockedCount = 0;
	int bgTotalCount = 0;
	int scoreUnlockedCount = 0;
	int scoreTotalCount = 0;
	
	String currentType = "";
	String currentKey = "";
	
	Handler handler = new BgManagerHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bmgmgr);
		addActivity(BgManagerActivity.class.getSimpleName());
		initViews();
	}
	
	private void initViews() {
		tabOne = findViewById(R.id.bgmgr_tabone);
		tabOne.setOnClickListener(clickListener);
		tabTwo = findViewById(R.id.bgmgr_tabtwo);
		tabTwo.setOnClickListener(clickListener);
		
		tabOneLabel = (TextView) findViewById(R.id.bgmgr_tabone_label);
		tabTwoLabel = (TextView) findViewById(R.id.bgmgr_tabtwo_label);
		typeList = (ListView) findViewById(R.id.bgmgr_typelist);		
		listContainer = findViewById(R.id.bgmgr_listcontainer);
		itemGrid = (GridView) findViewById(R.id.bgmgr_grid);
				
		View addView = findViewById(R.id.bgmgr_add);
		addView.setOnClickListener(new BgManagerAddClickListener(this));		
				
		bgItems = new ArrayList();
		scoreItems = new ArrayList();
		bgUnlockedCount = 0;
		for (Iterator iterator = AppConfig.bgManagerItems.iterator(); iterator.hasNext();) {
			BgManagerItemData bgManagerItemData = (BgManagerItemData) iterator.next();
			try {				
				String key = bgManagerItemData.getKey();
				// Items whose version string differs from the current resource version are left
				// out of both lists.
				String currentVersion = DeviceUtil.resourceVersion+"";				
				String version = bgManagerItemData.getVersion();
				if(version.equals(currentVersion)){
					// only animation and background items go to bgItems; score items are kept apart, the rest is skipped
					if(!bgManagerItemData.getKey().contains("anim") && (!bgManagerItemData.getKey().contains("bg_") || key.contains("score_"))){
						if(key.contains("score_")){
							scoreItems.add(bgManagerItemData);
							if(bgManagerItemData.getUnlockState().equals("1")){
								scoreUnlockedCount++;
							}	
						}
						continue;
					}
					bgItems.add(bgManagerItemData);
					if(bgManagerItemData.getUnlockState().equals("1")){
						bgUnlockedCount++;
					}
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		bgTotalCount = bgItems.size();
		scoreTotalCount = scoreItems.size();
		
		// Added before any product, so the type list always has at least this entry at position 0.
		BgManagerEntry bgManagerEntry = new BgManagerEntry();
		bgManagerEntry.setType("anim");
		bgManagerEntry.setName("\u5e7d\u9ed8\u7ecf\u5178");
		bgManagerEntry.setPosition(0);
		bgManagerEntry.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
		adapterData.add(bgManagerEntry);
		
		ItemStore itemStore = new ItemStore();
		ArrayList productItems = itemStore.queryAll();
		itemStore.close();
		int count = productItems.size();
		for (int i = 0; i < count; i++) {
			BgManagerEntry entry = new BgManagerEntry();
			String s = ((ProductItem) productItems.get(i)).getTypeKey();
			// A product without a type key gets "bg_" plus its id, and a blank name is replaced by
			// a fixed prefix plus the id.
			if(s == null){
				entry.setType("bg_"+((ProductItem)productItems.get(i)).getId());
			}else{
				entry.setType(s);
			}
			String name = ((ProductItem) productItems.get(i)).getName();
			if(name == null || name.trim().length() <= 0){
				name = "\u80cc\u666f\u5305_"+((ProductItem)productItems.get(i)).getId();
			}
        	entry.setName(name);
        	entry.setPosition(i + 1);
        	// If decoding throws, the app icon is used instead; a null result from decodeFile is
        	// stored as is.
        	try{
        		entry.setIcon(BitmapFactory.decodeFile(((ProductItem) productItems.get(i)).getIconPath()));
        	}catch(Exception e){
        		entry.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
        		e.printStackTrace();
        	}
        	adapterData.add(entry);
        }		
		typeList.setAdapter(new BgManagerListAdapter(context, adapterData));
		typeList.setOnItemClickListener(new BgManagerListItemListener(this));
		// With only the built-in entry there is nothing to choose from, so the list container is
		// hidden.
		if(adapterData.size() <= 1){
			listContainer.setVisibility(ViewGroup.GONE);
		}else{
			listContainer.setVisibility(ViewGroup.VISIBLE);
		}
		
		updateTabBackgrounds();
		// Both tabs are reset to the normal background first, then the first tab is marked
		// selected.
		tabOne.setBackgroundResource(R.drawable.mybodybg_tabbg_left_sel);
		selectedIndex = 0;
		
		loadItemsForType();		
		// Resets both counters and sums them again from the lists built above.
		countUnlocked();
		// Both messages are queued only after the lists, grid and counts are set up; handler
		// processes them later on the main thread.
		handler.sendEmptyMessage(80010);
		handler.sendEmptyMessage(80020);
	}
	
	/**
	 * Recounts unlocked items in bgItems and scoreItems from zero; an item whose unlock-state
	 * check throws is logged and not counted. The totals are left unchanged.
	 */
	final void countUnlocked(){		
		bgUnlockedCount = 0;
		scoreUnlockedCount = 0;
		for (Iterator iterator = bgItems.iterator(); iterator.hasNext();) {
			BgManagerItemData bgManagerItemData = (BgManagerItemData) iterator.next();
			try {
				if(bgManagerItemData.getUnlockState().equals("1")){
					bgUnlockedCount++;
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		for (Iterator iterator = scoreItems.iterator(); iterator.hasNext();) {
			BgManagerItemData bgManagerItemData = (BgManagerItemData) iterator.next();
			try {
				if(bgManagerItemData.getUnlockState().equals("1")){
					scoreUnlockedCount++;
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Rebuilds the grid for adapterData[selectedIndex]. It first recycles the previous load, then
	 * takes every item of the current resource version whose key contains the type string. The
	 * "anim" type adds items with a null bitmap, while other types decode an icon file next to the
	 * item. The grid is shown only when at least one item matched.
	 */
	final void loadItemsForType(){
		recycleBitmaps();		
		String type = ((BgManagerEntry) adapterData.get(selectedIndex)).getType();
		Bitmap bitmap = null;
		BitmapLoader bitmapLoader = new BitmapLoader();
		for (Iterator iterator = AppConfig.bgManagerItems.iterator(); iterator.hasNext();) {
            BgManagerItemData bgManagerItemData = (BgManagerItemData) iterator.next();
            // Matching is by substring, so a type "bg_1" also matches a key containing "bg_12".
            if(bgManagerItemData.getKey() != null && bgManagerItemData.getKey().contains(type) && Integer.parseInt(bgManagerItemData.getVersion()) == DeviceUtil.resourceVersion){
            	if(type.equals("anim")){
            		selectedItems.add(bgManagerItemData);
            		bgManagerItemData.getName();
            		try{
            			bitmap = null;
            			selectedBitmaps.add(bitmap);
            		}catch(Exception e){
            			e.printStackTrace();
            		}
            	}else{
            		if(!type.equals(type))
                        continue;
                    selectedItems.add(bgManagerItemData);
                    String path = bgManagerItemData.getPath();
                    String name = bgManagerItemData.getFileName();
                    try {
                        // The icon name is the file name with its extension replaced, so "a.png"
                        // opens "a.icon" under the item's path.
                        InputStream in = bitmapLoader.openStream(path, (new StringBuilder(String.valueOf(name.substring(0, name.lastIndexOf(".")))))
                                .append(".icon").toString());
                        // The stream is closed in finally whether or not decoding succeeds; a
                        // failure to close is only logged.
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException closeEx) {
                                    closeEx.printStackTrace();
                                }
                            }
                        }
                        selectedBitmaps.add(bitmap);
                    } catch (IOException ex) {
                        selectedBitmaps.add(null);
                        ex.printStackTrace();
                    }
            	}
            } 
        }
		if(selectedItems.size() > 0 && selectedBitmaps.size() > 0){
			itemGrid.setVisibility(ViewGroup.VISIBLE);
			itemGrid.setAdapter(new BgManagerGridAdapter(context, selectedItems, selectedBitmaps));
			itemGrid.setOnItemClickListener(new BgManagerGridItemListener(this));
		}else{
			itemGrid.setVisibility(ViewGroup.INVISIBLE);
		}
	}
	
	/**
	 * Recycles every non-null bitmap from the last load and empties both parallel lists, so the
	 * next load starts both at index 0. Without this, old entries would stay ahead of the new
	 * ones.
	 */
	final void recycleBitmaps(){
		
		if (selectedBitmaps != null && selectedBitmaps.size() > 0) {
			Bitmap bitmap = null;
			for (Iterator iterator = selectedBitmaps.iterator(); iterator.hasNext();) {
				bitmap = (Bitmap) iterator.next();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			selectedBitmaps.clear();
		}
		if(selectedItems != null){
			selectedItems.clear();
		}
	}
	
	/**
	 * initViews follows this reset by giving the first tab its selected background.
	 */
	final void updateTabBackgrounds(){
		tabOne.setBackgroundResource(R.drawable.mybodybg_tabbg_left_nor);
		tabTwo.setBackgroundResource(R.drawable.mybodybg_tabbg_left_nor);
	}
	
	/**
	 * Before super runs, bitmaps are recycled and each score and background item is passed to
	 * ItemStore.update. Any exception in this sequence is logged, and super.onDestroy still runs.
	 */
	@Override
	protected void onDestroy() {
		try {		
			recycleBitmaps();
			ItemStore itemStore = new ItemStore();
			for (Iterator iterator = scoreItems.iterator(); iterator.hasNext();) {
				BgManagerItemData bgManagerItemData = (BgManagerItemData) iterator.next();
				itemStore.update(bgManagerItemData);
			}
			for (Iterator iterator = bgItems.iterator(); iterator.hasNext();) {
				BgManagerItemData bgManagerItemData = (BgManagerItemData) iterator.next();
				itemStore.update(bgManagerItemData);
			}
			itemStore.close();
			// The change-body screen may not exist, so the static is checked first; its handler
			// receives 60001 on the main thread after this returns.
			if(ChangeBodyActivity.instance != null && ChangeBodyActivity.instance.handler != null){
				ChangeBodyActivity.instance.handler.sendEmptyMessage(60001);
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		super.onDestroy();
	}
}
