/*
 * Builds AuthRepository for the graph through RepositoryModule.INSTANCE.provideAuthRepository. It
 * hands over the RemoteAuthRepository and MockAuthRepository providers unopened, so only the one
 * the module resolves gets constructed.
 */
package com.solvenex.app.di;

import com.solvenex.app.data.repository.MockAuthRepository;
import com.solvenex.app.data.repository.RemoteAuthRepository;
import com.solvenex.app.domain.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Hands both providers to the module, which asks only the one BuildConfig.USE_MOCK_DATA selects.
 */
public final class RepositoryModule_ProvideAuthRepositoryFactory implements Factory<AuthRepository> {
  /**
   * Neither provider is invoked here, so construction waits for the module.
   */
  private final Provider<RemoteAuthRepository> remoteProvider;

  private final Provider<MockAuthRepository> mockProvider;

  public RepositoryModule_ProvideAuthRepositoryFactory(Provider<RemoteAuthRepository> remoteProvider,
      Provider<MockAuthRepository> mockProvider) {
    this.remoteProvider = remoteProvider;
    this.mockProvider = mockProvider;
  }

  @Override
  public AuthRepository get() {
    // Delegates on every call, and no instance is cached in this factory.
    return provideAuthRepository(remoteProvider, mockProvider);
  }

  public static RepositoryModule_ProvideAuthRepositoryFactory create(
      Provider<RemoteAuthRepository> remoteProvider, Provider<MockAuthRepository> mockProvider) {
    return new RepositoryModule_ProvideAuthRepositoryFactory(remoteProvider, mockProvider);
  }

  public static AuthRepository provideAuthRepository(Provider<RemoteAuthRepository> remote,
      Provider<MockAuthRepository> mock) {
    // A null from the module fails fast with NullPointerException via checkNotNullFromProvides, so
    // get never yields null.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideAuthRepository(remote, mock));
  }
}
