/*
 * Stand-in for AutoSize's ScreenUtils: screen sizes in pixels, as {width, height}, and the status
 * bar height.
 */
package me.jessyan.autosize.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** The size the app can draw in (system bars left out). */
    public static int[] getScreenSize(Context context) {
        Point size = new Point();
        display(context).getSize(size);
        return new int[]{size.x, size.y};
    }

    /** The whole physical screen, system bars included. */
    public static int[] getRawScreenSize(Context context) {
        Point size = new Point();
        display(context).getRealSize(size);
        return new int[]{size.x, size.y};
    }

    /** The system's status bar height, 0 where the system names none. */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    private static Display display(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
}
