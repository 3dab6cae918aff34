// Stand-in for LDLib2's layout builder on a UI element: records the flex layout values set on it.
package com.lowdragmc.lowdraglib2.gui.ui.style;

import dev.vfyjxf.taffy.style.AlignContent;
import dev.vfyjxf.taffy.style.AlignItems;
import dev.vfyjxf.taffy.style.FlexDirection;
import java.util.LinkedHashMap;
import java.util.Map;

public class Layout {
    public final Map<String, Object> values = new LinkedHashMap<>();

    private Layout set(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Layout width(float v) { return set("width", v); }
    public Layout height(float v) { return set("height", v); }
    public Layout paddingAll(float v) { return set("padding", v); }
    public Layout gapAll(float v) { return set("gap", v); }
    public Layout marginTop(float v) { return set("marginTop", v); }
    public Layout flexDirection(FlexDirection v) { return set("flexDirection", v); }
    public Layout alignItems(AlignItems v) { return set("alignItems", v); }
    public Layout justifyContent(AlignContent v) { return set("justifyContent", v); }
}
