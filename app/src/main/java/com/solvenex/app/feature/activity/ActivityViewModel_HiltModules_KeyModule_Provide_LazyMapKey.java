/*
 * Ties the string key of ActivityViewModel's map entry to that class.
 */
package com.solvenex.app.feature.activity;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Key of the @LazyClassKey(ActivityViewModel.class) entry: the component puts this string, not the Class,
 * into the map.
 */
@IdentifierNameString
public final class ActivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @KeepFieldType
  static ActivityViewModel keepFieldType;

  /**
   * Equals ActivityViewModel's fully qualified name; any other spelling would stop matching the
   * class.
   */
  public static String lazyClassKeyName = "com.solvenex.app.feature.activity.ActivityViewModel";
}
