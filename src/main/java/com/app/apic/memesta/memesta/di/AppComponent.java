/*
 * Supplies a new Injector builder, from which activity injectors are built.
 */
package com.app.apic.memesta.memesta.di;

import com.app.apic.memesta.memesta.di.component.Injector;

public interface AppComponent {

    Injector.Builder builder();
}
