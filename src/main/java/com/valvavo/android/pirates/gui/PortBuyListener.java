/*
 * Handles presses on a merchant goods row's buy button for one commodity. A tap calls
 * PortMerchantActivity.buy with false and a long press calls it with true.
 */
package com.valvavo.android.pirates.gui;

import android.view.View;

import com.valvavo.android.pirates.model.Commodity;

class PortBuyListener implements View.OnClickListener, View.OnLongClickListener {
    final PortMerchantActivity activity;
    private Commodity good;

    PortBuyListener(PortMerchantActivity activity, Commodity good) {
        this.activity = activity;
        this.good = good;
    }

    @Override
    public void onClick(View view) {
        activity.buy(good, false);
    }

    public boolean onLongClick(View view) {
        activity.buy(good, true);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
