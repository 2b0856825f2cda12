/*
 * Ties the string key of LoginViewModel's map entry to that class.
 */
package com.solvenex.app.feature.auth;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Key of the @LazyClassKey(LoginViewModel.class) entry: the component puts this string, not the Class,
 * into the map.
 */
@IdentifierNameString
public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @KeepFieldType
  static LoginViewModel keepFieldType;

  /**
   * Equals LoginViewModel's fully qualified name; any other spelling would stop matching the
   * class.
   */
  public static String lazyClassKeyName = "com.solvenex.app.feature.auth.LoginViewModel";
}
