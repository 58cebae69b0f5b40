package com.evbera.gtplwifi.Utility;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one Typeface per asset path, so a font asset is read only once.
 */
public final class FontCache
{
   private static final Map<String, Typeface> fontCache = new HashMap<String, Typeface>();

   public static synchronized Typeface get(String assetPath, Context context)
   {
      Typeface typeface = fontCache.get(assetPath);
      if (typeface == null)
      {
         typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
         fontCache.put(assetPath, typeface);
      }
      return typeface;
   }
}
