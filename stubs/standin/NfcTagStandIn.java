/*
 * Stand-in for an NFC tag held to the phone, a device that is not here. It is the tag service
 * behind an android.nfc.Tag: it keeps what is written and knows whether it is NDEF, writable and
 * how large, so that the framework's own Ndef and NdefFormatable code runs against it.
 */
package standin;

import android.nfc.ErrorCodes;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.IBinder;

public class NfcTagStandIn implements INfcTag {

    private static final int HANDLE = 1;

    private boolean ndef;
    private final boolean writable;
    private final int maxSize;
    private NdefMessage written;

    /**
     * @param ndef     true for an NDEF tag, false for a blank one that can be formatted
     * @param writable whether an NDEF tag may be written
     * @param maxSize  how many bytes of NDEF message the tag holds
     */
    public NfcTagStandIn(boolean ndef, boolean writable, int maxSize) {
        this.ndef = ndef;
        this.writable = writable;
        this.maxSize = maxSize;
    }

    /** The message written to the tag, or null. */
    public NdefMessage getWritten() {
        return written;
    }

    /** The Tag that a discovery hands to the app: NDEF with its extras, or NDEF_FORMATABLE alone. */
    public Tag toTag() {
        int tech = technology();
        Bundle extras = new Bundle();
        if (ndef) {
            extras.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, maxSize);
            extras.putInt(Ndef.EXTRA_NDEF_CARDSTATE,
                    writable ? Ndef.NDEF_MODE_READ_WRITE : Ndef.NDEF_MODE_READ_ONLY);
            extras.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        }
        Tag tag = new Tag(new byte[]{4, 1, 2, 3}, new int[]{tech}, new Bundle[]{extras}, HANDLE, 0L, this);
        // Robolectric's ShadowBasicTagTechnology makes connect() set only a flag of its own, so the
        // Tag never learns which technology is connected and writeNdefMessage and format throw
        // "Call connect() first!". The tag reports its one technology connected from the start.
        tag.setConnectedTechnology(tech);
        return tag;
    }

    @Override
    public boolean isNdef(int handle) {
        return ndef;
    }

    @Override
    public int ndefWrite(int handle, NdefMessage message) {
        if (!ndef || !writable || message.toByteArray().length > maxSize) {
            return ErrorCodes.ERROR_IO;
        }
        written = message;
        return ErrorCodes.SUCCESS;
    }

    /**
     * Ignores the key and only turns the tag to NDEF, where a real tag service formats the
     * physical tag. The framework's NdefFormatable.format then writes the message through
     * ndefWrite.
     */
    @Override
    public int formatNdef(int handle, byte[] key) {
        ndef = true;
        return ErrorCodes.SUCCESS;
    }

    @Override
    public boolean ndefIsWritable(int handle) {
        return writable;
    }

    @Override
    public boolean canMakeReadOnly(int handle) {
        return false;
    }

    @Override
    public int ndefMakeReadOnly(int handle) {
        return ErrorCodes.ERROR_NOT_SUPPORTED;
    }

    @Override
    public NdefMessage ndefRead(int handle) {
        return written;
    }

    /**
     * Always true here, while the NFC service returns false for a cookie from a tag that is no
     * longer current.
     */
    @Override
    public boolean isTagUpToDate(long cookie) {
        return true;
    }

    @Override
    public boolean isPresent(int handle) {
        return true;
    }

    /**
     * Always succeeds, for any technology, where the real service fails for a tag that has left
     * the field.
     */
    @Override
    public int connect(int handle, int technology) {
        return ErrorCodes.SUCCESS;
    }

    @Override
    public int reconnect(int handle) {
        return ErrorCodes.SUCCESS;
    }

    @Override
    public int[] getTechList(int handle) {
        return new int[]{technology()};
    }

    private int technology() {
        return ndef ? TagTechnology.NDEF : TagTechnology.NDEF_FORMATABLE;
    }

    @Override
    public TransceiveResult transceive(int handle, byte[] data, boolean raw) {
        return null;
    }

    @Override
    public Tag rediscover(int handle) {
        return toTag();
    }

    @Override
    public int setTimeout(int technology, int timeout) {
        return ErrorCodes.SUCCESS;
    }

    @Override
    public int getTimeout(int technology) {
        return 0;
    }

    @Override
    public void resetTimeouts() {
    }

    @Override
    public int getMaxTransceiveLength(int technology) {
        return 0;
    }

    @Override
    public boolean getExtendedLengthApdusSupported() {
        return false;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
