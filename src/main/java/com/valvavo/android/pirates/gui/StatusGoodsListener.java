/*
 * Handles presses on a status cargo row's dump button for one commodity. A tap calls
 * StatusActivity.dump with false and a long press calls it with true.
 */
package com.valvavo.android.pirates.gui;

import android.view.View;

import com.valvavo.android.pirates.model.Commodity;

class StatusGoodsListener implements View.OnClickListener, View.OnLongClickListener {
    final StatusActivity activity;
    private Commodity good;

    StatusGoodsListener(StatusActivity activity, Commodity good) {
        this.activity = activity;
        this.good = good;
    }

    @Override
    public void onClick(View view) {
        activity.dump(good, false);
    }

    public boolean onLongClick(View view) {
        activity.dump(good, true);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
