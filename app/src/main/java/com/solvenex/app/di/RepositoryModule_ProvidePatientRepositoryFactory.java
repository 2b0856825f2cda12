/*
 * Yields PatientRepository by delegating to RepositoryModule.INSTANCE.providePatientRepository
 * with the RemotePatientRepository and MockPatientRepository providers. Which implementation is
 * built, and whether one is built at all, rests on which handle the module calls get on.
 */
package com.solvenex.app.di;

import com.solvenex.app.data.repository.MockPatientRepository;
import com.solvenex.app.data.repository.RemotePatientRepository;
import com.solvenex.app.domain.repository.PatientRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Hands both providers to the module, which asks only the one BuildConfig.USE_MOCK_DATA selects.
 */
public final class RepositoryModule_ProvidePatientRepositoryFactory implements Factory<PatientRepository> {
  /**
   * Stored unresolved, since the constructor and create do no work beyond assignment.
   */
  private final Provider<RemotePatientRepository> remoteProvider;

  private final Provider<MockPatientRepository> mockProvider;

  public RepositoryModule_ProvidePatientRepositoryFactory(Provider<RemotePatientRepository> remoteProvider,
      Provider<MockPatientRepository> mockProvider) {
    this.remoteProvider = remoteProvider;
    this.mockProvider = mockProvider;
  }

  @Override
  public PatientRepository get() {
    // Delegates on every call, and the factory keeps no result between calls.
    return providePatientRepository(remoteProvider, mockProvider);
  }

  public static RepositoryModule_ProvidePatientRepositoryFactory create(
      Provider<RemotePatientRepository> remoteProvider, Provider<MockPatientRepository> mockProvider) {
    return new RepositoryModule_ProvidePatientRepositoryFactory(remoteProvider, mockProvider);
  }

  public static PatientRepository providePatientRepository(Provider<RemotePatientRepository> remote,
      Provider<MockPatientRepository> mock) {
    // A null from the module becomes a NullPointerException here via checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providePatientRepository(remote, mock));
  }
}
