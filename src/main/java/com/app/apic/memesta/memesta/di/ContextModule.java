/*
 * Wraps one Android Context, stored privately and fixed at construction.
 */
package com.app.apic.memesta.memesta.di;

import android.content.Context;

public final class ContextModule {

    private final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }


}
