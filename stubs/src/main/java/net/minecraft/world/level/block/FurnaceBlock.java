// Stand-in for Minecraft's FurnaceBlock: the vanilla furnace block.
package net.minecraft.world.level.block;

public class FurnaceBlock extends AbstractFurnaceBlock {
}
