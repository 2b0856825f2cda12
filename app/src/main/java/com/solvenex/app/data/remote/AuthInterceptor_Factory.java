/*
 * Builds AuthInterceptor instances from an AppPreferences provider and a Json provider. Each get()
 * call pulls a value from both providers and passes them to the constructor through newInstance.
 */
package com.solvenex.app.data.remote;

import com.solvenex.app.data.local.AppPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class AuthInterceptor_Factory implements Factory<AuthInterceptor> {
  private final Provider<AppPreferences> prefsProvider;

  private final Provider<Json> jsonProvider;

  public AuthInterceptor_Factory(Provider<AppPreferences> prefsProvider,
      Provider<Json> jsonProvider) {
    this.prefsProvider = prefsProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public AuthInterceptor get() {
    // Both providers are asked on every call, so whether the preferences and Json objects are
    // shared depends on how those providers are set up.
    return newInstance(prefsProvider.get(), jsonProvider.get());
  }

  public static AuthInterceptor_Factory create(Provider<AppPreferences> prefsProvider,
      Provider<Json> jsonProvider) {
    return new AuthInterceptor_Factory(prefsProvider, jsonProvider);
  }

  public static AuthInterceptor newInstance(AppPreferences prefs, Json json) {
    return new AuthInterceptor(prefs, json);
  }
}
