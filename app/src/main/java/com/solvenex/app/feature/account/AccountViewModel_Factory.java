/*
 * Creates AccountViewModel objects for Dagger from two providers, one for the profile repository
 * and one for the auth repository. create only stores the providers, so nothing is resolved until
 * get runs. get asks each provider for a value and passes both to newInstance, the single place
 * that calls the constructor.
 */
package com.solvenex.app.feature.account;

import com.solvenex.app.domain.repository.AuthRepository;
import com.solvenex.app.domain.repository.ProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountViewModel_Factory implements Factory<AccountViewModel> {
  private final Provider<ProfileRepository> profileRepoProvider;

  private final Provider<AuthRepository> authProvider;

  public AccountViewModel_Factory(Provider<ProfileRepository> profileRepoProvider,
      Provider<AuthRepository> authProvider) {
    this.profileRepoProvider = profileRepoProvider;
    this.authProvider = authProvider;
  }

  @Override
  public AccountViewModel get() {
    return newInstance(profileRepoProvider.get(), authProvider.get());
  }

  public static AccountViewModel_Factory create(Provider<ProfileRepository> profileRepoProvider,
      Provider<AuthRepository> authProvider) {
    return new AccountViewModel_Factory(profileRepoProvider, authProvider);
  }

  /**
   * Accepts ready instances, so a caller can build the view model without going through providers.
   */
  public static AccountViewModel newInstance(ProfileRepository profileRepo,
      AuthRepository auth) {
    return new AccountViewModel(profileRepo, auth);
  }
}
