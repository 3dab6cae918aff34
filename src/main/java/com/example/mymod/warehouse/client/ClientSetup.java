/*
 * Wires this mod's client side into NeoForge events: it binds two menu types to their screens,
 * registers four client commands, and polls keybinds on each client tick. The four commands share
 * one shape: they read a UUID string and hand a yes or no answer onward. The permission pair sends
 * a C2SRespondAccessRequest packet to the server, while the item pair goes to
 * SendItemClientCache.respondToProposal. A bad id ends in invalidId, which returns 0 instead of 1.
 */
package com.example.mymod.warehouse.client;

import com.example.mymod.ExampleMod;
import com.example.mymod.warehouse.menu.MenuTypes;
import com.example.mymod.warehouse.network.C2SRespondAccessRequest;
import com.example.mymod.warehouse.screen.LinkedContainerScreen;
import com.example.mymod.warehouse.screen.WarehouseScreen;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Registered only for the client distribution, so nothing here runs on a dedicated server.
 */
@EventBusSubscriber(modid = "premiumcloudstorage", value = Dist.CLIENT)
public class ClientSetup {
    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // Each factory builds a fresh screen from the menu, player inventory and title that the
        // game passes in when a menu of that type opens.
        event.register(MenuTypes.WAREHOUSE.get(),
                (menu, inventory, title) -> new WarehouseScreen(menu, inventory, title));
        event.register(MenuTypes.LINKED.get(),
                (menu, inventory, title) -> new LinkedContainerScreen(menu, inventory, title));
    }

    @SubscribeEvent
    public static void registerClientCommands(RegisterClientCommandsEvent event) {
        // /cloudstorage-perm-allow <requesterUuid>
        // /cloudstorage-perm-deny <requesterUuid>
        LiteralArgumentBuilder<CommandSourceStack> rootAllow = Commands.literal("cloudstorage-perm-allow")
                .then(Commands.argument("requester", StringArgumentType.string())
                        .executes(ctx -> {
                            // The argument uses StringArgumentType.string(), so a UUID with
                            // hyphens has to be typed in quotes to pass as one token.
                            String s = StringArgumentType.getString(ctx, "requester");
                            // A malformed UUID makes UUID.fromString throw: nothing is sent, the
                            // player is told, and the command returns 0.
                            try {
                                UUID requester = UUID.fromString(s);
                                // true marks an allow; the deny command below sends the same
                                // packet type with false.
                                PacketDistributor.sendToServer(new C2SRespondAccessRequest(requester, true));
                            } catch (Exception ignored) {
                                // The catch takes any Exception thrown in the try, not only a
                                // parse failure, and reports it as an invalid id.
                                return invalidId(s);
                            }
                            return 1;
                        }));
        LiteralArgumentBuilder<CommandSourceStack> rootDeny = Commands.literal("cloudstorage-perm-deny")
                .then(Commands.argument("requester", StringArgumentType.string())
                        .executes(ctx -> {
                            String s = StringArgumentType.getString(ctx, "requester");
                            try {
                                UUID requester = UUID.fromString(s);
                                PacketDistributor.sendToServer(new C2SRespondAccessRequest(requester, false));
                            } catch (Exception ignored) {
                                return invalidId(s);
                            }
                            return 1;
                        }));
        // The allow and deny commands go to the dispatcher separately, so they are two root
        // commands rather than subcommands of one.
        event.getDispatcher().register(rootAllow);
        event.getDispatcher().register(rootDeny);

        // item transfer accept / deny
        LiteralArgumentBuilder<CommandSourceStack> acceptItem = Commands.literal("cloudstorage-item-accept")
                .then(Commands.argument("sender", StringArgumentType.string())
                        .executes(ctx -> {
                            String s = StringArgumentType.getString(ctx, "sender");
                            try {
                                UUID sender = UUID.fromString(s);
                                // Unlike the permission commands, this one sends no packet from
                                // here; the cache decides what to do with the sender's proposal.
                                SendItemClientCache.respondToProposal(sender, true);
                            } catch (Exception ignored) {
                                return invalidId(s);
                            }
                            return 1;
                        }));
        LiteralArgumentBuilder<CommandSourceStack> denyItem = Commands.literal("cloudstorage-item-deny")
                .then(Commands.argument("sender", StringArgumentType.string())
                        .executes(ctx -> {
                            String s = StringArgumentType.getString(ctx, "sender");
                            try {
                                UUID sender = UUID.fromString(s);
                                SendItemClientCache.respondToProposal(sender, false);
                            } catch (Exception ignored) {
                                return invalidId(s);
                            }
                            return 1;
                        }));
        event.getDispatcher().register(acceptItem);
        event.getDispatcher().register(denyItem);
    }

    /** 玩家 id 无效: 告诉玩家没有发出任何回应 */
    private static int invalidId(String s) {
        // The player may be null, for example outside a world; then the message is skipped and 0
        // is still returned.
        if (Minecraft.getInstance().player != null) {
            Minecraft.getInstance().player.displayClientMessage(Component.literal("§c无效的玩家 ID: " + s), false);
        }
        // In Brigadier, 0 tells the dispatcher the command did not succeed.
        return 0;
    }

    /**
     * Counts client ticks across the session; it is only used to space out the log line.
     */
    private static int tickCount = 0;
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Pre event) {
        // The counter is pre-incremented, so the log fires on ticks 200, 400 and so on. At the
        // client's 20 ticks a second that is once every 10 s.
        if (++tickCount % 200 == 0) {
            ExampleMod.LOGGER.info("[Warehouse] ClientSetup.onClientTick fired 200 times (every 10s), " +
                    "checking V key");
        }
        // Runs on every Pre tick, whether or not the log line fired, so key presses are checked
        // each frame tick.
        WarehouseKeybinds.clientTick();
    }
}
