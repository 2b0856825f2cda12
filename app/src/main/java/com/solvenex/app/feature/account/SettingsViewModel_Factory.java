/*
 * Creates SettingsViewModel objects for Dagger from three providers: the profile repository, the
 * patient repository and the auth repository. The constructor only stores them, so building the
 * factory resolves nothing. Each get call asks all three providers for a value and hands them to
 * newInstance, which alone invokes the constructor.
 */
package com.solvenex.app.feature.account;

import com.solvenex.app.domain.repository.AuthRepository;
import com.solvenex.app.domain.repository.PatientRepository;
import com.solvenex.app.domain.repository.ProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<ProfileRepository> profileRepoProvider;

  private final Provider<PatientRepository> patientRepoProvider;

  private final Provider<AuthRepository> authProvider;

  public SettingsViewModel_Factory(Provider<ProfileRepository> profileRepoProvider,
      Provider<PatientRepository> patientRepoProvider, Provider<AuthRepository> authProvider) {
    this.profileRepoProvider = profileRepoProvider;
    this.patientRepoProvider = patientRepoProvider;
    this.authProvider = authProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Arguments follow the constructor's parameter order; since the three types differ, a mismatch
    // with the constructor fails to compile rather than wiring the wrong repository.
    return newInstance(profileRepoProvider.get(), patientRepoProvider.get(), authProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<ProfileRepository> profileRepoProvider,
      Provider<PatientRepository> patientRepoProvider, Provider<AuthRepository> authProvider) {
    return new SettingsViewModel_Factory(profileRepoProvider, patientRepoProvider, authProvider);
  }

  public static SettingsViewModel newInstance(ProfileRepository profileRepo,
      PatientRepository patientRepo, AuthRepository auth) {
    return new SettingsViewModel(profileRepo, patientRepo, auth);
  }
}
