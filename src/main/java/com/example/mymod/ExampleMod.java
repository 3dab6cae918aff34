/*
 * Mod entry point. The constructor registers the menu types and the network payload handler on the
 * mod event bus. It then calls the register hooks of the permission, preview-refresh and
 * warehouse-data classes. It also passes each logged-in player's UUID to the auto-pickup handler.
 */
package com.example.mymod;

import com.example.mymod.warehouse.WarehouseAutoPickup;
import com.example.mymod.warehouse.WarehouseDataManager;
import com.example.mymod.warehouse.WarehousePermissionManager;
import com.example.mymod.warehouse.WarehousePreviewRefresh;
import com.example.mymod.warehouse.menu.MenuTypes;
import com.example.mymod.warehouse.network.WarehouseNetworking;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 云存储模组入口: 注册菜单类型、网络包、权限/仓库存档和预览刷新。
 */
@Mod(ExampleMod.MODID)
public class ExampleMod {
    public static final String MODID = "premiumcloudstorage";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    /**
     * The loader passes in the mod bus. MENUS must be registered here, or the holders in MenuTypes
     * are never filled and their get calls fail.
     */
    public ExampleMod(IEventBus modBus) {
        MenuTypes.MENUS.register(modBus);
        modBus.addListener(WarehouseNetworking::register);
        WarehousePermissionManager.register();
        WarehousePreviewRefresh.register();
        WarehouseDataManager.register();
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedInEvent.class,
                event -> WarehouseAutoPickup.onPlayerLogin(event.getEntity().getUUID()));
    }
}
