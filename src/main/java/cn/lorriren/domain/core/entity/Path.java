/*
 * Pairs a path string with a Default, White or Black classification.
 */
package cn.lorriren.domain.core.entity;

public class Path {
    public enum Type {
        Default, White, Black
    }

    public String value;
    public Type type;

    public Path(String value, Type type) {
        this.value = value;
        this.type = type;
    }
}
