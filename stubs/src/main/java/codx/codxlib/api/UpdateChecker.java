package codx.codxlib.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for CodxLib's update checker. It keeps and logs what was registered; the check itself
 * asks an update server that is not here, so it is not made.
 */
public final class UpdateChecker {
    private static final List<ModInfo> REGISTERED = new CopyOnWriteArrayList<>();

    private UpdateChecker() {
    }

    public static void register(ModInfo mod) {
        REGISTERED.add(mod);
        System.out.println(mod.logPrefix() + " Update check registered for " + mod.slug() + " " + mod.version() + ".");
    }

    public static List<ModInfo> registered() {
        return REGISTERED;
    }
}
