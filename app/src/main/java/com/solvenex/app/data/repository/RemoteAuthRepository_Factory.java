/*
 * Builds RemoteAuthRepository instances that need both an AfterXApi and AppPreferences. get()
 * resolves the API first, then the preferences, and passes them in that order to newInstance.
 */
package com.solvenex.app.data.repository;

import com.solvenex.app.data.local.AppPreferences;
import com.solvenex.app.data.remote.AfterXApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteAuthRepository_Factory implements Factory<RemoteAuthRepository> {
  private final Provider<AfterXApi> apiProvider;

  private final Provider<AppPreferences> prefsProvider;

  public RemoteAuthRepository_Factory(Provider<AfterXApi> apiProvider,
      Provider<AppPreferences> prefsProvider) {
    this.apiProvider = apiProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public RemoteAuthRepository get() {
    // Each call re-reads both providers.
    return newInstance(apiProvider.get(), prefsProvider.get());
  }

  public static RemoteAuthRepository_Factory create(Provider<AfterXApi> apiProvider,
      Provider<AppPreferences> prefsProvider) {
    return new RemoteAuthRepository_Factory(apiProvider, prefsProvider);
  }

  /**
   * The argument order must match the repository constructor: API first, preferences second.
   */
  public static RemoteAuthRepository newInstance(AfterXApi api, AppPreferences prefs) {
    return new RemoteAuthRepository(api, prefs);
  }
}
