package net.minecraft.resources;

/**
 * Stand-in for a namespaced game identifier such as {@code minecraft:crosshair}.
 */
public record Identifier(String namespace, String path) {
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }
}
