/*
 * Holds an empty nested permission class that declares no permissions.
 */
package com.raltanor.headportrait;

public final class Manifest {
    public static final class permission {
    }

}
