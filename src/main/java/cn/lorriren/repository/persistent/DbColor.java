/*
 * Pairs a colorId with its name.
 */
package cn.lorriren.repository.persistent;

public class DbColor {
    public int colorId;
    public String name;
}
