/*
 * Lets the user enter a Bluetooth address, or fills it in from a content provider's device list,
 * and writes it to NFC tags. The address goes in a MIME-type NDEF record, followed by a second
 * record from NFCRecordUtil. onCreate wires the views and builds the PendingIntent, and onResume
 * turns on foreground dispatch so tags reach onNewIntent. The Ready handler onUpdate runs
 * UpdateData in MODE_READY, which validates the text and sets checkRightBT. onNewIntent writes
 * only while that flag is set, rebuilding mMessage and mSize before writeTag checks capacity and
 * writes or formats the tag.
 */
package com.samsung.android.app.gearnfcwriter;

import android.app.ActionBar;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

/**
 * The type Spc tag write activity.
 */
public class SPCTagWriteActivity extends Activity {

    private static Vibrator vibe = null;
    /**
     * The constant TAG.
     */
    final static String TAG = SPCTagWriteActivity.class.getName();

    /**
     * The constant ACTION_TO_TAG_WRITER.
     */
    static final String ACTION_TO_TAG_WRITER = "android.intent.action.SEND_PAIRED_BT";
    /**
     * The Message.
     */
    NdefMessage mMessage;
    /**
     * The M pending intent.
     */
    PendingIntent mPendingIntent;
    /**
     * The Tnf mime.
     */
    static final String TNF_MIME = "application/vnd.sec.oob.watchmanager";
    /**
     * The WM package.
     */
    static final String WM_PACKAGE = "com.samsung.android.app.watchmanager";
    /**
     * The M adapter.
     */
    NfcAdapter mAdapter = null;
    /**
     * Byte length of the serialized mMessage, set by UpdateData and compared with the tag's
     * capacity in writeTag.
     */
    private int mSize = 0;

    /**
     * Field text as of the last UpdateData call, before it is uppercased for the record payload.
     */
    private String mStringBT;

    private EditText mEditText = null;
    private Button mBtnReady = null;
    private ImageView mImageView = null;
    private TextView mTextView = null;

    /**
     * Mode used when the ready button is pressed.
     */
    public final int MODE_READY = 0;
    /**
     * Mode used when a tag is discovered.
     */
    public final int MODE_TAG_RESULT = 1;

    private boolean checkRightBT = false;
    private BroadcastReceiver mBroadcastReceiver = null;

    /**
     * The Bt address.
     */
    private String bt_address = "";
    /**
     * The Str description.
     */
    private String str_description = "";

    /**
     * Instantiates a new Spc tag write activity.
     */
    public SPCTagWriteActivity() {
    }

    /**
     * Sets up the views and the NFC objects first, then tries to fill the address from the device
     * list, so an auto-filled address arrives after the text watcher is attached.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setContentView(R.layout.spc_write);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM
                | ActionBar.DISPLAY_SHOW_HOME);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.app_name));

        mEditText = findViewById(R.id.bluetooth_address);
        mBtnReady = findViewById(R.id.btn_ready);
        mTextView = findViewById(R.id.text_description);
        // FLAG_ACTIVITY_SINGLE_TOP makes a discovered tag go to onNewIntent of the running
        // instance, which keeps the typed address and checkRightBT.
        mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
                getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        // NfcAdapter.getDefaultAdapter returns null on a device without NFC, so onResume checks
        // mAdapter before enabling dispatch.
        mAdapter = NfcAdapter.getDefaultAdapter(this);
        // Makes the field focusable again on a touch, undoing setFocusable(false) from
        // setBTAddress so an auto-filled address can still be edited; returning false keeps normal
        // touch handling.
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setFocusableInTouchMode(true);
                        break;
                }
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Skips text that already equals bt_address, as when setBTAddress or
                // onConfigurationChanged sets bt_address before calling setText, so those calls
                // leave checkRightBT untouched.
                if (!bt_address.equals(s.toString())) {
                    bt_address = s.toString();
                    // An edited address is written to tags only after Ready checks it again.
                    checkRightBT = false;
                    if (bt_address.length() > 0) {

                        // Seventeen characters is six two-digit groups plus five colons; only the
                        // length enables Ready here, and the characters are checked by
                        // checkValidBT when Ready is pressed.
                        if (bt_address.length() == 17) {
                            mBtnReady.setEnabled(true);
                            str_description = getResources().getString(R.string.description3);
                        } else {
                            mEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            mBtnReady.setEnabled(false);
                            str_description = getResources().getString(R.string.description);
                        }
                    } else {
                        mBtnReady.setEnabled(false);
                        str_description = getResources().getString(R.string.description);
                    }
                    mTextView.setText(str_description);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        mImageView = findViewById(R.id.img_nfc_tagging_anim);
        // The cast throws if the image view's drawable is not an AnimationDrawable.
        AnimationDrawable animation = (AnimationDrawable) mImageView.getDrawable();

        animation.start();

        // Keeps the layout's starting description text so onConfigurationChanged has a value to
        // compare.
        str_description = mTextView.getText().toString();


        getGearBTAddress(getApplicationContext());

        super.onCreate(savedInstanceState);
    }

    /**
     * Walks the provider rows in order; the first whose device_name contains the filter text and
     * whose connected column is 2 passes its bt_id to setBTAddress. The cursor is closed on that
     * early return and after the loop, and a null cursor leaves the field empty.
     */
    private void getGearBTAddress(Context context) {

        Uri DEVICE_CONTENT_URI = Uri.parse("content://com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider/Device");

        Cursor cursor = context.getContentResolver().query(DEVICE_CONTENT_URI, null, null, null, null);
        String deviceName, btId;
        int connected;
        String fixedName;

        if (cursor != null) {

            if (cursor.moveToFirst()) {
                do {
                    deviceName = cursor.getString(cursor.getColumnIndex("device_name"));
                    btId = cursor.getString(cursor.getColumnIndex("bt_id"));
                    connected = cursor.getInt(cursor.getColumnIndex("connected"));
                    fixedName = cursor.getString(cursor.getColumnIndex("device_fixed_name"));

                    Log.d(TAG, "deviceName : " + deviceName);
                    Log.d(TAG, "connected : " + connected);
                    Log.d(TAG, "fixedName : " + fixedName);

                    if (deviceName != null && deviceName.contains("GALAXY Gear") && connected == 2) {
                        Log.d(TAG, "Gear Gear is connected state.");
                        Log.d(TAG, "btId : " + btId);
                        if (cursor != null) {
                            cursor.close();
                        }

                        setBTAddress(btId);

                        return;
                    }
                } while (cursor.moveToNext());
            }
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Accepts any 17-character string without checkValidBT and enables Ready, but checkRightBT
     * stays false, so tags are still ignored until Ready is pressed. bt_address is set before
     * setText so the text watcher sees no change.
     */
    public void setBTAddress(String address) {

        Log.d(TAG, "setBTAddress()");

        if (address != null && address.length() == 17) // The Bluetooth address length is 17 character
        {
            bt_address = address;
            mEditText.setText(bt_address);
            mEditText.setSelection(bt_address.length());
            mEditText.setFocusable(false);

            str_description = getResources().getString(R.string.description3);
            mTextView.setText(str_description);
            mBtnReady.setEnabled(true);
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // The action bar's home (Up) item acts as the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * Hide key board.
     */
    public void hideKeyBoard() {
        // Uses the address field's window token, so the keyboard opened for that field is the one
        // hidden.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * On update.
     *
     * @param view the view
     * @throws InterruptedException the interrupted exception
     * @throws IOException          the io exception
     */
    public void onUpdate(View view) throws InterruptedException, IOException {
        // Button handler taking the clicked view; hides the keyboard and then validates and
        // rebuilds the message in ready mode.
        hideKeyBoard();
        UpdateData(MODE_READY);
    }

    /**
     * Update data.
     *
     * @param mode the mode
     * @throws InterruptedException the interrupted exception
     * @throws IOException          the io exception
     */
    public void UpdateData(int mode) throws InterruptedException, IOException {
        // Builds the message even when the address is invalid; only checkRightBT, set in ready
        // mode, keeps an invalid address off tags.
        mStringBT = mEditText.getText().toString();
        NFCRecordUtil.WritePreferenceForbluetoothAddr(mStringBT, getApplicationContext());

        NdefRecord ndef_samsung = NFCRecordUtil.createSamsungAppsNdef(WM_PACKAGE);
        boolean isValidBT = checkValidBT(mStringBT);

        // In MODE_TAG_RESULT the flag and toast are left alone, since onNewIntent calls this only
        // while checkRightBT is already true.
        if (mode == MODE_READY) {
            String strToast = "";
            if (isValidBT) {
                strToast = getString(R.string.toast_right_input_address);
                checkRightBT = true;
            } else {
                strToast = getString(R.string.toast_wrong_input_address);
                checkRightBT = false;
            }
            Toast.makeText(this, strToast, Toast.LENGTH_LONG).show();
        }

        // Record with an empty id whose payload is the uppercased address, e.g.
        // "00:11:22:aa:bb:cc" becomes the 17 bytes of "00:11:22:AA:BB:CC"; it comes before the
        // NFCRecordUtil record in the message.
        NdefRecord ndef_WMAddr = new NdefRecord(NdefRecord.TNF_MIME_MEDIA,
                TNF_MIME.getBytes(), new byte[]{}, mStringBT.toUpperCase().getBytes());

        mMessage = new NdefMessage(new NdefRecord[]{ndef_WMAddr, ndef_samsung});
        mSize = mMessage.toByteArray().length;
    }

    /**
     * Checks whether the text is a valid Bluetooth address.
     *
     * @param address the address text
     * @return true for six pairs of hex digits joined by colons
     */
    public boolean checkValidBT(String address) {
        boolean isValidBT = false;
        if (address.length() == 17) //The Bluetooth address length is 17 character.
        {
            char charBT = 0;
            int i = 0;
            int checkNumber = 0;

            for (i = 0; i < address.length(); i++) {
                charBT = address.charAt(i);
                // A colon counts only at indexes 2, 5, 8, 11 and 14; anywhere else it fails both
                // the digit and hex-letter tests and ends the loop, as in "0:011:22:33:44:55".
                if (charBT == ':' && i % 3 == 2) {
                    checkNumber++;
                } else if (!Character.isDigit(charBT)) {
                    if ((charBT < 'A' || charBT > 'F') && (charBT < 'a' || charBT > 'f')) {
                        break;
                    }
                }
            }
            // Returns true only for six pairs of hex digits joined by five colons, e.g.
            // "00:11:22:aa:BB:cc". The loop breaks on the first other character or a colon out of
            // place, so i stops short of the length.
            if (i == address.length() && checkNumber == 5) {
                // With every colon in its place the split always gives six parts, so this repeats
                // the check above.
                String[] splitAddress = address.split(":");
                if (splitAddress.length == 6) {
                    isValidBT = true;
                }
            }
        }
        return isValidBT;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With null filters and tech lists, every tag discovered while this activity is in front
        // is dispatched to it.
        if (mAdapter != null)
            mAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
    }

    @Override
    protected void onDestroy() {
        if (mBroadcastReceiver != null)
            unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Rebuilds the message from the current field text before writing. Any exception from
     * UpdateData is only printed. A successful write vibrates for 500 ms and shows a success
     * toast; any other outcome shows the failure toast.
     */
    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG,"onNewIntent()");
        Log.d(TAG,"checkRightBT : " + checkRightBT);
        // Set only by a ready press whose address passed checkValidBT and cleared when the address
        // is edited, so tags are ignored until then.
        if (checkRightBT) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            try {
                UpdateData(MODE_TAG_RESULT);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (this.mMessage != null) {
                if (writeTag(tag)) {
                    vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                    vibe.vibrate(500);
                    Toast.makeText(getApplicationContext(), R.string.toast_tag_write_success, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.toast_tag_wirte_fail, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.toast_tag_wirte_fail, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Write tag boolean.
     *
     * @param tag the tag
     * @return the boolean
     */
    boolean writeTag(Tag tag) {
        // Returns true only after a completed write or format. An NDEF tag is refused with a log
        // line when it is read-only or when getMaxSize is below mSize; for example, a 137-byte tag
        // and a 150-byte message give false. A tag without NDEF support is formatted with the
        // message if it supports NdefFormatable. Exceptions are logged and give false.
        boolean isSuccess = false;
        try {
            Ndef ndef = Ndef.get(tag);
            if (ndef != null) {
                ndef.connect();


                if (!ndef.isWritable()) {

                    Log.d(TAG,"not ndef.isWritable()");


                } else if (ndef.getMaxSize() < mSize) {

                    Log.d(TAG,"ndef.getMaxSize():"+ ndef.getMaxSize()+"< mSize:"+mSize);



                }else {


                    ndef.writeNdefMessage(mMessage);

                    Log.d(TAG,"canMakeReadOnly() : "+ndef.canMakeReadOnly());

                    isSuccess = true;
                }
                ndef.close();
            } else {

                // Formatting writes mMessage as the tag's first NDEF content in one step.
                NdefFormatable format = NdefFormatable.get(tag);
                if (format != null) {
                    try {
                        format.connect();
                        format.format(mMessage);
                        isSuccess = true;
                        format.close();
                    } catch (IOException e) {
                        Log.e(TAG, "Failed to write tag", e);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to write tag", e);
        }
        return isSuccess;
    }

    /**
     * Puts back the address and cursor position, and shows description3 again when that was the
     * last description set. setText with the unchanged bt_address does not trigger the text
     * watcher's reset.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mEditText.setText(bt_address);
        mEditText.setSelection(bt_address.length());

        if (str_description.equals(getResources().getText(R.string.description3))) {
            mTextView.setText(getResources().getText(R.string.description3));
        }
    }
}
