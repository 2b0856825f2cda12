/*
 * Creates RemoteProfileRepository objects that wrap an AfterXApi. get() obtains the API from its
 * provider each time and forwards it to newInstance.
 */
package com.solvenex.app.data.repository;

import com.solvenex.app.data.remote.AfterXApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteProfileRepository_Factory implements Factory<RemoteProfileRepository> {
  private final Provider<AfterXApi> apiProvider;

  public RemoteProfileRepository_Factory(Provider<AfterXApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RemoteProfileRepository get() {
    return newInstance(apiProvider.get());
  }

  public static RemoteProfileRepository_Factory create(Provider<AfterXApi> apiProvider) {
    return new RemoteProfileRepository_Factory(apiProvider);
  }

  /**
   * Constructs the repository directly from an API the caller already holds, with no provider
   * involved.
   */
  public static RemoteProfileRepository newInstance(AfterXApi api) {
    return new RemoteProfileRepository(api);
  }
}
