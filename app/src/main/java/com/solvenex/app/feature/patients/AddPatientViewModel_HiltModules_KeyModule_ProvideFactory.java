/*
 * Wraps KeyModule.provide() in a Dagger Factory<Boolean> whose get() returns true. create()
 * returns one shared instance, kept in a nested holder class that is loaded on first use.
 */
package com.solvenex.app.feature.patients;

import dagger.internal.Factory;

public final class AddPatientViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddPatientViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddPatientViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AddPatientViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddPatientViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
