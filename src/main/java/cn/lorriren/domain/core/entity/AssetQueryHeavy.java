/*
 * Subclass of AssetQuery that adds no fields. Its static create() hides AssetQuery.create() and
 * returns the subclass type.
 */
package cn.lorriren.domain.core.entity;

public class AssetQueryHeavy extends AssetQuery {

  public static AssetQueryHeavy create() {
    return new AssetQueryHeavy();
  }

}
