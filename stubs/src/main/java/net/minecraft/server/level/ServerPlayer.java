// Stand-in for Minecraft's ServerPlayer: the server side of a player, whose menus and messages reach its client.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import stubhost.Network;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public OptionalInt openMenu(MenuProvider provider) {
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf buf = Network.buffer();
        provider.writeClientSideData(menu, buf);
        Network.openScreen(this, menu.getType(), menu.containerId, provider.getDisplayName(), buf);
        // Unlike Minecraft, no slot synchronizer is attached to the new menu (its initMenu step)
        // and no container-open event is posted.
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        Network.closeScreen(this);
        doCloseContainer();
    }

    public void doCloseContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) { Network.message(this, message, overlay); }

    public void sendSystemMessage(Component message) { Network.message(this, message, false); }
}
