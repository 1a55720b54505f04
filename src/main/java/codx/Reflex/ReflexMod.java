/*
 * Holds the mod's identifiers and builds its ModInfo from the ID, the slug and the version CodxLib
 * reports for that ID. commonInit registers this info with the update checker and then prints a
 * line to standard output.
 */
package codx.Reflex;

import codx.codxlib.api.CodxLib;
import codx.codxlib.api.ModInfo;
import codx.codxlib.api.UpdateChecker;

public class ReflexMod {
    public static final String MOD_ID = "reflex";
    public static final String MODRINTH_SLUG = "reflex_combat";
    public static final String MOD_SAYS = MOD_ID + ": ";

    public static ModInfo modInfo() {
        return new ModInfo(MOD_ID, MODRINTH_SLUG, CodxLib.version(MOD_ID), "[Reflex]");
    }

    /**
     * Common setup.
     */
    public static void commonInit() {
        UpdateChecker.register(modInfo());
        System.out.println("[Reflex] Common init complete.");
    }
}
