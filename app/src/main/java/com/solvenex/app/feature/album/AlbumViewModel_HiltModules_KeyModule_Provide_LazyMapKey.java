/*
 * Ties the string key of AlbumViewModel's map entry to that class.
 */
package com.solvenex.app.feature.album;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Key of the @LazyClassKey(AlbumViewModel.class) entry: the component puts this string, not the Class,
 * into the map.
 */
@IdentifierNameString
public final class AlbumViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @KeepFieldType
  static AlbumViewModel keepFieldType;

  /**
   * Equals AlbumViewModel's fully qualified name; any other spelling would stop matching the
   * class.
   */
  public static String lazyClassKeyName = "com.solvenex.app.feature.album.AlbumViewModel";
}
