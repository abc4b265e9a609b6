/*
 * Weather settings screen with four rows: Profile, Region, Closed Captions and Log out. The
 * labels, icons and switch positions line up by index. Row 2 is a checkbox bound to the captions
 * preference: checkIfCheckBoxTicked reads it and checkBoxOptions writes it. Clicking row 0 or 1
 * records analytics data and slides the view flipper to a detail view, and row 3 logs out. Push
 * alerts are never fetched; the screen just refreshes and rebuilds itself.
 */
package com.sollario.phone.news12.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.sollario.news12.weather.R;
import com.sollario.phone.news12.activities.Weather_SplashActivity;
import com.sollario.phone.news12.adapters.SimpleAdapter;
import com.sollario.phone.news12.adapters.Weather_SimpleAdapter;

import java.util.Locale;

public class Weather_Fragment_Settings extends Fragment_Settings{
	@Override
	protected void checkAlerts(Object alertsObject){
		// The alerts argument is ignored here.
		updateData();
		setupComponents();		
    }

	@Override
	public void checkIfCheckBoxTicked(CheckBox box, int arrayIndex) {
		switch(arrayIndex){
			// Only index 2 is backed by a stored preference, and a missing key reads as unticked;
			// other indices leave the box unchanged.
			case 2://closed caption			
				box.setChecked(sharedPrefs.getBoolean(getString(R.string.pref_key_captions), false));
				break;
		}
	}
	
	@Override
    protected Class getSplashActivity(){
    	return Weather_SplashActivity.class;
    }
	
	@Override
	protected void onSettingsItemClicked(int index, View view) {
		try{
			_actionBar.showHideMenuButton(false);
			_actionBar.showHideBackButton(true);
			// Index 2 has no case because the captions row is toggled through its checkbox, and
			// unknown indices do nothing.
			switch (index) {
				case 0:
					_omniData._contentTitle = "profile";
					_omniData._contentType = "profile";
					// The region is lowercased with Locale.ENGLISH so the tracking strings do not
					// change with the device locale.
					_omniData._hierarchy = "android phone:news 12 " + mApplication._region.toLowerCase(Locale.ENGLISH) + ":services";
					_omniData._pageName = "android phone - profile - news 12 " + mApplication._region.toLowerCase(Locale.ENGLISH) + ":services - profile";
	    			onOmnitureCheck(_omniData);
					// The detail view is prepared before showNext so the flipper slides to filled
					// content, out to the left and in from the right.
					showProfileView();
	            	viewFlipper.setOutAnimation(getActivity(), R.anim.out_to_left);
	            	viewFlipper.setInAnimation(getActivity(), R.anim.in_from_right);
	        	    viewFlipper.showNext();
					break;
				case 1:
					_omniData._contentTitle = "region settings";
					_omniData._contentType = "settings";
					_omniData._hierarchy = "android phone:news 12 " + mApplication._region.toLowerCase(Locale.ENGLISH) + ":services";
					_omniData._pageName = "android phone - region settings - news 12 " + mApplication._region.toLowerCase(Locale.ENGLISH) + ":services - settings";
					onOmnitureCheck(_omniData);
					showRegionView();
	            	viewFlipper.setOutAnimation(getActivity(), R.anim.out_to_left);
	            	viewFlipper.setInAnimation(getActivity(), R.anim.in_from_right);
	        	    viewFlipper.showNext();
					break;
				case 3:
					onLogout();
					break;
			}
		}catch(Exception e){e.printStackTrace();}
	}
	

	@Override
	protected void getUserPushAlerts() {
		checkAlerts(null);
	}
	
	@Override
	protected SimpleAdapter getSimpleAdapter(ListView listView, String[] itemString, int[] iconImages) {
	    	return new Weather_SimpleAdapter(listView.getContext(), itemString, 1,
					iconImages, regions[selectedIndex],
					chosenAlerts,this, getSwitchTypes(),new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						checkBoxOptions(buttonView);
					}
				});
	}

	@Override
	protected void checkBoxOptions(CompoundButton buttonView) {
		// The tag is unboxed from Integer, so each switch row must carry its list index as its
		// tag; a null tag throws.
		switch ((Integer)buttonView.getTag()) {
			case 2 : 
				// commit writes synchronously and does not return until the value is saved.
				sharedPrefs.edit().putBoolean(getActivity().getString(R.string.pref_key_captions), ((CheckBox) buttonView).isChecked()).commit();
				break;
		}
	}
	
	@Override
	protected int[] getSwitchTypes(){
		// Keep this sorted and matched to the captions index, because the adapter binary-searches
		// it.
		return new int[]{ 2 };
	}

	@Override
	protected String[] getListItems(String versionName) {
	    return new String[]{ "Profile", "Region", "Closed Captions", "Log out"};
	}

	@Override
	protected int[] getListIcons() {
		 // The icons follow the same order as the labels from getListItems.
		 return new int[]{ R.drawable.settings_icon_profile,R.drawable.settings_icon_region,R.drawable.settings_icon_closedcaption,R.drawable.settings_icon_logout};
	}
	
}
