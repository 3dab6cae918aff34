/*
 * Keeps a UUID-keyed map of warehouses. On server overworld load, the map is swapped for the one
 * inside the saved data, so later get calls read and write the persisted copy. On unload both are
 * dropped. Callers report changes through setDirty, which does nothing while no saved data is
 * attached. The two send methods push one player's link lists to that player's client.
 */
package com.example.mymod.warehouse;

import com.example.mymod.ExampleMod;
import com.example.mymod.warehouse.network.S2CSyncEntityLinks;
import com.example.mymod.warehouse.network.S2CSyncLinkedContainers;
import com.example.mymod.warehouse.network.WarehouseNetworking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

/**
 * 所有玩家的云仓数据, 以 SavedData 形式挂在主世界上。
 */
public final class WarehouseDataManager {

    /** The loaded SavedData's map; a plain in-memory map while no overworld is loaded. */
    private static Map<UUID, PersonalWarehouseData> DATA = new HashMap<>();
    private static WarehouseSavedData SAVED;

    private WarehouseDataManager() {}

    public static void register() {
        NeoForge.EVENT_BUS.register(WarehouseDataManager.class);
    }

    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.Load event) {
        // Only the server overworld holds the saved data; other dimensions and client levels are
        // ignored.
        if (!(event.getLevel() instanceof ServerLevel sl) || sl.dimension() != Level.OVERWORLD) return;
        // computeIfAbsent either loads the named file through WarehouseSavedData.load or starts an
        // empty instance.
        SAVED = sl.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(WarehouseSavedData::new, WarehouseSavedData::load),
                "premiumcloudstorage_warehouses");
        // DATA now aliases the saved map, so entries added by get land in persisted data. Entries
        // made earlier in the temporary map are not carried over.
        DATA = SAVED.players;
        ExampleMod.LOGGER.info("[Warehouse] SavedData loaded: {} warehouse(s).", DATA.size());
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        if (!(event.getLevel() instanceof ServerLevel sl) || sl.dimension() != Level.OVERWORLD) return;
        SAVED = null;
        DATA = new HashMap<>();
    }

    public static PersonalWarehouseData get(ServerPlayer sp) {
        return get(sp.getUUID());
    }

    /** Creates the player's data on first use. */
    public static PersonalWarehouseData get(UUID uuid) {
        // On a miss, a fresh warehouse is stored and the data marked dirty, so the new entry is
        // written on the next save.
        PersonalWarehouseData data = DATA.get(uuid);
        if (data == null) {
            data = new PersonalWarehouseData();
            DATA.put(uuid, data);
            setDirty();
        }
        return data;
    }

    public static void setDirty() {
        if (SAVED != null) SAVED.setDirty();
    }

    public static void sendSyncLinkedContainers(ServerPlayer sp, PersonalWarehouseData data) {
        // The list is copied so the packet gets its own list; the LinkedContainer objects inside
        // it are the same instances.
        WarehouseNetworking.sendTo(sp, new S2CSyncLinkedContainers(new ArrayList<>(data.getLinkedContainers())));
    }

    public static void sendSyncEntityLinks(ServerPlayer sp, PersonalWarehouseData data) {
        WarehouseNetworking.sendTo(sp, new S2CSyncEntityLinks(new ArrayList<>(data.getEntityLinks())));
    }

    public static class WarehouseSavedData extends SavedData {
        final Map<UUID, PersonalWarehouseData> players = new HashMap<>();

        public static WarehouseSavedData load(CompoundTag tag, HolderLookup.Provider provider) {
            WarehouseSavedData d = new WarehouseSavedData();
            CompoundTag players = tag.getCompound("players");
            for (String key : players.getAllKeys()) {
                // A bad entry is skipped; the other players still load.
                try {
                    // Keys are UUID strings, matching what save writes with toString.
                    d.players.put(UUID.fromString(key), PersonalWarehouseData.load(players.getCompound(key), provider));
                } catch (Exception ignored) {}
            }
            return d;
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
            CompoundTag players = new CompoundTag();
            for (Map.Entry<UUID, PersonalWarehouseData> e : this.players.entrySet()) {
                players.put(e.getKey().toString(), e.getValue().save(provider));
            }
            tag.put("players", players);
            return tag;
        }
    }
}
