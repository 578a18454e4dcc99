/*
 * Handles taps on a merchant item row's buy button by passing its item to
 * PortMerchantActivity.buyItem through the adapter.
 */
package com.valvavo.android.pirates.gui;

import android.view.View;

import com.valvavo.android.story.Item;

class PortItemBuyListener implements View.OnClickListener {
    final PortItemAdapter adapter;
    private Item item;

    PortItemBuyListener(PortItemAdapter adapter, Item item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.buyItem(item);
    }
}
