// Stand-in for Minecraft's MenuProvider: a titled menu factory (with NeoForge's client data hook).
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;
import net.neoforged.neoforge.common.extensions.IMenuProviderExtension;

public interface MenuProvider extends MenuConstructor, IMenuProviderExtension {
    Component getDisplayName();
}
