/*
 * Wraps KeyModule.provide() in a Dagger Factory<Boolean>, so get() and the static provide() both
 * yield true. create() returns one shared instance held in a nested class that is initialized on
 * first use.
 */
package com.solvenex.app.feature.onboarding;

import dagger.internal.Factory;

public final class CountrySelectViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CountrySelectViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CountrySelectViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CountrySelectViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CountrySelectViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
