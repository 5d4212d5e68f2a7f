package net.raldano.uk_lottery.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import net.raldano.uk_lottery.R;
import net.raldano.uk_lottery.data.MyConstants;

/**
 * Plain alert dialogs and the way to the store page.
 */
public class ShowAlertDialog {

    /**
     * Shown when there is no connection or no result: nothing can be shown without one, so the
     * dialog cannot be cancelled and its OK closes the activity.
     */
    public static void showOnlineDialog(final Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finish())
                .show();
    }

    /**
     * Information only; OK closes the dialog.
     */
    public static void showDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Printer messages on the printer screen, e.g. an invalid printer address.
     */
    public static void showSettingDialog_PrinterStatus(Context context, String title, String message) {
        showDialog(context, title, message);
    }

    /**
     * Opens the store page of this app.
     */
    public static void launchMarket(Context context) {
        openStorePage(context, context.getPackageName());
    }

    /**
     * Asks the user to move to another app, whose store page the positive button opens. An
     * important notice cannot be cancelled and has no cancel button.
     */
    public static void showUpdateToNewAppDialog(final Context context, final String packageName, String title, String body, boolean isImportant) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(body)
                .setCancelable(!isImportant)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> openStorePage(context, packageName));
        if (!isImportant) {
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        }
        builder.show();
    }

    /**
     * The store app's page of the package, or the store's web page when no store app is there.
     */
    private static void openStorePage(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "ShowAlertDialog.java openStorePage: " + e);
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
