package com.solvenex.app;

/**
 * Generated injector for MainActivity.
 */
public interface MainActivity_GeneratedInjector {
  /**
   * ActivityC implements this, so MainActivity is injected from the activity graph.
   */
  void injectMainActivity(MainActivity mainActivity);
}
