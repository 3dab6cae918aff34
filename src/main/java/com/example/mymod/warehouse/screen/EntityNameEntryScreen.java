/*
 * Opens the shared naming dialog for a new entity link with its default name and no detail lines.
 */
package com.example.mymod.warehouse.screen;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;

/** 实体链接命名界面, 与容器命名共用 {@link NameEntryScreen#openDialog}。 */
public final class EntityNameEntryScreen {
    private EntityNameEntryScreen() {}

    public static void open(UUID linkId, String defaultName, ItemStack icon) {
        NameEntryScreen.openDialog("实体命名", linkId, defaultName, icon, List.of());
    }
}
