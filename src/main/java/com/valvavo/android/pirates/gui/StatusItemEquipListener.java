/*
 * Handles taps on a status item row's equip or remove button by calling StatusActivity.toggleEquip
 * with its item through the adapter.
 */
package com.valvavo.android.pirates.gui;

import android.view.View;

import com.valvavo.android.story.Item;

class StatusItemEquipListener implements View.OnClickListener {
    final StatusItemAdapter adapter;
    private Item item;

    StatusItemEquipListener(StatusItemAdapter adapter, Item item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.toggleEquip(item);
    }
}
