/*
 * Lets the user pick a Bluetooth device and returns its address as the activity result. onCreate
 * shows the bonded devices at once and registers a receiver. The Scan button starts discovery; the
 * receiver adds each unbonded device found and, when discovery ends, a placeholder row if none
 * turned up. A tap on a row with a valid address cancels discovery and finishes with RESULT_OK,
 * and onDestroy stops discovery and unregisters the receiver.
 */
package net.raldano.uk_lottery.bt_printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Set;

import net.raldano.uk_lottery.R;

/**
 * Lists the paired devices and, after Scan, the devices discovery finds. The picked device's
 * address goes back to the caller as EXTRA_DEVICE_ADDRESS with RESULT_OK.
 */
public class DeviceListActivity extends Activity {

    /**
     * Key of the address extra in the result Intent, read by the caller.
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    private BluetoothAdapter mBtAdapter;
    private ArrayAdapter<String> mPairedDevicesArrayAdapter;
    private ArrayAdapter<String> mNewDevicesArrayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btprint_device_list);

        // Backing out without a pick gives RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);

        findViewById(R.id.button_scan).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doDiscovery();
                // Hiding the button leaves one scan per screen.
                v.setVisibility(View.GONE);
            }
        });

        // Both lists use the same row layout and the same click listener, so a row from either is
        // handled alike.
        mPairedDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.btprint_device_name);
        mNewDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.btprint_device_name);

        ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
        pairedListView.setAdapter(mPairedDevicesArrayAdapter);
        pairedListView.setOnItemClickListener(mDeviceClickListener);

        ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
        newDevicesListView.setAdapter(mNewDevicesArrayAdapter);
        newDevicesListView.setOnItemClickListener(mDeviceClickListener);

        // Registered before any scan can start, so no ACTION_FOUND broadcast is missed.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(mReceiver, filter);

        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
            for (BluetoothDevice device : pairedDevices) {
                // Rows are the name, a line break and the address; the click listener depends on
                // the address coming last.
                mPairedDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        } else {
            mPairedDevicesArrayAdapter.add(getResources().getText(R.string.none_paired).toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Discovery belongs to the adapter and would go on after the activity is gone.
        mBtAdapter.cancelDiscovery();
        unregisterReceiver(mReceiver);
    }

    private void doDiscovery() {
        setTitle(R.string.scanning);
        findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);
        // A scan already under way is stopped so startDiscovery begins a fresh one.
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        mBtAdapter.startDiscovery();
    }

    private final AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            // Each row is the name, a line break and the 17-character address.
            String info = ((TextView) v).getText().toString();
            // E.g. "Printer\n00:11:22:33:44:55" is 25 characters, so substring(8) yields the
            // address; Math.max keeps a row shorter than 17 from giving a negative index.
            String address = info.substring(Math.max(0, info.length() - 17));
            // The "none paired" and "none found" rows hold no address.
            if (!BluetoothAdapter.checkBluetoothAddress(address)) return;
            // Discovery is stopped before returning, as it slows a Bluetooth connection.
            mBtAdapter.cancelDiscovery();

            Intent intent = new Intent();
            intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Paired devices are already in the first list.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    mNewDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Restores the title doDiscovery changed.
                setTitle(R.string.select_device);
                // The placeholder goes in only when the scan found nothing, so it never sits
                // beside a real device.
                if (mNewDevicesArrayAdapter.getCount() == 0) {
                    mNewDevicesArrayAdapter.add(getResources().getText(R.string.none_found).toString());
                }
            }
        }
    };
}
