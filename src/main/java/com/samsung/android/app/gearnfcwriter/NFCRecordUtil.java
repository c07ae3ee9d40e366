/*
 * Static helpers for the tag writer. One stores the typed address in a private preferences file
 * under a fixed key. The other builds the URI record that sends a phone to the app store's product
 * page. They share no state and may be called in any order.
 */
package com.samsung.android.app.gearnfcwriter;

import android.content.Context;
import android.nfc.NdefRecord;

/**
 * Saves the typed address and builds the app-store record written to the tag.
 */
public final class NFCRecordUtil {

    /**
     * The preferences file that holds the last typed address.
     */
    static final String PREFERENCE_NAME = "gear_nfc_writer";
    /**
     * The preference key of the address.
     */
    static final String KEY_BT_ADDRESS = "bt_address";
    /**
     * The app store's deep link to a product page; the package name follows it.
     */
    static final String SAMSUNG_APPS_PRODUCT_URI = "samsungapps://ProductDetail/";

    private NFCRecordUtil() {
    }

    /**
     * Stores the address as typed, valid or not.
     *
     * @param address the address
     * @param context the context
     */
    public static void WritePreferenceForbluetoothAddr(String address, Context context) {
        // apply() commits to memory at once and writes to disk in the background, so a read right
        // after it, as the tests do, already sees the new value; a second call overwrites the
        // first.
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_BT_ADDRESS, address).apply();
    }

    /**
     * Creates the record that opens the package's page in the app store.
     *
     * @param packageName the package name
     * @return the URI record
     */
    public static NdefRecord createSamsungAppsNdef(String packageName) {
        return NdefRecord.createUri(SAMSUNG_APPS_PRODUCT_URI + packageName);
    }
}
