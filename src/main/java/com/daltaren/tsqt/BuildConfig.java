package com.daltaren.tsqt;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
