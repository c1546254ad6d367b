/*
 * Subclass of zzqq whose b(Status) returns the one held result a, but only when the status
 * matches.
 */
package com.google.android.gms.common.api;

import com.google.android.gms.internal.zzqq;

final class PendingResults$zza<R extends Result> extends zzqq<R> {
    private R a;

    @Override // com.google.android.gms.internal.zzqq
    protected R b(Status status) {
        // Compares g() of the given status with g() of a's own a() status.
        if (status.g() != this.a.a().g()) {
            throw new UnsupportedOperationException("Creating failed results is not supported");
        }
        return this.a;
    }
}
