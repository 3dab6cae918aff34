// Stand-in for LDLib2's text style: alignment and shadow of a label's text.
package com.lowdragmc.lowdraglib2.gui.ui.style;

import com.lowdragmc.lowdraglib2.gui.ui.data.Horizontal;

public class TextStyle {
    private Horizontal horizontal = Horizontal.LEFT;
    private boolean shadow;

    public TextStyle textAlignHorizontal(Horizontal h) {
        horizontal = h;
        return this;
    }

    public TextStyle textShadow(boolean s) {
        shadow = s;
        return this;
    }
}
