/*
 * Handles a client's request to open the screen for choosing items to send to another player. On
 * the server thread it checks that the target UUID belongs to an online player other than the
 * sender, and shows an action-bar error if not. It then resends the sender's linked-container data
 * and opens WarehouseMenu.SelectionProvider for that target.
 */
package com.example.mymod.warehouse.network;

import com.example.mymod.warehouse.PersonalWarehouseData;
import com.example.mymod.warehouse.WarehouseDataManager;
import com.example.mymod.warehouse.menu.WarehouseMenu;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * C2S: 请求打开选择界面
 */
public record C2SOpenSelection(UUID targetUuid) implements CustomPacketPayload {

    public static final Type<C2SOpenSelection> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "open_selection"));

    /**
     * Only the target UUID goes on the wire, written with the vanilla UUID codec.
     */
    public static final StreamCodec<FriendlyByteBuf, C2SOpenSelection> STREAM_CODEC =
            StreamCodec.composite(
                    UUIDUtil.STREAM_CODEC,
                    C2SOpenSelection::targetUuid,
                    C2SOpenSelection::new
            );

    public static final IPayloadHandler<C2SOpenSelection> HANDLER = (payload, ctx) -> {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            if (!(player instanceof ServerPlayer sp)) return;

            // getPlayer returns null for a UUID that is not currently online, which ends the
            // request with a message.
            ServerPlayer target = sp.getServer().getPlayerList().getPlayer(payload.targetUuid());
            if (target == null) {
                sp.displayClientMessage(Component.literal("§c目标不在线"), true);
                return;
            }
            if (target.getUUID().equals(sp.getUUID())) {
                sp.displayClientMessage(Component.literal("§c不能给自己发"), true);
                return;
            }

            // 同步一次最新的联动容器数据
            PersonalWarehouseData data = WarehouseDataManager.get(sp);
            // This goes out before openMenu, so the client receives the refreshed data ahead of
            // the menu.
            WarehouseDataManager.sendSyncLinkedContainers(sp, data);

            // 打开选择界面
            sp.openMenu(new WarehouseMenu.SelectionProvider(payload.targetUuid()));
        });
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
