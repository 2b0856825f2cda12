/*
 * Creates RemoteAiStudioRepository objects backed by an AfterXApi. get() resolves the API from its
 * provider on each call and passes it through newInstance. That method can also be called directly
 * with an API already in hand.
 */
package com.solvenex.app.data.repository;

import com.solvenex.app.data.remote.AfterXApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteAiStudioRepository_Factory implements Factory<RemoteAiStudioRepository> {
  private final Provider<AfterXApi> apiProvider;

  public RemoteAiStudioRepository_Factory(Provider<AfterXApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RemoteAiStudioRepository get() {
    return newInstance(apiProvider.get());
  }

  /**
   * Returns a new factory each time, because every factory carries its own API provider.
   */
  public static RemoteAiStudioRepository_Factory create(Provider<AfterXApi> apiProvider) {
    return new RemoteAiStudioRepository_Factory(apiProvider);
  }

  public static RemoteAiStudioRepository newInstance(AfterXApi api) {
    return new RemoteAiStudioRepository(api);
  }
}
