/*
 * Empty abstract base type that the Gson-mapped payload classes extend; it adds no fields or
 * methods.
 */
package cn.lorriren.network.data;

public abstract class NData {
}
