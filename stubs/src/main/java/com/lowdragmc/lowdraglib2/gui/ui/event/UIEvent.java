// Stand-in for LDLib2's UIEvent: the input event passed to a click handler.
package com.lowdragmc.lowdraglib2.gui.ui.event;

public class UIEvent {
}
