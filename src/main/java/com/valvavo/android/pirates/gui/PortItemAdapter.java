/*
 * Binds the merchant's item list. Each row shows an item's name, price and two description lines,
 * plus buy and sell buttons. Buy is live only when the item is in buyableItems and the captain can
 * afford it. Sell is live only when the item is in sellableItems. Listeners reach
 * PortMerchantActivity's buyItem and sellItem through this adapter.
 */
package com.valvavo.android.pirates.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valvavo.android.pirates.model.PlayerPirate;
import com.valvavo.android.resources.LayoutIds;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.story.Item;

public class PortItemAdapter extends BaseAdapter {
    final PortMerchantActivity activity;
    private LayoutInflater inflater;

    PortItemAdapter(PortMerchantActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The row count follows activity.items, not buyableItems or sellableItems.
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PortItemViewHolder holder;
	/*
         * If we weren't given a view, inflate one
	 */
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.list_merchant_items, null);
            // Creates a ViewHolder and stores references to the child views

            holder = new PortItemViewHolder();
            holder.nameView = (TextView) convertView.findViewById(ResourceIds.ItemName);
            holder.priceView = (TextView) convertView.findViewById(ResourceIds.ItemBuyPrice);
            holder.firstDescView = (TextView) convertView.findViewById(ResourceIds.ItemDesc0);
            holder.secondDescView = (TextView) convertView.findViewById(ResourceIds.ItemDesc1);
            holder.buyButton = (Button) convertView.findViewById(ResourceIds.ItemBuyButton);
            holder.sellButton = (Button) convertView.findViewById(ResourceIds.ItemSellButton);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews
            // Don't have to findViewById() over and over again
            holder = (PortItemViewHolder) convertView.getTag();
        }
        // Bind the data efficiently with the holder
        PlayerPirate player = activity.gameState.getCaptain();
        Item item = activity.items.get(position);
        holder.nameView.setText(item.getName());
        holder.priceView.setText(Integer.toString(item.getPrice()));
        // Description indexes 0 and 1 fill the two description lines.
        holder.firstDescView.setText(item.getDescription(0));
        holder.secondDescView.setText(item.getDescription(1));
        PortItemBuyListener buyListener;
        // The test is >=, so an item priced 100 is buyable with wealth 100 but not with 99, even
        // when it is in buyableItems.
        if (activity.buyableItems.contains(item) && player.getWealth() >= item.getPrice()) {
            // The listener keeps the adapter rather than the activity and reaches the activity
            // through adapter.activity.
            buyListener = new PortItemBuyListener(this, item);
            holder.buyButton.setOnClickListener(buyListener);
            holder.buyButton.setEnabled(true);
        } else {
            holder.buyButton.setEnabled(false);
        }
        PortItemSellListener sellListener;
        // Wealth plays no part in selling; membership in sellableItems alone decides.
        if (activity.sellableItems.contains(item)) {
            sellListener = new PortItemSellListener(this, item);
            holder.sellButton.setOnClickListener(sellListener);
            holder.sellButton.setEnabled(true);
        } else {
            holder.sellButton.setEnabled(false);
        }
        return convertView;
    }
}
