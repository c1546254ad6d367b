/*
 * Declares an empty class that has no fields or methods.
 */
package com.raltanor.headportrait.statistics;

public class VersionUpdateInfo {
}
