// Stand-in for LDLib2's element style: the background texture.
package com.lowdragmc.lowdraglib2.gui.ui.style;

import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;

public class Style {
    private IGuiTexture background;

    public Style background(IGuiTexture texture) {
        background = texture;
        return this;
    }
}
