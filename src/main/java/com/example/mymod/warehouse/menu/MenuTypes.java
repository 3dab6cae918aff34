/*
 * Declares the two menu types on a deferred register that ExampleMod attaches to the mod bus. Each
 * holder resolves only after that registration has run.
 */
package com.example.mymod.warehouse.menu;

import com.example.mymod.ExampleMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** 云仓菜单类型注册。 */
public final class MenuTypes {
    private MenuTypes() {}

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, ExampleMod.MODID);

    /**
     * IMenuTypeExtension.create uses the buffer constructors, so the client side is built from the
     * extra data written when the menu opens.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<WarehouseMenu>> WAREHOUSE =
            MENUS.register("warehouse", () -> IMenuTypeExtension.create(WarehouseMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<LinkedContainerMenu>> LINKED =
            MENUS.register("linked_container", () -> IMenuTypeExtension.create(LinkedContainerMenu::new));
}
