/*
 * Produces RemotePatientRepository instances from an AfterXApi and an Android Context. Each get()
 * call fetches both values from their providers and constructs a new repository through
 * newInstance.
 */
package com.solvenex.app.data.repository;

import android.content.Context;

import com.solvenex.app.data.remote.AfterXApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemotePatientRepository_Factory implements Factory<RemotePatientRepository> {
  private final Provider<AfterXApi> apiProvider;

  private final Provider<Context> contextProvider;

  public RemotePatientRepository_Factory(Provider<AfterXApi> apiProvider,
      Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public RemotePatientRepository get() {
    // The API provider is queried before the Context provider, matching the order of the
    // constructor's parameters.
    return newInstance(apiProvider.get(), contextProvider.get());
  }

  public static RemotePatientRepository_Factory create(Provider<AfterXApi> apiProvider,
      Provider<Context> contextProvider) {
    // Each factory owns the two providers passed in, so a new one is returned on every call.
    return new RemotePatientRepository_Factory(apiProvider, contextProvider);
  }

  public static RemotePatientRepository newInstance(AfterXApi api, Context context) {
    return new RemotePatientRepository(api, context);
  }
}
