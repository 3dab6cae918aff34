// Stand-in for Minecraft's HoverEvent: a typed action and value shown on hover (not kept; nothing reads it).
package net.minecraft.network.chat;

public class HoverEvent {
    public <T> HoverEvent(Action<T> action, T value) {}

    public static class Action<T> {
        public static final Action<Component> SHOW_TEXT = new Action<>();
    }
}
