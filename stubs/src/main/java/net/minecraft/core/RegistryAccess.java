// Stand-in for Minecraft's RegistryAccess: the registry provider handed to codecs; the built-in registries are global.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {};
}
