/*
 * Registers AddPatientViewModel with Hilt through two Dagger modules keyed by its class.
 * BindsModule adds the injected instance, typed as ViewModel, to Hilt's view-model map, and
 * KeyModule adds true under the same key to the key set that marks it as injectable.
 */
package com.solvenex.app.feature.patients;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddPatientViewModel_HiltModules {
  private AddPatientViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(AddPatientViewModel.class)
    public abstract ViewModel binds(AddPatientViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(AddPatientViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
