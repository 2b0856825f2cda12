/*
 * Wraps AiStudioViewModel's KeyModule marker as a Dagger Factory. get and the static provide both
 * return KeyModule.provide, and create always hands back one shared instance.
 */
package com.solvenex.app.feature.aistudio;

import dagger.internal.Factory;

public final class AiStudioViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AiStudioViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AiStudioViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class defers creating INSTANCE until create first reads it, and the JVM's class
   * initialisation makes that creation happen once.
   */
  private static final class InstanceHolder {
    private static final AiStudioViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AiStudioViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
