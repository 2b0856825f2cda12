/*
 * Provides CatalogRepository by passing the remote and mock Provider handles straight to
 * RepositoryModule.INSTANCE.provideCatalogRepository. Because handles are passed, an
 * implementation is built only if the module calls get on its handle.
 */
package com.solvenex.app.di;

import com.solvenex.app.data.repository.MockCatalogRepository;
import com.solvenex.app.data.repository.RemoteCatalogRepository;
import com.solvenex.app.domain.repository.CatalogRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Hands both providers to the module, which asks only the one BuildConfig.USE_MOCK_DATA selects.
 */
public final class RepositoryModule_ProvideCatalogRepositoryFactory implements Factory<CatalogRepository> {
  /**
   * create and the constructor both only store the handles, and nothing resolves until get.
   */
  private final Provider<RemoteCatalogRepository> remoteProvider;

  private final Provider<MockCatalogRepository> mockProvider;

  public RepositoryModule_ProvideCatalogRepositoryFactory(Provider<RemoteCatalogRepository> remoteProvider,
      Provider<MockCatalogRepository> mockProvider) {
    this.remoteProvider = remoteProvider;
    this.mockProvider = mockProvider;
  }

  @Override
  public CatalogRepository get() {
    // Runs the module method on each call, with no memoization in this class.
    return provideCatalogRepository(remoteProvider, mockProvider);
  }

  public static RepositoryModule_ProvideCatalogRepositoryFactory create(
      Provider<RemoteCatalogRepository> remoteProvider, Provider<MockCatalogRepository> mockProvider) {
    return new RepositoryModule_ProvideCatalogRepositoryFactory(remoteProvider, mockProvider);
  }

  public static CatalogRepository provideCatalogRepository(Provider<RemoteCatalogRepository> remote,
      Provider<MockCatalogRepository> mock) {
    // checkNotNullFromProvides rejects a null module result with NullPointerException before it
    // reaches an injection site.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideCatalogRepository(remote, mock));
  }
}
