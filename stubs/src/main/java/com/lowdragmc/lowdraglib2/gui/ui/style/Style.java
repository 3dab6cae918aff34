// Stand-in for LDLib2's element style: accepts a background texture.
package com.lowdragmc.lowdraglib2.gui.ui.style;

import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;

public class Style {
    public Style background(IGuiTexture texture) {
        return this;
    }
}
