/*
 * Non-instantiable holder of static registration entry points for data packs and a chunk
 * generator.
 */
package codx.Reflex.util;

public final class Registers {
    private Registers() {
    }

    public static void RegisterDataPacks() {
    }

    public static void RegisterChunkGenerator() {
    }
}
