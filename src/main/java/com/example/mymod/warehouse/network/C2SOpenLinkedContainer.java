/*
 * Handles a client's request to open one of its linked containers from the warehouse screen. On
 * the server thread, the handler looks the link up by id in the sender's own warehouse data. It
 * then checks dimension and distance and gets the item-handler capability of the block at the
 * stored position. Last, it opens a LinkedContainerMenu over that handler. Each failed step shows
 * an action-bar message and returns before any menu opens.
 */
package com.example.mymod.warehouse.network;

import com.example.mymod.warehouse.LinkedContainer;
import com.example.mymod.warehouse.WarehouseDataManager;
import com.example.mymod.warehouse.menu.LinkedContainerMenu;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * C2S: 在云仓界面点击链接容器, 远程打开它 (同维度且在距离上限内)。
 */
public record C2SOpenLinkedContainer(UUID linkId) implements CustomPacketPayload {

    public static final Type<C2SOpenLinkedContainer> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "open_linked_container"));

    /**
     * The id is written in UUIDUtil's binary UUID form, not as text.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SOpenLinkedContainer> STREAM_CODEC =
            StreamCodec.composite(UUIDUtil.STREAM_CODEC, C2SOpenLinkedContainer::linkId, C2SOpenLinkedContainer::new);

    /**
     * enqueueWork runs the lookup on the main thread. A sender that is not a ServerPlayer gets
     * nothing done.
     */
    public static final IPayloadHandler<C2SOpenLinkedContainer> HANDLER = (payload, ctx) -> ctx.enqueueWork(() -> {
        if (ctx.player() instanceof ServerPlayer sp) open(sp, payload.linkId());
    });

    private static void open(ServerPlayer sp, UUID linkId) {
        LinkedContainer link = null;
        // Only the sender's own warehouse is searched, so an id from another player's list is not
        // found. The first link with a matching id is used.
        for (LinkedContainer l : WarehouseDataManager.get(sp).getLinkedContainers()) {
            if (l.linkId().equals(linkId)) { link = l; break; }
        }
        if (link == null) {
            sp.displayClientMessage(Component.literal("§c找不到该链接容器"), true);
            return;
        }
        // Same rule as the preview's status line: same dimension, and within the limit when there is one.
        int dist = link.distanceTo(sp);
        // A negative distance is the other-dimension case, which is rejected before the distance
        // limit is looked at.
        if (dist < 0) {
            sp.displayClientMessage(Component.literal("§c其他维度的容器无法打开"), true);
            return;
        }
        int max = link.maxSafeDistance();
        // A limit of zero or less means no limit. With max 64, a distance of 64 passes because the
        // test is strict, while 70 is rejected with "70 格 / 上限 64 格".
        if (max > 0 && dist > max) {
            sp.displayClientMessage(Component.literal("§c距离过远: " + dist + " 格 / 上限 " + max + " 格"), true);
            return;
        }
        ServerLevel level = sp.serverLevel();
        BlockEntity be = level.getBlockEntity(link.pos());
        // No block entity at the position, or a block with no item-handler capability, leaves
        // handler null and gives the "cannot open" message. The capability is asked for with a
        // null side.
        IItemHandler handler = be == null ? null
                : Capabilities.ItemHandler.BLOCK.getCapability(level, link.pos(), be.getBlockState(), be, null);
        if (handler == null) {
            sp.displayClientMessage(Component.literal("§c该容器无法打开"), true);
            return;
        }
        Component title = Component.literal(link.name());
        sp.openMenu(new MenuProvider() {
            @Override public Component getDisplayName() { return title; }

            @Override
            public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                // The menu is built over the handler found above, so items move in the real
                // block's inventory.
                return new LinkedContainerMenu(id, inv, handler);
            }

            @Override
            public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buf) {
                // Extra open data sent to the client holds the handler's slot count. It is read
                // from the same handler captured for createMenu.
                buf.writeVarInt(handler.getSlots());
            }
        });
    }

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
