// Small replacement of the Toasty library: only the members this app calls.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

/** Toasts with a coloured background and an optional icon before the text. */
public class Toasty {
    private static final int WARNING_COLOR = 0xFFFFA900;
    private static final int ERROR_COLOR = 0xFFD50000;

    public static Toast warning(Context context, int messageRes) {
        // Uses a system warning icon, where Toasty draws its own bundled icon.
        return custom(context, context.getString(messageRes), android.R.drawable.stat_sys_warning,
                WARNING_COLOR, Toast.LENGTH_SHORT, true, true);
    }

    public static Toast error(Context context, int messageRes) {
        // This is also a system icon, not Toasty's own.
        return custom(context, context.getString(messageRes), android.R.drawable.ic_delete,
                ERROR_COLOR, Toast.LENGTH_SHORT, true, true);
    }

    /** tintColor colours the background (white text) when shouldTint; otherwise the toast is dark grey. */
    @SuppressWarnings("deprecation")
    public static Toast custom(Context context, CharSequence message, int iconRes, int tintColor,
                               int duration, boolean withIcon, boolean shouldTint) {
        float dp = context.getResources().getDisplayMetrics().density;
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(0xFFFFFFFF);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setPadding((int) (16 * dp), (int) (10 * dp), (int) (16 * dp), (int) (10 * dp));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(24 * dp);
        background.setColor(shouldTint ? tintColor : 0xFF353A3E);
        text.setBackground(background);
        if (withIcon) {
            Drawable icon = context.getDrawable(iconRes).mutate();
            icon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
            int size = (int) (24 * dp);
            icon.setBounds(0, 0, size, size);
            text.setCompoundDrawables(icon, null, null, null);
            text.setCompoundDrawablePadding((int) (8 * dp));
        }
        Toast toast = new Toast(context);
        toast.setView(text);
        toast.setDuration(duration);
        return toast;
    }

    /** Look settings of all toasts; apply() puts them in force. The app changes none. */
    public static class Config {
        private static final Config INSTANCE = new Config();

        public static Config getInstance() {
            return INSTANCE;
        }

        /**
         * Empty here, while Toasty's apply() copies the settings into the static fields its toasts
         * read.
         */
        public void apply() {
        }
    }
}
