/*
 * Each get() constructs a separate MockPatientRepository without arguments. Because the factory
 * holds no state, create() returns one shared instance.
 */
package com.solvenex.app.data.repository;

import dagger.internal.Factory;

public final class MockPatientRepository_Factory implements Factory<MockPatientRepository> {
  @Override
  public MockPatientRepository get() {
    return newInstance();
  }

  public static MockPatientRepository_Factory create() {
    return MockPatientRepository_Factory.InstanceHolder.INSTANCE;
  }

  public static MockPatientRepository newInstance() {
    return new MockPatientRepository();
  }

  /**
   * Holder-class loading gives lazy, one-time creation of the shared factory.
   */
  private static final class InstanceHolder {
    private static final MockPatientRepository_Factory INSTANCE = new MockPatientRepository_Factory();
  }
}
