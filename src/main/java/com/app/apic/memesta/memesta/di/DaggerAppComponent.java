/*
 * Builds the injectors that fill activity fields. The component keeps the ApplicationModule taken
 * from a ModuleBuilder. Each builder() call returns a new InjectorBuilder, which must receive an
 * ActivityModule before build(). The resulting InjectorImpl creates new objects on every inject
 * call: ImageActivity and SuperImage each get an ImageSharer carrying the module's application.
 * MainActivity gets a GalleryLoader, plus a context obtained from ContextProvider.
 */
package com.app.apic.memesta.memesta.di;

import com.app.apic.memesta.memesta.di.component.ActivityModule;
import com.app.apic.memesta.memesta.di.component.ContextProvider;
import com.app.apic.memesta.memesta.di.component.Injector;
import com.app.apic.memesta.memesta.ui.activities.ImageActivity;
import com.app.apic.memesta.memesta.ui.activities.MainActivity;
import com.app.apic.memesta.memesta.ui.activities.SuperImage;
import com.app.apic.share.ImageSharer;
import com.app.apic.share.gallery.GalleryLoader;

import dagger.internal.Preconditions;

public final class DaggerAppComponent implements AppComponent {
  ApplicationModule applicationModule;

  public DaggerAppComponent(ModuleBuilder builder) {
    this.applicationModule = builder.module;
  }

  @Override
  public Injector.Builder builder() {
    return new InjectorBuilder();
  }

  public static final class ModuleBuilder {
    public ApplicationModule module;
  }

  final class InjectorBuilder implements Injector.Builder {
    ActivityModule source;

    @Override
    public Injector.Builder module(ActivityModule module) {
      // module(null) fails at once through checkNotNull, and build() without any module call
      // throws IllegalStateException, so an injector never holds a null source.
      this.source = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public Injector build() {
      if (source == null) {
        throw new IllegalStateException(
            ActivityModule.class.getCanonicalName() + " must be set");
      }
      return new InjectorImpl(this);
    }
  }

  final class InjectorImpl implements Injector {
    private ActivityModule source;

    private InjectorImpl(InjectorBuilder builder) {

      this.source = builder.source;
    }

    private ImageSharer provideImageSharer() {
      ImageSharer sharer = new ImageSharer();
      // A null application makes this throw NullPointerException with the given message, so
      // ModuleBuilder.module must carry a module with its application set before ImageActivity or
      // SuperImage is injected.
      sharer.application = Preconditions.checkNotNull(
          applicationModule.application,
          "Cannot return null from a non-@Nullable @Provides method");
      return sharer;
    }

    @Override
    public void injectImageActivity(ImageActivity imageActivity) {
      imageActivity.imageSharer = provideImageSharer();
    }

    @Override
    public void injectMainActivity(MainActivity activity) {
      GalleryLoader loader = new GalleryLoader();
      loader.context = ContextProvider.provideContext(source);
      activity.presenter = loader;
      activity.context = ContextProvider.provideContext(source);
    }

    @Override
    public void injectSuperImage(SuperImage superImage) {
      superImage.imageSharer = provideImageSharer();
    }
  }
}
