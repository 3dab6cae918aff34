// Stand-in for one player's game client: the input a player can cause, and what its screen and chat show.
package stubhost;

import com.lowdragmc.lowdraglib2.gui.holder.ModularUIScreen;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Label;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextField;
import java.util.*;
import java.util.function.Predicate;
import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;

public final class Client {
    public final Host host;
    public final Minecraft mc;
    public ServerPlayer serverPlayer;
    boolean online = true;
    final List<Runnable> inbox = new ArrayList<>();

    Client(Host host, Minecraft mc, ServerPlayer serverPlayer) {
        this.host = host;
        this.mc = mc;
        this.serverPlayer = serverPlayer;
    }

    /**
     * Several clients share one JVM here, so each action runs with this client's Minecraft set as
     * the instance and the previous one restored afterwards; in the game, Minecraft.getInstance()
     * always returns the single running client.
     */
    public void run(Runnable action) {
        Minecraft prev = Minecraft.getInstance();
        Minecraft.setInstance(mc);
        try {
            action.run();
        } finally {
            Minecraft.setInstance(prev);
        }
    }

    void receive() {
        run(() -> {
            List<Runnable> now = List.copyOf(inbox);
            inbox.clear();
            now.forEach(Runnable::run);
        });
    }

    public void press(KeyMapping key) { run(key::press); }

    public void clickChat(String label) {
        for (int i = mc.chat.size() - 1; i >= 0; i--) {
            ClickEvent e = findClick(mc.chat.get(i), label);
            if (e != null) {
                String cmd = e.getValue().startsWith("/") ? e.getValue().substring(1) : e.getValue();
                run(() -> {
                    try {
                        // A clicked RUN_COMMAND only reaches the client commands registered on
                        // Host's dispatcher, and a command missing there fails; the game sends
                        // commands it does not handle on the client to the server.
                        Host.dispatcher().execute(cmd, new CommandSourceStack());
                    } catch (Exception ex) {
                        throw new IllegalStateException("Command failed: " + cmd, ex);
                    }
                });
                return;
            }
        }
        throw new IllegalStateException("No clickable chat text containing '" + label + "' in:\n" + chat());
    }

    private static ClickEvent findClick(Component c, String label) {
        ClickEvent e = c.getStyle().getClickEvent();
        if (e != null && e.getAction() == ClickEvent.Action.RUN_COMMAND && c.ownText().contains(label)) return e;
        for (Component s : c.getSiblings()) {
            ClickEvent found = findClick(s, label);
            if (found != null) return found;
        }
        return null;
    }

    public void clickButton(String text) {
        List<UIElement> ui = elements();
        for (UIElement el : ui) {
            if (el instanceof com.lowdragmc.lowdraglib2.gui.ui.elements.Button b && str(b.getText()).contains(text)) {
                run(b::click);
                return;
            }
        }
        if (mc.screen != null) {
            for (AbstractWidget w : mc.screen.renderables()) {
                if (w instanceof Button b && b.visible && b.active && b.getMessage().getString().contains(text)) {
                    run(b::onPress);
                    return;
                }
            }
        }
        throw new IllegalStateException("No button containing '" + text + "' in " + texts());
    }

    public void type(String text) {
        TextField field = (TextField) first(e -> e instanceof TextField);
        run(() -> field.setText(text));
    }

    public void clickSlot(int slotId) { clickSlot(slotId, 0, ClickType.PICKUP); }

    public void clickSlot(int slotId, int button, ClickType type) {
        if (!(mc.screen instanceof AbstractContainerScreen<?> s)) throw new IllegalStateException("No container screen open: " + mc.screen);
        run(() -> s.clickSlot(slotId, button, type));
    }

    public GuiGraphics hover(int x, int y) {
        GuiGraphics g = new GuiGraphics();
        run(() -> mc.screen.render(g, x, y, 0F));
        return g;
    }

    public void touch(ItemEntity item) { item.playerTouch(serverPlayer); }

    public String chat() {
        return String.join("\n", mc.chat.stream().map(Component::getString).toList());
    }

    public String overlay() { return mc.overlays.isEmpty() ? "" : mc.overlays.getLast().getString(); }

    public String overlays() { return String.join("\n", mc.overlays.stream().map(Component::getString).toList()); }

    public Screen screen() { return mc.screen; }

    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (UIElement el : elements()) {
            if (el instanceof Label l) out.add(str(l.getText()));
            else if (el instanceof com.lowdragmc.lowdraglib2.gui.ui.elements.Button b) out.add(str(b.getText()));
            else if (el instanceof TextField t) out.add(t.getText());
        }
        if (mc.screen != null) {
            for (AbstractWidget w : mc.screen.renderables()) out.add(w.getMessage().getString());
        }
        return out;
    }

    private UIElement first(Predicate<UIElement> test) {
        return elements().stream().filter(test).findFirst().orElseThrow(() -> new IllegalStateException("No such element in " + texts()));
    }

    public List<UIElement> elements() {
        List<UIElement> out = new ArrayList<>();
        if (mc.screen instanceof ModularUIScreen s) collect(s.getModularUI().getUI().getRootElement(), out);
        return out;
    }

    private static void collect(UIElement el, List<UIElement> out) {
        out.add(el);
        for (UIElement child : el.getChildren()) collect(child, out);
    }

    private static String str(Object o) { return o instanceof Component c ? c.getString() : String.valueOf(o); }
}
