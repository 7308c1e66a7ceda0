package app.resources;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * Reads attribute values from the current theme.
 */
public final class ThemeAttributes {
    /** The default style attribute of an auto-complete text view. */
    public static final int defStyleAttr = androidx.appcompat.R.attr.autoCompleteTextViewStyle;

    private ThemeAttributes() {
    }

    /** The attribute's value in the context's theme, or null when the theme doesn't set it. */
    public static TypedValue resolveThemeAttr(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        // Passing true follows references, so the returned value is the final one rather than a
        // pointer to another attribute.
        if (context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    /** The attribute's data; name says who needs it when the theme doesn't set it. */
    public static int getResourceId(Context context, int attr, String name) {
        TypedValue typedValue = resolveThemeAttr(context, attr);
        if (typedValue == null) {
            // Fails at once, naming the attribute and the caller, instead of handing back a zero.
            throw new IllegalArgumentException(name + " requires a value for the "
                    + context.getResources().getResourceName(attr) + " attribute to be set in your app theme.");
        }
        return typedValue.data;
    }

    /**
     * getCanonicalName is null for anonymous and local classes, so such views appear as "null" in
     * the message.
     */
    public static int resolveViewAttr(View view, int attr) {
        return getResourceId(view.getContext(), attr, view.getClass().getCanonicalName());
    }
}
