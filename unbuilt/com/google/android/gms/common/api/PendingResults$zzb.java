/*
 * Subclass of zzqq whose b(Status) ignores the status and always returns the held result a.
 */
package com.google.android.gms.common.api;

import com.google.android.gms.internal.zzqq;

final class PendingResults$zzb<R extends Result> extends zzqq<R> {
    private R a;

    @Override // com.google.android.gms.internal.zzqq
    protected R b(Status status) {
        return this.a;
    }
}
