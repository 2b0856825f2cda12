/*
 * Wraps KeyModule.provide() in a Dagger Factory<Boolean>, so get() and the static provide() both
 * yield true. create() returns one shared instance held in a nested class that is initialized on
 * first use.
 */
package com.solvenex.app.feature.patients;

import dagger.internal.Factory;

public final class PatientDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PatientDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PatientDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PatientDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PatientDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
