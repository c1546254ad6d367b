/*
 * Declares FileInfo, a class with no fields or methods.
 */
package com.raltanor.headportrait.cache.filedata;

public class FileInfo {
}
