/*
 * Maps each font constant to a .ttf file in the app assets and caches its Typeface on the constant
 * after the first load. getTypeFace picks the constant by ordinal index and loads
 * "<fontStyle>.ttf" once through the AssetManager. Later calls return the cached object, so all
 * callers share one Typeface per font.
 */
package com.chinalwb.are.activities;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public enum FontStyleChanges {

    ARIAL("arial"),
    COURIER("Courier-Normal"),
    TIMES("times"),
    VERDANA("verdana");


    public String fontStyle;
    public Typeface typeFace;

    private FontStyleChanges(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public static Typeface getTypeFace(Context context, int index) {
        FontStyleChanges[] values = values();
        // Index 1 yields COURIER and loads Courier-Normal.ttf. Negative indexes pass this check
        // but throw inside the try, so any out-of-range index returns null.
        if (index >= values.length) {
            return null;
        }
        try {
            if (values[index].typeFace == null){
                AssetManager assetManager = context.getAssets();
                values[index].typeFace
                        = Typeface.createFromAsset(assetManager, values[index].fontStyle+".ttf");
            }
            return values[index].typeFace;
        } catch (Exception e) {
            return null;
        }
    }

}
