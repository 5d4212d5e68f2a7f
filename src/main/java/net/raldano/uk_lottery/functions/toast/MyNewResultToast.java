/*
 * Shows a custom toast for a new draw result. The constructor prepares the bundled ka_ching sound,
 * and show() plays it and displays bold white text in a black, yellow-bordered rounded box with
 * the game icon on both sides. Both the sound and the toast are skipped while the app is not in
 * the foreground.
 */
package net.raldano.uk_lottery.functions.toast;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import net.raldano.uk_lottery.MainActivity;

public class MyNewResultToast {

    private final Context context;
    private final String text;
    private final Drawable icon;
    private final int duration;

    Ringtone ringtone;

    public MyNewResultToast(Context context, String text, Drawable icon, int duration) {
        this.context = context;
        this.text = text;
        this.icon = icon;
        this.duration = duration;

        try {

            // Builds an android.resource URI for the raw resource ka_ching in this app's package,
            // which RingtoneManager opens like any other sound URI.
            Uri notificationSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/raw/ka_ching");

            ringtone = RingtoneManager.getRingtone(context, notificationSound);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show() {
        // Android 11 and later do not show custom-view toasts from the background, and here the
        // sound is skipped in that case too.
        if (!MainActivity.isAppForeground(context)) {
            return;
        }

        ringtone.play();

        Toast toast = new Toast(context);

        TextView tv = new TextView(context);
        // Padding and corner radius are raw pixels, while setTextSize(16) is in scaled pixels.
        tv.setPadding(30, 15, 30, 15);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(16);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setText(text);

        // Set up the background drawable with borders
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.BLACK);
        background.setCornerRadius(16);  // Optional: Rounded corners
        background.setStroke(2, Color.YELLOW);  // Border color and thickness (change as needed)
        tv.setBackground(background);

        // Add icon to both left and right side of the TextView
        WrappedDrawable wrappedIcon = new WrappedDrawable(icon);

        // The 100 by 100 pixel bounds are set on the inner icon, and the same wrapped instance is
        // used as both the left and the right drawable.
        icon.setBounds(0, 0, 100, 100); // Adjust size of the icon

        tv.setCompoundDrawablesWithIntrinsicBounds(wrappedIcon, null, wrappedIcon, null); // Left and right icons

        tv.setCompoundDrawablePadding(40); // Space between icons and text
        tv.setGravity(Gravity.CENTER_VERTICAL);

        toast.setDuration(duration); // Toast.LENGTH_LONG or Toast.LENGTH_SHORT
        toast.setView(tv);
        toast.show();
    }
}
