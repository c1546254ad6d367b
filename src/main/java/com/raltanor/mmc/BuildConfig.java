package com.raltanor.mmc;

public final class BuildConfig {
}
