/*
 * Maps four font choices to asset file names and loads the matching Typeface by position. It
 * caches the result on the enum constant, so a font loaded once is reused. Out-of-range positions
 * or load failures return null.
 */
package com.selvitix.ltw.utility;

import android.content.Context;
import android.graphics.Typeface;

public enum FontStyleChanges {
        ARIAL ( "arial" ),
        COURIER ( "Courier-Normal" ),
        TIMES ( "times" ),
        VERDANA ( "verdana" ),
        ;

        public String fontStyle;
        public Typeface typeFace;

        FontStyleChanges(String fontStyle)
        {
            this.fontStyle = fontStyle ;
        }

        // loads the typeface from assets once and caches it on the enum constant
        public static Typeface getTypeFace (Context context,int position)
        {
            FontStyleChanges[] fontStyleChangesArray = values();
            if (position>=fontStyleChangesArray.length)
                return null;
            try
            {
                // Position 2 loads times.ttf; a negative position throws inside the try and so
                // also yields null.
                if (fontStyleChangesArray[position].typeFace==null)
                    fontStyleChangesArray[position].typeFace = Typeface.createFromAsset( context.getAssets(),fontStyleChangesArray[position].fontStyle + ".ttf");
                return fontStyleChangesArray[position].typeFace;
            }
            catch (Exception e) {
            }
            return null;

        }
}
