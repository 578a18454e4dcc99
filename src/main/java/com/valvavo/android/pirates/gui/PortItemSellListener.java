/*
 * Handles taps on a merchant item row's sell button by passing its item to
 * PortMerchantActivity.sellItem through the adapter.
 */
package com.valvavo.android.pirates.gui;

import android.view.View;

import com.valvavo.android.story.Item;

class PortItemSellListener implements View.OnClickListener {
    final PortItemAdapter adapter;
    private Item item;

    PortItemSellListener(PortItemAdapter adapter, Item item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.sellItem(item);
    }
}
