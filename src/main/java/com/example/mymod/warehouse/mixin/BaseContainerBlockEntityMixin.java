/*
 * Replaces the validity check for block-entity containers so that an open menu stays valid at any
 * distance, as long as the block entity is still loaded in a level at its own position.
 */
package com.example.mymod.warehouse.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

/**
 * 绕过容器的距离检查，允许远程打开
 */
@Mixin(BaseContainerBlockEntity.class)
public abstract class BaseContainerBlockEntityMixin {

    /**
     * @reason 允许远程打开容器
     */
    @Overwrite
    public boolean stillValid(Player player) {
        // 只去掉距离限制; 方块被破坏或替换后容器仍然失效
        BaseContainerBlockEntity self = (BaseContainerBlockEntity) (Object) this;
        // The == identity check means a different block entity placed at the same position also
        // ends the menu, and a null level gives false.
        return self.getLevel() != null && self.getLevel().getBlockEntity(self.getBlockPos()) == self;
    }
}
