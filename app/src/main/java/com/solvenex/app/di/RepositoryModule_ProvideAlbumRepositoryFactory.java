/*
 * Resolves AlbumRepository by forwarding both the remote and the mock Provider to
 * RepositoryModule.INSTANCE.provideAlbumRepository. Passing the providers themselves leaves
 * building either repository to the module's choice.
 */
package com.solvenex.app.di;

import com.solvenex.app.data.repository.MockAlbumRepository;
import com.solvenex.app.data.repository.RemoteAlbumRepository;
import com.solvenex.app.domain.repository.AlbumRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Hands both providers to the module, which asks only the one BuildConfig.USE_MOCK_DATA selects.
 */
public final class RepositoryModule_ProvideAlbumRepositoryFactory implements Factory<AlbumRepository> {
  /**
   * Kept as providers, so constructing the factory builds no repository.
   */
  private final Provider<RemoteAlbumRepository> remoteProvider;

  private final Provider<MockAlbumRepository> mockProvider;

  public RepositoryModule_ProvideAlbumRepositoryFactory(Provider<RemoteAlbumRepository> remoteProvider,
      Provider<MockAlbumRepository> mockProvider) {
    this.remoteProvider = remoteProvider;
    this.mockProvider = mockProvider;
  }

  @Override
  public AlbumRepository get() {
    // Each get call delegates afresh, and this class keeps no built repository between calls.
    return provideAlbumRepository(remoteProvider, mockProvider);
  }

  public static RepositoryModule_ProvideAlbumRepositoryFactory create(
      Provider<RemoteAlbumRepository> remoteProvider, Provider<MockAlbumRepository> mockProvider) {
    return new RepositoryModule_ProvideAlbumRepositoryFactory(remoteProvider, mockProvider);
  }

  public static AlbumRepository provideAlbumRepository(Provider<RemoteAlbumRepository> remote,
      Provider<MockAlbumRepository> mock) {
    // checkNotNullFromProvides turns a null return from the module into a NullPointerException
    // instead of letting it reach callers.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideAlbumRepository(remote, mock));
  }
}
