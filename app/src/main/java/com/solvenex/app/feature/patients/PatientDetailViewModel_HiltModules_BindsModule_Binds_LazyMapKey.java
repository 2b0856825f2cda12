/*
 * Supplies the string key for PatientDetailViewModel's map entry, plus a field that ties that key
 * to the class.
 */
package com.solvenex.app.feature.patients;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Key of the @LazyClassKey(PatientDetailViewModel.class) entry: the component puts this string, not the Class,
 * into the map.
 */
@IdentifierNameString
public final class PatientDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * This field is never read. Only its declared type matters.
   */
  @KeepFieldType
  static PatientDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solvenex.app.feature.patients.PatientDetailViewModel";
}
