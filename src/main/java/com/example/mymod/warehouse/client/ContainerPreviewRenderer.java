package com.example.mymod.warehouse.client;

import com.example.mymod.warehouse.LinkedContainer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * Renders the hover preview of a {@link LinkedContainer} as a fake container GUI.
 *
 * The new layout mimics a real Minecraft container screen:
 *   • bordered background + container title row
 *   • grid of slots drawn at authentic positions for the given container type
 *   • item icons + counts inside the grid
 *   • distance / max-safe-distance status line at the bottom
 *
 * The grid metadata for known container types is registered in {@link #registerVanilla()}.
 * Unregistered containers fall back to a generic grid based on slot count.
 */
public final class ContainerPreviewRenderer {

    /** One slot position in GUI-pixel coords relative to the preview's top-left. */
    public record SlotPos(int x, int y) {}

    /** Render configuration for one container type. */
    public record PreviewConfig(
            int bgWidth, int bgHeight,
            ResourceLocation bgTexture,     // optional vanilla background; null = pure-color fill
            SlotPos[] slots,                 // first N entries correspond to preview slots 0..N-1
            ResourceLocation fireSprite,     // optional furnace-style lit indicator
            ResourceLocation arrowSprite) {  // optional cook progress indicator
        public PreviewConfig(int w, int h, ResourceLocation tex, SlotPos[] s) {
            this(w, h, tex, s, null, null);
        }
    }

    /**
     * Keys are either a bare block id such as "minecraft:hopper" or an id plus slot count such as
     * "minecraft:chest:27"; getConfig tries the suffixed form first.
     */
    private static final Map<String, PreviewConfig> CONFIGS = new HashMap<>();
    private static PreviewConfig defaultGrid27;
    private static PreviewConfig defaultGrid54;
    private static final int GRID_X = 8;
    private static final int GRID_Y = 18;
    private static final int SLOT_PX = 18;

    static {
        // Runs after CONFIGS is initialised only because that field is declared above this block;
        // moving the field below it would make register() put into a null map.
        registerVanilla();
    }

    private static void registerVanilla() {
        // Generic 9-wide grids used as fallbacks when block-specific config isn't known
        defaultGrid27 = buildGrid(9, 3);
        // buildGrid(9, 6) gives 178 × 134: 16 + 9·18 wide, 18 + 6·18 + 8 tall.
        defaultGrid54 = buildGrid(9, 6);

        // ─────────── Generic fallback ────────────────────────────────────────
        register("minecraft:unknown", defaultGrid54);

        // ─────────── Chest variants (3-row vanilla chest) ─────────────────────
        ResourceLocation generic54 = ResourceLocation.fromNamespaceAndPath(
                "minecraft", "textures/gui/container/generic_54.png");
        // Preview slot index is r * 9 + c; slot 10 sits at row 1, column 1, i.e. (26, 36).
        SlotPos[] chestSlots27 = new SlotPos[27];
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++)
            chestSlots27[r * 9 + c] = new SlotPos(GRID_X + c * SLOT_PX, GRID_Y + r * SLOT_PX);
        SlotPos[] chestSlots54 = new SlotPos[54];
        for (int r = 0; r < 6; r++) for (int c = 0; c < 9; c++)
            chestSlots54[r * 9 + c] = new SlotPos(GRID_X + c * SLOT_PX, GRID_Y + r * SLOT_PX);

        // Chest-like container variants (vanilla + shulker + barrel), 27- and 54-slot layouts
        // 27 slots copy only the title row and three rows of wells: 17 + 3·18 = 71 px.
        PreviewConfig chest27 = new PreviewConfig(176, 71, generic54, chestSlots27);
        PreviewConfig chest54 = new PreviewConfig(176, 222, generic54, chestSlots54);
        for (String id : new String[]{
                "minecraft:chest", "minecraft:trapped_chest", "minecraft:ender_chest",
                "minecraft:barrel",
                "minecraft:shulker_box", "minecraft:white_shulker_box", "minecraft:orange_shulker_box",
                "minecraft:magenta_shulker_box", "minecraft:light_blue_shulker_box", "minecraft:yellow_shulker_box",
                "minecraft:lime_shulker_box", "minecraft:pink_shulker_box", "minecraft:gray_shulker_box",
                "minecraft:light_gray_shulker_box", "minecraft:cyan_shulker_box", "minecraft:purple_shulker_box",
                "minecraft:blue_shulker_box", "minecraft:brown_shulker_box", "minecraft:green_shulker_box",
                "minecraft:red_shulker_box", "minecraft:black_shulker_box"
        }) {
            // Only slot-suffixed keys exist for these ids, so a chest reporting any count other
            // than 27 or 54 falls through to the generic slot-count grid.
            register(id + ":27", chest27);
            register(id + ":54", chest54);
        }
        // Dispensers and droppers reuse the chest layouts
        PreviewConfig disp = new PreviewConfig(176, 71, generic54, chestSlots27);
        register("minecraft:dispenser:27", disp);
        register("minecraft:dispenser:54", chest54);
        register("minecraft:dropper:27", disp);
        register("minecraft:dropper:54", chest54);

        // ─────────── Hopper (5 slots, fixed layout) ───────────────────────────
        ResourceLocation hopper = ResourceLocation.fromNamespaceAndPath(
                "minecraft", "textures/gui/container/hopper.png");
        // Five slots in one row at x = 44, 62, 80, 98, 116 and y = 20.
        PreviewConfig hopperCfg = new PreviewConfig(176, 139, hopper,
                rowSlots(44, 20, 5));
        register("minecraft:hopper", hopperCfg);

        // ─────────── Furnace / Blast / Smoker (3 slots, with fire+arrow indicators) ─
        ResourceLocation furnaceTex = ResourceLocation.fromNamespaceAndPath(
                "minecraft", "textures/gui/container/furnace.png");
        ResourceLocation blastTex = ResourceLocation.fromNamespaceAndPath(
                "minecraft", "textures/gui/container/blast_furnace.png");
        ResourceLocation smokerTex = ResourceLocation.fromNamespaceAndPath(
                "minecraft", "textures/gui/container/smoker.png");
        // Atlas sprite ids for the fire and progress-arrow indicators
        ResourceLocation furnaceFire = ResourceLocation.fromNamespaceAndPath(
                "minecraft", "container/furnace/lit_progress");
        ResourceLocation furnaceArrow = ResourceLocation.fromNamespaceAndPath(
                "minecraft", "container/furnace/burn_progress");
        ResourceLocation blastFire = ResourceLocation.fromNamespaceAndPath(
                "minecraft", "container/blast_furnace/lit_progress");
        ResourceLocation blastArrow = ResourceLocation.fromNamespaceAndPath(
                "minecraft", "container/blast_furnace/burn_progress");
        ResourceLocation smokerFire = ResourceLocation.fromNamespaceAndPath(
                "minecraft", "container/smoker/lit_progress");
        ResourceLocation smokerArrow = ResourceLocation.fromNamespaceAndPath(
                "minecraft", "container/smoker/burn_progress");

        // Furnace: input top, fuel bottom, output at right
        SlotPos[] furnaceSlots = new SlotPos[]{
                new SlotPos(56, 17),
                new SlotPos(56, 53),
                new SlotPos(116, 35),
        };
        // Preview indices map in order: 0 input, 1 fuel, 2 output. The array is shared by all six
        // furnace entries.
        register("minecraft:furnace", new PreviewConfig(176, 166, furnaceTex, furnaceSlots,
                furnaceFire, furnaceArrow));
        register("minecraft:lit_furnace", new PreviewConfig(176, 166, furnaceTex, furnaceSlots,
                furnaceFire, furnaceArrow));
        register("minecraft:blast_furnace", new PreviewConfig(176, 166, blastTex, furnaceSlots,
                blastFire, blastArrow));
        register("minecraft:lit_blast_furnace", new PreviewConfig(176, 166, blastTex, furnaceSlots,
                blastFire, blastArrow));
        register("minecraft:smoker", new PreviewConfig(176, 166, smokerTex, furnaceSlots,
                smokerFire, smokerArrow));
        register("minecraft:lit_smoker", new PreviewConfig(176, 166, smokerTex, furnaceSlots,
                smokerFire, smokerArrow));

        // ─────────── Brewing stand (4 slots) ─────────────
        ResourceLocation brewing = ResourceLocation.fromNamespaceAndPath(
                "minecraft", "textures/gui/container/brewing_stand.png");
        SlotPos[] brewingSlots = new SlotPos[]{
                new SlotPos(80, 14),    // ingredient
                new SlotPos(100, 14),   // potion 1
                new SlotPos(120, 14),   // potion 2
                new SlotPos(80, 50),    // fuel
        };
        // Preview index i is drawn at brewingSlots[i], so the link's preview order has to be
        // ingredient, potion 1, potion 2, fuel.
        register("minecraft:brewing_stand", new PreviewConfig(176, 166, brewing, brewingSlots));

        // ─────────── Crafting table (3×3 + result) ────────────────────────────
        ResourceLocation crafting = ResourceLocation.fromNamespaceAndPath(
                "minecraft", "textures/gui/container/crafting_table.png");
        // Indices 0–8 are the 3×3 grid, row by row; index 9 is the result slot.
        SlotPos[] craftingSlots = new SlotPos[]{
                new SlotPos(30, 17), new SlotPos(48, 17), new SlotPos(66, 17),
                new SlotPos(30, 35), new SlotPos(48, 35), new SlotPos(66, 35),
                new SlotPos(30, 53), new SlotPos(48, 53), new SlotPos(66, 53),
                new SlotPos(124, 35),
        };
        register("minecraft:crafting_table", new PreviewConfig(176, 166, crafting, craftingSlots));
    }

    private static void register(String blockId, PreviewConfig cfg) {
        // put replaces, so registering the same key twice keeps the last config.
        CONFIGS.put(blockId, cfg);
    }

    // ─── Slot grid helpers ─────────────────────────────────────────────────
    private static SlotPos[] gridSlots(int cols, int rows) {
        // Uses the same 8 + c·18, 18 + r·18 offsets as the chest loops above.
        SlotPos[] arr = new SlotPos[cols * rows];
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++)
                arr[r * cols + c] = new SlotPos(GRID_X + c * SLOT_PX, GRID_Y + r * SLOT_PX);
        return arr;
    }

    private static SlotPos[] rowSlots(int startX, int startY, int cols) {
        SlotPos[] arr = new SlotPos[cols];
        for (int c = 0; c < cols; c++)
            arr[c] = new SlotPos(startX + c * SLOT_PX, startY);
        return arr;
    }

    private static PreviewConfig buildGrid(int cols, int rows) {
        // 8 px margin on each side of the columns, an 18 px title row on top and 8 px below the
        // last row. Example: 9 × 3 gives 178 × 80.
        int w = 16 + cols * 18;
        int h = 18 + rows * 18 + 8;
        return new PreviewConfig(w, h, null, gridSlots(cols, rows));
    }

    // ─── Lookup and rendering ──────────────────────────────────────────────
    /** Look up the config for this container, falling back to a generic grid by slot count. */
    private static PreviewConfig getConfig(String blockId, int slots) {
        // A null id skips both map lookups and goes straight to the slot-count grid.
        if (blockId != null) {
            // Try slot-aware key first (most specific)
            PreviewConfig c = CONFIGS.get(blockId + ":" + slots);
            if (c != null) return c;
            // Then bare block id
            c = CONFIGS.get(blockId);
            if (c != null) return c;
        }
        // Slot-count fallback
        if (slots > 27) return defaultGrid54;
        return defaultGrid27;
    }

    /** Clamp preview top-left to fit visible screen bounds. */
    public static int[] computePreviewRect(int anchorX, int anchorY, LinkedContainer link,
                                            int maxW, int maxH) {
        // Returns {x, y, w, h}. This clamp must stay identical to the one in renderInner, or the
        // returned rect drifts from what is actually drawn.
        PreviewConfig cfg = getConfig(link.blockId(), link.slots());
        int w = cfg.bgWidth();
        int h = cfg.bgHeight();
        int x = anchorX;
        int y = anchorY;
        if (x + w > maxW) x = Math.max(0, maxW - w);
        // 14 px is reserved below the box for the status line (2 px gap + 12 px text). Example:
        // anchorY 50, h 222, maxH 240 gives y = 4. A box taller than the screen pins to 0 and
        // overflows.
        if (y + h + 14 > maxH) y = Math.max(0, maxH - h - 14);
        return new int[]{x, y, w, h};
    }

    /** Render the preview. Top-left anchored at (x, y) and clamped to (maxW, maxH). */
    public static void render(GuiGraphics g, Font font, int x, int y, LinkedContainer link,
                               int dist, int maxW, int maxH) {
        // Push Z so the preview renders ON TOP of the slot GUI we're hovering over.
        // Without this, vanilla slot GUI items already drawn at the same coords win
        // the depth test and our preview's item icons become invisible.
        g.pose().pushPose();
        g.pose().translate(0, 0, 168.0F);
        // popPose sits in finally so the pose stack stays balanced even if rendering throws.
        try {
            renderInner(g, font, x, y, link, dist, maxW, maxH);
        } finally {
            g.pose().popPose();
        }
    }

    private static void renderInner(GuiGraphics g, Font font, int x, int y, LinkedContainer link,
                               int dist, int maxW, int maxH) {
        PreviewConfig cfg = getConfig(link.blockId(), link.slots());
        int w = cfg.bgWidth();
        int h = cfg.bgHeight();

        // Clamp into view
        if (x + w > maxW) x = Math.max(0, maxW - w);
        if (y + h + 14 > maxH) y = Math.max(0, maxH - h - 14);

        // Base fill behind the background
        g.fill(x, y, x + w, y + h, 0xFFC0C0C0);

        // Background: try vanilla container texture; fall back to simple rectangle if missing
        ResourceLocation tex = cfg.bgTexture();
        if (tex != null) {
            try {
                // Copies the w × h region from the texture's top-left corner. On any failure the
                // plain background is drawn over the base fill instead.
                g.blit(tex, x, y, 0, 0, w, h);
            } catch (Throwable t) {
                // Texture could not be drawn; use the plain background instead
                drawFallbackBackground(g, x, y, w, h);
            }
        } else {
            drawFallbackBackground(g, x, y, w, h);
        }

        // Container name in the title row
        g.drawString(font, "§f" + link.name(),
                x + 4, y, 0xFFFFFFFF, false);

        // Furnace fire + arrow indicators (only meaningful when texture has them)
        if ((cfg.fireSprite() != null || cfg.arrowSprite() != null) && tex != null) {
            drawFurnaceWorkStatus(g, x, y, cfg, link);
        }

        // Items
        SlotPos[] slots = cfg.slots();
        int drawn = 0;
        // Iterates the config's slot positions, not link.slots(), so items past the last position
        // are never shown. Null or empty previews are skipped and not counted in drawn.
        for (int i = 0; i < slots.length; i++) {
            ItemStack stack = link.getPreview(i);
            if (stack == null || stack.isEmpty()) continue;
            int sx = x + slots[i].x();
            int sy = y + slots[i].y();
            g.renderItem(stack, sx, sy);
            g.renderItemDecorations(font, stack, sx, sy);
            drawn++;
        }

        // For containers without a vanilla texture, draw a header block (icon + name)
        // so the preview doesn't look like a bare rectangle.
        if (tex == null) {
            // Drawn after the items, so the header sits on top of anything overlapping its
            // top-left area.
            drawModContainerHeader(g, font, x, y, w, link);
        }

        // Empty-mod-container hint — only when no items were drawn (header still shown).
        if (tex == null && drawn == 0) {
            g.drawString(font, "§7容器内无物品, 或 mod 未暴露 IItemHandler", x + 4, y + 38, 0xFFFFFFFF, false);
            g.drawString(font, "§8" + link.blockId(), x + 4, y + 50, 0xFFFFFFFF, false);
        }

        // Status line below preview rect
        int statusY = y + h + 2;
        // Skipped when the 12 px line would cross maxH; this matches the 14 px reserved by the
        // clamp.
        if (statusY + 12 <= maxH) {
            String statusLine = buildStatusLine(link, dist);
            g.drawString(font, statusLine, x + 4, statusY, 0xFFFFFFFF, false);
        }
    }

    /**
     * Draws a header for mod containers without a registered vanilla texture:
     * block icon (pulled from {@link Block#asItem()}) + the block's display name,
     * styled like a vanilla container title bar. Only runs when {@code bgTexture == null}.
     * Wrapped in a Throwable-catch so anything weird in lookup never breaks the overlay.
     */
    private static void drawModContainerHeader(GuiGraphics g, Font font, int x, int y, int w,
                                                LinkedContainer link) {
        String blockIdStr = link.blockId();
        if (blockIdStr == null || blockIdStr.isEmpty()) return;

        try {
            ResourceLocation blockLoc = ResourceLocation.parse(blockIdStr);
            // BLOCK is a defaulted registry, so get on an unknown id would return air instead of
            // failing; the containsKey check stops that.
            if (!BuiltInRegistries.BLOCK.containsKey(blockLoc)) return;
            Block block = BuiltInRegistries.BLOCK.get(blockLoc);
            Item item = block.asItem();
            if (item == null) return;
            ItemStack icon = new ItemStack(item);
            int iconX = x + 4;
            int iconY = y + 4;
            // 1 px dark border around a 16 × 16 icon well.
            g.fill(iconX - 1, iconY - 1, iconX + 17, iconY + 17, 0xFF555555);
            g.fill(iconX, iconY, iconX + 16, iconY + 16, 0xFF202020);
            g.renderItem(icon, iconX, iconY);
            String name = icon.getHoverName().getString();
            // About 6 px per character after the 28 px icon column, with a minimum of 10. Example:
            // w 178 gives 25, so longer names become 24 characters plus an ellipsis.
            int maxNameChars = Math.max(10, (w - 28) / 6);
            if (name.length() > maxNameChars) name = name.substring(0, Math.max(0, maxNameChars - 1)) + "…";
            g.drawString(font, "§f" + name, x + 24, y + 8, 0xFFFFFFFF, false);
        } catch (Throwable t) {
            // Skip the header on any lookup failure; the rest of the overlay still renders
        }
    }

    private static void drawFallbackBackground(GuiGraphics g, int x, int y, int w, int h) {
        // Mimic vanilla container GUI: gray interior + dark outline.
        g.fill(x, y, x + w, y + h, 0xFFC0C0C0);               // body fill
        g.fill(x, y, x + w, y + 1, 0xFF555555);               // top dark edge
        g.fill(x, y + h - 1, x + w, y + h, 0xFF555555);       // bottom dark edge
        g.fill(x, y, x + 1, y + h, 0xFF555555);               // left dark edge
        g.fill(x + w - 1, y, x + w, y + h, 0xFF555555);       // right dark edge
    }

    // ─── Furnace work-status indicators ──────────────────────────────
    /** Draw the lit fire icon + cook progress arrow, sized by the link's
     *  last-known progress values. */
    private static void drawFurnaceWorkStatus(GuiGraphics g, int x, int y, PreviewConfig cfg, LinkedContainer link) {
        ResourceLocation fireSprite = cfg.fireSprite();
        ResourceLocation arrowSprite = cfg.arrowSprite();
        if (fireSprite == null && arrowSprite == null) return;

        // Fire icon at x + 56; its height follows the burn progress, bottom-aligned
        if (link.isLit() && fireSprite != null) {
            int flame = link.burnProgress();
            // For burnProgress 0..13 the sprite's bottom edge stays at y + 50: 13 gives height 14
            // from y + 36, and 0 gives height 1 from y + 49.
            int fireH = Math.max(1, Math.min(14, flame + 1));
            int fireY = y + 36 + (13 - flame);
            g.blitSprite(fireSprite, 14, 14, 0, 14 - fireH, x + 56, fireY, 14, fireH);
        }

        // Cook progress arrow at (79, 33); its width follows the cook progress
        if (link.cookProgress() > 0 && arrowSprite != null) {
            // Width is cookProgress + 1, capped at 24; cookProgress 11 gives 12 px. The check
            // above requires > 0, so the width is at least 2.
            int arrowW = Math.max(1, Math.min(24, link.cookProgress() + 1));
            g.blitSprite(arrowSprite, 24, 16, 0, 0, x + 79, y + 33, arrowW, 16);
        }
    }

    private static String buildStatusLine(LinkedContainer link, int dist) {
        // A negative distance means the container is in another dimension.
        if (dist < 0) return "§c[其他维度, 无法打开]";
        int max = link.maxSafeDistance();
        // max ≤ 0 means no distance limit. When a limit exists the check is inclusive, so dist ==
        // max counts as in range.
        if (max > 0) {
            boolean inRange = dist <= max;
            String mark = inRange ? "§a✔" : "§c✘";
            String tag = link.isAdvanced() ? " §7(高级容器)" : "";
            return "§f当前距离: " + dist + " 格 / 上限 " + max + " 格 " + mark + tag;
        }
        return "§f当前距离: " + dist + " 格 §a✔ §7(无距离限制)";
    }
}
