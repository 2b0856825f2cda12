/*
 * Ties the string key of CountrySelectViewModel's map entry to that class.
 */
package com.solvenex.app.feature.onboarding;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Key of the @LazyClassKey(CountrySelectViewModel.class) entry: the component puts this string, not the Class,
 * into the map.
 */
@IdentifierNameString
public final class CountrySelectViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @KeepFieldType
  static CountrySelectViewModel keepFieldType;

  /**
   * Equals CountrySelectViewModel's fully qualified name; any other spelling would stop matching
   * the class.
   */
  public static String lazyClassKeyName = "com.solvenex.app.feature.onboarding.CountrySelectViewModel";
}
