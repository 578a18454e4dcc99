/*
 * Fills one list row per commodity at a port merchant, showing amount, title, description, buy
 * price and sell price, with buy and sell buttons. PortMerchantActivity supplies every displayed
 * string and decides through canBuy and canSell which buttons are live. Each bind makes new
 * PortBuyListener and PortSellListener objects for the commodity at that position. Rows are
 * recycled through a PortGoodsViewHolder stored as the view's tag.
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

public class PortMerchantAdapter extends BaseAdapter {
    final PortMerchantActivity activity;
    private LayoutInflater inflater;

    PortMerchantAdapter(PortMerchantActivity activity, Context context) {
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
        PortGoodsViewHolder holder;
	/*
         * If we weren't given a view, inflate one
	 */
        if (convertView == null) {
            // Inflated without a parent; the holder is built once here and reused on every later
            // bind of this view.
            convertView = inflater.inflate(LayoutIds.list_merchant_goods, null);
            // Creates a ViewHolder and stores references to the child views

            holder = new PortGoodsViewHolder();
            holder.numberView = (TextView) convertView.findViewById(ResourceIds.CargoNumber);
            holder.nameView = (TextView) convertView.findViewById(ResourceIds.CargoName);
            holder.descView = (TextView) convertView.findViewById(ResourceIds.CargoDesc);
            holder.buyPriceView = (TextView) convertView.findViewById(ResourceIds.CargoBuyPrice);
            holder.sellPriceView = (TextView) convertView.findViewById(ResourceIds.CargoSellPrice);
            holder.buyButton = (Button) convertView.findViewById(ResourceIds.CargoBuyButton);
            holder.sellButton = (Button) convertView.findViewById(ResourceIds.CargoSellButton);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews
            // Don't have to findViewById() over and over again
            holder = (PortGoodsViewHolder) convertView.getTag();
        }
        // Bind the data efficiently with the holder
        Commodity good = activity.goods.get(position);
        // All the row's text comes from the activity's per-commodity getters, so formatting lives
        // there and not here.
        holder.numberView.setText(activity.getGoodAmount(good));
        holder.nameView.setText(activity.getGoodTitle(good));
        holder.descView.setText(activity.getGoodDesc(good));
        holder.buyPriceView.setText(activity.getBuyPrice(good));
        holder.sellPriceView.setText(activity.getSellPrice(good));
        // Button labels are read from the application's string resources on every bind.
        holder.buyButton.setText(GameApplication.getInstance().getString(StringIds.goods_buy));
        holder.sellButton.setText(GameApplication.getInstance().getString(StringIds.goods_sell));
        PortBuyListener buyListener;
        // When canBuy is false, disabling the button is what stops the action; no listener is
        // removed.
        if (activity.canBuy(good)) {
            // One listener serves both the tap and the long press; it passes false or true to buy.
            buyListener = new PortBuyListener(activity, activity.goods.get(position));
            holder.buyButton.setOnClickListener(buyListener);
            holder.buyButton.setOnLongClickListener(buyListener);
            holder.buyButton.setEnabled(true);
        } else {
            holder.buyButton.setEnabled(false);
        }
        PortSellListener sellListener;
        // Sell follows the same pattern as buy, gated by canSell.
        if (activity.canSell(good)) {
            sellListener = new PortSellListener(activity, activity.goods.get(position));
            holder.sellButton.setOnClickListener(sellListener);
            holder.sellButton.setOnLongClickListener(sellListener);
            holder.sellButton.setEnabled(true);
        } else {
            holder.sellButton.setEnabled(false);
        }
        return convertView;
    }
}
