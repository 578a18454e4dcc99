/*
 * Base screen for the app's activities. It hides the title bar on creation, reports each resume
 * and pause to STApi, and on pause calls MusicPlayer.pauseAll unless a subclass has set
 * skipCleanup since the latest resume. A static helper walks a view tree depth first, detaching
 * listeners and drawables and emptying each group, then requests garbage collection. The remaining
 * helpers wrap findViewById with a cast. The clickable and typefaced variants also register this
 * activity as the view's click listener, so subclasses handle those clicks in onClick.
 */
package com.valvavo.android.base.gui;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valvavo.android.base.MusicPlayer;
import com.sthh.utils.STApi;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
    /**
     * Reset to false on every resume, so a subclass that wants music to keep playing must set it
     * again before each pause.
     */
    protected boolean skipCleanup = false;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which a subclass calls after this super call; requesting
        // a window feature once content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        STApi.onResume(this);
        skipCleanup = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        STApi.onPause(this);
        // Music is paused on every pause except one that comes after a subclass set the flag.
        if (!skipCleanup) {
            MusicPlayer.pauseAll();
        }
    }

    /**
     * Releases listeners, drawables and child views of the view with the given id, then requests garbage collection.
     * 
     * @param activity
     *          The Activity whose views are released.
     * @param viewId
     *          The top-level view from which the release cascades down the view tree.
     */
    protected static void recycleViewById(Activity activity, int viewId) {
        // Any failure while releasing is swallowed so that garbage collection is still requested;
        // an id with no view simply skips the release.
        try {
            View view = activity.findViewById(viewId);

            if (view != null) {
                releaseView(view);
                // Only a group has children to walk; a plain view is finished after its own
                // release.
                if (view instanceof ViewGroup) {
                    clearViewTree((ViewGroup)view);
                }
            }
        }
        catch (Throwable t) {
        }

        System.gc();
    }

    /**
     * Recurses depth first: each child is released and, if it is a group, emptied before this
     * group drops all its children. The count is read once, which holds because nothing is removed
     * until the loop ends.
     */
    private static void clearViewTree(ViewGroup grp) {
        int num = grp.getChildCount();

        for (int i = 0; i < num; i++) {
            View view = grp.getChildAt(i);

            releaseView(view);

            if (view instanceof ViewGroup) {
                clearViewTree((ViewGroup)view);
            }
        }

        try {
            grp.removeAllViews();
        }
        catch (Throwable t) {
        }
    }

    private static void releaseView(View view) {
        // Each listener is cleared in its own try, so a failure on one does not skip the rest.
        try {
            view.setOnClickListener(null);
        }
        catch (Throwable t) {
        }
        try {
            view.setOnCreateContextMenuListener(null);
        }
        catch (Throwable t) {
        }
        try {
            view.setOnFocusChangeListener(null);
        }
        catch (Throwable t) {
        }
        try {
            view.setOnKeyListener(null);
        }
        catch (Throwable t) {
        }
        try {
            view.setOnLongClickListener(null);
        }
        catch (Throwable t) {
        }
        try {
            view.setOnClickListener(null);
        }
        catch (Throwable t) {
        }

        Drawable d = view.getBackground();

        if (d != null) {
            // Detaching the callback drops the drawable's reference back to this view before the
            // background is removed.
            d.setCallback(null);
            view.setBackgroundDrawable(null);
        }

        if (view instanceof ImageView) {
            ImageView iv = (ImageView)view;
            d = iv.getDrawable();
            if (d != null) {
                d.setCallback(null);
            }
            iv.setImageDrawable(null);
            // Both the drawable and the bitmap setters are called, so the image is cleared
            // whichever form it was set in.
            iv.setImageBitmap(null);
        }

        // An ImageButton is also an ImageView, so it has already passed through the block above;
        // this block repeats the drawable release.
        if (view instanceof ImageButton) {
            ImageButton ib = (ImageButton)view;
            d = ib.getDrawable();
            if (d != null) {
                d.setCallback(null);
            }
            ib.setImageDrawable(null);
        }

        // A WebView also has its drawing cache discarded and is destroyed, after which it can no
        // longer be used.
        if (view instanceof android.webkit.WebView) {
            view.destroyDrawingCache();
            ((android.webkit.WebView)view).destroy();
        }
    }

    public TextView findTextView(int id) {
        return (TextView)findViewById(id);
    }

    public TextView findTypefacedTextView(int id, Typeface tf) {
        TextView tv = (TextView)findViewById(id);
        if (tv != null) {
            tv.setTypeface(tf);
            // Registers this activity as the listener, so the text view's clicks arrive in the
            // subclass's onClick.
            tv.setOnClickListener(this);
        }
        return tv;
    }

    protected EditText findEditText(int id) {
        return (EditText)findViewById(id);
    }

    protected ImageView findImageView(int id) {
        return (ImageView)findViewById(id);
    }

    protected CheckBox findCheckBox(int id) {
        return (CheckBox)findViewById(id);
    }

    protected ImageButton findImageButton(int id) {
        return (ImageButton)findViewById(id);
    }

    protected ImageButton findClickableImageButton(int id) {
        ImageButton ib = (ImageButton)findViewById(id);
        if (ib != null)
            ib.setOnClickListener(this);
        return ib;
    }

    protected Button findClickableButton(int id) {
        Button b = (Button)findViewById(id);
        if (b != null)
            b.setOnClickListener(this);
        return b;
    }

    protected Button findTypefacedButton(int id, Typeface tf) {
        Button b = (Button)findViewById(id);
        if (b != null) {
            // A null typeface leaves the button's current one; the click listener is set either
            // way.
            if (tf != null)
                b.setTypeface(tf);
            b.setOnClickListener(this);
        }
        return b;
    }

    protected Button findButton(int id) {
        return (Button)findViewById(id);
    }

    protected ToggleButton findClickableToggleButton(int id) {
        ToggleButton tb = (ToggleButton)findViewById(id);
        if (tb != null)
            tb.setOnClickListener(this);
        return tb;
    }

    protected ToggleButton findToggleButton(int id) {
        return (ToggleButton)findViewById(id);
    }

    protected Spinner findSpinner(int id, int entries) {
        Spinner sv = (Spinner)findViewById(id);
        // The entries argument is a string-array resource id, shown in the platform's simple
        // spinner layouts. The id must exist in the layout, since the spinner is used without a
        // null check.
        ArrayAdapter<CharSequence> aa = ArrayAdapter.createFromResource(this, entries, android.R.layout.simple_spinner_item);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sv.setAdapter(aa);
        return sv;
    }

    protected Spinner findSpinnerView(int id) {
        return (Spinner)findViewById(id);
    }

    protected ListView findListView(int id, BaseAdapter adapter) {
        ListView lv = (ListView)findViewById(id);
        // The id must exist in the layout, since the list is used without a null check.
        lv.setAdapter(adapter);
        return lv;
    }

    protected RelativeLayout findRelativeLayout(int id) {
        return (RelativeLayout)findViewById(id);
    }

    protected LinearLayout findLinearLayout(int id) {
        return (LinearLayout)findViewById(id);
    }

    protected ProgressBar findProgressBar(int id) {
        return (ProgressBar)findViewById(id);
    }
}
