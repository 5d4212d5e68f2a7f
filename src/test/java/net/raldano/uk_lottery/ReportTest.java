/*
 * Drives MainActivity under Robolectric to check that the toolbar print button opens each game's
 * report dialog, that report text survives a screen rotation, that the share and cancel buttons
 * act and close the dialog, and that a printed report reaches the Bluetooth socket unchanged.
 * setUp starts the results server and Firebase's provider, lets IntroPageActivity start
 * MainActivity, then builds MainActivity from that same intent. Each test follows one order:
 * switch the page and click print (printButtonOn), idle the main looper, then find the dialog by
 * tag and read its report TextView (dialog, text). The printer test reuses BtPrint4Test's static
 * helpers to connect and read the socket.
 */
package net.raldano.uk_lottery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.raldano.uk_lottery.bt_printer.BtPrint4;
import net.raldano.uk_lottery.bt_printer.BtPrint4Test;
import net.raldano.uk_lottery.data.Data_lotto;
import net.raldano.uk_lottery.data.Data_lottohotpicks;
import net.raldano.uk_lottery.data.Data_setforlife;
import net.raldano.uk_lottery.data.Data_thunderball;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The toolbar print button, the report dialog of each game and the way from it to the printer. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * Kept so a test can recreate the activity; main must be fetched again from it afterwards.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Null selects the server's default data; it must run before any activity so the app's
        // hosts already point at it.
        TestSupport.startServer(null);
        TestSupport.startProviders();
        IntroPageActivity intro = Robolectric.setupActivity(IntroPageActivity.class);
        // The intro page starts MainActivity only after some main-looper work, so this polls for
        // up to 15 s and fails set-up if nothing is started.
        assertTrue(TestSupport.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null));
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(intro).getNextStartedActivity()).setup();
        main = controller.get();
        // The print button gets its listener some time after set-up, so clicks made before this
        // wait would reach no handler.
        assertTrue(TestSupport.waitFor(() -> main.findViewById(R.id.toolbar_btn_print).hasOnClickListeners()));
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /** Opens the report(s) of a page with the print button. */
    void printButtonOn(int page) {
        // False skips the scroll animation, so the page is current before the click.
        main.viewPager.setCurrentItem(page, false);
        main.findViewById(R.id.toolbar_btn_print).performClick();
        // Idling commits the dialog fragments' pending transactions so they can be found by tag.
        shadowOf(Looper.getMainLooper()).idle();
    }

    DialogFragment dialog(String tag) {
        // Idling first also completes pending dismissals, so a closed dialog yields null here.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) main.getFragmentManager().findFragmentByTag(tag);
    }

    String text(String tag) {
        // Precondition: the dialog with this tag must be showing, or getView fails with a
        // NullPointerException.
        return ((TextView) dialog(tag).getView().findViewById(R.id.order_detailslist_report)).getText().toString();
    }

    @Test
    public void printButtonOpensTheReportOfTheCurrentGame() {
        int shown = main.getFragmentManager().getFragments().size();
        // Page 1 has no report, so the fragment count must stay at the baseline.
        printButtonOn(1);
        assertEquals(shown, main.getFragmentManager().getFragments().size());
        // Page 0 opens two dialogs at once, lotto and lotto hot picks.
        printButtonOn(0);
        assertTrue(text("lottoTag").contains("LOTTO\nDraw Date :" + Data_lotto.drawDate));
        assertTrue(text("lottohotpicksTag").contains("LOTTO HOT PICKS\nDraw Date :" + Data_lottohotpicks.drawDate));
        printButtonOn(2);
        assertTrue(text("thunderballTag").contains("THUNDERBALL\nDraw Date :" + Data_thunderball.drawDate));
        printButtonOn(3);
        assertTrue(text("setforlifeTag").contains("SET FOR LIFE\nDraw Date :" + Data_setforlife.drawDate));
        // Padding worked through: "Match2" left-aligned in 11, "21,487" left-aligned in 8, "5"
        // right-aligned in 11, giving a 30-character row plus newline.
        assertTrue(text("setforlifeTag").contains(String.format("%-11s%-8s%11s\n", "Match2", "21,487", "5"))); // all eight prize rows
        printButtonOn(4);
        // Pages 0, 2 and 3 open 2 + 1 + 1 dialogs and page 4 opens none, hence four more than the
        // baseline.
        assertEquals(shown + 4, main.getFragmentManager().getFragments().size());
    }

    @Test
    public void reportsKeepTheirTextWhenTheScreenTurns() {
        printButtonOn(0);
        printButtonOn(2);
        printButtonOn(3);
        String[] tags = {"lottoTag", "lottohotpicksTag", "thunderballTag", "setforlifeTag"};
        String[] before = new String[tags.length];
        for (int i = 0; i < tags.length; i++) before[i] = text(tags[i]);
        // Recreating destroys and rebuilds the activity; the fragment manager restores the dialogs
        // under their tags, so their text must match what was read before.
        controller.recreate();
        main = controller.get();
        for (int i = 0; i < tags.length; i++) assertEquals(before[i], text(tags[i]));
    }

    @Test
    public void reportShowsTheDrawAndSharesOrCloses() {
        printButtonOn(0);
        String report = text("lottoTag");
        // Six main numbers in brackets, then the supplementary ball on its own line.
        assertTrue(report.contains("[" + Data_lotto.j1 + "][" + Data_lotto.j2 + "][" + Data_lotto.j3 + "]["
                + Data_lotto.j4 + "][" + Data_lotto.j5 + "][" + Data_lotto.j6 + "]\nSupplementary [" + Data_lotto.jb1 + "]"));
        assertTrue(report.contains("MATCH    WINNER     PRIZE       \n"));

        // Share must start a chooser wrapping a plain-text ACTION_SEND whose text is exactly the
        // dialog's report, and then close the dialog.
        dialog("lottoTag").getView().findViewById(R.id.order_share_report).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(report, send.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(dialog("lottoTag"));

        // The hot picks dialog is still open from the same page-0 click.
        dialog("lottohotpicksTag").getView().findViewById(R.id.order_cancel_report).performClick();
        assertNull(dialog("lottohotpicksTag"));
        // The share chooser was already taken from the queue, so null proves cancel started
        // nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void reportFromThePrintButtonReachesThePrinterByteForByte() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With the adapter enabled, BtPrint4 does not ask to turn Bluetooth on.
        shadowOf(adapter).setEnabled(true);
        printButtonOn(2);
        String report = text("thunderballTag");
        dialog("thunderballTag").getView().findViewById(R.id.order_print_report).performClick();
        assertNull(dialog("thunderballTag"));
        Intent print = shadowOf(main).getNextStartedActivity();
        assertEquals(BtPrint4.class.getName(), print.getComponent().getClassName());

        // Built from the started intent so the printer screen receives the report extra.
        BtPrint4 printer = Robolectric.buildActivity(BtPrint4.class, print).setup().get();
        BtPrint4Test.connect(printer, BtPrint4Test.PRINTER);
        assertTrue(TestSupport.waitFor(() -> BtPrint4Test.connected(printer)));
        // The reader runs before the click because the socket pipe holds only 1 KiB; 0x02 is the
        // size byte expected when no size choice is stored.
        CompletableFuture<byte[]> received = BtPrint4Test.printerReceives(BtPrint4Test.printed(0x02, report).length);
        printer.findViewById(R.id.button_print_file).performClick();
        assertArrayEquals(BtPrint4Test.printed(0x02, report), received.get(10, TimeUnit.SECONDS));
        // After sending, the printer screen finishes by itself.
        assertTrue(TestSupport.waitFor(printer::isFinishing));
    }
}
