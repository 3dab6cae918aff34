// Stand-in for Minecraft's ChestBlock: the block of a 27-slot chest.
package net.minecraft.world.level.block;

public class ChestBlock extends Block {
}
