/*
 * Subclass of zzqq whose b(Status) never builds a result: every call throws
 * UnsupportedOperationException, whatever status is passed.
 */
package com.google.android.gms.common.api;

import com.google.android.gms.internal.zzqq;

final class PendingResults$zzc<R extends Result> extends zzqq<R> {
    @Override // com.google.android.gms.internal.zzqq
    protected R b(Status status) {
        throw new UnsupportedOperationException("Creating failed results is not supported");
    }
}
