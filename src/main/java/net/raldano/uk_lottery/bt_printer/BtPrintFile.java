/*
 * Keeps one Bluetooth serial link to a printer and reports every change to the caller's Handler.
 * connect() drops any old threads, makes an RFCOMM socket and starts a ConnectThread. When its
 * blocking connect succeeds, connected() replaces it with a ConnectedThread that reads in a loop
 * and carries writes; failures go to connectionFailed or connectionLost. mState and the two thread
 * fields are shared by the caller and both threads and change only under this object's lock, and
 * each callback first checks that the calling thread is still the current one, so a cancelled
 * thread cannot change the state.
 */
package net.raldano.uk_lottery.bt_printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import net.raldano.uk_lottery.data.MyConstants;

/**
 * Bluetooth SPP (serial port) link to the printer: a thread that connects the socket and a thread
 * that holds the connection, reads what the printer sends and writes what BtPrint4 prints.
 * Everything is reported to the handler: what 1 state (arg1 and "state"), 2 read (obj bytes, arg1
 * count), 3 write (obj bytes), 4 device name ("device_name"), 5 toast ("toast"), 6 info ("info").
 */
public class BtPrintFile {

    /**
     * The Serial Port Profile service UUID the RFCOMM socket asks the printer for.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * STATE_NONE follows a failed connect, STATE_DISCONNECTED follows stop() or a lost link; write
     * and write1 act only in STATE_CONNECTED.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;
    private static final int STATE_DISCONNECTED = 4;

    private static final int MESSAGE_STATE_CHANGE = 1;
    private static final int MESSAGE_READ = 2;
    private static final int MESSAGE_WRITE = 3;
    private static final int MESSAGE_DEVICE_NAME = 4;
    private static final int MESSAGE_TOAST = 5;
    private static final int MESSAGE_INFO = 6;

    private final BluetoothAdapter mAdapter;
    private final Handler mHandler;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;
    /**
     * Read and written only under the object lock, via setState, getState or a synchronized block.
     */
    private int mState;

    public BtPrintFile(Context context, Handler handler) {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mHandler = handler;
        mState = STATE_NONE;
    }

    private synchronized void setState(int state) {
        mState = state;
        // The state goes out both as arg1 and as the "state" extra; the -1 fills the unused arg2.
        Message msg = mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1);
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * Text messages carry no args, only a one-entry Bundle under the given key.
     */
    private void sendText(int what, String key, String text) {
        Message msg = mHandler.obtainMessage(what);
        Bundle bundle = new Bundle();
        bundle.putString(key, text);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Starts connecting to the device, dropping any earlier connection. Returns false when no
     * socket could be made for the device, true once the connect thread runs.
     */
    public synchronized boolean connect(BluetoothDevice device) {
        // Cancelling first closes any open socket, so a second connect() does not leave two links
        // open.
        cancelThreads();
        BluetoothSocket socket;
        try {
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        } catch (IOException e) {
            if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "BtPrintFile.java connect: " + e);
            sendText(MESSAGE_TOAST, "toast", "Unable to connect device");
            return false;
        }
        // The thread starts before the state is set, but connected() and connectionFailed() are
        // synchronized too, so they wait until this method returns and STATE_CONNECTING is
        // reported before the outcome.
        mConnectThread = new ConnectThread(socket, device);
        mConnectThread.start();
        setState(STATE_CONNECTING);
        return true;
    }

    private synchronized void connected(ConnectThread thread, BluetoothSocket socket, BluetoothDevice device) {
        // A connect thread that stop() or a newer connect() replaced gives up its socket.
        if (mConnectThread != thread) {
            thread.cancel();
            return;
        }
        // Cleared before the new thread starts, so a later cancelThreads() does not close the
        // socket the ConnectedThread now owns through the old thread's cancel.
        mConnectThread = null;
        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();
        // The device name is sent before STATE_CONNECTED, so a handler has the name when it sees
        // the new state.
        sendText(MESSAGE_DEVICE_NAME, "device_name", device.getName());
        setState(STATE_CONNECTED);
    }

    private synchronized void connectionFailed(ConnectThread thread) {
        // A stale thread, e.g. one cancelled by stop() whose connect then threw, reports nothing.
        if (mConnectThread != thread) return;
        mConnectThread = null;
        sendText(MESSAGE_TOAST, "toast", "Unable to connect device");
        setState(STATE_NONE);
    }

    private synchronized void connectionLost(ConnectedThread thread) {
        if (mConnectedThread != thread) return;
        mConnectedThread = null;
        sendText(MESSAGE_TOAST, "toast", "Device connection was lost");
        setState(STATE_DISCONNECTED);
    }

    public synchronized void stop() {
        cancelThreads();
        setState(STATE_DISCONNECTED);
    }

    /**
     * Callers hold the lock: it is only called from the synchronized connect() and stop().
     */
    private void cancelThreads() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
    }

    /**
     * Writes to the printer; does nothing while not connected.
     */
    public void write(byte[] out) {
        // The thread is taken under the lock but written to outside it, so a slow write doesn't
        // block connect() or stop(); if stop() closes the socket meanwhile, the write throws and
        // is reported as an info message.
        ConnectedThread r;
        synchronized (this) {
            if (mState != STATE_CONNECTED) return;
            r = mConnectedThread;
        }
        r.write(out);
    }

    /**
     * Writes one byte (an image slice) to the printer; does nothing while not connected.
     */
    public void write1(byte out) {
        ConnectedThread r;
        synchronized (this) {
            if (mState != STATE_CONNECTED) return;
            r = mConnectedThread;
        }
        // Unlike write, write1 neither flushes nor sends a MESSAGE_WRITE.
        r.write1(out);
    }

    private class ConnectThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final BluetoothDevice mmDevice;

        ConnectThread(BluetoothSocket socket, BluetoothDevice device) {
            mmSocket = socket;
            mmDevice = device;
        }

        public void run() {
            setName("ConnectThread");
            // Discovery slows a connection down.
            mAdapter.cancelDiscovery();
            try {
                // connect() blocks until it succeeds or throws; cancel() from another thread
                // closes the socket and so makes it throw.
                mmSocket.connect();
            } catch (IOException e) {
                if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "BtPrintFile.java ConnectThread: " + e);
                // Closes the socket before reporting, so a failed attempt leaves nothing open.
                cancel();
                connectionFailed(this);
                return;
            }
            connected(this, mmSocket, mmDevice);
        }

        void cancel() {
            try {
                mmSocket.close();
            } catch (IOException e) {
                if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "BtPrintFile.java ConnectThread.cancel: " + e);
            }
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;

        ConnectedThread(BluetoothSocket socket) {
            mmSocket = socket;
            InputStream in = null;
            OutputStream out = null;
            try {
                in = socket.getInputStream();
                out = socket.getOutputStream();
            } catch (IOException e) {
                if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "BtPrintFile.java ConnectedThread: " + e);
            }
            mmInStream = in;
            mmOutStream = out;
        }

        public void run() {
            setName("ConnectedThread");
            // Reused for every read; each message gets a clone, because the Handler may read it
            // after the next read has overwritten this array.
            byte[] buffer = new byte[1024];
            while (true) {
                try {
                    int bytes = mmInStream.read(buffer);
                    // read returns -1 at end of stream; turning that into an IOException sends it
                    // down the same lost-connection path.
                    if (bytes < 0) throw new IOException("end of stream");
                    // arg1 is how many leading bytes of the 1024-byte copy are valid, e.g. 5 when
                    // the printer sent five status bytes.
                    mHandler.obtainMessage(MESSAGE_READ, bytes, -1, buffer.clone()).sendToTarget();
                } catch (IOException e) {
                    if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "BtPrintFile.java ConnectedThread.run: " + e);
                    // Reports STATE_DISCONNECTED unless this thread was already replaced or
                    // cancelled, then the loop ends.
                    connectionLost(this);
                    break;
                }
            }
        }

        void write(byte[] buffer) {
            try {
                mmOutStream.write(buffer);
                mmOutStream.flush();
                // The written array itself goes to the Handler, not a copy.
                mHandler.obtainMessage(MESSAGE_WRITE, -1, -1, buffer).sendToTarget();
            } catch (IOException e) {
                if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "BtPrintFile.java write: " + e);
                sendText(MESSAGE_INFO, "info", "write failed: " + e.getMessage());
            }
        }

        void write1(byte b) {
            try {
                mmOutStream.write(b);
            } catch (IOException e) {
                if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "BtPrintFile.java write1: " + e);
                sendText(MESSAGE_INFO, "info", "write failed: " + e.getMessage());
            }
        }

        void cancel() {
            try {
                mmSocket.close();
            } catch (IOException e) {
                if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "BtPrintFile.java ConnectedThread.cancel: " + e);
            }
            // Closing a real socket ends a blocked read; a stand-in socket's stream may only
            // notice an interrupt.
            interrupt();
        }
    }
}
