/*
 * Fills one list row per item the player carries on the status screen, showing its name, two
 * description lines and one equip button. An equipped item's button reads remove and is always
 * live. Any other item's button reads equip and is live only if canEquip approves. Either way the
 * listener calls StatusActivity.toggleEquip through this adapter.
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
import com.valvavo.android.resources.LayoutIds;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.resources.StringIds;
import com.valvavo.android.story.Item;

public class StatusItemAdapter extends BaseAdapter {
    final StatusActivity activity;
    private LayoutInflater inflater;

    StatusItemAdapter(StatusActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The row count follows activity.items; equippedItems only decides each row's button.
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than identifying an
        // item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StatusItemViewHolder holder;
	/*
         * If we weren't given a view, inflate one
	 */
        if (convertView == null) {
            // Inflated without a parent; the holder is built once here and reused on every later
            // bind of this view.
            convertView = inflater.inflate(LayoutIds.list_status_items, null);
            // Creates a ViewHolder and stores references to the four children views

            holder = new StatusItemViewHolder();
            holder.nameView = (TextView) convertView.findViewById(ResourceIds.ItemName);
            holder.firstDescView = (TextView) convertView.findViewById(ResourceIds.ItemDesc0);
            holder.secondDescView = (TextView) convertView.findViewById(ResourceIds.ItemDesc1);
            holder.equipButton = (Button) convertView.findViewById(ResourceIds.ItemEquipButton);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews
            // Don't have to findViewById() over and over again
            holder = (StatusItemViewHolder) convertView.getTag();
        }
        // Bind the data efficiently with the holder
        Item item = activity.items.get(position);
        holder.nameView.setText(item.getName());
        // Description indexes 0 and 1 fill the two description lines.
        holder.firstDescView.setText(item.getDescription(0));
        holder.secondDescView.setText(item.getDescription(1));
        // Membership in equippedItems decides both the button's label and whether canEquip is
        // consulted.
        if (activity.equippedItems.contains(item)) {
            StatusItemEquipListener equipListener;
            holder.equipButton.setText(GameApplication.getInstance().getString(StringIds.status_itemremove));
            // Both branches attach the same kind of listener, which toggles, so the label alone
            // tells the player which way the toggle will go.
            equipListener = new StatusItemEquipListener(this, item);
            holder.equipButton.setOnClickListener(equipListener);
            holder.equipButton.setEnabled(true);
        } else {
            StatusItemEquipListener equipListener;
            holder.equipButton.setText(GameApplication.getInstance().getString(StringIds.status_itemequip));
            // When canEquip is false, disabling the button is what stops the action; no listener
            // is removed.
            if (activity.canEquip(item)) {
                equipListener = new StatusItemEquipListener(this, item);
                holder.equipButton.setOnClickListener(equipListener);
                holder.equipButton.setEnabled(true);
            } else {
                holder.equipButton.setEnabled(false);
            }
        }
        return convertView;
    }
}
