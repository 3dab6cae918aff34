// Stand-in for LDLib2's Button: a text button running its click handler.
package com.lowdragmc.lowdraglib2.gui.ui.elements;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent;
import java.util.function.Consumer;

public class Button extends UIElement {
    private String text = "";
    private Consumer<UIEvent> onClick = e -> {};

    public Button setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() { return text; }

    public Button setOnClick(Consumer<UIEvent> onClick) {
        this.onClick = onClick;
        return this;
    }

    public void click() { onClick.accept(new UIEvent()); }
}
