package cn.lorriren.domain.core.entity;

/**
 * A colour found in an asset by on-device analysis; a satisfied one is kept as a colour tag.
 */
public class Color {
    public final int id;
    public final String name;
    public final boolean satisfied;

    public Color(int id, String name, boolean satisfied) {
        this.id = id;
        this.name = name;
        this.satisfied = satisfied;
    }

    public static Color create(int id, String name, boolean satisfied) {
        return new Color(id, name, satisfied);
    }

    /** The colour as a tag of type {@link Tag#TYPE_COLOR} under the colour's id and name. */
    public static Tag fromColor(Color color) {
        return Tag.create(color.id, color.name, Tag.TYPE_COLOR);
    }

    @Override
    public String toString() {
        return "Color{id=" + id + ", name='" + name + "', satisfied=" + satisfied + '}';
    }
}
