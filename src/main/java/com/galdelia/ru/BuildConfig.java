package com.galdelia.ru;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
