package com.app.apic.disposable;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Callers assign the result back to their own field before adding to it.
 */
public final class Disposables {
    // Reuses the given container unless it is missing or already disposed
    public static CompositeDisposable orNew(CompositeDisposable disposables) {
        if (disposables == null || disposables.isDisposed()) {
            return new CompositeDisposable();
        }
        return disposables;
    }
}
