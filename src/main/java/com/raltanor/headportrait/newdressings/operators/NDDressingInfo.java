package com.raltanor.headportrait.newdressings.operators;

/**
 * 新版换装的实体类
 */

public class NDDressingInfo {
}
