/*
 * Loads four weights of one typeface family from the app assets, once, at construction, and hands
 * them out by a numeric style code. Callers pass 0 for light, 1 for light italic, 2 for book and 3
 * for bold. applyTypeface sets the chosen face on a TextView in one call.
 */
package com.norleria.myfertility;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontManager
{

    private Context context;
    private Typeface lightFont;
    private Typeface lightItalicFont;
    private Typeface bookFont;
    private Typeface boldFont;

    public FontManager(Context context)
    {
        this.context = context;
        loadFonts();
    }

    /**
     * Each call decodes the four asset files again; the constructor calls it once, so sharing one
     * instance avoids repeated loading.
     */
    private void loadFonts()
    {
        lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-Light.otf");
        lightItalicFont = Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-LightItalic.otf");
        bookFont = Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-Book.otf");
        boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-Bold.otf");
    }

    public Typeface getTypeface(int i)
    {
        Typeface typeface;
        switch(i)
        {
        case 0:
            typeface = lightFont;
            break;

        case 1:
            typeface = lightItalicFont;
            break;

        case 2:
            typeface = bookFont;
            break;

        case 3:
            typeface = boldFont;
            break;

        // Any code outside 0 to 3, negative values included, gets bold rather than failing.
        default:
            typeface = boldFont;
            break;
        }
        return typeface;
    }

    public void applyTypeface(TextView textview, int i)
    {
        textview.setTypeface(getTypeface(i));
    }
}
