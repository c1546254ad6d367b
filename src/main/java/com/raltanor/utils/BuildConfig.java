package com.raltanor.utils;

public final class BuildConfig {
}
