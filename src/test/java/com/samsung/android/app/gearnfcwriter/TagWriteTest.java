/*
 * Tests writing to a tag. Each test presses Ready through pressReady to build mMessage, then hands
 * a tag to the activity as a discovery would. It then checks what the NfcTagStandIn kept, the
 * latest toast and the vibrator. A write succeeds only with an address Ready accepted and not
 * since made invalid, and a tag that is writable and large enough or blank and formatable.
 */
package com.samsung.android.app.gearnfcwriter;

import static com.samsung.android.app.gearnfcwriter.ReadyPressTest.pressReady;
import static com.samsung.android.app.gearnfcwriter.StartApp.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Vibrator;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import standin.NfcTagStandIn;

/** Writing a tag: foreground dispatch, the write to an NDEF or a blank tag, and the failures. */
@RunWith(RobolectricTestRunner.class)
public class TagWriteTest {

    /** Hands the tag to the running activity as NFC foreground dispatch does. */
    private static void discover(SPCTagWriteActivity activity, Tag tag) {
        // Calls onNewIntent directly, as the system does for the activity holding foreground
        // dispatch.
        activity.onNewIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
    }

    private static int messageSize(SPCTagWriteActivity activity) {
        // The serialized message length; tests size the tag to it exactly or one byte short.
        return activity.mMessage.toByteArray().length;
    }

    @Test
    public void resumeEnablesForegroundDispatch() {
        SPCTagWriteActivity activity = launch().get();
        ShadowNfcAdapter adapter = shadowOf(NfcAdapter.getDefaultAdapter(activity));
        assertSame(activity, adapter.getEnabledActivity());
        // Resume must give the adapter the activity's own mPendingIntent, which routes discovered
        // tags back to onNewIntent.
        assertSame(activity.mPendingIntent, adapter.getIntent());
    }

    @Test
    public void writesTheMessageToAnNdefTag() {
        SPCTagWriteActivity activity = pressReady("00:11:22:aa:bb:cc");
        // A tag whose capacity equals the message size still takes it, so the size limit is
        // inclusive.
        NfcTagStandIn tag = new NfcTagStandIn(true, true, messageSize(activity));
        discover(activity, tag.toTag());
        assertEquals(activity.mMessage, tag.getWritten());
        assertEquals(activity.getString(R.string.toast_tag_write_success), ShadowToast.getTextOfLatestToast());
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // A successful write vibrates for 500 ms.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void formatsABlankTagWithTheMessage() {
        SPCTagWriteActivity activity = pressReady("00:11:22:aa:bb:cc");
        // A blank tag goes through NDEF formatting, which writes the message as part of the
        // format.
        NfcTagStandIn tag = new NfcTagStandIn(false, true, 1024);
        discover(activity, tag.toTag());
        assertEquals(activity.mMessage, tag.getWritten());
        assertEquals(activity.getString(R.string.toast_tag_write_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failuresWriteNothing() {
        SPCTagWriteActivity activity = pressReady("00:11:22:aa:bb:cc");
        String fail = activity.getString(R.string.toast_tag_wirte_fail);
        // A read-only NDEF tag and one a byte too small both make the write fail, leaving the tag
        // empty and showing the failure toast.
        NfcTagStandIn[] tags = {new NfcTagStandIn(true, false, 1024),
                new NfcTagStandIn(true, true, messageSize(activity) - 1)};
        for (NfcTagStandIn tag : tags) {
            // The toast record is cleared before each tag, so the check sees only this discovery's
            // toast.
            ShadowToast.reset();
            discover(activity, tag.toTag());
            assertNull(tag.getWritten());
            assertEquals(fail, ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        discover(activity, ShadowNfcAdapter.createMockTag());
        assertEquals(fail, ShadowToast.getTextOfLatestToast());

        activity = pressReady("00:11:22:aa:bb:zz");
        ShadowToast.reset();
        NfcTagStandIn tag = new NfcTagStandIn(true, true, 1024);
        discover(activity, tag.toTag());
        assertNull(tag.getWritten());
        // No toast at all: after Ready rejects the address, a discovered tag is ignored silently.
        // The reset above also cleared pressReady's wrong-input toast.
        assertNull(ShadowToast.getLatestToast());

        // An address edited after Ready is not written until Ready checks it.
        activity = pressReady("00:11:22:aa:bb:cc");
        ((EditText) activity.findViewById(R.id.bluetooth_address)).setText("00:11:22:aa:bb:zz");
        tag = new NfcTagStandIn(true, true, 1024);
        discover(activity, tag.toTag());
        assertNull(tag.getWritten());
    }
}
