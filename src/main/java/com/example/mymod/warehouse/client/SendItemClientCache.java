/*
 * Client-side handlers for proposals to send items between players. The receiver sees the offered
 * stacks in chat, with clickable accept and deny commands keyed by the sender's UUID. The sender
 * gets an overlay message with the outcome, and respondToProposal forwards the receiver's choice
 * to the server. No state is kept between calls.
 */
package com.example.mymod.warehouse.client;

import com.example.mymod.warehouse.network.C2SRespondItemProposal;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public final class SendItemClientCache {
    private SendItemClientCache() {}

    /** 收到物品发送提议 (receiver 调用) */
    public static void onProposalReceived(UUID senderUuid, String senderName,
                                          List<ItemStack> items) {
        // Empty stacks are skipped, and the separator is added only after the first listed stack.
        // For example, 16 Stone, an empty stack and 2 Apple give a desc of "16xStone, 2xApple"
        // (with colour codes) and a totalCount of 18.
        StringBuilder desc = new StringBuilder();
        int totalTypes = 0;
        int totalCount = 0;
        for (ItemStack s : items) {
            if (s.isEmpty()) continue;
            if (totalTypes > 0) desc.append("§7, ");
            desc.append("§f").append(s.getCount()).append("x").append(s.getHoverName().getString());
            totalTypes++;
            totalCount += s.getCount();
        }

        // totalCount adds up item counts across all stacks, not the number of stacks; totalTypes
        // only decides the separator.
        String itemSummary = totalCount + " 个物品 (" + desc + ")";

        // Both commands carry the sender's UUID, and the accept hover repeats the full item
        // summary.
        Component accept = Component.literal("§a[接收]")
                .withStyle(Style.EMPTY
                        .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                "/cloudstorage-item-accept " + senderUuid))
                        .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                Component.literal("§7点击接收 " + itemSummary))));

        Component deny = Component.literal("§c[拒绝]")
                .withStyle(Style.EMPTY
                        .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                "/cloudstorage-item-deny " + senderUuid))
                        .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                Component.literal("§7点击拒绝"))));

        Component msg = Component.literal("§e" + senderName + " 给你发送了 " + itemSummary
                + "  ").append(accept).append(Component.literal("  ")).append(deny);

        // Shown in chat rather than the overlay, so the clickable parts stay available.
        if (Minecraft.getInstance().player != null)
            Minecraft.getInstance().player.displayClientMessage(msg, false);
    }

    /** 收到发送结果 (sender 端 overlay) */
    public static void onResultReceived(String receiverName, boolean accepted,
                                        List<ItemStack> items) {
        // Nothing is shown when there is no local player.
        if (Minecraft.getInstance().player == null) return;
        if (accepted) {
            StringBuilder desc = new StringBuilder();
            for (int i = 0; i < items.size(); i++) {
                ItemStack s = items.get(i);
                if (s.isEmpty()) continue;
                // Uses the buffer length instead of a counter to skip the separator before the
                // first stack; the result is the same as in onProposalReceived.
                if (desc.length() > 0) desc.append("§7, ");
                desc.append("§f").append(s.getCount()).append("x").append(s.getHoverName().getString());
            }
            Minecraft.getInstance().player.displayClientMessage(
                    Component.literal("§a" + receiverName + " 已接收: " + desc), true);
        } else {
            Minecraft.getInstance().player.displayClientMessage(
                    Component.literal("§c" + receiverName + " 拒绝接收, 物品已退还到你的云仓库"), true);
        }
    }

    /** 响应提议 (receiver 调用) */
    public static void respondToProposal(UUID senderUuid, boolean accept) {
        // Sends the receiver's choice, keyed by the sender's UUID, to the server; this is all the
        // client does here.
        PacketDistributor.sendToServer(new C2SRespondItemProposal(senderUuid, accept));
    }
}
