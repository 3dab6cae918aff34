// Stand-in for LDLib2's layout builder on a UI element: accepts the flex layout calls; nothing is laid out.
package com.lowdragmc.lowdraglib2.gui.ui.style;

import dev.vfyjxf.taffy.style.*;

public class Layout {
    public Layout width(float v) { return this; }
    public Layout height(float v) { return this; }
    public Layout paddingAll(float v) { return this; }
    public Layout gapAll(float v) { return this; }
    public Layout marginTop(float v) { return this; }
    public Layout flexDirection(FlexDirection v) { return this; }
    public Layout alignItems(AlignItems v) { return this; }
    public Layout justifyContent(AlignContent v) { return this; }
}
