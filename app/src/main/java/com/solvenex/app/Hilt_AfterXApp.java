/*
 * Gives the application its singleton dependency graph and injects the application object into
 * that graph exactly once. The component manager holds a supplier that builds
 * DaggerAfterXApp_HiltComponents_SingletonC with an ApplicationContextModule wrapping this
 * application, and it runs only when something first asks for the component. onCreate calls
 * hiltInternalInject before super.onCreate, which fetches that component through
 * generatedComponent() and calls injectAfterXApp on it. Activities reach the same component
 * through componentManager().
 */
package com.solvenex.app;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hand-written base class of AfterXApp (there is no Hilt Gradle plugin to swap it in, so AfterXApp extends it
 * in source). The component is built lazily by ApplicationComponentManager on first use, which
 * is also what ActivityComponentManager reaches through getApplication().
 */
public abstract class Hilt_AfterXApp extends Application implements GeneratedComponentManagerHolder {
  /**
   * Guards hiltInternalInject so a second call, from onCreate or directly, does not inject the
   * fields again.
   */
  private boolean injected = false;

  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(
          new ComponentSupplier() {
            // applicationContextModule(..) is @Deprecated (a no-op) while no binding uses
            // @ApplicationContext; Hilt's own Hilt_* output calls it the same way
            @SuppressWarnings("deprecation")
            @Override
            public Object get() {
              return DaggerAfterXApp_HiltComponents_SingletonC.builder()
                  .applicationContextModule(new ApplicationContextModule(Hilt_AfterXApp.this))
                  .build();
            }
          });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injecting before super.onCreate means AfterXApp's injected fields are already set when its
    // own onCreate body continues after its super call.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      // SingletonC implements AfterXApp_GeneratedInjector; the cast is safe because AfterXApp extends Hilt_AfterXApp.
      ((AfterXApp_GeneratedInjector) generatedComponent()).injectAfterXApp(UnsafeCasts.<AfterXApp>unsafeCast(this));
    }
  }
}
