/*
 * Supplies CameraViewModel instances to Dagger. The constructor stores three Providers, for the
 * SavedStateHandle, the AlbumRepository and the UploadManager. get() asks each one for a value and
 * hands all three to newInstance, which calls the CameraViewModel constructor, and create() is the
 * static way to build the factory. The factory keeps no state beyond the providers, so whether a
 * dependency is shared or new on each get() depends only on the Provider passed in.
 */
package com.solvenex.app.feature.camera;

import androidx.lifecycle.SavedStateHandle;

import com.solvenex.app.data.upload.UploadManager;
import com.solvenex.app.domain.repository.AlbumRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CameraViewModel_Factory implements Factory<CameraViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<AlbumRepository> albumRepoProvider;

  private final Provider<UploadManager> uploadManagerProvider;

  public CameraViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AlbumRepository> albumRepoProvider,
      Provider<UploadManager> uploadManagerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.albumRepoProvider = albumRepoProvider;
    this.uploadManagerProvider = uploadManagerProvider;
  }

  @Override
  public CameraViewModel get() {
    // Values are requested in constructor-parameter order, so if an earlier Provider throws, the
    // later ones are never asked.
    return newInstance(savedStateHandleProvider.get(), albumRepoProvider.get(), uploadManagerProvider.get());
  }

  public static CameraViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AlbumRepository> albumRepoProvider,
      Provider<UploadManager> uploadManagerProvider) {
    return new CameraViewModel_Factory(savedStateHandleProvider, albumRepoProvider, uploadManagerProvider);
  }

  public static CameraViewModel newInstance(SavedStateHandle savedStateHandle,
      AlbumRepository albumRepository, UploadManager uploadManager) {
    return new CameraViewModel(savedStateHandle, albumRepository, uploadManager);
  }
}
