package com.raltanor.weixinutil;

public final class BuildConfig {

}
