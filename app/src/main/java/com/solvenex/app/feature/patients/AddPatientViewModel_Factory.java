/*
 * Supplies AddPatientViewModel instances to Dagger from a single stored PatientRepository
 * Provider. get() takes one repository from it and passes it to newInstance, which calls the
 * constructor.
 */
package com.solvenex.app.feature.patients;

import com.solvenex.app.domain.repository.PatientRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddPatientViewModel_Factory implements Factory<AddPatientViewModel> {
  private final Provider<PatientRepository> patientRepoProvider;

  public AddPatientViewModel_Factory(Provider<PatientRepository> patientRepoProvider) {
    this.patientRepoProvider = patientRepoProvider;
  }

  @Override
  public AddPatientViewModel get() {
    // Each call builds a new view model, but whether the repository is shared depends on the
    // Provider passed to create().
    return newInstance(patientRepoProvider.get());
  }

  public static AddPatientViewModel_Factory create(
      Provider<PatientRepository> patientRepoProvider) {
    return new AddPatientViewModel_Factory(patientRepoProvider);
  }

  public static AddPatientViewModel newInstance(PatientRepository patientRepository) {
    return new AddPatientViewModel(patientRepository);
  }
}
