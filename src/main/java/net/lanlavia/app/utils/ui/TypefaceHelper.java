package net.lanlavia.app.utils.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * This is helper class for loading fonts from asset folder
 * and creating typeface for provided asset path
 */
public final class TypefaceHelper {
    public static final String GEOMANIST = "fonts/geomanist-regular-webfont.ttf";

    /**
     * Creates a new Typeface from the asset on every call; no instance is cached, so callers that
     * reuse a font should keep the returned value.
     */
    public static Typeface load(final Context context, final String uri){
        return Typeface.createFromAsset(context.getAssets(), uri);
    }

    /**
     * The style is applied on top of the asset typeface, so a regular font file with Typeface.BOLD
     * gets synthetic bolding.
     */
    public static void setTypeface(final TextView view, final String uri, final int style, final Context context){
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), uri), style);
    }

    public static void setTypeface(final TextView view, final String uri, final Context context){
        setTypeface(view, uri, Typeface.NORMAL, context);
    }
}
