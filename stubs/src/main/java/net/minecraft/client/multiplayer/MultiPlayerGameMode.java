// Stand-in for Minecraft's MultiPlayerGameMode: container clicks, predicted locally and sent to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.*;
import stubhost.Network;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }

    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player player) {
        AbstractContainerMenu menu = player.containerMenu;
        // A mismatched id returns silently here, where Minecraft logs a warning.
        if (containerId != menu.containerId) return;
        menu.clicked(slotId, button, type, player);
        Network.clickFromClient(minecraft, containerId, slotId, button, type);
    }
}
