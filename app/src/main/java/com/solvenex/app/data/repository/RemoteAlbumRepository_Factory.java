/*
 * Builds RemoteAlbumRepository instances around an AfterXApi. Every get() call fetches the API
 * from the stored provider and constructs a new repository through newInstance.
 */
package com.solvenex.app.data.repository;

import com.solvenex.app.data.remote.AfterXApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteAlbumRepository_Factory implements Factory<RemoteAlbumRepository> {
  private final Provider<AfterXApi> apiProvider;

  public RemoteAlbumRepository_Factory(Provider<AfterXApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RemoteAlbumRepository get() {
    return newInstance(apiProvider.get());
  }

  public static RemoteAlbumRepository_Factory create(Provider<AfterXApi> apiProvider) {
    return new RemoteAlbumRepository_Factory(apiProvider);
  }

  /**
   * Callers holding an API can use this directly and skip the provider.
   */
  public static RemoteAlbumRepository newInstance(AfterXApi api) {
    return new RemoteAlbumRepository(api);
  }
}
