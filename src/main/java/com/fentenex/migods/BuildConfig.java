package com.fentenex.migods;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
