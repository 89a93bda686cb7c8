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
    
    /**
     * Valid only after onCreate has set appComponent; earlier calls throw NullPointerException.
     */
    public final Injector getInjector(BaseActivity activity) {
        return appComponent.builder().module(new ActivityModule(activity)).build();
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        // Builder fields are assigned directly rather than through setter methods.
        DaggerAppComponent.Builder builder = new DaggerAppComponent.Builder((byte) 0);
        builder.contextModule = Preconditions.checkNotNull(new ContextModule(this));
        // This module is checked but never stored, so only contextModule reaches the component.
        Preconditions.checkNotNull(new ApplicationModule(this));
        // Never true here, because checkNotNull above already throws on null.
        if (builder.contextModule == null) {
            throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
        }
        appComponent = new DaggerAppComponent(builder, (byte) 0);
    
        // These libraries are initialized after the component exists.
        Stetho.initializeWithDefaults(this);
    
        AudienceNetworkAds.initialize(this);
        AudienceNetworkAds.buildInitSettings(this);
    }
}
