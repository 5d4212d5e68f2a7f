/*
 * Launch screen that records today's London date, prepares the window and notification channels,
 * then fetches the latest result before opening MainActivity. onCreate checks connectivity, and
 * when online it makes the first request through httpRunnable. The HttpConnection callback then
 * either forwards to MainActivity with the game value or retries until httpTries reaches 3 and
 * then closes the task. When offline, no request is made and only a dialog is shown. The game
 * value read from the launch intent is passed on unchanged.
 */
package net.raldano.uk_lottery;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.view.WindowCompat;

import java.util.Calendar;
import java.util.TimeZone;

import net.raldano.uk_lottery.data.MyConstants;
import net.raldano.uk_lottery.dialog.ShowAlertDialog;
import net.raldano.uk_lottery.http.HttpConnection;

public class IntroPageActivity extends Activity implements HttpConnection.CallBack {

    /**
     * Shown while a request is in flight and hidden just before MainActivity starts.
     */
    private ProgressBar pb;
    /**
     * Each launch counts its own attempts.
     */
    private int httpTries = 0;
    /**
     * Taken from the "load_method_id" extra and handed to MainActivity under the same key; it is 1
     * when the extra is absent.
     */
    private int game = 1;

    /**
     * Each run builds a new HttpConnection for the latest-result endpoint, with this activity as
     * its callback and an empty third argument.
     */
    private final Runnable httpRunnable = () -> new HttpConnection(IntroPageActivity.this, "https://api.uklottery.example/uklotto_prod/uklotto_get_latest_result","");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any view or request is set up, so MyConstants.DDATE is filled before the
        // first request starts.
        setDdate();

        setContentView(R.layout.activity_intropage);
        setMyStatusBarColor();

        createNotificationChannels();

        pb = findViewById(R.id.login_progressBar);

        try {
            game = getIntent().getIntExtra("load_method_id",1);
        } catch (NullPointerException e) {
            if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "IntroPAgeActivity.java line 51: " + e);
        }

        // Offline: only the dialog is shown, no request is made and httpTries stays 0.
        if (!isOnline()) {
            ShowAlertDialog.showOnlineDialog(IntroPageActivity.this, (String) getText(R.string.alert),(String) getText(R.string.please_connect_to_internet));
        } else {
            pb.setVisibility(View.VISIBLE);
            // The first attempt counts as 1, and the callback's limit of 3 relies on that.
            httpTries++;
            httpRunnable.run();
        }
    }

    /**
     * Below API 24 (N), and on any exception, the device is treated as online, so the request is
     * attempted and any failure goes through the retry path.
     */
    private boolean isOnline() {
        boolean rtnVal;
        try {
            ConnectivityManager connMgr = getSystemService(ConnectivityManager.class);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                rtnVal = (networkInfo != null && networkInfo.isConnectedOrConnecting());
            } else {
                rtnVal = true;
            }
        } catch (Exception e) {
            rtnVal = true;
            if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "IntroPAgeActivity.java line 80 : " + e);
        }
        return rtnVal;
    }

    /**
     * Receives the outcome of a request made by httpRunnable. With httpTries at 1 after the first
     * attempt, failures trigger retries at 2 and 3 and show "Connecting ...1" and "Connecting
     * ...2". A third failure finishes and removes the task, so at most three requests run.
     */
    @Override
    public void HttpConnection(boolean ok) {
        if (ok) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("load_method_id", game);
            pb.setVisibility(View.INVISIBLE);
            Toast.makeText(this, "Always Good Luck", Toast.LENGTH_LONG).show();
            startActivity(intent);
            // finish drops the intro screen, so pressing back from MainActivity does not return
            // here.
            finish();
        } else {
            if (httpTries < 3 ) {
                Toast.makeText(IntroPageActivity.this, "Connecting ..." + httpTries, Toast.LENGTH_SHORT).show();
                httpTries++;
                httpRunnable.run();
            } else finishAndRemoveTask();
        }
    }

    /**
     * Does work only on API 26 (O) and above. It registers two high-importance channels with a red
     * light under the fixed IDs "UK LOTTO RESULT CHANNEL" and "UK LOTTO NOTICE CHANNEL", which any
     * code posting notifications must reuse.
     */
    public void createNotificationChannels() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel1 = new NotificationChannel("UK LOTTO RESULT CHANNEL", MyConstants.CHANNEL1_NAME, NotificationManager.IMPORTANCE_HIGH);
            NotificationChannel channel2 = new NotificationChannel("UK LOTTO NOTICE CHANNEL", MyConstants.CHANNEL2_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel1.setDescription("Notifying Lottery Result SELECTED");
            channel2.setDescription("Notifying Important Notices");

            channel1.enableLights(true);
            channel2.enableLights(true);

            channel1.setLightColor(Color.RED);
            channel2.setLightColor(Color.RED);

            // A null NotificationManager is caught here and logged only when
            // MyConstants.LOG_EXCEPTION_MODE is set.
            try {
                manager.createNotificationChannel(channel1);
                manager.createNotificationChannel(channel2);
            } catch (NullPointerException e) {
                if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "IntroPAgeActivity.java line 125: " + e);
            }
        }
    }

    private void setMyStatusBarColor() {
        try {
            // Lets the layout draw behind the system bars. The bar colours below are set only up
            // to API 34 (UPSIDE_DOWN_CAKE); newer devices keep their default colours.
            WindowCompat.setDecorFitsSystemWindows(getWindow(),false);
            if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.transparent, null));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.half_transparent, null));
            }
        } catch (Exception e) {
            if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "IntroPAgeActivity.java line 141: " + e);
        }
    }

    // Stores today's London date as yyyyMMdd
    private void setDdate(){
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at 0, so March comes back as 2.
        month = month + 1;
        // Padding with "0" and then keeping the last two characters gives "03" for 3 and "12" for
        // "012".
        String sMonth = ("0" + month);
        sMonth = sMonth.substring(sMonth.length() - 2);

        String sDay = ("0" + day);
        sDay = sDay.substring(sDay.length() - 2);
        // Concatenates year, month and day with no separators, giving eight characters for a
        // four-digit year.
        MyConstants.DDATE = ("" + year + sMonth + sDay);
    }
}
