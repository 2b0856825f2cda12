/*
 * Ties the string key of CameraViewModel's map entry to that class.
 */
package com.solvenex.app.feature.camera;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Key of the @LazyClassKey(CameraViewModel.class) entry: the component puts this string, not the Class,
 * into the map.
 */
@IdentifierNameString
public final class CameraViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @KeepFieldType
  static CameraViewModel keepFieldType;

  /**
   * Equals CameraViewModel's fully qualified name; any other spelling would stop matching the
   * class.
   */
  public static String lazyClassKeyName = "com.solvenex.app.feature.camera.CameraViewModel";
}
