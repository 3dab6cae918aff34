// Stand-in for Minecraft's Minecraft client: player, level, screen, chat/overlay and a per-tick task queue.
package net.minecraft.client;

import java.util.*;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public MultiPlayerGameMode gameMode;
    public final Font font = new Font();
    public final List<Component> chat = new ArrayList<>();
    public final List<Component> overlays = new ArrayList<>();
    private final List<Runnable> tasks = new ArrayList<>();

    public static Minecraft getInstance() { return instance; }

    public static void setInstance(Minecraft mc) { instance = mc; }

    public void setScreen(Screen newScreen) {
        if (screen != null) screen.removed();
        screen = newScreen;
        // Every screen is sized 427 by 240 here; Minecraft passes the window's scaled GUI size.
        if (newScreen != null) newScreen.init(this, 427, 240);
    }

    public void execute(Runnable task) { tasks.add(task); }

    public void tell(Runnable task) { tasks.add(task); }

    public void runTasks() {
        List<Runnable> now = new ArrayList<>(tasks);
        tasks.clear();
        now.forEach(Runnable::run);
    }
}
