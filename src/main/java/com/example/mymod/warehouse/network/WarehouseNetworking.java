/*
 * Registers every warehouse packet with its codec and handler, listing server-bound packets before
 * client-bound ones. It also has two helpers: sendTo pushes one payload to one player, and tagList
 * is a generic list codec used by the sync packets. A payload can be sent only in the direction it
 * is registered for here.
 */
package com.example.mymod.warehouse.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** 注册云仓的所有网络包, 以及服务端发包工具。 */
public final class WarehouseNetworking {
    /**
     * Only static members, so there are no instances.
     */
    private WarehouseNetworking() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // NeoForge compares this version string between client and server when they connect.
        PayloadRegistrar r = event.registrar("1");
        // Client → server
        r.playToServer(C2SOpenWarehouse.TYPE, C2SOpenWarehouse.STREAM_CODEC, C2SOpenWarehouse.HANDLER);
        r.playToServer(C2SSortWarehouse.TYPE, C2SSortWarehouse.STREAM_CODEC, C2SSortWarehouse.HANDLER);
        r.playToServer(C2SOpenPermissionEditor.TYPE, C2SOpenPermissionEditor.STREAM_CODEC, C2SOpenPermissionEditor.HANDLER);
        r.playToServer(C2SUpdatePermission.TYPE, C2SUpdatePermission.STREAM_CODEC, C2SUpdatePermission.HANDLER);
        r.playToServer(C2SRequestOnlinePlayers.TYPE, C2SRequestOnlinePlayers.STREAM_CODEC, C2SRequestOnlinePlayers.HANDLER);
        r.playToServer(C2SRequestAccess.TYPE, C2SRequestAccess.STREAM_CODEC, C2SRequestAccess.HANDLER);
        r.playToServer(C2SRespondAccessRequest.TYPE, C2SRespondAccessRequest.STREAM_CODEC, C2SRespondAccessRequest.HANDLER);
        r.playToServer(C2SPollAccessResponse.TYPE, C2SPollAccessResponse.STREAM_CODEC, C2SPollAccessResponse.HANDLER);
        r.playToServer(C2SOpenSelection.TYPE, C2SOpenSelection.STREAM_CODEC, C2SOpenSelection.HANDLER);
        r.playToServer(C2SProposeSendItem.TYPE, C2SProposeSendItem.STREAM_CODEC, C2SProposeSendItem.HANDLER);
        r.playToServer(C2SRespondItemProposal.TYPE, C2SRespondItemProposal.STREAM_CODEC, C2SRespondItemProposal.HANDLER);
        r.playToServer(C2SCycleCraftingRecipe.TYPE, C2SCycleCraftingRecipe.STREAM_CODEC, C2SCycleCraftingRecipe.HANDLER);
        r.playToServer(C2SSwitchLinkedContainerPage.TYPE, C2SSwitchLinkedContainerPage.STREAM_CODEC, C2SSwitchLinkedContainerPage.HANDLER);
        r.playToServer(C2SOpenLinkedContainer.TYPE, C2SOpenLinkedContainer.STREAM_CODEC, C2SOpenLinkedContainer.HANDLER);
        r.playToServer(C2SRenameLink.TYPE, C2SRenameLink.STREAM_CODEC, C2SRenameLink.HANDLER);
        r.playToServer(C2SOpenOtherWarehouse.TYPE, C2SOpenOtherWarehouse.STREAM_CODEC, C2SOpenOtherWarehouse.HANDLER);
        // Server → client
        r.playToClient(S2CSyncUpgradeState.TYPE, S2CSyncUpgradeState.STREAM_CODEC, S2CSyncUpgradeState.HANDLER);
        r.playToClient(S2CSyncPermissionList.TYPE, S2CSyncPermissionList.STREAM_CODEC, S2CSyncPermissionList.HANDLER);
        r.playToClient(S2CSyncOnlinePlayers.TYPE, S2CSyncOnlinePlayers.STREAM_CODEC, S2CSyncOnlinePlayers.HANDLER);
        r.playToClient(S2CAccessResponse.TYPE, S2CAccessResponse.STREAM_CODEC, S2CAccessResponse.HANDLER);
        r.playToClient(S2CReceiveAccessRequest.TYPE, S2CReceiveAccessRequest.STREAM_CODEC, S2CReceiveAccessRequest.HANDLER);
        r.playToClient(S2CReceiveItemProposal.TYPE, S2CReceiveItemProposal.STREAM_CODEC, S2CReceiveItemProposal.HANDLER);
        r.playToClient(S2CSendItemResult.TYPE, S2CSendItemResult.STREAM_CODEC, S2CSendItemResult.HANDLER);
        r.playToClient(S2CSyncCraftingState.TYPE, S2CSyncCraftingState.STREAM_CODEC, S2CSyncCraftingState.HANDLER);
        r.playToClient(S2CSyncLinkedContainerPage.TYPE, S2CSyncLinkedContainerPage.STREAM_CODEC, S2CSyncLinkedContainerPage.HANDLER);
        r.playToClient(S2COpenNameEntry.TYPE, S2COpenNameEntry.STREAM_CODEC, S2COpenNameEntry.HANDLER);
        r.playToClient(S2COpenEntityNameEntry.TYPE, S2COpenEntityNameEntry.STREAM_CODEC, S2COpenEntityNameEntry.HANDLER);
        r.playToClient(S2COpenEntityEdit.TYPE, S2COpenEntityEdit.STREAM_CODEC, S2COpenEntityEdit.HANDLER);
        r.playToClient(S2CSyncLinkedContainers.TYPE, S2CSyncLinkedContainers.STREAM_CODEC, S2CSyncLinkedContainers.HANDLER);
        r.playToClient(S2CSyncEntityLinks.TYPE, S2CSyncEntityLinks.STREAM_CODEC, S2CSyncEntityLinks.HANDLER);
    }

    /**
     * The payload's type must be one of the playToClient registrations above.
     */
    public static void sendTo(ServerPlayer sp, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(sp, payload);
    }

    /** A list sent as the CompoundTag form of each element. */
    static <T> StreamCodec<RegistryFriendlyByteBuf, List<T>> tagList(
            BiFunction<T, HolderLookup.Provider, CompoundTag> save,
            BiFunction<CompoundTag, HolderLookup.Provider, T> load) {
        // Encoding writes a VarInt count and then one CompoundTag per element, made by save with
        // the buffer's registry access. Decoding reads the count and calls load that many times.
        // Two links give VarInt 2 followed by two tags. An empty list writes only a 0 count and
        // decodes to an empty list.
        return StreamCodec.of((buf, list) -> {
            ByteBufCodecs.VAR_INT.encode(buf, list.size());
            for (T t : list) ByteBufCodecs.COMPOUND_TAG.encode(buf, save.apply(t, buf.registryAccess()));
        }, buf -> {
            int n = ByteBufCodecs.VAR_INT.decode(buf);
            // The decoded list is a new ArrayList, filled in the order the tags were written.
            List<T> list = new ArrayList<>();
            for (int i = 0; i < n; i++) list.add(load.apply(ByteBufCodecs.COMPOUND_TAG.decode(buf), buf.registryAccess()));
            return list;
        });
    }
}
