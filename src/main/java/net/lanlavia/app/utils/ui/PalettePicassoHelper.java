/*
 * A Picasso target that shows the loaded bitmap in one ImageView, then tints a TextView's
 * background with the bitmap's dominant color at partial opacity.
 */
package net.lanlavia.app.utils.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PalettePicassoHelper implements Target {
    private ImageView mImageTarget;
    private TextView mPaletteTarget;
    private int mDefColor;

    public PalettePicassoHelper(ImageView mImageTarget, TextView mPaletteTarget, int mDefColor) {
        this.mImageTarget = mImageTarget;
        this.mPaletteTarget = mPaletteTarget;
        this.mDefColor = mDefColor;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        if (bitmap == null) {
            return;
        }

        mImageTarget.setImageBitmap(bitmap);

        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {

                // Palette works asynchronously, so the tint arrives after the image is already
                // shown. When no dominant swatch is found, mDefColor is used instead.
                int defaultColor = palette.getDominantColor(mDefColor);
                // Alpha 193 of 255 is about 76% opacity, so a dominant 0xFF336699 becomes
                // 0xC1336699.
                int bgTransColor = Color.argb(193, Color.red(defaultColor), Color.green(defaultColor), Color.blue(defaultColor));
                mPaletteTarget.setBackgroundColor(bgTransColor);
            }
        });
    }

    /**
     * Failure and preparation are ignored, so both views keep whatever they showed before.
     */
    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}
