/*
 * Wraps KeyModule.provide() in a Dagger Factory<Boolean> whose get() returns true. create() always
 * returns one shared instance, built when the nested holder class first loads.
 */
package com.solvenex.app.feature.patients;

import dagger.internal.Factory;

public final class PatientsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PatientsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PatientsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PatientsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PatientsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
