// Stand-in for Minecraft's BuiltInRegistries: the global item and block registries (vanilla content bootstrapped).
package net.minecraft.core.registries;

import net.minecraft.core.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;

public final class BuiltInRegistries {
    /**
     * The root registry has a null key here, while Minecraft keys it as root.
     */
    public static final Registry<Registry<?>> REGISTRY = new Registry<>(null);
    public static final DefaultedRegistry<Block> BLOCK = add(new DefaultedRegistry<>("minecraft:air", Registries.BLOCK));
    public static final DefaultedRegistry<Item> ITEM = add(new DefaultedRegistry<>("minecraft:air", Registries.ITEM));

    static {
        Blocks.bootstrap();
    }

    private static <R extends Registry<?>> R add(R registry) {
        return Registry.register(REGISTRY, registry.key().location(), registry);
    }
}
