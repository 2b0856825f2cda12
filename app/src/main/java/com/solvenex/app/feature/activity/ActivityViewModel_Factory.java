/*
 * Creates ActivityViewModel objects for Dagger from a single AiStudioRepository provider. create
 * just wraps the provider, and each get call asks it for a repository and passes that to
 * newInstance, which calls the constructor.
 */
package com.solvenex.app.feature.activity;

import com.solvenex.app.domain.repository.AiStudioRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityViewModel_Factory implements Factory<ActivityViewModel> {
  private final Provider<AiStudioRepository> repoProvider;

  public ActivityViewModel_Factory(Provider<AiStudioRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ActivityViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static ActivityViewModel_Factory create(Provider<AiStudioRepository> repoProvider) {
    return new ActivityViewModel_Factory(repoProvider);
  }

  public static ActivityViewModel newInstance(AiStudioRepository repo) {
    return new ActivityViewModel(repo);
  }
}
