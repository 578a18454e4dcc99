/*
 * Fills one list row per commodity on the plunder screen, showing its amount, title and
 * description, with take and dump buttons. PlunderActivity supplies the row data and decides which
 * buttons are live. Each bind makes new listeners that call the activity's take or dump with the
 * commodity at that position. Rows are recycled through a PlunderViewHolder stored as the view's
 * tag.
 */
package com.valvavo.android.pirates.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.model.Commodity;
import com.valvavo.android.resources.LayoutIds;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.resources.StringIds;

public class PlunderAdapter extends BaseAdapter {
    final PlunderActivity activity;
    private LayoutInflater inflater;

    PlunderAdapter(PlunderActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The row count reads activity.goods directly, so the list only shows changes to that list
        // once the adapter is notified.
        return activity.goods.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than identifying a
        // commodity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlunderViewHolder holder;
	/*
         * If we weren't given a view, inflate one
	 */
        if (convertView == null) {
            // Inflated without a parent; the holder is built once here and kept for every later
            // reuse of this view.
            convertView = inflater.inflate(LayoutIds.list_combat_goods, null);
            // Creates a ViewHolder and stores references to the child views

            holder = new PlunderViewHolder();
            holder.numberView = (TextView) convertView.findViewById(ResourceIds.CargoNumber);
            holder.nameView = (TextView) convertView.findViewById(ResourceIds.CargoName);
            holder.descView = (TextView) convertView.findViewById(ResourceIds.CargoDesc);
            // The row's buy and sell button ids serve here as take and dump.
            holder.takeButton = (Button) convertView.findViewById(ResourceIds.CargoBuyButton);
            holder.dumpButton = (Button) convertView.findViewById(ResourceIds.CargoSellButton);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews
            // Don't have to findViewById() over and over again
            holder = (PlunderViewHolder) convertView.getTag();
        }
        // Bind the data efficiently with the holder
        Commodity good = activity.goods.get(position);
        // The number column shows getGoodAmount and the name column getGoodTitle.
        holder.numberView.setText(activity.getGoodAmount(good));
        holder.nameView.setText(activity.getGoodTitle(good));
        holder.descView.setText(activity.getGoodDesc(good));
        // Button labels are read from the application's string resources on every bind.
        holder.takeButton.setText(GameApplication.getInstance().getString(StringIds.goods_take));
        holder.dumpButton.setText(GameApplication.getInstance().getString(StringIds.goods_dump));
        PlunderTakeListener takeListener;
        // When canTake is false, disabling the button is what stops the action; no listener is
        // removed.
        if (activity.canTake(good)) {
            // One listener serves both the tap and the long press; it passes false or true to
            // take.
            takeListener = new PlunderTakeListener(activity, activity.goods.get(position));
            holder.takeButton.setOnClickListener(takeListener);
            holder.takeButton.setOnLongClickListener(takeListener);
            holder.takeButton.setEnabled(true);
        } else {
            holder.takeButton.setEnabled(false);
        }
        PlunderDumpListener dumpListener;
        // Dump follows the same pattern as take, gated by canDump.
        if (activity.canDump(good)) {
            dumpListener = new PlunderDumpListener(activity, activity.goods.get(position));
            holder.dumpButton.setOnClickListener(dumpListener);
            holder.dumpButton.setOnLongClickListener(dumpListener);
            holder.dumpButton.setEnabled(true);
        } else {
            holder.dumpButton.setEnabled(false);
        }
        return convertView;
    }

}
