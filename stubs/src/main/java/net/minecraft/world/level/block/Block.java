// Stand-in for Minecraft's Block: a registered block type with a default state and an item form.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.state.BlockState;

public class Block implements ItemLike {
    private BlockState defaultState = new BlockState(this, Map.of());

    public Block() {
    }

    protected final void registerDefaultState(BlockState state) { this.defaultState = state; }
    public final BlockState defaultBlockState() { return defaultState; }
    @Override public Item asItem() { return Item.BY_BLOCK.getOrDefault(this, Items.AIR); }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    /**
     * Builds a literal name from the registry path here, unlike Minecraft, which returns a
     * translatable component of the description id.
     */
    public MutableComponent getName() {
        StringBuilder sb = new StringBuilder();
        for (String w : BuiltInRegistries.BLOCK.getKey(this).getPath().split("[_/]")) {
            if (!w.isEmpty()) sb.append(sb.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        }
        return Component.literal(sb.toString());
    }
}
