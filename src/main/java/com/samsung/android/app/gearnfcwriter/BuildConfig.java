package com.samsung.android.app.gearnfcwriter;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
