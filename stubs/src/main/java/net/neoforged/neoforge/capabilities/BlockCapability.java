// Stand-in for NeoForge's BlockCapability: asks the registered providers in order.
package net.neoforged.neoforge.capabilities;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockCapability<T, C> {
    private final List<IBlockCapabilityProvider<T, C>> providers = new ArrayList<>();

    public void register(IBlockCapabilityProvider<T, C> provider) { providers.add(0, provider); }

    public T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
        if (blockEntity == null) blockEntity = level.getBlockEntity(pos);
        // With no block entity, state stays null here, unlike NeoForge, which reads the state from
        // the level at pos.
        if (state == null && blockEntity != null) state = blockEntity.getBlockState();
        for (IBlockCapabilityProvider<T, C> p : providers) {
            T t = p.getCapability(level, pos, state, blockEntity, context);
            if (t != null) return t;
        }
        return null;
    }
}
