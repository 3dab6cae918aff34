// Stand-in for LDLib2's text style: accepts alignment and shadow of a label's text.
package com.lowdragmc.lowdraglib2.gui.ui.style;

import com.lowdragmc.lowdraglib2.gui.ui.data.Horizontal;

public class TextStyle {
    public TextStyle textAlignHorizontal(Horizontal h) {
        return this;
    }

    public TextStyle textShadow(boolean s) {
        return this;
    }
}
