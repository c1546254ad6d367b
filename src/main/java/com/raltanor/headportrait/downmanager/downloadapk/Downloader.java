package com.raltanor.headportrait.downmanager.downloadapk;

/**
 * Declares no members, so it holds no state and offers no operations.
 */
public class Downloader {
}
