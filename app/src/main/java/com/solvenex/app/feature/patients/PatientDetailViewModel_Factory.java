/*
 * Supplies PatientDetailViewModel instances to Dagger from three stored Providers, for
 * SavedStateHandle, PatientRepository and AlbumRepository. Each get() asks every Provider for one
 * value, in that order, and passes them to newInstance, which calls the constructor, and create()
 * is the static way to build the factory. The factory keeps no state besides the providers, so any
 * sharing of dependencies between view models is set by the Providers themselves.
 */
package com.solvenex.app.feature.patients;

import androidx.lifecycle.SavedStateHandle;

import com.solvenex.app.domain.repository.AlbumRepository;
import com.solvenex.app.domain.repository.PatientRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PatientDetailViewModel_Factory implements Factory<PatientDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<PatientRepository> patientRepoProvider;

  private final Provider<AlbumRepository> albumRepoProvider;

  public PatientDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PatientRepository> patientRepoProvider,
      Provider<AlbumRepository> albumRepoProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.patientRepoProvider = patientRepoProvider;
    this.albumRepoProvider = albumRepoProvider;
  }

  @Override
  public PatientDetailViewModel get() {
    return newInstance(savedStateHandleProvider.get(), patientRepoProvider.get(), albumRepoProvider.get());
  }

  public static PatientDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PatientRepository> patientRepoProvider,
      Provider<AlbumRepository> albumRepoProvider) {
    return new PatientDetailViewModel_Factory(savedStateHandleProvider, patientRepoProvider, albumRepoProvider);
  }

  /**
   * Builds a view model directly when all three dependencies are already in hand.
   */
  public static PatientDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      PatientRepository patientRepository, AlbumRepository albumRepository) {
    return new PatientDetailViewModel(savedStateHandle, patientRepository, albumRepository);
  }
}
