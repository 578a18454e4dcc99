/*
 * An ArrayAdapter that builds spinner rows from the common game spinner layout and gives each
 * closed-spinner row's SpinnerItem text the button typeface. Only getView is overridden, so
 * drop-down rows do not get the typeface here.
 */
package com.valvavo.android.pirates.gui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.resources.LayoutIds;
import com.valvavo.android.resources.ResourceIds;

class SpinnerItemAdapter<T> extends ArrayAdapter<T> {

	public SpinnerItemAdapter(Context context, T[] objects) {
		super(context, LayoutIds.common_game_spinner, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		((TextView) row.findViewById(ResourceIds.SpinnerItem)).setTypeface(GameApplication.buttonTypeface);
		return row;
	}
}
