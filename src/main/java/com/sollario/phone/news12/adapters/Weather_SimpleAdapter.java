/*
 * Adapter for the weather settings list that keeps every row enabled and gives view type 2 to rows
 * listed in switchTypes, and type 0 to all others.
 */
package com.sollario.phone.news12.adapters;

import android.content.Context;
import android.widget.CompoundButton;

import com.sollario.phone.news12.fragments.Fragment_Settings;

import java.util.Arrays;

public class Weather_SimpleAdapter extends SimpleAdapter {

	public Weather_SimpleAdapter(Context context, String[] items, int checkOptionIndex, int[] iconImages, String _region, String _alerts,
			Fragment_Settings _settings, int[] switchTypes, CompoundButton.OnCheckedChangeListener tick){
		super(context, items, checkOptionIndex, iconImages, _region, _alerts, _settings, switchTypes, tick);
		chosenAlerts=null;
	}
	
	public boolean isEnabled(int position) {
		return true;
	}
	
	@Override
	public int getItemViewType(int position) {
		// binarySearch returns a non-negative index only when the position is present, and it
		// assumes switchTypes is sorted; with the settings screen's {2}, position 2 gets type 2.
		return Arrays.binarySearch(switchTypes, position)>-1?2:0;
	}
	
}
