/*
 * Runs a print screen that takes a text string ("printList") and an optional bitmap ("barcode")
 * from its launching intent and sends them to a Bluetooth printer through BtPrintFile. Once
 * Bluetooth is on, either in onStart or after the enable request returns, setupComm creates the
 * service and printByDefaultSetting connects to the address saved in "printer_setting". It then
 * schedules printFile three seconds later. A tap on Print cancels that scheduled print and runs
 * printFile on a background task instead. The service reports back through mHandler, whose message
 * codes drive the log view and the connect button. Images are first turned into a bit set of dark
 * pixels, then streamed as bands 24 dots tall.
 */
package net.raldano.uk_lottery.bt_printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.BitSet;

import net.raldano.uk_lottery.R;
import net.raldano.uk_lottery.dialog.ShowAlertDialog;

public class BtPrint4 extends Activity {

    private BtPrintFile btPrintService = null;
    private TextView mLog=null;
    private Button mBtnExit=null;
    private Button mBtnScan=null;
    private Button mBtnPrint;

    private String mConnectedDeviceName=null;
    private ArrayAdapter<String> mConversationArrayAdapter;

    private BluetoothAdapter mBluetoothAdapter =null;
    private static final int REQUEST_CONNECT_DEVICE=1;
    private static final int REQUEST_ENABLE_BT=2;
    private static final int REQUEST_SELECT_DEMO_FILE=3;
    private static final int REQUEST_SELECT_FILE=4;
    /**
     * Gates the debug and info logging; addLog always logs regardless.
     */
    private static final boolean D=true;
    private static final String TAG="BtPrint4";
    /**
     * Stays true from the moment DeviceListActivity is launched until its result arrives, so
     * repeated Scan taps open only one picker.
     */
    private boolean bDiscoveryStarted=false;
    private EditText mRemoteDevice;
    private Button mConnectButton;
    private String inputString;
    /**
     * May be null; printFile treats a null or empty bitmap as "no image" and prints text only.
     */
    private Bitmap barcode;
    /**
     * Filled by convertArgbToGrayscale: bit index y*width+x is set when that pixel is dark;
     * print_image reads it in the same order.
     */
    private BitSet dots;
    private ListView listView;
    // Holds the delayed print of printByDefaultSetting, so a tap on Print can cancel it.
    private final Handler DoDelay=new Handler();

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btprint_main);

        // Set up before the intent extras are read, so the font list shows even if reading the
        // extras fails.
        initListView();
        final Bundle extras = getIntent().getExtras();
        inputString = extras.getString("printList");
        barcode = extras.getParcelable("barcode");

        mLog=(TextView)findViewById(R.id.log);
        mLog.setMovementMethod(ScrollingMovementMethod.getInstance());
        mRemoteDevice=(EditText)findViewById(R.id.remote_device);
        mRemoteDevice.setText("please scan for device...");

        mConnectButton=(Button)findViewById(R.id.button_connect);
        mConnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                connectToDevice();
            }
        });

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the activity ends here; the remaining buttons are never wired, and
        // onStart checks for the null adapter.
        if(mBluetoothAdapter == null) {
            Toast.makeText(this, "Device does not support Bluetooth.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        
        mBtnExit=(Button)findViewById(R.id.button_exit);
        mBtnExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(btPrintService!=null){
                    btPrintService.stop();
                }
                BtPrint4.this.finish();
            }
        });

        mBtnScan=(Button)findViewById(R.id.button_scan);
        mBtnScan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startDiscovery();
            }
        });
        
        mBtnPrint=(Button)findViewById(R.id.button_print_file);
        mBtnPrint.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // The tap prints now, so the pending default print must not print a second time.
                DoDelay.removeCallbacksAndMessages(null);
                // Printing writes to the socket, so it runs off the UI thread; a "done" result
                // means the printer was connected when printFile checked.
                final AsyncTask<Void, Void, String> mPrint = new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        return printFile();
                    }
                    @Override
                    protected void onPostExecute(final String result){
                        // An empty result means no connection, so the screen stays open for the
                        // user to connect and retry.
                        if(result.equals("done")) {
                            finish();
                        }

                    }
                };
                mPrint.execute();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if(mBluetoothAdapter!=null){
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            } else {
                // The null check makes setup and the default print happen once per activity
                // instance, not on every return to the foreground.
                if (btPrintService == null){
                    setupComm();
                    printByDefaultSetting();
                }
            }
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        try{
            if(btPrintService!=null)
                btPrintService.stop();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private String printFile(){
        // ESC ! n : select print mode
        byte[] menuFormat={ 0x1B, 0x21, 0x00};
        // Starts equal to menuFormat; only its third byte (the mode) is changed by the font
        // setting.
        byte[] macroFormat={ 0x1B, 0x21, 0x00};
        Boolean checkDefault = true;
        SharedPreferences sp = getSharedPreferences("font_setting", Activity.MODE_PRIVATE);
        // The setting defaults to 0, so with nothing stored the first case is used.
        int fontType = sp.getInt("printer_font_setting", 0);

    // Since menuFormat[2] is 0, each case leaves the mask itself as the mode; for example,
    // fontType 3 gives 0x00|0x12 = 0x12, and any value above 4 falls back to 0x02.
    if(fontType >= 0){
        checkDefault = false;
        switch(fontType){
            case 0:
                macroFormat[2] = (byte)(menuFormat[2]|0x02);
                break;
                case 1:
                macroFormat[2] = (byte)(menuFormat[2]|0x08);
                break;
                case 2:
                macroFormat[2] = (byte)(menuFormat[2]|0x04);
                break;
                case 3:
                macroFormat[2] = (byte)(menuFormat[2]|0x12);
                break;
                case 4:
                macroFormat[2] = (byte)(menuFormat[2]|0x10);
                break;
                default:
                macroFormat[2] = (byte)(menuFormat[2]|0x02);
                break;
            }
        }

        // Reached only when a negative value was stored, which keeps checkDefault true.
        if(checkDefault)
            macroFormat[2] = (byte)(menuFormat[2]|0x04);



        // Stays 0 when barcode is null, because the caught exception skips the assignment, and 0
        // skips the image step below.
        int byteCount = 0;
        try{
            byteCount = barcode.getByteCount();
        }catch(NullPointerException e){

        }




        try{
            // The image goes out before the mode byte and the text, so it prints above them.
            if (byteCount > 0){
                print_image(barcode);
            }

            btPrintService.write(macroFormat);
            // getBytes with no argument encodes with the platform default charset.
            byte[] msg = String.valueOf(inputString).getBytes();
            btPrintService.write(msg);

        }catch(Exception e){
            e.printStackTrace();
        }
        // 3 = connected
        if(btPrintService.getState() != 3){
            // An empty result tells onPostExecute not to close the screen.
            return "";
            }
        else {
              try{
                if (byteCount > 0){
                    // The bitmap is recycled only after it has been written, and only when an
                    // image was actually sent.
                    barcode.recycle();
                }
                inputString = "";
                btPrintService.stop();
                finish();
                }catch(Exception e){
                  e.printStackTrace();
                }
                  return "done";
            }
        }



    /**
     * Receives the service's messages on the main thread: what 1 is a state change (state in
     * arg1), 2 read data (length in arg1), 3 an echo of written bytes, 4 the device name, 5 a
     * toast text and 6 an info value.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1: // state change
                    msg.getData().getInt("state");
                    if(D) Log.i(TAG,"handleMessage: MESSAGE_STATE_CHANGE: "+msg.arg1);
                    // setConnectState also logs states 0 to 2, so those states are logged twice:
                    // once there and once below.
                    setConnectState(msg.arg1);
                    switch(msg.arg1){
                        case 0:
                            addLog("STATE_NONE");
                            if(D) Log.i(TAG,"handleMessage: STATE_NONE: not connected");
                            break;
                        case 3:
                            addLog("connected to: "+mConnectedDeviceName);
                            // A new connection starts with an empty conversation list.
                            mConversationArrayAdapter.clear();
                            if(D) Log.i(TAG,"handleMessage: STATE_CONNECTED: "+mConnectedDeviceName);
                            break;
                        case 2:
                            addLog("connecting...");
                            if(D) Log.i(TAG,"handleMessage: STATE_CONNECTING: "+mConnectedDeviceName);
                            break;
                        case 1:
                            addLog("connection ready");
                            if(D) Log.i(TAG,"handleMessage: STATE_LISTEN");
                            break;
                        case 4:
                            addLog("disconnected");
                            if(D) Log.i(TAG,"handleMessage: STATE_DISCONNECTED");
                            break;

                    }
                    break;
                case 3: // data written
                    String WriteMessage="";
                    try{
                        byte[] writeBuf = (byte[]) msg.obj;
                        WriteMessage = new String(writeBuf);
                    }catch(ClassCastException ex){
                        WriteMessage="";
                        // A payload that is not a byte array closes the activity; a null payload
                        // only logs an empty line.
                        finish();
                    }catch(NullPointerException ex){
                        WriteMessage="";
                    }
                    mConversationArrayAdapter.add("Me:  "+WriteMessage);
                    break;
                case 2: // data read
                    byte[] readBuf = (byte[]) msg.obj;
                    // Only the first arg1 bytes of the buffer hold the received data.
                    String ReadMessage = new String(readBuf, 0, msg.arg1);
                    mConversationArrayAdapter.add(mConnectedDeviceName+":  " + ReadMessage);
                    addLog("recv>>>"+ReadMessage);
                    break;
                case 4: // device name
                    mConnectedDeviceName=msg.getData().getString("device_name");
                    if(D)Log.i(TAG,"handleMessage: CONNECTED TO: "+msg.getData().getString("device_name"));
                    updateConnectButton(false);
                    break;
                // The info value may arrive as a string or an int under the same key; when no
                // non-empty string is stored, the int is logged instead.
                case 6: // info
                    addLog(msg.getData().getString("info"));
                    String sInfo=msg.getData().getString("info");
                    int infoLen=0;
                    try{
                        infoLen=sInfo.length();
                    }catch(NullPointerException e){
                        infoLen=0;
                    }
                    String msgInfo="";
                    if(infoLen==0)
                        msgInfo=String.format("int: %d", msg.getData().getInt("info"));
                    else
                        msgInfo=sInfo;
                    if(D)Log.i(TAG,"handleMessage: INFO: "+msgInfo);
                    break;
                case 5: // toast
                    if(D)Log.i(TAG,"handleMessage: TOAST: "+msg.getData().getString("toast"));
                    addLog(msg.getData().getString("toast"));
                    break;
            }
        }
    };

    private void addLog(String txt){
        Log.d(TAG,txt);
        mLog.append(txt+"\r\n");
        int scrollAmount=0;
        try{
            // The scroll target is the bottom of the last line minus the visible height; for
            // example, 600 px of text in a 200 px view scrolls to 400. getLayout is null before
            // the first layout pass, and that case falls back to 0.
            scrollAmount=mLog.getLayout().getLineTop(mLog.getLineCount())-mLog.getHeight();
        }catch(NullPointerException e){
            scrollAmount=0;
        }
        try{
            if(scrollAmount>0)
                mLog.scrollTo(0, scrollAmount);
            else
                mLog.scrollTo(0, 0);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    private void startDiscovery()
    {
        if(bDiscoveryStarted) return;
        // Cleared in onActivityResult whatever the picker returned.
        bDiscoveryStarted=true;
        Intent serverIntent=new Intent(this, DeviceListActivity.class);
        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
    }

    private void setupComm(){
        // Created together with the service so that it exists before mHandler can receive the
        // service's first message.
        mConversationArrayAdapter = new ArrayAdapter<String>(this, R.layout.btprint_main);

        if(D) Log.d(TAG, "setupComm()");
        btPrintService=new BtPrintFile(this, mHandler);
    }

    /**
     * Connects to the address typed into mRemoteDevice, or disconnects if already connected.
     */
    private void connectToDevice(){
        String addr=mRemoteDevice.getText().toString();
        if(addr.length()==0) return;
        // 3 = connected
        if(btPrintService.getState()==3){
            // The connect button acts as a toggle: pressed while connected, it only disconnects.
            btPrintService.stop();
            return;
        }
        // insert colons into a bare 12-digit MAC address
        if(!addr.contains(":") && addr.length()==12){
            char[] sc=new char[17];
            int j=0;
            // Copies two hex characters per pass and adds a colon after every pair except the
            // last; for example, "001122AABBCC" becomes "00:11:22:AA:BB:CC" with j ending at 17.
            for(int i=0;i<12;i+=2){
                addr.getChars(i, i+2, sc, j);
                j+=2;
                if(j<17) sc[j++]=':';
            }
            addr=new String(sc);
        }
        BluetoothDevice device=null;
        try{
            // getRemoteDevice throws IllegalArgumentException for a malformed address; device then
            // stays null and "unknown remote device!" is logged as well.
            device=mBluetoothAdapter.getRemoteDevice(addr);
        }
        catch (Exception e){
            ShowAlertDialog.showSettingDialog_PrinterStatus(this, "Messege", "Invalid Printer Mac address");
        }
        if (device!=null){
            addLog("connecting to "+addr);
            btPrintService.connect(device);
        }else{
            addLog("unknown remote device!");
        }
    }

    /**
     * Connects to a device already resolved by the device picker.
     */
    private void connectToDevice(BluetoothDevice device){
        if (device!=null){
            addLog("connecting to "+device.getAddress());
            btPrintService.connect(device);
        }else{
            addLog("unknown remote device!");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(D) Log.d(TAG, "onActivityResult " + resultCode);
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                addLog("onActivityResult: requestCode==REQUEST_CONNECT_DEVICE");
                if (resultCode == Activity.RESULT_OK){
                    Bundle extras= data.getExtras();
                    String address = extras.getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    // The chosen address is echoed into mRemoteDevice, so a later Connect tap
                    // reuses it.
                    BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                    mRemoteDevice.setText(device.getAddress());
                    addLog("connecting device..."+device.getName());
                    connectToDevice(device);
                }
                bDiscoveryStarted=false;
                break;
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    if(D)Log.i(TAG,"onActivityResult: resultCode==OK");
                    if(D)Log.i(TAG,"onActivityResult: starting setupComm()...");
                    // Same setup as in onStart, for the case where Bluetooth was off and the user
                    // has now turned it on.
                    setupComm();
                    printByDefaultSetting();
                } else {
                    Log.d(TAG, "onActivityResult: BT not enabled");
                    Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                    finish();
                }
        }
    }

    /**
     * Maps the service state to the UI: 0 to 2 are only logged, 3 switches the button to its
     * disconnect form and 4 back to connect.
     */
    private void setConnectState(Integer i) {
        switch (i) {
            case 0:
                addLog("state none");
                break;
            case 1:
                addLog("listening...");
                break;
            case 2:
                addLog("connecting...");
                break;
            case 3:
                updateConnectButton(true);
                break;
            case 4:
                updateConnectButton(false);
                break;
            default:
                addLog("unknown state var " + i.toString());
        }
    }

    private void updateConnectButton(boolean connected) {
        if (connected) {
            mConnectButton.setText(R.string.button_disconnect_text);
            mConnectButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_printer_disconnect_red_36dp, 0, 0, 0);

        } else {
            mConnectButton.setText(R.string.button_connect);
            mConnectButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_printer_connect_red_36dp, 0, 0, 0);
        }
    }

    private void printByDefaultSetting(){
        BluetoothDevice device=null;
        // Reads the printer address saved elsewhere under "printer_setting"; an empty default
        // makes getRemoteDevice throw, which is shown as a toast.
        final SharedPreferences prefs = getSharedPreferences("printer_setting", Activity.MODE_PRIVATE);
        String sAddr = prefs .getString("device_address", "");
        try{
            device=mBluetoothAdapter.getRemoteDevice(sAddr);
        }catch(RuntimeException e){
            Toast.makeText(getBaseContext(), "Please Connect to a valid printer", Toast.LENGTH_SHORT).show();
            }

        if (device!=null) {
            // The print is scheduled only when connect reports success.
            Boolean isSuccess = btPrintService.connect(device);
            if(isSuccess) {
                // The three-second wait gives the connection time to finish; the Runnable runs
                // printFile on the main thread, and a Print tap removes it first.
                DoDelay.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        printFile();
                    }
                }, 3000);
            }
        }
    }

    private void initListView() {

        listView = (ListView) findViewById(R.id.listview_print_size);

        FontListViewAdapter adapter = new FontListViewAdapter(this,R.layout.btprint_row_listviewprintsize,R.id.lv_printsize_textView    );
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Marks the tapped row as the chosen font size.
                adapter.setButtonChecked(parent, position);

            }
        });
    }

    /**
     * Sends a bitmap as 24-dot-tall bands; convertBitmap must fill dots first, and the bitmap's
     * width and height must match those used for dots.
     */
    private void print_image(Bitmap bmp){
        int offset;
        convertBitmap(bmp);

        btPrintService.write(PrinterCommands.SET_LINE_SPACING_24);

        // send the image in bands of 24 dot rows, 3 bytes per column
        for(offset=0;offset<bmp.getHeight();offset+=24){
            btPrintService.write(PrinterCommands.SET_IMAGE_300_WIDTH);
            for(int x=0; x<bmp.getWidth();++x)for(int k=0;k<3;++k) {
                byte slice = 0;
                for (int b = 0; b < 8; ++b) {
                    // Each byte covers 8 rows starting at row (offset/8 + k)*8, with the top row
                    // in the high bit; for example, offset 24, k 1 and b 0 give y = 32.
                    int y = (((offset / 8) + k) * 8) + b;
                    int i = (y * bmp.getWidth()) + x;
                    boolean v = false;
                    // dots.length() is one past the highest set bit, so rows below the last dark
                    // pixel, and padding rows past the image's height in the final band, are sent
                    // as white.
                    if (i < dots.length()) {
                        v = dots.get(i);
                    }
                    slice |= (byte) ((v ? 1 : 0) << (7 - b));
                }
                btPrintService.write1(slice);
                Log.e("slice", String.valueOf(slice));
            }
        }
        // Switches back to 30-dot line spacing so the text that follows is not packed at image
        // spacing.
        btPrintService.write(PrinterCommands.SET_LINE_SPACING_30);
    }

    /**
     * Fills dots from the bitmap; the return value is always "ok".
     */
    public String convertBitmap(Bitmap inputBitmap) {

        int mWidth = inputBitmap.getWidth();
        int mHeight = inputBitmap.getHeight();

        convertArgbToGrayscale(inputBitmap, mWidth, mHeight);


        return "ok";
    }

    private void convertArgbToGrayscale(Bitmap bmpOriginal, int width, int height) {
        int red, green, blue;
        int gray = 0;

        int pixel;

        // Pixels whose gray level is below 55 on the 0–255 scale count as dark, that is, printed.
        int threshold = 55;
        dots = new BitSet();
        int count = 0;

        for (int i = 0; i < height; ++i) {
            for (int j = 0; j < width; ++j) {
                try {
                    pixel = bmpOriginal.getPixel(j, i);

                    red = Color.red(pixel);
                    green = Color.green(pixel);
                    blue = Color.blue(pixel);
                    // Weighted luminance: for example, pure red (255,0,0) gives 76, which stays
                    // white, and dark blue (0,0,128) gives 14, which prints.
                    gray = (int) (0.299 * red + 0.5870 * green + 0.1140 * blue);
                    if (gray < threshold) {
                        dots.set(count);
                    }
                    // count runs row by row, so it equals i*width + j, the same index that
                    // print_image computes.
                    count++;
                } catch (Exception e) {
                    Log.e(TAG,e.toString());
                    // A pixel read failure stops the scan and leaves only the rows read so far in
                    // dots.
                    return;
                }
            }
        }


    }


}
