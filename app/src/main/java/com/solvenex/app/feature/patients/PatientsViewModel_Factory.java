/*
 * Supplies PatientsViewModel instances to Dagger from two stored Providers, one for
 * PatientRepository and one for UploadManager. get() takes one value from each, repository first,
 * and passes them to newInstance, which calls the constructor, while create() builds the factory
 * from the same providers.
 */
package com.solvenex.app.feature.patients;

import com.solvenex.app.data.upload.UploadManager;
import com.solvenex.app.domain.repository.PatientRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PatientsViewModel_Factory implements Factory<PatientsViewModel> {
  private final Provider<PatientRepository> repoProvider;

  private final Provider<UploadManager> uploadManagerProvider;

  public PatientsViewModel_Factory(Provider<PatientRepository> repoProvider,
      Provider<UploadManager> uploadManagerProvider) {
    this.repoProvider = repoProvider;
    this.uploadManagerProvider = uploadManagerProvider;
  }

  @Override
  public PatientsViewModel get() {
    return newInstance(repoProvider.get(), uploadManagerProvider.get());
  }

  public static PatientsViewModel_Factory create(Provider<PatientRepository> repoProvider,
      Provider<UploadManager> uploadManagerProvider) {
    return new PatientsViewModel_Factory(repoProvider, uploadManagerProvider);
  }

  /**
   * Usable without providers when both dependencies already exist.
   */
  public static PatientsViewModel newInstance(PatientRepository repo, UploadManager uploadManager) {
    return new PatientsViewModel(repo, uploadManager);
  }
}
