/*
 * Builds MockAuthRepository instances from an AppPreferences provider. get() asks the provider for
 * a value each time and hands it to the constructor via newInstance.
 */
package com.solvenex.app.data.repository;

import com.solvenex.app.data.local.AppPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MockAuthRepository_Factory implements Factory<MockAuthRepository> {
  private final Provider<AppPreferences> prefsProvider;

  public MockAuthRepository_Factory(Provider<AppPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public MockAuthRepository get() {
    return newInstance(prefsProvider.get());
  }

  /**
   * A new factory is made on each call because every factory wraps its own provider.
   */
  public static MockAuthRepository_Factory create(Provider<AppPreferences> prefsProvider) {
    return new MockAuthRepository_Factory(prefsProvider);
  }

  public static MockAuthRepository newInstance(AppPreferences prefs) {
    return new MockAuthRepository(prefs);
  }
}
