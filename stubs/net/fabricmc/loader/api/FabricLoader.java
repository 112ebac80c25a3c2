package net.fabricmc.loader.api;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for Fabric Loader: answers which mods the host loaded. */
public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public final Set<String> loadedMods = ConcurrentHashMap.newKeySet();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String id) {
        return loadedMods.contains(id);
    }
}
