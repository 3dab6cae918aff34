// Stand-in for LDLib2's UIEvent: an input event and the element it targets.
package com.lowdragmc.lowdraglib2.gui.ui.event;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;

public class UIEvent {
    public final String type;
    public final UIElement target;

    public UIEvent(String type, UIElement target) {
        this.type = type;
        this.target = target;
    }
}
