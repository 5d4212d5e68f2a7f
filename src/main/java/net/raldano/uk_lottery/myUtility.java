/*
 * Diagnostic helper that reports the device's screen density bucket to the log and its screen size
 * class in a toast. It reads both from the given context's resources and returns nothing, so
 * calling it only produces output.
 */
package net.raldano.uk_lottery;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.Toast;

public class myUtility {

    /**
     * Logs the density bucket at error level under the tag "SCREEN DENSITY " together with the
     * scale factor, e.g. 2.0 for 320 dpi. Only exact bucket values match, so an intermediate value
     * such as 400 dpi falls to the default branch. The toasts need a thread with a Looper,
     * normally the main thread.
     */
    public static void  logMyScreenDensityDPI (Context context) {
        float DensityPPI_desplayMetrics = context.getResources().getDisplayMetrics().density;
        int DensityDPI_desplayMetrics = context.getResources().getDisplayMetrics().densityDpi;
        switch (DensityDPI_desplayMetrics) {
            case android.util.DisplayMetrics.DENSITY_LOW:  //120dpi
                Log.e("SCREEN DENSITY ", "LOW - " + DensityPPI_desplayMetrics);
                break;
            case android.util.DisplayMetrics.DENSITY_MEDIUM://160dpi
                Log.e("SCREEN DENSITY ", "MEDIUM - " + DensityPPI_desplayMetrics);
                break;
            case android.util.DisplayMetrics.DENSITY_HIGH: //240dpi
                Log.e("SCREEN DENSITY ", "HIGH - " + DensityPPI_desplayMetrics);
                break;
            case android.util.DisplayMetrics.DENSITY_XHIGH: //320dpi
                Log.e("SCREEN DENSITY ", "XHIGH - " + DensityPPI_desplayMetrics);
                break;
            case android.util.DisplayMetrics.DENSITY_XXHIGH://480dpi
                Log.e("SCREEN DENSITY ", "XXHIGH - " + DensityPPI_desplayMetrics);
                break;
            case android.util.DisplayMetrics.DENSITY_XXXHIGH: //640dpi
                Log.e("SCREEN DENSITY ", "XXXHIGH - " + DensityPPI_desplayMetrics);
                break;
            default:
                Log.e("SCREEN DENSITY ", "ERROR,NO DENSITY FOUND - " + DensityPPI_desplayMetrics);
                break;
        }

        // Checks the size of the screen
        if((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            Toast.makeText(context, "LARGE screen", Toast.LENGTH_LONG).show();
        }
        else if((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            Toast.makeText(context, "NORMAL sized screen", Toast.LENGTH_LONG).show();
        }
        else if((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            Toast.makeText(context, "SMALL sized screen", Toast.LENGTH_LONG).show();
        }
        else if((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            Toast.makeText(context, "XLARGE sized screen", Toast.LENGTH_LONG).show();
        }
        else {
            // Reached for an undefined size class. Masking with SCREENLAYOUT_SIZE_MASK removes the
            // other screenLayout bits before each comparison, so only the size bits decide the
            // branch.
            Toast.makeText(context,"Screen size is neither large, normal or small", Toast.LENGTH_LONG).show();
        }

    }


}
