/*
 * Holds the names of two custom permissions, one to read and one to write a content provider's
 * data, as string constants.
 */
package com.samsung.android.app.gearnfcwriter;

public final class Manifest {

    public static final class permission {
        public static final String READ_CONTENT = "com.sec.android.homesync.easysetup.db.ESContentProvider.READ_CONTENT";
        public static final String WRITE_CONTENT = "com.sec.android.homesync.easysetup.db.ESContentProvider.WRITE_CONTENT";
    }
}
