/*
 * Static helpers that read theme and view attributes through ThemeAttributes and blend two colors
 * by drawing a foreground over a background.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.graphics.ColorUtils;
import app.resources.ThemeAttributes;

public class ThemeColors {
    public static int getResourceByName(Context context, int attr, String name) {
        return ThemeAttributes.getResourceId(context, attr, name);
    }

    public static int getThemeAttr(Context context, int attr, int defaultValue) {
        TypedValue value = ThemeAttributes.resolveThemeAttr(context, attr);
        // value.data is returned as it is, without checking the attribute's type.
        return value != null ? value.data : defaultValue;
    }

    public static int getViewAttr(View view, int attr) {
        return ThemeAttributes.resolveViewAttr(view, attr);
    }

    public static int getViewAttrOr(View view, int attr, int defaultValue) {
        return getThemeAttr(view.getContext(), attr, defaultValue);
    }

    public static int overlay(int background, int foreground) {
        // compositeColors takes the foreground first, so the arguments are swapped here.
        return ColorUtils.compositeColors(foreground, background);
    }

    public static int blendWithAlpha(int background, int foreground, float alphaFactor) {
        // Scales the foreground's own alpha before compositing; for example, alpha 200 with factor
        // 0.5 rounds to 100. The scaled alpha must stay within 0–255, or setAlphaComponent throws.
        return overlay(background, ColorUtils.setAlphaComponent(foreground, Math.round(Color.alpha(foreground) * alphaFactor)));
    }

    public static int blendViewColors(View view, int backgroundAttr, int foregroundAttr, float alphaFactor) {
        return blendWithAlpha(getViewAttr(view, backgroundAttr), getViewAttr(view, foregroundAttr), alphaFactor);
    }
}
