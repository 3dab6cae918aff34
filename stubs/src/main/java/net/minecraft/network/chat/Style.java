// Stand-in for Minecraft's Style: click and hover events of a component.
package net.minecraft.network.chat;

/**
 * Only click and hover; Minecraft's Style also carries color and formatting.
 */
public record Style(ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, null);

    public ClickEvent getClickEvent() { return clickEvent; }
    public Style withClickEvent(ClickEvent e) { return new Style(e, hoverEvent); }
    public Style withHoverEvent(HoverEvent e) { return new Style(clickEvent, e); }

    public Style applyTo(Style parent) {
        return new Style(clickEvent != null ? clickEvent : parent.clickEvent, hoverEvent != null ? hoverEvent : parent.hoverEvent);
    }
}
