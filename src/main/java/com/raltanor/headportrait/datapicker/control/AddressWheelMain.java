/*
 * Drives three linked wheels for choosing a province, a city and a town from address data fetched
 * remotely by parent id. The lists live in static fields shared by every instance, and
 * loadAddressData replaces them level by level; after a level loads, it requests the children of
 * that level's selected entry, so one call at level 0 fills all three wheels. Scroll listeners
 * raise a per-wheel flag, and change listeners act only while that flag is up. Call setView before
 * initialize, and call setSelectedIds before loadAddressData with shouldSelect true.
 */
package com.raltanor.headportrait.datapicker.control;

import android.app.Activity;
import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.datapicker.adapter.AddressWheelAdapter;
import com.raltanor.headportrait.datapicker.listener.OnWheelChangedListener;
import com.raltanor.headportrait.datapicker.listener.OnWheelScrollListener;
import com.raltanor.headportrait.datapicker.view.WheelView;
import com.raltanor.headportrait.ecommerce.enties.local.LocationBase;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetAddrBaseCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetAddrBaseResult;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.helpers.MyProgressDialog;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.networks.ServerErrorTypes;

import java.util.ArrayList;
import java.util.List;

public class AddressWheelMain {
	
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private WheelView townWheel;
	private View rootView;
	/**
	 * Static, so a list loaded by one instance is seen by the next; loadAddressData swaps in new
	 * list objects, so each adapter must be handed the current list again through setData.
	 */
	public static List<LocationBase> provinces = new ArrayList<>(), cities = new ArrayList<>(), towns = new ArrayList<>();
	public int provinceIndexA, cityIndexB;

	AddressWheelAdapter provinceAdapter = new AddressWheelAdapter();
	AddressWheelAdapter cityAdapter = new AddressWheelAdapter();
	AddressWheelAdapter townAdapter = new AddressWheelAdapter();
	/**
	 * True between a wheel's scroll start and scroll finish; change events reported while the flag
	 * is false are ignored, so only user scrolling reloads the levels below.
	 */
	public boolean provinceScrolling = false;
	public boolean cityScrolling = false;
	public boolean townScrolling = false;
	/**
	 * Indexes into the matching lists; lower levels reset to 0 when a higher level changes, and
	 * each index is clamped after its level loads.
	 */
	public int provinceSelection = 0;
	public int citySelection = 0;
	public int townSelection = 0;
	/**
	 * Matched against loaded ids only when loadAddressData runs with shouldSelect true.
	 */
	public int selectedProvinceId, selectedCityId, selectedTownId;

	Activity activity;
	public void setView(View rootView)
	{
		this.rootView = rootView;
	}

	public AddressWheelMain(Activity activity){
		this.activity = activity;
	}

	public void initialize()
	{
		setupWheels();
	}

	/**
	 * Binds each wheel to its static list and stored selection; rootView must already be set, or
	 * findViewById throws on null.
	 */
	public void setupWheels() {
		provinceWheel = (WheelView) rootView.findViewById(R.id.provice);
		provinceAdapter.setData(provinces, provinces.size());
		provinceWheel.setCyclic(false);
		provinceWheel.setAdapter(provinceAdapter);
		provinceWheel.setCurrentItem(provinceSelection);

		cityWheel = (WheelView) rootView.findViewById(R.id.city);
		cityAdapter.setData(cities, cities.size());
		cityWheel.setCyclic(false);
		cityWheel.setAdapter(cityAdapter);
		cityWheel.setCurrentItem(citySelection);

		townWheel = (WheelView) rootView.findViewById(R.id.town);
		townAdapter.setData(towns, towns.size());
		townWheel.setCyclic(false);
		townWheel.setAdapter(townAdapter);
		townWheel.setCurrentItem(townSelection);
		setupListeners();
		provinceWheel.itemOffset = 0;
		cityWheel.itemOffset = 0;
		townWheel.itemOffset = 0;
	}
	
	private void setupListeners(){
		OnWheelChangedListener provinceChangeListener = new OnWheelChangedListener()
		{

			@Override
			public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
				if (provinceScrolling) {
					provinceSelection = newValue;
					// A new province makes the lower choices stale, so both reset before cities
					// for it are requested; that request then cascades on to towns.
					citySelection = 0;
					townSelection = 0;
					if (provinces != null && provinces.size() > 0 && newValue < provinces.size()) {
						int provinceId = provinces.get(newValue).id;
						loadAddressData(false, provinceId, 1, activity);
					}
				}
			}
		};
		OnWheelScrollListener provinceScrollListener =new OnWheelScrollListener()
		{

			@Override
			public void onScrollingFinished(WheelView wheel)
			{
				provinceScrolling = false;
			}

			@Override
			public void onScrollingStarted(WheelView wheel)
			{
				provinceScrolling = true;
			}
		};
		OnWheelChangedListener cityChangeListener = new OnWheelChangedListener()
		{

			@Override
			public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
				if (cityScrolling) {
					citySelection = newValue;
					// Only towns depend on the city, so only townSelection resets and only level 2
					// is requested.
					townSelection = 0;
					if (cities != null && cities.size() > 0 && newValue < cities.size()) {
						int cityId = cities.get(newValue).id;
						loadAddressData(false, cityId, 2, activity);
					}
				}
			}
		};
		OnWheelScrollListener cityScrollListener = new OnWheelScrollListener()
		{

			@Override
			public void onScrollingFinished(WheelView wheel)
			{
				cityScrolling = false;
			}

			@Override
			public void onScrollingStarted(WheelView wheel)
			{
				cityScrolling = true;
			}
		};
		OnWheelChangedListener townChangeListener = new OnWheelChangedListener()
		{

			@Override
			public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
				if (townScrolling) {
					// Towns have no children, so the change is only recorded.
					townSelection = newValue;
				}
			}
		};
		OnWheelScrollListener townScrollListener = new OnWheelScrollListener()
		{

			@Override
			public void onScrollingFinished(WheelView wheel)
			{
				townScrolling = false;
			}

			@Override
			public void onScrollingStarted(WheelView wheel)
			{
				townScrolling = true;
			}
		};
		
		provinceWheel.addChangingListener(provinceChangeListener);
		provinceWheel.addScrollingListener(provinceScrollListener);
		cityWheel.addChangingListener(cityChangeListener);
		cityWheel.addScrollingListener(cityScrollListener);
		townWheel.addChangingListener(townChangeListener);
		townWheel.addScrollingListener(townScrollListener);
	}

	public void setSelectedIds(int province, int city, int town){
		this.selectedProvinceId = province;
		this.selectedCityId = city;
		this.selectedTownId = town;
	}

	/**
	 * Loads the children of parentId; level 0 fills the provinces, 1 the cities, 2 the towns.
	 */
	public void loadAddressData(final boolean shouldSelect,
								final int parentId, final int level, final Activity activity){
		// Shows a no-network notice and returns without touching lists or selections.
		if (!GetPhoneInfo.isNetworkAvailable()){
			UIUtil.ShowNoNetwork();
			return;
		}
		// Placeholder entries carry id -1, so scrolling onto one ends here and issues no request.
		if (parentId < 0) return;
		// One dialog per request, dismissed in both callbacks; a level-0 load therefore shows up
		// to three dialogs one after another.
		final MyProgressDialog progressDialog = MyProgressDialog.createAndShow(activity, "", "", true, false, null);
		RemoteDataManager.getInstance().getRegions(parentId, activity, new OnGetAddrBaseCallback() {
			@Override
			public void success(final GetAddrBaseResult result) {
				// The handling below touches views, so all of it is posted to the UI thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						// There are no breaks before case 2, so the cases fall through: level 0
						// resets provinces, cities and towns; level 1 resets cities and towns;
						// level 2 resets only towns. Each reset list holds a single blank
						// placeholder.
						if (result == null || result.locations == null || result.locations.size() <= 0){
							switch (level){
								case 0:
									provinces = new ArrayList<>();
									provinces.add(createEmptyLocation());
									provinceSelection = 0;
									provinceAdapter.setData(provinces, provinces.size());
									if (provinceWheel != null){
										provinceWheel.setAdapter(provinceAdapter);
										provinceWheel.setCurrentItem(provinceSelection);
									}
								case 1:
									cities = new ArrayList<>();
									cities.add(createEmptyLocation());
									citySelection = 0;
									cityAdapter.setData(cities, cities.size());
									if (cityWheel != null){
										cityWheel.setAdapter(cityAdapter);
										cityWheel.setCurrentItem(citySelection);
									}
								case 2:
									towns = new ArrayList<>();
									towns.add(createEmptyLocation());
									townSelection = 0;
									townAdapter.setData(towns, towns.size());
									if (townWheel != null){
										townWheel.setAdapter(townAdapter);
										townWheel.setCurrentItem(townSelection);
									}
									break;
							}

							// Nothing was loaded, so no child level is requested.
							return;
						}
						switch (level){
							case 0:
								provinces = result.locations;
								// Moves the selection to the entry whose id equals
								// selectedProvinceId; with no match, the previous index stays and
								// is clamped below.
								if (shouldSelect && provinces != null && provinces.size() > 0){
									for (int i = 0; i < provinces.size(); i++){
										if (provinces.get(i).id == selectedProvinceId){
											provinceSelection = i;
											break;
										}
									}
								}
								// E.g. a saved index 7 against a new list of 5 provinces falls
								// back to 0, which keeps the get call below in range.
								if (provinceSelection >= provinces.size()){
									provinceSelection = 0;
								}
								// The static list is updated even when no wheel exists yet, so a
								// later setupWheels shows it.
								if (provinceWheel != null){
									provinceAdapter.setData(provinces, provinces.size());
									provinceWheel.setAdapter(provinceAdapter);
									provinceWheel.setCurrentItem(provinceSelection);
								}
								// Requests the cities of the selected province and passes
								// shouldSelect on, so the cascade keeps matching saved ids.
								loadAddressData(shouldSelect, provinces.get(provinceSelection).id, 1, activity);
								break;
							case 1:
								cities = result.locations;
								if (shouldSelect && cities != null && cities.size() > 0){
									for (int i = 0; i < cities.size(); i++){
										if (cities.get(i).id == selectedCityId){
											citySelection = i;
											break;
										}
									}
								}
								if (citySelection >= cities.size()){
									citySelection = 0;
								}
								if (cityWheel != null){
									cityAdapter.setData(cities, cities.size());
									cityWheel.setAdapter(cityAdapter);
									cityWheel.setCurrentItem(citySelection);
								}
								loadAddressData(shouldSelect, cities.get(citySelection).id, 2, activity);
								break;
							case 2:
								towns = result.locations;
								if (shouldSelect && towns != null && towns.size() > 0){
									for (int i = 0; i < towns.size(); i++){
										if (towns.get(i).id == selectedTownId){
											townSelection = i;
											break;
										}
									}
								}
								if (townSelection >= towns.size()){
									townSelection = 0;
								}
								if (townWheel != null){
									townAdapter.setData(towns, towns.size());
									townWheel.setAdapter(townAdapter);
									townWheel.setCurrentItem(townSelection);
								}
								// Towns are the last level, so the chain stops here.
								break;
						}
					}
				});
			}

			@Override
			public void failed(final ServerErrorTypes types) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						UIUtil.ShowNetworkError(types);
					}
				});
			}
		});
	}

	/**
	 * Blank entry shown when a level has no data; its id of -1 makes loadAddressData stop at the
	 * parentId check if the entry is picked.
	 */
	private LocationBase createEmptyLocation(){
		LocationBase base = new LocationBase();
		base.id = -1;
		base.name = "";
		base.parentID = -1;
		base.mCountryNameSortLetter = "";
		return base;
	}
}
