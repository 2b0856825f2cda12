/*
 * Registers AiStudioViewModel with Hilt through two Dagger modules: one adds its class key to the
 * key set of injectable ViewModels, the other binds an injected instance into the class-keyed
 * ViewModel map. Both use the same lazy class key, so they must change together.
 */
package com.solvenex.app.feature.aistudio;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AiStudioViewModel_HiltModules {
  private AiStudioViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the AiStudioViewModel key is consulted; the returned true is never read.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(AiStudioViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes AiStudioViewModel through the class-keyed ViewModel map.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(AiStudioViewModel.class)
    public abstract ViewModel binds(AiStudioViewModel vm);
  }
}
