/*
 * Fills one list row per commodity in the player's cargo on the status screen. It reuses the
 * merchant row's shape but blanks the price columns, always disables the take button, and enables
 * dump only when StatusActivity.canDump allows it. The dump button's tap and long press go through
 * StatusGoodsListener back to the activity's dump. Rows are recycled through a
 * StatusGoodsViewHolder stored as the view's tag.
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

public class StatusGoodsAdapter extends BaseAdapter {
    final StatusActivity activity;
    private LayoutInflater inflater;

    StatusGoodsAdapter(StatusActivity activity, Context context) {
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
        StatusGoodsViewHolder holder;
	/*
         * If we weren't given a view, inflate one
	 */
        if (convertView == null) {
            // Inflated without a parent; the holder is built once here and reused on every later
            // bind of this view.
            convertView = inflater.inflate(LayoutIds.list_status_goods, null);
            // Creates a ViewHolder and stores references to the child views

            holder = new StatusGoodsViewHolder();
            holder.numberView = (TextView) convertView.findViewById(ResourceIds.CargoNumber);
            holder.nameView = (TextView) convertView.findViewById(ResourceIds.CargoName);
            holder.descView = (TextView) convertView.findViewById(ResourceIds.CargoDesc);
            holder.buyPriceView = (TextView) convertView.findViewById(ResourceIds.CargoBuyPrice);
            // The price fields are kept in the holder even though this screen only ever empties
            // them.
            holder.sellPriceView = (TextView) convertView.findViewById(ResourceIds.CargoSellPrice);
            holder.buyButton = (Button) convertView.findViewById(ResourceIds.CargoBuyButton);
            holder.sellButton = (Button) convertView.findViewById(ResourceIds.CargoSellButton);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews
            // Don't have to findViewById() over and over again
            holder = (StatusGoodsViewHolder) convertView.getTag();
        }
        // Bind the data efficiently with the holder
        Commodity good = activity.goods.get(position);
        holder.numberView.setText(activity.getGoodAmount(good));
        // The title comes from a static method on StatusActivity, while amount and description
        // come from instance methods.
        holder.nameView.setText(StatusActivity.getGoodTitle(good));
        holder.descView.setText(activity.getGoodDesc(good));
        // The price fields are blanked on every bind, so no price shows in the status list.
        holder.buyPriceView.setText("");
        holder.sellPriceView.setText("");
        holder.buyButton.setText(GameApplication.getInstance().getString(StringIds.goods_take));
        holder.sellButton.setText(GameApplication.getInstance().getString(StringIds.goods_dump));
        // Take is never live on this screen; only dump can be enabled.
        holder.buyButton.setEnabled(false);
        StatusGoodsListener dumpListener;
        // When canDump is false, disabling the button is what stops the action; no listener is
        // removed.
        if (activity.canDump(good)) {
            dumpListener = new StatusGoodsListener(activity, activity.goods.get(position));
            holder.sellButton.setOnClickListener(dumpListener);
            holder.sellButton.setOnLongClickListener(dumpListener);
            holder.sellButton.setEnabled(true);
        } else {
            holder.sellButton.setEnabled(false);
        }
        return convertView;
    }

}
