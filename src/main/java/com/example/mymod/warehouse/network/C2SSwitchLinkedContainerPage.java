/*
 * Lets the client change the page of an open LinkedContainerMenu. The requested page is sent as a
 * plain int and applied on the server thread. The server then replies with
 * S2CSyncLinkedContainerPage carrying the page the menu reports, so the client follows the
 * server's value rather than its own request.
 */
package com.example.mymod.warehouse.network;

import com.example.mymod.warehouse.menu.LinkedContainerMenu;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * C2S: 客户端请求切换 LinkedContainerMenu 的页码。
 *
 * <p>服务端更新页码后回推 S2CSyncLinkedContainerPage。</p>
 */
public record C2SSwitchLinkedContainerPage(int page) implements CustomPacketPayload {

    public static final Type<C2SSwitchLinkedContainerPage> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "switch_linked_page"));

    /**
     * Encodes the page as a raw 4-byte int with no bounds, so any int, including negatives,
     * reaches setPage.
     */
    public static final StreamCodec<ByteBuf, C2SSwitchLinkedContainerPage> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> buf.writeInt(p.page),
                    buf -> new C2SSwitchLinkedContainerPage(buf.readInt()));

    public static final IPayloadHandler<C2SSwitchLinkedContainerPage> HANDLER = (payload, ctx) ->
            ctx.enqueueWork(() -> {
                if (!(ctx.player() instanceof ServerPlayer sp)) return;
                // 确认玩家当前打开的是 LinkedContainerMenu
                if (!(sp.containerMenu instanceof LinkedContainerMenu menu)) return;
                // The reply reads currentPage() after the update, so if setPage adjusts or refuses
                // the request, the client receives the corrected page.
                menu.setPage(payload.page());
                // 回推确认页码给客户端
                WarehouseNetworking.sendTo(sp, new S2CSyncLinkedContainerPage(menu.currentPage()));
            });

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
