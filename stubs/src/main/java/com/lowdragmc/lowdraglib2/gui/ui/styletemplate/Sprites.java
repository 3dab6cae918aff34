// Stand-in for LDLib2's Sprites: the built-in panel textures.
package com.lowdragmc.lowdraglib2.gui.ui.styletemplate;

import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;

public final class Sprites {
    public static final IGuiTexture BORDER = () -> "border";
    public static final IGuiTexture RECT = () -> "rect";
}
