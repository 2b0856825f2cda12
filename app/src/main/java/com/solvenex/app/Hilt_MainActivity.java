/*
 * Connects MainActivity to the dependency graph through the activity component that
 * componentManager() supplies. Both constructors register a context-available listener that calls
 * inject(), and inject() calls injectMainActivity on that component. The manager is created lazily
 * under a lock and is tied to this activity. After super.onCreate, the retained
 * SavedStateHandleHolder is taken from the manager and given this activity's creation extras, and
 * onDestroy clears it. View models made through the default factory are routed through Hilt's
 * activity factory.
 */
package com.solvenex.app;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of MainActivity in the manner of Hilt's output. ActivityComponentManager gets the ActivityRetainedC
 * (kept in a ViewModel of this activity) from the application's SingletonC and builds ActivityC
 * from it. Injection runs when the context becomes available, i.e. inside
 * ComponentActivity.onCreate before the subclass's onCreate body.
 */
public abstract class Hilt_MainActivity extends ComponentActivity
    implements GeneratedComponentManagerHolder {
  /**
   * Stays null until onCreate, and stays null for good when the application is not a
   * GeneratedComponentManager; onDestroy checks for that case before clearing.
   */
  private SavedStateHandleHolder savedStateHandleHolder;

  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Makes inject() run once, even if the context-available callback fires more than once.
   */
  private boolean injected = false;

  protected Hilt_MainActivity() {
    super();
    initHiltInternal();
  }

  protected Hilt_MainActivity(int contentLayoutId) {
    super(contentLayoutId);
    initHiltInternal();
  }

  /**
   * The listener is registered from the constructor so it is in place before
   * ComponentActivity.onCreate announces that the context is available.
   */
  private void initHiltInternal() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  /** Gives the retained SavedStateHandleHolder this activity's creation extras (intent extras, saved state). */
  private void initSavedStateHandleHolder() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras are handed over only while the holder reports itself invalid; otherwise the holder
      // keeps the extras it already has.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @CallSuper
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so creation extras are read from an activity that has finished
    // its base setup.
    initSavedStateHandleHolder();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the volatile read skips the lock once the manager exists, and the
    // second check inside the lock stops two threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((MainActivity_GeneratedInjector) generatedComponent())
          .injectMainActivity(UnsafeCasts.<MainActivity>unsafeCast(this));
    }
  }

  /** Routes ViewModelProvider(activity) through Hilt's factory for @HiltViewModel classes. */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
