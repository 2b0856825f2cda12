/*
 * Holds the same string as the BindsModule key class, so both of PatientsViewModel's entries share
 * one key.
 */
package com.solvenex.app.feature.patients;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Key of the @LazyClassKey(PatientsViewModel.class) entry: the component puts this string, not the Class,
 * into the map.
 */
@IdentifierNameString
public final class PatientsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * This field is never read. Only its declared type matters.
   */
  @KeepFieldType
  static PatientsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solvenex.app.feature.patients.PatientsViewModel";
}
