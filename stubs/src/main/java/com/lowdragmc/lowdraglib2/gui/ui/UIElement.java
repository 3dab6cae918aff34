// Stand-in for LDLib2's UIElement: a node of the UI tree with layout, style and children.
package com.lowdragmc.lowdraglib2.gui.ui;

import com.lowdragmc.lowdraglib2.gui.ui.style.*;
import java.util.*;
import java.util.function.Consumer;

public class UIElement {
    private final List<UIElement> children = new ArrayList<>();
    private final Layout layout = new Layout();
    private final Style style = new Style();

    /**
     * The id is dropped here, while LDLib2 stores it on the element.
     */
    public UIElement setId(String id) {
        return this;
    }

    public UIElement layout(Consumer<Layout> edit) {
        edit.accept(layout);
        return this;
    }

    public UIElement style(Consumer<Style> edit) {
        edit.accept(style);
        return this;
    }

    public UIElement addChild(UIElement child) {
        children.add(child);
        return this;
    }

    public List<UIElement> getChildren() { return children; }
}
