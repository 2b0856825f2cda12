/*
 * Supplies a new MockAiStudioRepository on each get() call. The repository needs no dependencies,
 * so one factory object is shared by all callers.
 */
package com.solvenex.app.data.repository;

import dagger.internal.Factory;

public final class MockAiStudioRepository_Factory implements Factory<MockAiStudioRepository> {
  @Override
  public MockAiStudioRepository get() {
    return newInstance();
  }

  public static MockAiStudioRepository_Factory create() {
    return MockAiStudioRepository_Factory.InstanceHolder.INSTANCE;
  }

  public static MockAiStudioRepository newInstance() {
    return new MockAiStudioRepository();
  }

  /**
   * This class is loaded only when create() first reads INSTANCE, so the shared factory is built
   * lazily and exactly once.
   */
  private static final class InstanceHolder {
    private static final MockAiStudioRepository_Factory INSTANCE = new MockAiStudioRepository_Factory();
  }
}
