// Stand-in for Minecraft's GuiGraphics: records every draw call instead of rendering.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Nothing is drawn: each call only appends a Draw record to draws, and colour, shadow and texture
 * offsets are dropped, unlike Minecraft, which renders.
 */
public class GuiGraphics {
    public record Draw(String kind, int x, int y, int w, int h, String text, ItemStack stack, ResourceLocation id) {}

    public final List<Draw> draws = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() { return pose; }

    private void add(String kind, int x, int y, int w, int h, String text, ItemStack stack, ResourceLocation id) {
        draws.add(new Draw(kind, x, y, w, h, text, stack, id));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        add("fill", Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), null, null, null);
    }

    public void blit(ResourceLocation id, int x, int y, int u, int v, int w, int h) {
        add("blit", x, y, w, h, null, null, id);
    }

    public void blitSprite(ResourceLocation id, int texW, int texH, int u, int v, int x, int y, int w, int h) {
        add("sprite", x, y, w, h, null, null, id);
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        // Text width is counted as six per character, where Minecraft measures each glyph with the
        // font.
        add("text", x, y, text.length() * 6, font.lineHeight, text, null, null);
        return x + text.length() * 6;
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) add("item", x, y, 16, 16, null, stack, null);
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.getCount() > 1) add("count", x, y, 16, 16, String.valueOf(stack.getCount()), stack, null);
    }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        add("tooltip", x, y, 0, 0, stack.getHoverName().getString(), stack, null);
    }
}
