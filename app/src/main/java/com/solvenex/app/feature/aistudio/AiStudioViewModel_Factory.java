/*
 * Creates AiStudioViewModel objects for Dagger from three providers: the view model's
 * SavedStateHandle, the AI studio repository and the album repository. Building the factory only
 * stores the providers. Each get call asks all three for a value in constructor order and passes
 * them to newInstance, the one place the constructor is called.
 */
package com.solvenex.app.feature.aistudio;

import androidx.lifecycle.SavedStateHandle;

import com.solvenex.app.domain.repository.AiStudioRepository;
import com.solvenex.app.domain.repository.AlbumRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AiStudioViewModel_Factory implements Factory<AiStudioViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<AiStudioRepository> repoProvider;

  private final Provider<AlbumRepository> albumRepoProvider;

  public AiStudioViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AiStudioRepository> repoProvider, Provider<AlbumRepository> albumRepoProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repoProvider = repoProvider;
    this.albumRepoProvider = albumRepoProvider;
  }

  @Override
  public AiStudioViewModel get() {
    return newInstance(savedStateHandleProvider.get(), repoProvider.get(), albumRepoProvider.get());
  }

  public static AiStudioViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AiStudioRepository> repoProvider, Provider<AlbumRepository> albumRepoProvider) {
    return new AiStudioViewModel_Factory(savedStateHandleProvider, repoProvider, albumRepoProvider);
  }

  /**
   * Accepts ready instances, so a caller can supply its own SavedStateHandle and repositories
   * without providers.
   */
  public static AiStudioViewModel newInstance(SavedStateHandle savedStateHandle,
      AiStudioRepository repo, AlbumRepository albumRepo) {
    return new AiStudioViewModel(savedStateHandle, repo, albumRepo);
  }
}
