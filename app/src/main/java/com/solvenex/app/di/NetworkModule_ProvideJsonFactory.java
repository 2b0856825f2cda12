/*
 * Dagger factory for NetworkModule.provideJson. The factory keeps no state, so create() always
 * returns the one shared instance from InstanceHolder. get() builds a new Json on each call
 * through the static provideJson.
 */
package com.solvenex.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.serialization.json.Json;

/**
 * Stateless: one shared instance builds the module's Json on every get().
 */
public final class NetworkModule_ProvideJsonFactory implements Factory<Json> {
  @Override
  public Json get() {
    return provideJson();
  }

  public static NetworkModule_ProvideJsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Json provideJson() {
    // checkNotNullFromProvides throws if the module returns null, so the failure surfaces here and
    // not at a later use of the value.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideJson());
  }

  /**
   * The holder class is initialised on the first create(), so the instance is made lazily, and
   * class initialisation makes that thread-safe.
   */
  private static final class InstanceHolder {
    private static final NetworkModule_ProvideJsonFactory INSTANCE = new NetworkModule_ProvideJsonFactory();
  }
}
