/*
 * Supplies EditPatientViewModel instances to Dagger from two stored Providers, one for the
 * SavedStateHandle and one for PatientRepository. get() asks each for a value, saved state first,
 * and passes both to newInstance, which calls the constructor. create() is the static way to build
 * the factory.
 */
package com.solvenex.app.feature.patients;

import androidx.lifecycle.SavedStateHandle;

import com.solvenex.app.domain.repository.PatientRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditPatientViewModel_Factory implements Factory<EditPatientViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<PatientRepository> patientRepoProvider;

  public EditPatientViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PatientRepository> patientRepoProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.patientRepoProvider = patientRepoProvider;
  }

  @Override
  public EditPatientViewModel get() {
    return newInstance(savedStateHandleProvider.get(), patientRepoProvider.get());
  }

  public static EditPatientViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PatientRepository> patientRepoProvider) {
    return new EditPatientViewModel_Factory(savedStateHandleProvider, patientRepoProvider);
  }

  /**
   * Parameter order mirrors the constructor, so a change there must be repeated here and in get().
   */
  public static EditPatientViewModel newInstance(SavedStateHandle savedStateHandle,
      PatientRepository patientRepository) {
    return new EditPatientViewModel(savedStateHandle, patientRepository);
  }
}
