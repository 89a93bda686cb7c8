/*
 * Holds the application object that each ImageSharer made by the injector receives.
 */
package com.app.apic.memesta.memesta.di;

import com.app.apic.memesta.memesta.MyApplication;

public class ApplicationModule {

    final MyApplication application;

    public ApplicationModule(MyApplication application) {

        this.application = application;
    }

}
