// Stand-in for Minecraft's Font: the client's text renderer, passed along to draw calls.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;
}
