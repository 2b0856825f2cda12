/*
 * Creates AlbumViewModel objects for Dagger from four providers: the view model's
 * SavedStateHandle, the album repository, the AI studio repository and the upload manager. The
 * factory stores the providers only, so nothing is resolved when it is built. Each get call asks
 * every provider for a value and passes the four results to newInstance, which alone calls the
 * constructor.
 */
package com.solvenex.app.feature.album;

import androidx.lifecycle.SavedStateHandle;

import com.solvenex.app.data.upload.UploadManager;
import com.solvenex.app.domain.repository.AiStudioRepository;
import com.solvenex.app.domain.repository.AlbumRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlbumViewModel_Factory implements Factory<AlbumViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<AlbumRepository> albumRepoProvider;

  private final Provider<AiStudioRepository> aiRepoProvider;

  private final Provider<UploadManager> uploadManagerProvider;

  public AlbumViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AlbumRepository> albumRepoProvider, Provider<AiStudioRepository> aiRepoProvider,
      Provider<UploadManager> uploadManagerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.albumRepoProvider = albumRepoProvider;
    this.aiRepoProvider = aiRepoProvider;
    this.uploadManagerProvider = uploadManagerProvider;
  }

  @Override
  public AlbumViewModel get() {
    // Values are requested left to right in constructor order. If any provider throws, the later
    // ones are never asked and no view model is built.
    return newInstance(savedStateHandleProvider.get(), albumRepoProvider.get(), aiRepoProvider.get(), uploadManagerProvider.get());
  }

  public static AlbumViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AlbumRepository> albumRepoProvider, Provider<AiStudioRepository> aiRepoProvider,
      Provider<UploadManager> uploadManagerProvider) {
    return new AlbumViewModel_Factory(savedStateHandleProvider, albumRepoProvider, aiRepoProvider, uploadManagerProvider);
  }

  public static AlbumViewModel newInstance(SavedStateHandle savedStateHandle,
      AlbumRepository albumRepo, AiStudioRepository aiRepo, UploadManager uploadManager) {
    return new AlbumViewModel(savedStateHandle, albumRepo, aiRepo, uploadManager);
  }
}
