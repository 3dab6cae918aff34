// Stand-in for LDLib2's UIElement: a node of the UI tree with an id, layout, style and children.
package com.lowdragmc.lowdraglib2.gui.ui;

import com.lowdragmc.lowdraglib2.gui.ui.style.Layout;
import com.lowdragmc.lowdraglib2.gui.ui.style.Style;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class UIElement {
    private final List<UIElement> children = new ArrayList<>();
    private final Layout layout = new Layout();
    private final Style style = new Style();
    private String id;

    public UIElement setId(String id) {
        this.id = id;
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
