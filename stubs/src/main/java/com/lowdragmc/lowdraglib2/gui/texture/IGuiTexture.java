// Stand-in for LDLib2's IGuiTexture: something drawable as a background; here only its name.
package com.lowdragmc.lowdraglib2.gui.texture;

public interface IGuiTexture {
    String name();
}
