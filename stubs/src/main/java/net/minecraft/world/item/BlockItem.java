// Stand-in for Minecraft's BlockItem: the item form of a block, named after it.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    @Override public String getDescriptionId() { return block.getDescriptionId(); }
    @Override public Component getDescription() { return block.getName(); }
}
