/*
 * An empty type with no fields or methods.
 */
package cn.lorriren.repository.persistent;

public class DbEffectTemplate {
}
