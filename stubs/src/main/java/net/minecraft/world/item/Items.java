// Stand-in for Minecraft's Items: a handful of vanilla items registered under their minecraft ids.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.*;

/**
 * Only these few items are registered in this stub; Minecraft registers every vanilla item.
 */
public final class Items {
    public static final Item AIR = block(Blocks.AIR);
    public static final Item STONE = block(Blocks.STONE);
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item COBBLESTONE = block(Blocks.COBBLESTONE);
    public static final Item OAK_LOG = block(Blocks.OAK_LOG);
    public static final Item OAK_PLANKS = block(Blocks.OAK_PLANKS);
    public static final Item CHEST = block(Blocks.CHEST);
    public static final Item FURNACE = block(Blocks.FURNACE);
    public static final Item STICK = item("stick", 64);
    public static final Item IRON_INGOT = item("iron_ingot", 64);
    public static final Item DIAMOND = item("diamond", 64);

    private Items() {}

    public static void bootstrap() {}

    private static Item item(String name, int maxStack) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name),
                new Item(new Item.Properties().stacksTo(maxStack)));
    }

    private static Item block(Block block) {
        Item item = new BlockItem(block, new Item.Properties());
        Item.BY_BLOCK.put(block, item);
        return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), item);
    }
}
