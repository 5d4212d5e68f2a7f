/*
 * Exercises BtPrint4's print-size list, device scan through DeviceListActivity, address entry,
 * default-printer start-up, printing and the Bluetooth-enable prompt, with Robolectric's Bluetooth
 * shadows in place of a device. setUp enables the adapter and names the PRINTER device before each
 * test. The public static helpers are shared with ReportTest and go in one order: start BtPrint4
 * with a report, connect by address, wait until connected, start printerReceives, click print,
 * then compare the bytes with printed. Connecting and printing finish off the main thread, so each
 * step is awaited with TestSupport.waitFor or a future with a timeout.
 */
package net.raldano.uk_lottery.bt_printer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.raldano.uk_lottery.R;
import net.raldano.uk_lottery.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowToast;

/** BtPrint4 and its parts against Robolectric's Bluetooth shadows standing in for the printer. */
@RunWith(RobolectricTestRunner.class)
public class BtPrint4Test {
    /**
     * The address every test connects to; its shadow device's name is set in setUp and shows up in
     * the scan list and the log.
     */
    public static final String PRINTER = "00:11:22:33:44:AA";
    /**
     * 67 bytes of text, 70 with the three header bytes, well under the 1 KiB pipe.
     */
    static final String REPORT = "==============================\nTHUNDERBALL\n[6][7][18][21][28]+[14]\n";

    BluetoothAdapter adapter;

    @Before
    public void setUp() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // This name is what the scan list and the "connected to:" log line show for PRINTER.
        shadowOf(adapter.getRemoteDevice(PRINTER)).setName("Stand-in printer");
    }

    /**
     * The report travels in the "printList" extra; setup runs create, start and resume before
     * returning.
     */
    static BtPrint4 start(String report) {
        return Robolectric.buildActivity(BtPrint4.class, new Intent(RuntimeEnvironment.getApplication(), BtPrint4.class)
                .putExtra("printList", report)).setup().get();
    }

    /** Reads exactly n bytes of what the app writes to the stand-in printer's socket, on its own thread (the pipe holds 1 KiB). */
    public static CompletableFuture<byte[]> printerReceives(int n) throws Exception {
        // Every device of the shadows hands out the same socket.
        InputStream sink = ((ShadowBluetoothSocket) Shadow.extract(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PRINTER).createRfcommSocketToServiceRecord(null))).getOutputStreamSink();
        // readFully blocks until n bytes arrive, so it runs off the test thread; callers bound the
        // wait with get and a timeout.
        return CompletableFuture.supplyAsync(() -> {
            byte[] b = new byte[n];
            try {
                // An early end of stream throws here and the future completes exceptionally.
                new DataInputStream(sink).readFully(b);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return b;
        });
    }

    public static byte[] printed(int sizeByte, String report) {
        byte[] text = report.getBytes(); // BtPrint4 sends the text in the platform charset
        // Layout: three header bytes, then the text; for REPORT that is 3 + 67 = 70 bytes.
        byte[] all = new byte[3 + text.length];
        all[0] = 0x1B;
        all[1] = 0x21;
        // The third header byte is the caller's size byte, 0x02 or 0x12 in these tests.
        all[2] = (byte) sizeByte;
        System.arraycopy(text, 0, all, 3, text.length);
        return all;
    }

    public static boolean connected(BtPrint4 a) {
        // Connection state is read from the connect button, whose label switches to the disconnect
        // text once connected.
        return ((TextView) a.findViewById(R.id.button_connect)).getText().toString().equals(a.getString(R.string.button_disconnect_text));
    }

    /**
     * Only starts the connection; it completes asynchronously, so callers follow with
     * waitFor(connected).
     */
    public static void connect(BtPrint4 a, String address) {
        ((EditText) a.findViewById(R.id.remote_device)).setText(address);
        a.findViewById(R.id.button_connect).performClick();
    }

    @Test
    public void printSizeListShowsFiveSizesAndStoresTheChoice() {
        BtPrint4 a = start(REPORT);
        ListView list = a.findViewById(R.id.listview_print_size);
        // Five size entries are expected.
        assertEquals(5, list.getAdapter().getCount());
        shadowOf(list).performItemClick(4);
        // The clicked position is stored under printer_font_setting in the font_setting
        // preferences.
        assertEquals(4, a.getSharedPreferences("font_setting", Activity.MODE_PRIVATE).getInt("printer_font_setting", 0));
        // A new printer screen shows the stored choice marked.
        ListView again = start(REPORT).findViewById(R.id.listview_print_size);
        // A fresh screen reads the stored position back; getView builds row 4 so its radio image
        // can be checked.
        ImageButton mark = again.getAdapter().getView(4, null, again).findViewById(R.id.lv_printsize_imageBtn);
        assertEquals(R.drawable.ic_radio_button_checked_red_24dp, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void scanPicksAPairedOrDiscoveredDevice() throws Exception {
        // A second, bonded device so the paired list has an entry distinct from the discovered
        // one.
        BluetoothDevice paired = adapter.getRemoteDevice("00:11:22:33:44:BB");
        shadowOf(paired).setName("Paired printer");
        shadowOf(paired).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(paired));
        BtPrint4 a = start(REPORT);
        a.findViewById(R.id.button_scan).performClick();
        // Scan opens DeviceListActivity for a result rather than searching itself.
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(DeviceListActivity.class.getName(), scan.getComponent().getClassName());

        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, scan).setup().get();
        ListView pairedList = list.findViewById(R.id.paired_devices);
        // Each list entry is the device name, a newline, then the address.
        assertEquals("Paired printer\n00:11:22:33:44:BB", pairedList.getAdapter().getItem(0));
        list.findViewById(R.id.button_scan).performClick();
        assertTrue(adapter.isDiscovering());
        // Discovery results arrive as ACTION_FOUND broadcasts; idling the looper delivers this one
        // to the list's receiver.
        list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(PRINTER)));
        shadowOf(Looper.getMainLooper()).idle();
        ListView found = list.findViewById(R.id.new_devices);
        assertEquals("Stand-in printer\n" + PRINTER, found.getAdapter().getItem(0));
        // Tapping a found device must end the list with RESULT_OK.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        // Returning the result fills the address field and connects without a click on connect.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals(PRINTER, ((EditText) a.findViewById(R.id.remote_device)).getText().toString());
        assertTrue(TestSupport.waitFor(() -> connected(a)));
    }

    @Test
    public void connectTakesABareAddressAndAlertsOnAnInvalidOne() throws Exception {
        BtPrint4 a = start(REPORT);
        // Text that is not an address must raise an alert, not a connection attempt.
        connect(a, "not a printer");
        assertEquals("Invalid Printer Mac address", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Twelve bare hex digits are accepted; the log then shows the address in colon form.
        connect(a, PRINTER.replace(":", ""));
        assertTrue(TestSupport.waitFor(() -> connected(a)));
        TextView log = a.findViewById(R.id.log);
        assertTrue(log.getText().toString().contains("connecting to " + PRINTER));
        assertTrue(log.getText().toString().contains("connected to: Stand-in printer"));
    }

    @Test
    public void defaultPrinterIsConnectedAtStartAndPrintedTo() throws Exception {
        // commit writes synchronously, so the default address is stored before the activity reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("printer_setting", Activity.MODE_PRIVATE)
                .edit().putString("device_address", PRINTER).commit();
        // The reader starts before the activity because a stored default printer is printed to
        // without any tap.
        CompletableFuture<byte[]> received = printerReceives(printed(0x02, REPORT).length);
        BtPrint4 a = start(REPORT);
        assertTrue(TestSupport.waitFor(() -> connected(a)));
        // Moves the clock 3 s ahead so the delayed default print runs.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertArrayEquals(printed(0x02, REPORT), received.get(10, TimeUnit.SECONDS));
        assertTrue(a.isFinishing());
    }

    @Test
    public void printTappedBeforeTheDefaultPrinterPrintsCancelsThatPrint() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("printer_setting", Activity.MODE_PRIVATE)
                .edit().putString("device_address", PRINTER).commit();
        CompletableFuture<byte[]> received = printerReceives(printed(0x02, REPORT).length);
        BtPrint4 a = start(REPORT);
        assertTrue(TestSupport.waitFor(() -> connected(a)));
        // The tap comes before the 3 s delayed print would run.
        a.findViewById(R.id.button_print_file).performClick();
        assertArrayEquals(printed(0x02, REPORT), received.get(10, TimeUnit.SECONDS));
        assertTrue(TestSupport.waitFor(a::isFinishing));
        // The default print due at 3 s would run beside the tap's print on the same connection.
        assertTrue(shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis() < 2000);
    }

    @Test
    public void printSendsTheStoredSizeThenTheReportAndCloses() throws Exception {
        BtPrint4 a = start(REPORT);
        // Position 3 is stored, so the header must carry 0x12 instead of 0x02.
        shadowOf((ListView) a.findViewById(R.id.listview_print_size)).performItemClick(3);
        connect(a, PRINTER);
        assertTrue(TestSupport.waitFor(() -> connected(a)));
        // Started after connecting and before the print click.
        CompletableFuture<byte[]> received = printerReceives(printed(0x12, REPORT).length);
        a.findViewById(R.id.button_print_file).performClick();
        assertArrayEquals(printed(0x12, REPORT), received.get(10, TimeUnit.SECONDS));
        assertTrue(TestSupport.waitFor(a::isFinishing));
    }

    @Test
    public void bluetoothOffAsksToEnableItAndLeavesIfRefused() {
        // With Bluetooth off, starting the screen requests enabling it for a result.
        shadowOf(adapter).setEnabled(false);
        BtPrint4 a = start(REPORT);
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        // Refusing must close the screen and show the leaving toast.
        shadowOf(a).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.bt_not_enabled_leaving), ShadowToast.getTextOfLatestToast());
    }
}
