/*
 * Hands out a fresh MockAlbumRepository from every get() call. The factory has no state, so
 * create() always returns the same instance.
 */
package com.solvenex.app.data.repository;

import dagger.internal.Factory;

public final class MockAlbumRepository_Factory implements Factory<MockAlbumRepository> {
  @Override
  public MockAlbumRepository get() {
    return newInstance();
  }

  public static MockAlbumRepository_Factory create() {
    return MockAlbumRepository_Factory.InstanceHolder.INSTANCE;
  }

  public static MockAlbumRepository newInstance() {
    return new MockAlbumRepository();
  }

  /**
   * Class initialization of this holder creates the single factory on first access to INSTANCE.
   */
  private static final class InstanceHolder {
    private static final MockAlbumRepository_Factory INSTANCE = new MockAlbumRepository_Factory();
  }
}
