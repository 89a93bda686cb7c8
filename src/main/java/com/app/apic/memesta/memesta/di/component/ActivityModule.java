/*
 * Holds the activity that ContextProvider returns as the Context for activity-level injection.
 */
package com.app.apic.memesta.memesta.di.component;

import com.app.apic.memesta.memesta.ui.activities.BaseActivity;

public class ActivityModule {

    final BaseActivity activity;

    public ActivityModule(BaseActivity activity) {
        this.activity = activity;
    }

}
