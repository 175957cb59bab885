// Stand-in for the game's namespaced id, such as minecraft:paper.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {

    /** An id without a namespace is in minecraft's. */
    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new Identifier("minecraft", id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
