/*
 * Builds the app-wide dependency component once in onCreate and gives each BaseActivity its own
 * Injector, made from that component with an ActivityModule that wraps the activity. Startup also
 * turns on Stetho debugging and the Audience Network ads SDK.
 */
package com.app.apic.memesta.memesta;

import android.app.Application;

import com.app.apic.memesta.memesta.di.AppComponent;
import com.app.apic.memesta.memesta.di.ApplicationModule;
import com.app.apic.memesta.memesta.di.ContextModule;
import com.app.apic.memesta.memesta.di.DaggerAppComponent;
import com.app.apic.memesta.memesta.di.component.ActivityModule;
import com.app.apic.memesta.memesta.di.component.Injector;
import com.app.apic.memesta.memesta.ui.activities.BaseActivity;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.stetho.Stetho;

import dagger.internal.Preconditions;

public class MyApplication extends Application {
    
    private AppComponent appComponent;
    
    public final Injector getInjector(BaseActivity activity) {
        // Each call builds a fresh Injector tied to the given activity, and appComponent is set
        // only in onCreate, which Android runs before any activity is created.
        return appComponent.builder().module(new ActivityModule(activity)).build();
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        DaggerAppComponent.ModuleBuilder builder = new DaggerAppComponent.ModuleBuilder();
        Preconditions.checkNotNull(new ContextModule(this));
        // The ApplicationModule is what hands this application to every ImageSharer.
        builder.module = Preconditions.checkNotNull(new ApplicationModule(this));
        if (builder.module == null) {
            throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
        }
        // The component is made only after the builder's module is set, so every later getInjector
        // call can reach it.
        appComponent = new DaggerAppComponent(builder);
    
        Stetho.initializeWithDefaults(this);
    
        AudienceNetworkAds.initialize(this);
        AudienceNetworkAds.buildInitSettings(this);
    }
}
