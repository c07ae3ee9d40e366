/*
 * Checks the Ready button end to end. pressReady launches a fresh screen, types an address and
 * clicks Ready. The test then reads the latest toast, the saved preference and the activity's
 * mMessage, whose two records are the MIME record carrying the address and the app-store URI
 * record. checkValidBTRules calls the activity's address check directly.
 */
package com.samsung.android.app.gearnfcwriter;

import static com.samsung.android.app.gearnfcwriter.StartApp.launch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.nfc.NdefRecord;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Ready press: the saved address, the toast and the tag's message; checkValidBT's rules. */
@RunWith(RobolectricTestRunner.class)
public class ReadyPressTest {

    /** Types the address and presses Ready. */
    static SPCTagWriteActivity pressReady(String address) {
        SPCTagWriteActivity activity = launch().get();
        EditText field = activity.findViewById(R.id.bluetooth_address);
        field.setText(address);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first so that the assertion below proves the Ready click hides it.
        keyboard.showSoftInput(field, 0);
        activity.findViewById(R.id.btn_ready).performClick();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        return activity;
    }

    /**
     * Reads the same file and key that NFCRecordUtil writes, and gives null when nothing was
     * saved.
     */
    private static String saved(Context context) {
        return context.getSharedPreferences(NFCRecordUtil.PREFERENCE_NAME, Context.MODE_PRIVATE)
                .getString(NFCRecordUtil.KEY_BT_ADDRESS, null);
    }

    @Test
    public void readySavesTheAddressAndBuildsTheMessage() {
        SPCTagWriteActivity activity = pressReady("00:11:22:aa:bb:cc");
        assertEquals(activity.getString(R.string.toast_right_input_address), ShadowToast.getTextOfLatestToast());
        assertEquals("00:11:22:aa:bb:cc", saved(activity));
        NdefRecord[] records = activity.mMessage.getRecords();
        assertEquals(2, records.length);
        assertEquals(NdefRecord.TNF_MIME_MEDIA, records[0].getTnf());
        assertEquals("application/vnd.sec.oob.watchmanager", records[0].toMimeType());
        // The payload is the upper-cased address, so aa:bb:cc is written as AA:BB:CC, while the
        // preference keeps the case as typed.
        assertArrayEquals("00:11:22:AA:BB:CC".getBytes(), records[0].getPayload());
        assertEquals(0, records[0].getId().length);
        assertEquals(Uri.parse("samsungapps://ProductDetail/com.samsung.android.app.watchmanager"), records[1].toUri());

        // An address with non-hex letters is still saved as typed, but it gives the wrong-input
        // toast instead.
        activity = pressReady("00:11:22:aa:bb:zz");
        assertEquals(activity.getString(R.string.toast_wrong_input_address), ShadowToast.getTextOfLatestToast());
        assertEquals("00:11:22:aa:bb:zz", saved(activity));
    }

    @Test
    public void checkValidBTRules() {
        SPCTagWriteActivity activity = launch().get();
        // Hex letters pass in either case; a non-hex letter, colons out of place at the full
        // length, or only 16 characters all fail.
        assertTrue(activity.checkValidBT("00:11:22:aA:Bb:cC"));
        assertFalse(activity.checkValidBT("00:11:22:aa:bb:cg"));
        assertFalse(activity.checkValidBT("00:11:22:aabb:ccd"));
        assertFalse(activity.checkValidBT("0011:22:33:44:55:"));
        assertFalse(activity.checkValidBT("00:11:22:aa:bb:c"));
    }
}
