package com.raltanor.headportrait;

public final class BuildConfig {
}
