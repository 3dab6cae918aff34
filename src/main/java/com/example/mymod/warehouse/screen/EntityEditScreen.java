/*
 * Opens the shared name dialog for editing an entity link, showing the entity type id and its
 * summoned state as two detail lines.
 */
package com.example.mymod.warehouse.screen;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;

/** 实体链接编辑界面: 显示实体类型和召唤状态, 可改名。 */
public final class EntityEditScreen {
    private EntityEditScreen() {}

    public static void open(UUID linkId, String name, ItemStack icon, String entityTypeId, boolean summoned) {
        NameEntryScreen.openDialog("编辑实体链接", linkId, name, icon,
                List.of("实体类型: " + entityTypeId, summoned ? "已召唤" : "未召唤"));
    }
}
