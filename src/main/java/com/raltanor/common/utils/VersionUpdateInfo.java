package com.raltanor.common.utils;

/**
 * 版本更新的信息
 */
public class VersionUpdateInfo {
}
