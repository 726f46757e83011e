/* Stand-in for catnip's Couple (not the real class): only what the telririo mod and its example host call. */
package net.createmod.catnip.data;

import java.util.Objects;

/** Two values of one type; equal by value, so it can be a map key. */
public final class Couple<T> {
    private final T first;
    private final T second;

    private Couple(T first, T second) {
        this.first = first;
        this.second = second;
    }

    public static <T> Couple<T> create(T first, T second) {
        return new Couple<>(first, second);
    }

    public T getFirst() {
        return first;
    }

    public T getSecond() {
        return second;
    }

    /** The first value when {@code first} is true, else the second. */
    public T get(boolean first) {
        return first ? this.first : second;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Couple<?> c && Objects.equals(first, c.first) && Objects.equals(second, c.second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }
}
