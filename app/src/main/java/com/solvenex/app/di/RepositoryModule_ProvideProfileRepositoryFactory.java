/*
 * Produces ProfileRepository for injection by handing the remote and mock ProfileRepository
 * providers to RepositoryModule.INSTANCE.provideProfileRepository. The providers travel unopened,
 * so an implementation is only instantiated when the module calls get on its handle.
 */
package com.solvenex.app.di;

import com.solvenex.app.data.repository.MockProfileRepository;
import com.solvenex.app.data.repository.RemoteProfileRepository;
import com.solvenex.app.domain.repository.ProfileRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Hands both providers to the module, which asks only the one BuildConfig.USE_MOCK_DATA selects.
 */
public final class RepositoryModule_ProvideProfileRepositoryFactory implements Factory<ProfileRepository> {
  /**
   * Neither field is dereferenced until get runs.
   */
  private final Provider<RemoteProfileRepository> remoteProvider;

  private final Provider<MockProfileRepository> mockProvider;

  public RepositoryModule_ProvideProfileRepositoryFactory(Provider<RemoteProfileRepository> remoteProvider,
      Provider<MockProfileRepository> mockProvider) {
    this.remoteProvider = remoteProvider;
    this.mockProvider = mockProvider;
  }

  @Override
  public ProfileRepository get() {
    // Each call re-enters the module and nothing is memoized here, so repeated gets may yield
    // separate instances unless the module or its providers return a shared one.
    return provideProfileRepository(remoteProvider, mockProvider);
  }

  public static RepositoryModule_ProvideProfileRepositoryFactory create(
      Provider<RemoteProfileRepository> remoteProvider, Provider<MockProfileRepository> mockProvider) {
    return new RepositoryModule_ProvideProfileRepositoryFactory(remoteProvider, mockProvider);
  }

  public static ProfileRepository provideProfileRepository(Provider<RemoteProfileRepository> remote,
      Provider<MockProfileRepository> mock) {
    // checkNotNullFromProvides throws NullPointerException on a null module result.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideProfileRepository(remote, mock));
  }
}
