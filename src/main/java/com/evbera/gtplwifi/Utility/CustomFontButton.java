/*
 * A button that, when inflated from XML outside the layout editor, switches its typeface to a
 * fixed Open Sans asset loaded through FontCache. The two attribute-taking constructors call init,
 * which opens the ButtonPlus attributes and always applies the same regular font. The context-only
 * constructor sets no font.
 */
package com.evbera.gtplwifi.Utility;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.evbera.gtplwifi.R;

public final class CustomFontButton extends AppCompatButton
{
   private String MODULE = CustomFontButton.class.getSimpleName();

   public CustomFontButton(Context context)
   {
      super(context);
   }

   public CustomFontButton(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      init(context, attrs);
   }

   public CustomFontButton(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);
      init(context, attrs);
   }

   private void init(Context context, AttributeSet attrs)
   {
      if (!isInEditMode())
      {
         TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ButtonPlus);
         // The customFont value is read but not used, so the XML attribute does not change which
         // font is applied.
         styledAttributes.getString(R.styleable.ButtonPlus_customFont);
         setCustomFont(context, "fonts/OpenSans-Regular.ttf");

         // Recycling hands the TypedArray back for reuse, so it must not be read after this call.
         styledAttributes.recycle();
      }
   }

   private boolean setCustomFont(Context context, String asset)
   {
      boolean b = false;
      try
      {
         Typeface tf = FontCache.get(asset, context);
         if (tf != null)
            setTypeface(tf);
         // Still true when FontCache returns null and no typeface is set; only an exception leaves
         // the result false.
         b = true;
      }
      catch (Exception ignored)
      {
      }
      return b;
   }
}
