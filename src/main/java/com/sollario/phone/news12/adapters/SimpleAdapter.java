/*
 * List adapter for the settings screen that turns each title and icon into a plain text row or a
 * check box row. The row at checkOptionIndex gets the region appended, and check box rows ask
 * Fragment_Settings for their state before the shared tick listener is attached. BaseAdapter's
 * getItemViewType returns 0 unless overridden, so check box rows appear only when a subclass
 * overrides it to return 2.
 */
package com.sollario.phone.news12.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sollario.phone.news12.fragments.Fragment_Settings;

/**
 * Settings rows of icon and title; rows of view type 2 are check boxes.
 */
public class SimpleAdapter extends BaseAdapter {

    protected Context context;
    protected String[] items;
    /**
     * Position whose title gets the region appended, e.g. "Region" becomes "Region: Bronx".
     */
    protected int checkOptionIndex;
    protected int[] iconImages;
    protected String _region;
    protected String chosenAlerts;
    protected Fragment_Settings _settings;
    protected int[] switchTypes;
    protected CompoundButton.OnCheckedChangeListener tick;

    public SimpleAdapter(Context context, String[] items, int checkOptionIndex, int[] iconImages, String _region, String _alerts,
            Fragment_Settings _settings, int[] switchTypes, CompoundButton.OnCheckedChangeListener tick) {
        this.context = context;
        this.items = items;
        this.checkOptionIndex = checkOptionIndex;
        this.iconImages = iconImages;
        this._region = _region;
        this.chosenAlerts = _alerts;
        this._settings = _settings;
        this.switchTypes = switchTypes;
        this.tick = tick;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Three types let the list keep separate recycled views, so a TextView is never handed
        // back where a CheckBox is needed; getItemViewType must stay within 0 to 2.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list recycles views per view type, so a reused view is already the right kind of
        // widget for this position.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = getItemViewType(position) == 2 ? new CheckBox(context) : new TextView(context);
        }
        row.setText(position == checkOptionIndex ? items[position] + ": " + _region : items[position]);
        // Icon on the left; iconImages needs an entry for every position.
        row.setCompoundDrawablesWithIntrinsicBounds(iconImages[position], 0, 0, 0);
        if (row instanceof CheckBox) {
            CheckBox box = (CheckBox) row;
            // The listener is removed first so setting the checked state for this position does
            // not fire tick as if the user had ticked it.
            box.setOnCheckedChangeListener(null);
            // The tag carries the position so the one shared listener can tell which row changed.
            box.setTag(position);
            _settings.checkIfCheckBoxTicked(box, position);
            box.setOnCheckedChangeListener(tick);
        }
        return row;
    }
}
