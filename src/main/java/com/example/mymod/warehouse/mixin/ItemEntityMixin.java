/*
 * Runs on the server after vanilla item pickup. When the player's inventory has no empty slot, it
 * pushes whatever is left of the ground stack into the player's warehouse through
 * WarehouseAutoPickup. It then shrinks or removes the item entity by the amount the warehouse
 * accepted.
 */
package com.example.mymod.warehouse.mixin;

import com.example.mymod.warehouse.WarehouseAutoPickup;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 玩家物品栏满了的话, 地上的物品不会进背包. 这里在 ItemEntity.playerTouch 默认逻辑跑完之后
 * 兜底把剩余的物品塞进云仓. 挂 TAIL 拿到原版拾取后的剩余数量.
 */
@Mixin(ItemEntity.class)
public abstract class ItemEntityMixin {

    /**
     * These shadowed vanilla fields repeat the pickup gate below: a positive delay, or a target
     * UUID belonging to someone else, blocks the push.
     */
    @Shadow private int pickupDelay;
    @Shadow private UUID target;

    @Inject(method = "playerTouch", at = @At("TAIL"))
    private void premiumcloudstorage$postPlayerTouch(Player player, CallbackInfo ci) {
        // Client-side touches stop here, so only the server ever moves items into storage.
        if (player.level().isClientSide()) return;
        if (!(player instanceof ServerPlayer sp)) return;
        // 和原版一样: 拾取冷却没过, 或物品指定给了别的玩家, 就不能捡
        if (pickupDelay > 0 || (target != null && !target.equals(player.getUUID()))) return;

        // 背包没满(至少有一格空位)就不进这条补救路径, 让原版正常塞背包; 只有满了才进云仓
        if (player.getInventory().getFreeSlot() != -1) return;

        ItemEntity self = (ItemEntity) (Object) this;
        // 原版捡完整组后会 discard 并把数量还原, 这时不能再推一次
        if (self.isRemoved()) return;
        ItemStack remaining = self.getItem();
        if (remaining.isEmpty()) return;

        // The count is read before the push, so the remainder comes only from the returned amount:
        // 40 on the ground with 25 accepted leaves 15.
        int before = remaining.getCount();
        int put = WarehouseAutoPickup.tryPushToWarehouse(sp, remaining);
        if (put <= 0) return;

        int newCount = before - put;
        // Zero or less means the warehouse took everything, so the entity is removed; otherwise a
        // copy carrying the remainder replaces the entity's stack.
        if (newCount <= 0) {
            self.discard();
        } else {
            ItemStack updated = remaining.copy();
            updated.setCount(newCount);
            self.setItem(updated);
        }
    }
}
