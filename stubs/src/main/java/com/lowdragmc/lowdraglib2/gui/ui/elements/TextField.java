// Stand-in for LDLib2's TextField: a one-line editable text element.
package com.lowdragmc.lowdraglib2.gui.ui.elements;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;

public class TextField extends UIElement {
    private String text = "";

    public TextField setText(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    public String getText() { return text; }
}
