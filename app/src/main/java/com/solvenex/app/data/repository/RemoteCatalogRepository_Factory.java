/*
 * Returns a new RemoteCatalogRepository, constructed with no arguments, on each get(). create()
 * returns one lazily built shared factory.
 */
package com.solvenex.app.data.repository;

import dagger.internal.Factory;

public final class RemoteCatalogRepository_Factory implements Factory<RemoteCatalogRepository> {
  @Override
  public RemoteCatalogRepository get() {
    return newInstance();
  }

  public static RemoteCatalogRepository_Factory create() {
    return RemoteCatalogRepository_Factory.InstanceHolder.INSTANCE;
  }

  public static RemoteCatalogRepository newInstance() {
    return new RemoteCatalogRepository();
  }

  /**
   * The shared factory is created when this holder is first loaded by create().
   */
  private static final class InstanceHolder {
    private static final RemoteCatalogRepository_Factory INSTANCE = new RemoteCatalogRepository_Factory();
  }
}
