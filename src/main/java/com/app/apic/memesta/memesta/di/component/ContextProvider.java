/*
 * Supplies the activity-level Context by returning the ActivityModule's activity, and fails with
 * the given message if that activity is null.
 */
package com.app.apic.memesta.memesta.di.component;

import android.content.Context;

import dagger.internal.Preconditions;

public final class ContextProvider {
    public static Context provideContext(ActivityModule activityModule) {
        return Preconditions.checkNotNull(activityModule.activity, "Cannot return null from a non-@Nullable @Provides method");
    }
}
