/*
 * Supplies the string key for RootViewModel's map entry, plus a field that ties that key to the
 * class.
 */
package com.solvenex.app.navigation;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Key of the @LazyClassKey(RootViewModel.class) entry: the component puts this string, not the Class,
 * into the map.
 */
@IdentifierNameString
public final class RootViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * This field is never read. Only its declared type matters.
   */
  @KeepFieldType
  static RootViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solvenex.app.navigation.RootViewModel";
}
