/*
 * Supplies CountrySelectViewModel instances to Dagger from two stored Providers, one for
 * CatalogRepository and one for AuthRepository. get() takes one value from each, catalog first,
 * and passes them to newInstance, which calls the constructor, while create() builds the factory
 * from the same two providers.
 */
package com.solvenex.app.feature.onboarding;

import com.solvenex.app.domain.repository.AuthRepository;
import com.solvenex.app.domain.repository.CatalogRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CountrySelectViewModel_Factory implements Factory<CountrySelectViewModel> {
  private final Provider<CatalogRepository> catalogProvider;

  private final Provider<AuthRepository> authProvider;

  public CountrySelectViewModel_Factory(Provider<CatalogRepository> catalogProvider,
      Provider<AuthRepository> authProvider) {
    this.catalogProvider = catalogProvider;
    this.authProvider = authProvider;
  }

  @Override
  public CountrySelectViewModel get() {
    return newInstance(catalogProvider.get(), authProvider.get());
  }

  public static CountrySelectViewModel_Factory create(
      Provider<CatalogRepository> catalogProvider, Provider<AuthRepository> authProvider) {
    return new CountrySelectViewModel_Factory(catalogProvider, authProvider);
  }

  /**
   * Can be called without any providers when both repositories are already in hand.
   */
  public static CountrySelectViewModel newInstance(CatalogRepository catalog,
      AuthRepository auth) {
    return new CountrySelectViewModel(catalog, auth);
  }
}
