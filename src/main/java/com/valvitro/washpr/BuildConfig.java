package com.valvitro.washpr;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
