/*
 * Reads display and theme metrics in pixels and shifts a view's top margin by the action bar
 * height.
 */
package net.lanlavia.app.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class DisplayUtils {
    /**
     * Display.getSize reports the area available to the app, which can leave out the system bars.
     */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }

    public static int getToolbarHeight(Context context) {
        final TypedValue typedValue = new TypedValue();
        final int[] ToolbarSize = new int[] {
                android.R.attr.actionBarSize
        };

        final TypedArray typedArray = context.obtainStyledAttributes(typedValue.data, ToolbarSize);
        // Yields -1 when the theme does not resolve actionBarSize; recycle must follow to return
        // the array to the system.
        final int toolbarHeight = typedArray.getDimensionPixelSize(0, -1);
        typedArray.recycle();

        return toolbarHeight;
    }

    public static Point getToolbarMaxSize(Context context) {
        Point size = new Point();
        size.x = getScreenSize(context).x;
        // Height is a 16:9 box across the width, using integer division: a width of 1080 gives
        // 1080 * 9 / 16 = 607.
        size.y = size.x * 9 / 16;

        return size;
    }

    public static void compensateToolbarHeight(Context context, View v) {
        int toolbarHeight = getToolbarHeight(context);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        // The view must have RelativeLayout params or the cast throws. Each call subtracts the
        // height again, so calling twice shifts the view up twice.
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin - toolbarHeight, layoutParams.rightMargin, layoutParams.bottomMargin);
        v.setLayoutParams(layoutParams);
    }

}
