// Stand-in for LDLib2's UI: holds the root element of a UI tree.
package com.lowdragmc.lowdraglib2.gui.ui;

public class UI {
    private final UIElement rootElement;

    private UI(UIElement rootElement) { this.rootElement = rootElement; }

    public static UI of(UIElement root) { return new UI(root); }

    public UIElement getRootElement() { return rootElement; }
}
