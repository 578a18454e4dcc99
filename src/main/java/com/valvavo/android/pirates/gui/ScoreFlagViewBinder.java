/*
 * Lets a SimpleAdapter show score flags as images. When the target view is an ImageView and the
 * value is a String, the string is looked up as a drawable name in the app's package and loaded
 * through BitmapCache. Any other view and value pair returns false, which leaves SimpleAdapter's
 * own binding in place.
 */
package com.valvavo.android.pirates.gui;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.valvavo.android.base.BitmapCache;
import com.valvavo.android.R;

public class ScoreFlagViewBinder implements SimpleAdapter.ViewBinder {
    final ScoreActivity activity;

    public ScoreFlagViewBinder(ScoreActivity activity) {
        this.activity = activity;
    }

    public boolean setViewValue(View view, Object data, String textRepresentation) {
        boolean result = false;

        if ((view instanceof ImageView) & (data instanceof String)) {
            ImageView iv = (ImageView) view;
            String flag = (String) data;
            int id;
            try {
                // The flag string must be a drawable resource name without a suffix, as
                // getIdentifier expects.
                id = activity.getResources().getIdentifier(flag, "drawable", activity.getPackageName());
                iv.setImageBitmap(BitmapCache.getInstance(activity).getBitmap(id));
            } catch (Resources.NotFoundException e) {
                // If the lookup throws NotFoundException, the default flag_p0 drawable is shown
                // instead.
                iv.setImageBitmap(BitmapCache.getInstance(activity).getBitmap(R.drawable.flag_p0));
            }
            // Returning true tells SimpleAdapter this view is bound.
            result = true;
        }
        return result;
    }
}
