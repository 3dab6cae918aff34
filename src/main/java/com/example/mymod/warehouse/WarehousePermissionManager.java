package com.example.mymod.warehouse;

import com.example.mymod.ExampleMod;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

/**
 * Per-owner rules for allowing/denying cross-player warehouse access.
 *
 * Storage model:
 *   owner UUID  -&gt; { target UUID -&gt; AccessMode }
 *
 * Persistence: SavedData attached to the server's overworld. The in-memory
 * cache is cleared when the overworld unloads.
 */
public class WarehousePermissionManager {

    /** In-memory cache. Re-populated from SavedData on level load. */
    private static final Map<UUID, Map<UUID, AccessMode>> DATA = new HashMap<>();
    private static PermissionSavedData SAVED;
    private static ServerLevel SERVER_LEVEL;

    private WarehousePermissionManager() {}

    public static void register() {
        NeoForge.EVENT_BUS.register(WarehousePermissionManager.class);
    }

    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.Load event) {
        // Client-side levels are ignored.
        if (!(event.getLevel() instanceof ServerLevel sl)) return;
        // The SavedData lives on the overworld only.
        if (sl.dimension() != Level.OVERWORLD) return;
        SERVER_LEVEL = sl;

        SAVED = sl.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(PermissionSavedData::new, PermissionSavedData::load),
                "warehouse_permissions"
        );

        // Repopulate in-memory cache
        DATA.clear();
        // The cache takes the same inner maps held by the saved data rather than copies, so edits
        // through the cache also change those maps. Only this step reads owners.
        for (Map.Entry<UUID, Map<UUID, AccessMode>> entry : SAVED.owners.entrySet()) {
            DATA.put(entry.getKey(), entry.getValue());
        }
        ExampleMod.LOGGER.info("[WarehousePermissions] SavedData loaded: {} owner(s) with rules.", DATA.size());
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        if (!(event.getLevel() instanceof ServerLevel sl)) return;
        // Unloading other dimensions leaves the cache alone.
        if (sl.dimension() == Level.OVERWORLD) {
            DATA.clear();
            SAVED = null;
            SERVER_LEVEL = null;
        }
    }

    /** Get the access mode for owner -&gt; target. Default ASK if unknown. */
    public static AccessMode getMode(UUID owner, UUID target) {
        // Checked before any lookup, so an owner always gets ALLOW for themselves. setMode and
        // clearMode never store a self rule.
        if (owner.equals(target)) return AccessMode.ALLOW; // owner is always allowed
        Map<UUID, AccessMode> rules = DATA.get(owner);
        if (rules == null) return AccessMode.ASK;
        AccessMode m = rules.get(target);
        return m != null ? m : AccessMode.ASK;
    }

    /** Set the access mode for owner -&gt; target. */
    public static void setMode(UUID owner, UUID target, AccessMode mode) {
        if (owner.equals(target)) return; // can't set rules to oneself
        Map<UUID, AccessMode> rules = DATA.computeIfAbsent(owner, k -> new LinkedHashMap<>());
        rules.put(target, mode);
        setDirty();
    }

    /** Reset to default (ASK) by removing the explicit rule for owner -&gt; target. */
    public static void clearMode(UUID owner, UUID target) {
        if (owner.equals(target)) return;
        Map<UUID, AccessMode> rules = DATA.get(owner);
        if (rules == null) return;
        rules.remove(target);
        // Dropping an owner with no rules left keeps save from writing an empty compound for them.
        if (rules.isEmpty()) DATA.remove(owner);
        setDirty();
    }

    /** Get all (target, mode) pairs for an owner. Read-only copy. */
    public static Map<UUID, AccessMode> getRulesFor(UUID owner) {
        Map<UUID, AccessMode> rules = DATA.get(owner);
        if (rules == null) return Collections.emptyMap();
        // This is a snapshot: later edits do not show through it. Copying into a HashMap drops the
        // insertion order the LinkedHashMap kept.
        return Collections.unmodifiableMap(new HashMap<>(rules));
    }

    /** Mark SavedData as dirty so the next save persists. */
    public static void setDirty() {
        // Before the overworld loads or after it unloads, SAVED is null. Edits then change only
        // the in-memory cache.
        if (SAVED != null) SAVED.setDirty();
    }

    // ----- SavedData -----

    public static class PermissionSavedData extends SavedData {

        /** ownerUUID -&gt; { targetUUID -&gt; mode } */
        public final Map<UUID, Map<UUID, AccessMode>> owners = new HashMap<>();

        public static PermissionSavedData load(CompoundTag tag, HolderLookup.Provider provider) {
            PermissionSavedData d = new PermissionSavedData();
            // A missing tag yields an empty compound, so a new save loads with no owners.
            CompoundTag ownersTag = tag.getCompound("owners");
            for (String ownerKey : ownersTag.getAllKeys()) {
                // A bad owner key skips that owner's whole entry, but other owners still load.
                try {
                    UUID owner = UUID.fromString(ownerKey);
                    CompoundTag perTarget = ownersTag.getCompound(ownerKey);
                    Map<UUID, AccessMode> rules = new LinkedHashMap<>();
                    for (String targetKey : perTarget.getAllKeys()) {
                        // A target entry that throws while parsing is dropped on its own, and the
                        // owner's other rules are kept.
                        try {
                            UUID target = UUID.fromString(targetKey);
                            rules.put(target, AccessMode.fromString(perTarget.getString(targetKey)));
                        } catch (Exception ignored) {}
                    }
                    // Owners with no surviving rules are left out, the same as clearMode does.
                    if (!rules.isEmpty()) d.owners.put(owner, rules);
                } catch (Exception ignored) {}
            }
            return d;
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
            CompoundTag ownersTag = new CompoundTag();
            // This writes the static cache, not this instance's owners map, so whatever the cache
            // holds at save time is what gets persisted.
            for (Map.Entry<UUID, Map<UUID, AccessMode>> ownerEntry : DATA.entrySet()) {
                CompoundTag perTarget = new CompoundTag();
                for (Map.Entry<UUID, AccessMode> targetEntry : ownerEntry.getValue().entrySet()) {
                    perTarget.putString(targetEntry.getKey().toString(), targetEntry.getValue().toNbtString());
                }
                ownersTag.put(ownerEntry.getKey().toString(), perTarget);
            }
            tag.put("owners", ownersTag);
            return tag;
        }
    }
}
