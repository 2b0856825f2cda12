/*
 * Builds UploadManager instances that combine an AfterXApi with an Android Context. get() reads
 * both providers on each call and constructs the manager through newInstance, while create() wraps
 * the two providers in a new factory.
 */
package com.solvenex.app.data.upload;

import android.content.Context;

import com.solvenex.app.data.remote.AfterXApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UploadManager_Factory implements Factory<UploadManager> {
  private final Provider<AfterXApi> apiProvider;

  private final Provider<Context> contextProvider;

  public UploadManager_Factory(Provider<AfterXApi> apiProvider,
      Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public UploadManager get() {
    return newInstance(apiProvider.get(), contextProvider.get());
  }

  public static UploadManager_Factory create(Provider<AfterXApi> apiProvider,
      Provider<Context> contextProvider) {
    return new UploadManager_Factory(apiProvider, contextProvider);
  }

  /**
   * Lets callers that already hold the API and a Context build a manager without going through
   * providers.
   */
  public static UploadManager newInstance(AfterXApi api, Context context) {
    return new UploadManager(api, context);
  }
}
