/*
 * Supplies AiStudioRepository to the Dagger component by calling provideAiStudioRepository on
 * RepositoryModule's single INSTANCE with two Provider handles. Because handles are passed rather
 * than repositories, neither implementation is built until the module calls get on one of them.
 */
package com.solvenex.app.di;

import com.solvenex.app.data.repository.MockAiStudioRepository;
import com.solvenex.app.data.repository.RemoteAiStudioRepository;
import com.solvenex.app.domain.repository.AiStudioRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Hands both providers to the module, which asks only the one BuildConfig.USE_MOCK_DATA selects.
 */
public final class RepositoryModule_ProvideAiStudioRepositoryFactory implements Factory<AiStudioRepository> {
  /**
   * Held, not resolved, so creating this factory builds no repository.
   */
  private final Provider<RemoteAiStudioRepository> remoteProvider;

  private final Provider<MockAiStudioRepository> mockProvider;

  public RepositoryModule_ProvideAiStudioRepositoryFactory(Provider<RemoteAiStudioRepository> remoteProvider,
      Provider<MockAiStudioRepository> mockProvider) {
    this.remoteProvider = remoteProvider;
    this.mockProvider = mockProvider;
  }

  @Override
  public AiStudioRepository get() {
    // Nothing is cached here: every get call runs the module method again.
    return provideAiStudioRepository(remoteProvider, mockProvider);
  }

  public static RepositoryModule_ProvideAiStudioRepositoryFactory create(
      Provider<RemoteAiStudioRepository> remoteProvider, Provider<MockAiStudioRepository> mockProvider) {
    return new RepositoryModule_ProvideAiStudioRepositoryFactory(remoteProvider, mockProvider);
  }

  public static AiStudioRepository provideAiStudioRepository(Provider<RemoteAiStudioRepository> remote,
      Provider<MockAiStudioRepository> mock) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so get
    // never hands out a null repository.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideAiStudioRepository(remote, mock));
  }
}
