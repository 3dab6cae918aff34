// Stand-in for Minecraft's AbstractFurnaceBlock: furnace-like blocks with the LIT state property (unlit by default).
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.*;

public abstract class AbstractFurnaceBlock extends Block {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    protected AbstractFurnaceBlock() {
        registerDefaultState(new BlockState(this, Map.of(LIT, false)));
    }
}
