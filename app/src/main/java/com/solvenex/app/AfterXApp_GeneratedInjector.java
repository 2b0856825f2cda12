package com.solvenex.app;

/**
 * Generated injector for AfterXApp.
 */
public interface AfterXApp_GeneratedInjector {
  /**
   * SingletonC implements this, so the application is injected from the singleton graph.
   */
  void injectAfterXApp(AfterXApp afterXApp);
}
