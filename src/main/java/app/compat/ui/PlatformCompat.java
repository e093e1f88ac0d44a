package app.compat.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.util.AttributeSet;
import android.view.WindowInsets;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Every member calls an API added in Android 10 (API 29), so callers must check the SDK level
 * before invoking any of them.
 */
public abstract class PlatformCompat {
   public static void noOp() {
   }

   public static void warmUp() {
   }

   /**
    * The given family is searched first; families added later through addCustomFallback are
    * searched in call order.
    */
   public static Typeface.CustomFallbackBuilder createCustomFallbackBuilder(FontFamily family) {
      return new Typeface.CustomFallbackBuilder(family);
   }

   public static void addCustomFallback(Typeface.CustomFallbackBuilder builder, FontFamily family) {
      builder.addCustomFallback(family);
   }

   public static void setSystemFallback(Typeface.CustomFallbackBuilder builder, String fallbackName) {
      builder.setSystemFallback(fallbackName);
   }

   public static FontFamily.Builder createFontFamilyBuilder(Font font) {
      return new FontFamily.Builder(font);
   }

   public static WindowInsets.Builder createWindowInsetsBuilder() {
      return new WindowInsets.Builder();
   }

   /**
    * Inset types not set afterwards keep the values of the given insets.
    */
   public static WindowInsets.Builder createWindowInsetsBuilderFrom(WindowInsets insets) {
      return new WindowInsets.Builder(insets);
   }

   public static void applySystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
      builder.setSystemWindowInsets(insets);
   }

   public static void applySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
      builder.setSystemGestureInsets(insets);
   }

   public static void applyStableInsets(WindowInsets.Builder builder, Insets insets) {
      builder.setStableInsets(insets);
   }

   public static void applyMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
      builder.setMandatorySystemGestureInsets(insets);
   }

   public static void applyTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
      builder.setTappableElementInsets(insets);
   }

   /**
    * The trailing 0 passes no default style resource.
    */
   public static void saveAttributeData(CoordinatorLayout layout, Context context, int[] styleable, AttributeSet attrs, TypedArray typedArray) {
      // 2130968948 is the resource id of the default style attribute
      layout.saveAttributeDataForStyleable(context, styleable, attrs, typedArray, 2130968948, 0);
   }
}
