/*
 * Sends the list of online players to the client as UUID and name pairs. The codec writes a
 * VAR_INT count and then, for each entry, the UUID as text followed by the name; decoding rebuilds
 * the entries in the same order. The handler passes the list to PermissionClientCache on the main
 * thread.
 */
package com.example.mymod.warehouse.network;

import com.example.mymod.warehouse.client.PermissionClientCache;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Send the online player list to the client (for PermissionClientCache.onOnlinePlayersReceived) */
public record S2CSyncOnlinePlayers(List<PlayerEntry> players) implements CustomPacketPayload {
    /**
     * Plain pair of a player's UUID and display name; nothing here checks the name or deduplicates
     * UUIDs.
     */
    public record PlayerEntry(UUID uuid, String name) {}

    public static final Type<S2CSyncOnlinePlayers> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "sync_online"));

    public static final StreamCodec<RegistryFriendlyByteBuf, S2CSyncOnlinePlayers> STREAM_CODEC =
        new StreamCodec<>() {
            @Override
            public S2CSyncOnlinePlayers decode(RegistryFriendlyByteBuf buf) {
                // Two players arrive as 2, uuid1, name1, uuid2, name2, so the count read here
                // drives how many pairs follow.
                int n = ByteBufCodecs.VAR_INT.decode(buf);
                List<PlayerEntry> list = new ArrayList<>(n);
                for (int i = 0; i < n; i++) {
                    // UUID.fromString throws on malformed text, which aborts decoding of the whole
                    // list.
                    UUID uuid = UUID.fromString(ByteBufCodecs.STRING_UTF8.decode(buf));
                    String name = ByteBufCodecs.STRING_UTF8.decode(buf);
                    list.add(new PlayerEntry(uuid, name));
                }
                return new S2CSyncOnlinePlayers(list);
            }
            @Override
            public void encode(RegistryFriendlyByteBuf buf, S2CSyncOnlinePlayers v) {
                // Entries are written in list order, so the client receives them in the order the
                // server's list held them.
                ByteBufCodecs.VAR_INT.encode(buf, v.players().size());
                for (PlayerEntry e : v.players()) {
                    ByteBufCodecs.STRING_UTF8.encode(buf, e.uuid().toString());
                    ByteBufCodecs.STRING_UTF8.encode(buf, e.name());
                }
            }
        };

    public static final IPayloadHandler<S2CSyncOnlinePlayers> HANDLER = (payload, ctx) -> {
        ctx.enqueueWork(() -> PermissionClientCache.onOnlinePlayersReceived(payload.players()));
    };

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
