/*
 * Turns a load_method_id code from a tapped result notification into in-app feedback. For codes 1
 * to 7, it makes MainActivity re-parse the draw results and then shows a MyNewResultToast naming
 * the game with its icon. One shared instance is created when the class loads and is returned by
 * getInstance.
 */
package net.raldano.uk_lottery.functions.fcm;

import android.content.Context;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import net.raldano.uk_lottery.MainActivity;
import net.raldano.uk_lottery.R;
import net.raldano.uk_lottery.functions.toast.MyNewResultToast;

public class MyNotificationFunction {
    private static MyNotificationFunction instance = new MyNotificationFunction();

    // private constructor to prevent client from instantiating
    private MyNotificationFunction() {}

    // public static method to get instance of the singleton class
    public static MyNotificationFunction getInstance() {
        if (instance == null) {
            instance = new MyNotificationFunction();
        }
        return instance;
    }

    /**
     * The codes match those MyFirebaseMessagingService stores as load_method_id: 1 LOTTO, 2
     * EuroMillions, 3 Thunderball, 4 Lotto Hotpicks, 5 Health Lottery, 6 EuroMillions Hotpicks, 7
     * Set for life. Any other code, such as the notice codes 20 to 24, does nothing. mainActivity
     * must be non-null for codes 1 to 7, since each of them calls it first.
     */
    public void toastMessage(final Context context, MainActivity mainActivity, int activity_code) {

        // A test notice also carries code 5, so it lands here as a Health Lottery update.
        switch (activity_code) {

            case 1:
                // Results are re-parsed before the toast is built, so the re-parse still runs when
                // show() skips the toast because the app is not in the foreground.
                mainActivity.reParseDrawsResult();
                MyNewResultToast lotto_toast = new MyNewResultToast(context, "LOTTO updated", ResourcesCompat.getDrawable(context.getResources(), R.drawable.notification_icon_lotto, null), Toast.LENGTH_LONG);
                lotto_toast.show();
                break;

            case 2:
                mainActivity.reParseDrawsResult();
                MyNewResultToast euromillions_toast = new MyNewResultToast(context, "EuroMillions updated", ResourcesCompat.getDrawable(context.getResources(), R.drawable.notification_icon_euromillions, null), Toast.LENGTH_LONG);
                euromillions_toast.show();
                break;

            case 3:
                mainActivity.reParseDrawsResult();
                MyNewResultToast thunderball_toast = new MyNewResultToast(context, "Thunderball updated", ResourcesCompat.getDrawable(context.getResources(), R.drawable.notification_icon_thunderball, null), Toast.LENGTH_LONG);
                thunderball_toast.show();
                break;

            case 4:
                mainActivity.reParseDrawsResult();
                MyNewResultToast lottohotpicks_toast = new MyNewResultToast(context, "Lotto Hotpicks updated", ResourcesCompat.getDrawable(context.getResources(), R.drawable.notification_icon_lottohotpicks, null), Toast.LENGTH_LONG);
                lottohotpicks_toast.show();
                break;

            case 5:
                mainActivity.reParseDrawsResult();
                MyNewResultToast healthlottery_toast = new MyNewResultToast(context, "Health Lottery updated", ResourcesCompat.getDrawable(context.getResources(), R.drawable.notification_icon_healthlottery, null), Toast.LENGTH_LONG);
                healthlottery_toast.show();
                break;

            case 6:
                mainActivity.reParseDrawsResult();
                MyNewResultToast euromillionshotpicks_toast = new MyNewResultToast(context, "EuroMillions Hotpicks updated", ResourcesCompat.getDrawable(context.getResources(), R.drawable.notification_icon_euromillionshotpicks, null), Toast.LENGTH_LONG);
                euromillionshotpicks_toast.show();
                break;

            case 7:
                mainActivity.reParseDrawsResult();
                MyNewResultToast setforlife_toast = new MyNewResultToast(context, "Set for life updated", ResourcesCompat.getDrawable(context.getResources(), R.drawable.notification_icon_setforlife, null), Toast.LENGTH_LONG);
                setforlife_toast.show();
                break;
        }

    }

}
