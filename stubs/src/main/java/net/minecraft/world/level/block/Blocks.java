// Stand-in for Minecraft's Blocks: a handful of vanilla blocks registered under their minecraft ids.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;

public final class Blocks {
    /**
     * Each block is a bare Block without properties, unlike Minecraft, which builds each one from
     * its own BlockBehaviour.Properties.
     */
    public static final Block AIR = register("air", new Block());
    public static final Block STONE = register("stone", new Block());
    public static final Block DIRT = register("dirt", new Block());
    public static final Block COBBLESTONE = register("cobblestone", new Block());
    public static final Block OAK_LOG = register("oak_log", new Block());
    public static final Block OAK_PLANKS = register("oak_planks", new Block());
    public static final Block CHEST = register("chest", new ChestBlock());
    public static final Block FURNACE = register("furnace", new FurnaceBlock());

    static {
        Items.bootstrap();
    }

    private Blocks() {}

    public static void bootstrap() {}

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
