package com.midanor.connectblock;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
