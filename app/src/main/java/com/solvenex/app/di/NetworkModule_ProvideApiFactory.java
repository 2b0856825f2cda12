/*
 * Exposes the AfterXApi produced by NetworkModule.provideApi as a factory. get() resolves a
 * Retrofit instance from its provider and delegates to the module's singleton INSTANCE.
 */
package com.solvenex.app.di;

import com.solvenex.app.data.remote.AfterXApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideApiFactory implements Factory<AfterXApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AfterXApi get() {
    return provideApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideApiFactory(retrofitProvider);
  }

  public static AfterXApi provideApi(Retrofit retrofit) {
    // If the module method returns null, this throws a NullPointerException right here, so the
    // null never reaches code that depends on the API.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideApi(retrofit));
  }
}
