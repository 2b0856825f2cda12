/*
 * Pairs lazyClassKeyName with a typed field. @KeepFieldType keeps AccountViewModel referenced, and
 * @IdentifierNameString lets a shrinker rewrite the string if that class is renamed.
 */
package com.solvenex.app.feature.account;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Key of the @LazyClassKey(AccountViewModel.class) entry: the component puts this string, not the Class,
 * into the map.
 */
@IdentifierNameString
public final class AccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @KeepFieldType
  static AccountViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solvenex.app.feature.account.AccountViewModel";
}
