// Stand-in for Minecraft's Item: a registered item type with a max stack size and an English display name.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    public static final int ABSOLUTE_MAX_STACK_SIZE = 99;
    private final int maxStackSize;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    @Override public Item asItem() { return this; }
    public int getDefaultMaxStackSize() { return maxStackSize; }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    /**
     * Builds a literal name from the registry path, so oak_log gives "Oak Log", unlike Minecraft,
     * which returns a translatable component of the description id.
     */
    public Component getDescription() {
        return Component.literal(englishName(BuiltInRegistries.ITEM.getKey(this)));
    }

    public Component getName(ItemStack stack) { return getDescription(); }

    @Override public String toString() { return BuiltInRegistries.ITEM.getKey(this).getPath(); }

    static String englishName(ResourceLocation id) {
        StringBuilder sb = new StringBuilder();
        for (String w : id.getPath().split("[_/]")) {
            if (!w.isEmpty()) sb.append(sb.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        }
        return sb.toString();
    }

    public static class Properties {
        int maxStackSize = 64;

        public Properties stacksTo(int size) {
            this.maxStackSize = size;
            return this;
        }
    }
}
