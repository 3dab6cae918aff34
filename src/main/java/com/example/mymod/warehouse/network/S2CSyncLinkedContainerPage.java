/*
 * Moves a single page number from server to client for the linked container menu. Its codec works
 * on a plain ByteBuf because an int needs no registry access, and the handler finds the player
 * through the client Minecraft instance instead of the payload context.
 */
package com.example.mymod.warehouse.network;

import com.example.mymod.warehouse.menu.LinkedContainerMenu;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * S2C: sync the current page number to the client.
 * <p>
 * If the open menu is a LinkedContainerMenu, LinkedContainerMenu.setPage is called.
 */
public record S2CSyncLinkedContainerPage(int page) implements CustomPacketPayload {
    public static final Type<S2CSyncLinkedContainerPage> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "sync_linked_page"));

    /**
     * A fixed 4-byte int, so negative or out-of-range pages pass through unchanged and are left to
     * setPage.
     */
    public static final StreamCodec<ByteBuf, S2CSyncLinkedContainerPage> STREAM_CODEC =
        StreamCodec.of(
            (buf, payload) -> buf.writeInt(payload.page),
            buf -> new S2CSyncLinkedContainerPage(buf.readInt())
        );

    public static final IPayloadHandler<S2CSyncLinkedContainerPage> HANDLER = (payload, ctx) -> {
        ctx.enqueueWork(() -> {
            // The player can be null before a world is joined or after leaving, hence the guard
            // before reading its menu.
            Minecraft mc = Minecraft.getInstance();
            if (mc.player == null) return;
            // When another menu is open the page is ignored rather than stored for later.
            if (mc.player.containerMenu instanceof LinkedContainerMenu lcm) {
                lcm.setPage(payload.page());
            }
        });
    };

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
