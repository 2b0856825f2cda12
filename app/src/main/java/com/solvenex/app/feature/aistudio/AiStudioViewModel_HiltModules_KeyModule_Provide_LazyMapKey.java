/*
 * Ties the string key of AiStudioViewModel's map entry to that class.
 */
package com.solvenex.app.feature.aistudio;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Key of the @LazyClassKey(AiStudioViewModel.class) entry: the component puts this string, not the Class,
 * into the map.
 */
@IdentifierNameString
public final class AiStudioViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @KeepFieldType
  static AiStudioViewModel keepFieldType;

  /**
   * Equals AiStudioViewModel's fully qualified name; any other spelling would stop matching the
   * class.
   */
  public static String lazyClassKeyName = "com.solvenex.app.feature.aistudio.AiStudioViewModel";
}
