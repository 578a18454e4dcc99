/*
 * Starts the app from the manifest's launch intent under Robolectric, draws the resulting window
 * into a bitmap written as a PNG, and prints the texts that are shown. launch builds the screen
 * and saves the image, then hands the root view to print, which walks the view tree recursively.
 */
package com.valvavo.android.pirates;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program as a phone would: the Application named in the manifest, then the manifest's
 * launcher activity. Saves the screen to target/launch.png and prints the texts it shows.
 * Not part of the test run (its name matches no surefire pattern): mvn -B -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent is looked up instead of naming an activity, so the run follows
        // whichever activity the manifest marks as the launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // decor view is laid out and has a size before the bitmap is made.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels are drawn only because of the NATIVE graphics mode on the class.
        root.draw(new Canvas(shot));
        File png = new File("target/launch.png");
        // mkdirs creates the target directory when it is missing, so opening the stream does not
        // fail.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(app.getClass().getName() + " started " + screen.getName() + "; screen saved to " + png);
        print(root);
    }

    private static void print(View v) {
        // A hidden view drops its whole subtree, since nothing below it is on screen.
        if (v.getVisibility() != View.VISIBLE) return;
        // A TextView with text prints that text. Any other view prints its content description in
        // brackets, which covers image-only buttons. A view with neither prints nothing, but its
        // children are still walked.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println("  " + ((TextView) v).getText());
        else if (v.getContentDescription() != null)
            System.out.println("  [" + v.getContentDescription() + "]");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                print(((ViewGroup) v).getChildAt(i));
    }
}
