package com.app.apic.disposable;

/**
 * Callers assign the result back to their own field before adding to it.
 */
public final class Disposables {
    // Reuses the given container unless it is missing or already disposed
    public static b.a.b.a_2 orNew(b.a.b.a_2 disposables) {
        if (disposables == null || (disposables != null && disposables.b_4)) {
            return new b.a.b.a_2();
        }
        return disposables;
    }
}
