/* Stand-in for Minecraft 1.21.1's ResourceLocation (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.resources;

/** A namespaced id such as {@code minecraft:stone}. */
public final class ResourceLocation {
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** @throws IllegalArgumentException when either part holds a character ids may not use */
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        if (!valid(namespace, false) || !valid(path, true)) {
            throw new IllegalArgumentException("Bad resource location: " + namespace + ":" + path);
        }
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return fromNamespaceAndPath("minecraft", path);
    }

    /** Parses {@code ns:path} or {@code path} (namespace minecraft); null when it is not a valid id. */
    public static ResourceLocation tryParse(String s) {
        int colon = s.indexOf(':');
        String ns = colon < 0 ? "minecraft" : s.substring(0, colon);
        String path = s.substring(colon + 1);
        return valid(ns, false) && valid(path, true) ? new ResourceLocation(ns, path) : null;
    }

    /** Lower-case letters, digits, '_', '-', '.', and '/' in paths only. */
    private static boolean valid(String s, boolean path) {
        return s.chars().allMatch(c -> c >= 'a' && c <= 'z' || c >= '0' && c <= '9'
                || c == '_' || c == '-' || c == '.' || path && c == '/');
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }

    @Override
    public int hashCode() {
        return namespace.hashCode() * 31 + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
