/*
 * Static helpers for Cast widget visuals: one blurs a bitmap with RenderScript, and the others
 * build tinted drawables that use either a tint list resource or a single color turned into an
 * enabled/disabled pair. The two public tint methods differ only in where that single color comes
 * from, and both go through one private builder.
 */
package app.cast.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.Locale;

public abstract class CastWidgetUtils {
   private static final String TAG = "WidgetUtil";
   
   public static Bitmap blurBitmap(Context context, Bitmap bitmap, float scale, float radius) {
      Log.d(TAG, String.format(Locale.ROOT, "Begin blurring bitmap %s, original width = %d, original height = %d.", bitmap, bitmap.getWidth(), bitmap.getHeight()));
      // Each side is cut to a quarter before blurring, using the fixed factor and not the scale
      // argument; e.g. 400x201 becomes 100x50 (201 * 0.25 = 50.25 rounds to 50), so the blur runs
      // on about 1/16 of the pixels and the returned bitmap stays at that reduced size.
      int scaledWidth = Math.round(bitmap.getWidth() * 0.25F);
      int scaledHeight = Math.round(bitmap.getHeight() * 0.25F);
      Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
      Bitmap blurred = Bitmap.createBitmap(scaledWidth, scaledHeight, scaled.getConfig());
      RenderScript script = RenderScript.create(context);
      Allocation input = Allocation.createFromBitmap(script, scaled);
      Allocation output = Allocation.createTyped(script, input.getType());
      ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(script, input.getElement());
      blur.setInput(input);
      // The radius is fixed at 7.5 whatever radius is passed; ScriptIntrinsicBlur accepts radii
      // above 0 up to 25.
      blur.setRadius(7.5F);
      blur.forEach(output);
      output.copyTo(blurred);
      script.destroy();
      Log.d(TAG, String.format(Locale.ROOT, "End blurring bitmap %s, original width = %d, original height = %d.", scaled, scaledWidth, scaledHeight));
      return blurred;
   }
   
   /**
    * Picks the tint source in a fixed order: a nonzero tintListRes wins, otherwise a nonzero
    * colorAttr is read from the theme, otherwise colorRes is loaded.
    */
   private static Drawable createTintedDrawable(Context context, int tintListRes, int drawableRes, int colorAttr, int colorRes) {
      // Calling mutate gives this drawable its own state, so tinting it does not change other
      // drawables loaded from the same resource.
      Drawable source = context.getResources().getDrawable(drawableRes).mutate();
      Drawable drawable = DrawableCompat.wrap(source);
      // SRC_IN keeps the drawable's own alpha shape and replaces its colors with the tint.
      DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
      ColorStateList tint;
      if (tintListRes != 0) {
         tint = ContextCompat.getColorStateList(context, tintListRes);
      } else {
         int color;
         if (colorAttr != 0) {
            TypedArray array = context.obtainStyledAttributes(new int[]{colorAttr});
            // If the theme does not resolve the attribute, the color falls back to 0, which is
            // fully transparent.
            color = array.getColor(0, 0);
            array.recycle();
         } else {
            color = ContextCompat.getColor(context, colorRes);
         }
         
         // Enabled state uses the full color, disabled state a half-transparent one.
         int[] colors = {color, ColorUtils.setAlphaComponent(color, 128)};
         // ColorStateList takes the first matching state set, so an enabled view gets the full
         // color and any other view gets the copy with alpha 128, about half opacity.
         int[][] states = {{android.R.attr.state_enabled}, {-android.R.attr.state_enabled}};
         tint = new ColorStateList(states, colors);
      }
      
      DrawableCompat.setTintList(drawable, tint);
      return drawable;
   }
   
   /**
    * Uses the theme's colorForeground when no tint list is given.
    */
   public static Drawable tintWithAttr(Context context, int tintListRes, int drawableRes) {
      return createTintedDrawable(context, tintListRes, drawableRes, android.R.attr.colorForeground, 0);
   }
   
   /**
    * Uses plain white when no tint list is given.
    */
   public static Drawable tintWithColor(Context context, int tintListRes, int drawableRes) {
      return createTintedDrawable(context, tintListRes, drawableRes, 0, android.R.color.white);
   }
}
