package com.raltanor.headportrait.db;

/**
 * 内置字库版本
 */

public class DBBuildInVersion {
}
