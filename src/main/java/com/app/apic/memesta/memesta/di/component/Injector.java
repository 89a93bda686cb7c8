/*
 * Declares the per-activity injector: a Builder takes an ActivityModule and builds an Injector
 * that fills MainActivity, ImageActivity or SuperImage, and MyApplication.getInjector makes one
 * for each activity.
 */
package com.app.apic.memesta.memesta.di.component;

import com.app.apic.memesta.memesta.ui.activities.ImageActivity;
import com.app.apic.memesta.memesta.ui.activities.MainActivity;
import com.app.apic.memesta.memesta.ui.activities.SuperImage;

public interface Injector {
    
    void injectMainActivity(MainActivity mainActivity);
    void injectImageActivity(ImageActivity imageActivity);
    void injectSuperImage(SuperImage superImage);
    
    interface Builder {
        Injector build();
        
        Builder module(ActivityModule activityModule);
    }
}
