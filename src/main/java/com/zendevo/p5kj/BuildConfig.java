package com.zendevo.p5kj;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
