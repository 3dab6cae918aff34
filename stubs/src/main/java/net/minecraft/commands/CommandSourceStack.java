// Stand-in for Minecraft's CommandSourceStack: the source a command runs for (no state needed by the mod).
package net.minecraft.commands;

public class CommandSourceStack {
    public CommandSourceStack() {
    }
}
