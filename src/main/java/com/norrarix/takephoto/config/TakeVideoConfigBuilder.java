/*
 * Declares a public class that has no members of its own.
 */
package com.norrarix.takephoto.config;

public class TakeVideoConfigBuilder
{
}
