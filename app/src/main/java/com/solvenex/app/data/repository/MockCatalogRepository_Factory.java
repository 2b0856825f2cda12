/*
 * Returns a newly constructed MockCatalogRepository on each get(). The stateless factory itself is
 * a single shared object reached through create().
 */
package com.solvenex.app.data.repository;

import dagger.internal.Factory;

public final class MockCatalogRepository_Factory implements Factory<MockCatalogRepository> {
  @Override
  public MockCatalogRepository get() {
    return newInstance();
  }

  public static MockCatalogRepository_Factory create() {
    return MockCatalogRepository_Factory.InstanceHolder.INSTANCE;
  }

  public static MockCatalogRepository newInstance() {
    return new MockCatalogRepository();
  }

  /**
   * The holder defers building the shared factory until create() first touches INSTANCE.
   */
  private static final class InstanceHolder {
    private static final MockCatalogRepository_Factory INSTANCE = new MockCatalogRepository_Factory();
  }
}
