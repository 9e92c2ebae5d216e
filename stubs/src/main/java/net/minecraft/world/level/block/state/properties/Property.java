/* Plain stand-in for Minecraft's block state Property, written for this project: a name and its values. */
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.util.StringRepresentable;

public class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    /** An enum property over the given constants. */
    @SafeVarargs
    public static <E extends Enum<E> & StringRepresentable> Property<E> create(String name, E... values) {
        return new Property<>(name, List.of(values));
    }

    public String getName() {
        return name;
    }

    public List<T> getPossibleValues() {
        return values;
    }

    /** The text form used in a state's toString. */
    public String getName(T value) {
        return value instanceof StringRepresentable representable ? representable.getSerializedName() : value.toString();
    }
}
