/*
 * On start-up, computes today's date in London and configures Amplify DataStore to sync only
 * Liveuklottery records for that date. It then clears the local store and, once clearing succeeds,
 * subscribes to record changes. A record's name selects a game and a field (for example
 * "LOTT_B3"), and its num is written into static fields of the matching Live_Data_* class.
 * updateAmplifyQueryData is the shared path for both the subscription and amplifyQuery, which
 * first blanks every field and then replays the day's records in updated order. Only subscription
 * changes that alter a stored value are forwarded to MyObservable.
 */
package net.raldano.uk_lottery;

import android.app.Application;
import android.util.Log;

import com.amplifyframework.AmplifyException;
import com.amplifyframework.api.aws.AWSApiPlugin;
import com.amplifyframework.core.Amplify;
import com.amplifyframework.core.model.query.Where;
import com.amplifyframework.datastore.AWSDataStorePlugin;
import com.amplifyframework.datastore.DataStoreConfiguration;
import com.amplifyframework.datastore.generated.model.Liveuklottery;

import io.reactivex.rxjava3.exceptions.UndeliverableException;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.io.IOException;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

import net.raldano.uk_lottery.data.Live_Data_Euromillion;
import net.raldano.uk_lottery.data.Live_Data_Lotto;
import net.raldano.uk_lottery.data.Live_Data_Setforlife;
import net.raldano.uk_lottery.data.Live_Data_Thunderball;
import net.raldano.uk_lottery.data.MyConstants;

public class MyAmplifyApp extends Application {
    private static final String TAG = "Tutorial";
    /**
     * Set true when a game's date record for today is processed; nothing in this class sets them
     * back to false, not even resetAllLiveData.
     */
    public static boolean todayLotto = false;
    public static boolean todayEuromillion = false;
    public static boolean todayThunderball = false;
    public static boolean todaySetforlife = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before Amplify starts because the subscription callback writes to it.
        myObservable = new MyObservable();
        // Installed before any Amplify work begins, so errors raised after a stream has ended go
        // through this handler.
        handleRxJavaUndeliverableException();
        //today's date in London as yyyyMMdd
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);
        // Calendar.MONTH is zero-based, hence the +1. Padding adds a leading "0" and keeps the
        // last two characters, so month index 3 gives "04" and month index 11 gives "012", then
        // "12"; day 7 gives "07". The value must be set before initAWSAmplify, whose filters read
        // it.
        MyConstants.DDATE = (year) + ("0" + (month + 1)).substring(("0" + (month + 1)).length() - 2) + ("0" + (date)).substring(("0" + (date)).length() - 2);
        initAWSAmplify();
    }

    MyObservable myObservable;

    public MyObservable getObservable() {
        return myObservable;
    }

    private void initAWSAmplify() {
        try {
            Amplify.addPlugin(new AWSDataStorePlugin());
            Amplify.addPlugin(new AWSApiPlugin());
            // The sync expression limits Liveuklottery syncing to records whose ddate equals
            // MyConstants.DDATE. The lambda reads the constant each time it is evaluated, not when
            // it is built.
            Amplify.addPlugin(
                    AWSDataStorePlugin.builder()
                            .dataStoreConfiguration(
                                    DataStoreConfiguration.builder()
                                            .syncExpression(
                                                    Liveuklottery.class,
                                                    () -> Liveuklottery.DDATE.eq(MyConstants.DDATE)
                                            )
                                            .build()
                            )
                            .build()
            );

            // All plugins have to be added before configure is called.
            Amplify.configure(getApplicationContext());

            // Clearing drops locally stored records from earlier days. Observation starts only in
            // the success callback, so if clearing fails nothing is subscribed and only an error
            // is logged.
            Amplify.DataStore.clear(
                    () -> {
                        amplifySubscription();
                    },
                    error -> {
                        Log.e(TAG, "Could not clear the DataStore", error);
                    }
            );
        } catch (AmplifyException error) {
            // Any AmplifyException from adding a plugin or configuring skips everything after it,
            // including the clear and the subscription.
            Log.e(TAG, "Could not initialize Amplify", error);
        }
    }

    /**
     * Network and interruption errors that arrive after their stream has ended are dropped; any
     * other error goes on to the thread's uncaught handler, as without a handler.
     */
    private void handleRxJavaUndeliverableException() {
        // undeliverable network and interruption errors are swallowed
        RxJavaPlugins.setErrorHandler(e -> {
            if (e instanceof UndeliverableException) {
                // Unwraps one level so the type test below applies to the real cause.
                e = e.getCause();
            }
            if ((e instanceof IOException) || (e instanceof SocketException)) {
                return;
            }
            if (e instanceof InterruptedException) {
                return;
            }
            // Thread.getUncaughtExceptionHandler falls back to the thread's group when no handler
            // is set, so the error reaches the default uncaught handling.
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        });
    }

    /**
     * Reads today's records sorted by updated ascending and replays them. When several records
     * share a name, later ones overwrite earlier ones, so the highest updated value wins. Results
     * here never notify MyObservable.
     */
    public void amplifyQuery() {
        Amplify.DataStore.query(
                Liveuklottery.class,
                Where.matchesAndSorts(Liveuklottery.DDATE.eq(MyConstants.DDATE), Collections.singletonList(Liveuklottery.UPDATED.ascending())),
                items -> {
                    // Blanking first means a game with no record today ends with empty strings and
                    // drawStart 0, and any non-empty num counts as a change.
                    resetAllLiveData();
                    while (items.hasNext()) {
                        Liveuklottery item = items.next();
                        Log.i(TAG, "Query : " + item.getName());
                        updateAmplifyQueryData(item, MyConstants.DDATE);
                    }
                },
                failure -> Log.i(TAG, "Error " + failure.toString())
        );
    }

    /**
     * Every Liveuklottery change is delivered here. updateAmplifyQueryData drops records for other
     * dates and unchanged values, so observers hear only real changes for today.
     */
    private void amplifySubscription() {
        Amplify.DataStore.observe(
                Liveuklottery.class,
                started -> Log.i(TAG, "Observation began."),
                change -> {
                    Log.i(TAG, "subscription : " + change.item().getName());
                    if (updateAmplifyQueryData(change.item(), MyConstants.DDATE)) {
                        myObservable.setLiveuklottery(change.item());
                    }
                },
                error -> Log.e(TAG, "Observation failed.", error),
                () -> Log.i(TAG, "Observation complete.")
        );
    }

    /**
     * Returns true only when the record's ddate equals the given date, its name is one handled
     * below, and its num differs from the stored value. The prefix is tested with contains in the
     * order LOTT, EURO, THUN, SETF, then an exact name picks the field. For example, "EURO_BB2"
     * with num "7" sets Live_Data_Euromillion.bb2 to "7" and returns true, and the same record
     * again returns false. A name with a known prefix but no exact match also returns false.
     */
    private boolean updateAmplifyQueryData(Liveuklottery liveuklottery, String ddate) {
        // A record with a null ddate, such as one made by justId, throws NullPointerException
        // here.
        if (liveuklottery.getDdate().equals(ddate)) {
            String name = liveuklottery.getName();
            String value = liveuklottery.getNum();
            if (name.contains("LOTT")) {
                // The today flag is set even when the value is unchanged, while drawStart takes
                // the record's updated value only when num differs.
                if (name.equals("LOTT_DD")) {
                    todayLotto = true;
                    if (!Live_Data_Lotto.ddate.equals(value)) {
                        Live_Data_Lotto.ddate = value;
                        Live_Data_Lotto.drawStart = liveuklottery.getUpdated();
                        return true;
                    }
                } else if (name.equals("LOTT_B1")) {
                    if (!Live_Data_Lotto.b1.equals(value)) {
                        Live_Data_Lotto.b1 = value;
                        return true;
                    }
                } else if (name.equals("LOTT_B2")) {
                    if (!Live_Data_Lotto.b2.equals(value)) {
                        Live_Data_Lotto.b2 = value;
                        return true;
                    }
                } else if (name.equals("LOTT_B3")) {
                    if (!Live_Data_Lotto.b3.equals(value)) {
                        Live_Data_Lotto.b3 = value;
                        return true;
                    }
                } else if (name.equals("LOTT_B4")) {
                    if (!Live_Data_Lotto.b4.equals(value)) {
                        Live_Data_Lotto.b4 = value;
                        return true;
                    }
                } else if (name.equals("LOTT_B5")) {
                    if (!Live_Data_Lotto.b5.equals(value)) {
                        Live_Data_Lotto.b5 = value;
                        return true;
                    }
                } else if (name.equals("LOTT_B6")) {
                    if (!Live_Data_Lotto.b6.equals(value)) {
                        Live_Data_Lotto.b6 = value;
                        return true;
                    }
                } else if (name.equals("LOTT_BB1")) {
                    if (!Live_Data_Lotto.bb1.equals(value)) {
                        Live_Data_Lotto.bb1 = value;
                        return true;
                    }
                } else if (name.equals("LOTT_YT")) {
                    if (!Live_Data_Lotto.youtubeLink.equals(value)) {
                        Live_Data_Lotto.youtubeLink = value;
                        return true;
                    }
                }
            } else if (name.contains("EURO")) {
                if (name.equals("EURO_DD")) {
                    todayEuromillion = true;
                    if (!Live_Data_Euromillion.ddate.equals(value)) {
                        Live_Data_Euromillion.ddate = value;
                        Live_Data_Euromillion.drawStart = liveuklottery.getUpdated();
                        return true;
                    }
                } else if (name.equals("EURO_B1")) {
                    if (!Live_Data_Euromillion.b1.equals(value)) {
                        Live_Data_Euromillion.b1 = value;
                        return true;
                    }
                } else if (name.equals("EURO_B2")) {
                    if (!Live_Data_Euromillion.b2.equals(value)) {
                        Live_Data_Euromillion.b2 = value;
                        return true;
                    }
                } else if (name.equals("EURO_B3")) {
                    if (!Live_Data_Euromillion.b3.equals(value)) {
                        Live_Data_Euromillion.b3 = value;
                        return true;
                    }
                } else if (name.equals("EURO_B4")) {
                    if (!Live_Data_Euromillion.b4.equals(value)) {
                        Live_Data_Euromillion.b4 = value;
                        return true;
                    }
                } else if (name.equals("EURO_B5")) {
                    if (!Live_Data_Euromillion.b5.equals(value)) {
                        Live_Data_Euromillion.b5 = value;
                        return true;
                    }
                } else if (name.equals("EURO_BB1")) {
                    if (!Live_Data_Euromillion.bb1.equals(value)) {
                        Live_Data_Euromillion.bb1 = value;
                        return true;
                    }
                } else if (name.equals("EURO_BB2")) {
                    if (!Live_Data_Euromillion.bb2.equals(value)) {
                        Live_Data_Euromillion.bb2 = value;
                        return true;
                    }
                } else if (name.equals("EURO_YT")) {
                    if (!Live_Data_Euromillion.youtubeLink.equals(value)) {
                        Live_Data_Euromillion.youtubeLink = value;
                        return true;
                    }
                }
            } else if (name.contains("THUN")) {
                if (name.equals("THUN_DD")) {
                    todayThunderball = true;
                    if (!Live_Data_Thunderball.ddate.equals(value)) {
                        Live_Data_Thunderball.ddate = value;
                        Live_Data_Thunderball.drawStart = liveuklottery.getUpdated();
                        return true;
                    }
                } else if (name.equals("THUN_B1")) {
                    if (!Live_Data_Thunderball.b1.equals(value)) {
                        Live_Data_Thunderball.b1 = value;
                        return true;
                    }
                } else if (name.equals("THUN_B2")) {
                    if (!Live_Data_Thunderball.b2.equals(value)) {
                        Live_Data_Thunderball.b2 = value;
                        return true;
                    }
                } else if (name.equals("THUN_B3")) {
                    if (!Live_Data_Thunderball.b3.equals(value)) {
                        Live_Data_Thunderball.b3 = value;
                        return true;
                    }
                } else if (name.equals("THUN_B4")) {
                    if (!Live_Data_Thunderball.b4.equals(value)) {
                        Live_Data_Thunderball.b4 = value;
                        return true;
                    }
                } else if (name.equals("THUN_B5")) {
                    if (!Live_Data_Thunderball.b5.equals(value)) {
                        Live_Data_Thunderball.b5 = value;
                        return true;
                    }
                } else if (name.equals("THUN_BB1")) {
                    if (!Live_Data_Thunderball.bb1.equals(value)) {
                        Live_Data_Thunderball.bb1 = value;
                        return true;
                    }
                } else if (name.equals("THUN_YT")) {
                    if (!Live_Data_Thunderball.youtubeLink.equals(value)) {
                        Live_Data_Thunderball.youtubeLink = value;
                        return true;
                    }
                }
            } else if (name.contains("SETF")) {
                if (name.equals("SETF_DD")) {
                    todaySetforlife = true;
                    if (!Live_Data_Setforlife.ddate.equals(value)) {
                        Live_Data_Setforlife.ddate = value;
                        Live_Data_Setforlife.drawStart = liveuklottery.getUpdated();
                        return true;
                    }
                } else if (name.equals("SETF_B1")) {
                    Log.i(TAG, "Live_Data_Setforlife.b1 " + Live_Data_Setforlife.b1);
                    if (!Live_Data_Setforlife.b1.equals(value)) {
                        Live_Data_Setforlife.b1 = value;
                        return true;
                    }
                } else if (name.equals("SETF_B2")) {
                    if (!Live_Data_Setforlife.b2.equals(value)) {
                        Live_Data_Setforlife.b2 = value;
                        return true;
                    }
                } else if (name.equals("SETF_B3")) {
                    if (!Live_Data_Setforlife.b3.equals(value)) {
                        Live_Data_Setforlife.b3 = value;
                        return true;
                    }
                } else if (name.equals("SETF_B4")) {
                    if (!Live_Data_Setforlife.b4.equals(value)) {
                        Live_Data_Setforlife.b4 = value;
                        return true;
                    }
                } else if (name.equals("SETF_B5")) {
                    if (!Live_Data_Setforlife.b5.equals(value)) {
                        Live_Data_Setforlife.b5 = value;
                        return true;
                    }
                } else if (name.equals("SETF_BB1")) {
                    if (!Live_Data_Setforlife.bb1.equals(value)) {
                        Live_Data_Setforlife.bb1 = value;
                        return true;
                    }
                } else if (name.equals("SETF_YT")) {
                    if (!Live_Data_Setforlife.youtubeLink.equals(value)) {
                        Live_Data_Setforlife.youtubeLink = value;
                        return true;
                    }
                }
            }
        }
        // Reached for other dates, unknown names and unchanged values.
        return false;
    }

    /**
     * Sets every field of the four games to "" and drawStart to 0 so the comparisons above treat
     * any non-empty num as new. The today flags are left as they are. Lotto has b6 and Euromillion
     * has bb2, matching the names handled in updateAmplifyQueryData.
     */
    private void resetAllLiveData() {
        Live_Data_Lotto.ddate = "";
        Live_Data_Lotto.drawStart = 0;
        Live_Data_Lotto.b1 = "";
        Live_Data_Lotto.b2 = "";
        Live_Data_Lotto.b3 = "";
        Live_Data_Lotto.b4 = "";
        Live_Data_Lotto.b5 = "";
        Live_Data_Lotto.b6 = "";
        Live_Data_Lotto.bb1 = "";
        Live_Data_Lotto.youtubeLink = "";

        Live_Data_Euromillion.ddate = "";
        Live_Data_Euromillion.drawStart = 0;
        Live_Data_Euromillion.b1 = "";
        Live_Data_Euromillion.b2 = "";
        Live_Data_Euromillion.b3 = "";
        Live_Data_Euromillion.b4 = "";
        Live_Data_Euromillion.b5 = "";
        Live_Data_Euromillion.bb1 = "";
        Live_Data_Euromillion.bb2 = "";
        Live_Data_Euromillion.youtubeLink = "";

        Live_Data_Thunderball.ddate = "";
        Live_Data_Thunderball.drawStart = 0;
        Live_Data_Thunderball.b1 = "";
        Live_Data_Thunderball.b2 = "";
        Live_Data_Thunderball.b3 = "";
        Live_Data_Thunderball.b4 = "";
        Live_Data_Thunderball.b5 = "";
        Live_Data_Thunderball.bb1 = "";
        Live_Data_Thunderball.youtubeLink = "";

        Live_Data_Setforlife.ddate = "";
        Live_Data_Setforlife.drawStart = 0;
        Live_Data_Setforlife.b1 = "";
        Live_Data_Setforlife.b2 = "";
        Live_Data_Setforlife.b3 = "";
        Live_Data_Setforlife.b4 = "";
        Live_Data_Setforlife.b5 = "";
        Live_Data_Setforlife.bb1 = "";
        Live_Data_Setforlife.youtubeLink = "";
    }

}
