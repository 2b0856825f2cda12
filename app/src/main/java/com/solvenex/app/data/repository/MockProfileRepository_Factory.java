/*
 * Produces a new MockProfileRepository per get() call with no inputs. create() always returns the
 * single shared factory.
 */
package com.solvenex.app.data.repository;

import dagger.internal.Factory;

public final class MockProfileRepository_Factory implements Factory<MockProfileRepository> {
  @Override
  public MockProfileRepository get() {
    return newInstance();
  }

  public static MockProfileRepository_Factory create() {
    return MockProfileRepository_Factory.InstanceHolder.INSTANCE;
  }

  public static MockProfileRepository newInstance() {
    return new MockProfileRepository();
  }

  /**
   * INSTANCE is built when this holder class is first loaded, which happens on the first create()
   * call.
   */
  private static final class InstanceHolder {
    private static final MockProfileRepository_Factory INSTANCE = new MockProfileRepository_Factory();
  }
}
