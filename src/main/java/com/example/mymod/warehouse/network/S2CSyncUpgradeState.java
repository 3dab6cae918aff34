/*
 * Syncs the warehouse level and per-item upgrade progress from server to client. On the server,
 * sendTo reads the player's PersonalWarehouseData, copies its progress and sends it; the codec
 * writes the level, a count, then each item's registry id as text with its count. The handler
 * stores both in ClientWarehouseCache, compares the new level with the cached one to decide
 * whether to close the current screen, and then opens UpgradeScreen once if requestOpenUpgrade was
 * set. The flags upgradeInProgress and requestOpenUpgrade are static state on ClientWarehouseCache
 * that this handler reads and clears.
 */
package com.example.mymod.warehouse.network;

import com.example.mymod.warehouse.PersonalWarehouseData;
import com.example.mymod.warehouse.WarehouseDataManager;
import com.example.mymod.warehouse.client.ClientWarehouseCache;
import com.example.mymod.warehouse.screen.UpgradeScreen;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** 仓库等级 + 升级进度同步（Server → Client） */
public record S2CSyncUpgradeState(int level, Map<Item, Integer> progress) implements CustomPacketPayload {
    public static final Type<S2CSyncUpgradeState> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "sync_upgrade"));

    public static final StreamCodec<RegistryFriendlyByteBuf, S2CSyncUpgradeState> STREAM_CODEC = new StreamCodec<>() {
        @Override public S2CSyncUpgradeState decode(RegistryFriendlyByteBuf buf) {
            int lvl = ByteBufCodecs.VAR_INT.decode(buf);
            int n = ByteBufCodecs.VAR_INT.decode(buf);
            Map<Item, Integer> p = new LinkedHashMap<>();
            for (int i = 0; i < n; i++) {
                // Items travel by registry id string, so client and server need matching item
                // registries; ResourceLocation.parse throws on id text with invalid syntax.
                ResourceLocation id = ResourceLocation.parse(ByteBufCodecs.STRING_UTF8.decode(buf));
                Item item = BuiltInRegistries.ITEM.get(id);
                int count = ByteBufCodecs.VAR_INT.decode(buf);
                // The count is read before the item check so the buffer stays aligned even when an
                // entry is skipped; skipped entries make the map shorter than n.
                if (item != null) p.put(item, count);
            }
            return new S2CSyncUpgradeState(lvl, p);
        }
        @Override public void encode(RegistryFriendlyByteBuf buf, S2CSyncUpgradeState value) {
            ByteBufCodecs.VAR_INT.encode(buf, value.level());
            ByteBufCodecs.VAR_INT.encode(buf, value.progress().size());
            for (Map.Entry<Item, Integer> e : value.progress().entrySet()) {
                // Each item is looked up by its registry key here, which the decoder resolves back
                // to an item.
                ResourceLocation id = BuiltInRegistries.ITEM.getKey(e.getKey());
                ByteBufCodecs.STRING_UTF8.encode(buf, id.toString());
                ByteBufCodecs.VAR_INT.encode(buf, e.getValue());
            }
        }
    };

    public static final IPayloadHandler<S2CSyncUpgradeState> HANDLER = (payload, ctx) -> {
        ctx.enqueueWork(() -> {
            // The old level has to be read before setUpgrade overwrites it, otherwise the
            // comparison below would always see equal levels.
            int oldLevel = ClientWarehouseCache.getUpgradeLevel();
            ClientWarehouseCache.setUpgrade(payload.level(), payload.progress());
            // Old level 2 and new level 3 gives true; a repeat of level 2, or a lower level, gives
            // false.
            boolean justUpgraded = payload.level() > oldLevel;

            // Level went up while an upgrade was pending: close the current screen
            if (justUpgraded && ClientWarehouseCache.upgradeInProgress) {
                ClientWarehouseCache.upgradeInProgress = false;
                Minecraft mc = Minecraft.getInstance();
                // setScreen(null) closes whichever screen is open, not only the upgrade screen.
                if (mc != null && mc.screen != null) mc.setScreen(null);
            } else if (!justUpgraded && ClientWarehouseCache.upgradeInProgress) {
                // 等级未提升：清除 upgradeInProgress
                ClientWarehouseCache.upgradeInProgress = false;
            }

            // requestOpenUpgrade flag：打开一次就清零
            if (ClientWarehouseCache.requestOpenUpgrade) {
                ClientWarehouseCache.requestOpenUpgrade = false;
                // Runs after setUpgrade above, so the cache already holds this packet's level and
                // progress when the screen opens.
                UpgradeScreen.open();
            }
        });
    };

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /** 工具：把当前 player 的 upgrade 进度推给客户端 */
    public static void sendTo(ServerPlayer sp) {
        PersonalWarehouseData data = WarehouseDataManager.get(sp);
        // Copying into a new LinkedHashMap means the payload does not share the map returned by
        // getUpgradeProgress, while keeping its iteration order.
        Map<Item, Integer> progress = new LinkedHashMap<>(data.getUpgradeProgress());
        // Level and progress both come from the same data object, so the client gets a consistent
        // pair.
        WarehouseNetworking.sendTo(sp, new S2CSyncUpgradeState(data.getLevel(), progress));
    }
}
