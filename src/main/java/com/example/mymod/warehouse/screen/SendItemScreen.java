/*
 * Lets the player pick an online player as a send target, then asks the server to open a selection
 * for that target. open stores the previous screen and asks the permission cache for online
 * players only when its list is empty. It then builds the UI at once from whatever the cache
 * holds. Every exit, whether close, cancel or choosing a target, goes through goBack, which
 * cancels any pending open in the cache before returning to the stored screen.
 */
package com.example.mymod.warehouse.screen;

import com.example.mymod.warehouse.client.PermissionClientCache;
import com.example.mymod.warehouse.network.C2SOpenSelection;
import com.example.mymod.warehouse.network.S2CSyncOnlinePlayers;
import com.lowdragmc.lowdraglib2.gui.holder.ModularUIScreen;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.data.Horizontal;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Label;
import com.lowdragmc.lowdraglib2.gui.ui.styletemplate.Sprites;

import dev.vfyjxf.taffy.style.AlignContent;
import dev.vfyjxf.taffy.style.AlignItems;
import dev.vfyjxf.taffy.style.FlexDirection;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public final class SendItemScreen {
   private static final int ROOT_W = 320;
   private static final int ROOT_H = 240;
   private static Screen parent;

   private SendItemScreen() {
   }

   public static void open(final Screen parentScreen) {
      parent = parentScreen;
      // The request is given the parent screen, but the UI below is still built from the cache as
      // it is now, which may be the no-players message.
      if (PermissionClientCache.onlinePlayersView().isEmpty()) {
         PermissionClientCache.requestOnlinePlayersForSendItem(parent);
      }

      Minecraft mc = Minecraft.getInstance();
      ModularUI modularUI = buildUI(mc);
      mc.setScreen(new ModularUIScreen(modularUI, Component.literal("\u53d1\u9001\u7269\u54c1 - \u9009\u76ee\u6807")) {
         public void onClose() {
            SendItemScreen.goBack(mc);
         }
      });
   }

   private static void goBack(final Minecraft mc) {
      // Runs on every exit, including target selection, so the cache's pending open is cancelled
      // however the screen is left.
      PermissionClientCache.cancelPendingOpenSendItem();
      if (parent != null) {
         mc.setScreen(parent);
         parent = null;
      } else {
         mc.setScreen(null);
      }

   }

   /**
    * Closes the picker and restores the parent first, then sends the chosen UUID to the server in
    * C2SOpenSelection.
    */
   private static void onTargetSelected(final Minecraft mc, final UUID targetUuid) {
      goBack(mc);
      PacketDistributor.sendToServer(new C2SOpenSelection(targetUuid));
   }

   private static ModularUI buildUI(final Minecraft mc) {
      UIElement root = new UIElement();
      root.setId("send-item-target-root");
      // 320 wide minus 10 padding on each side leaves 300, the width of the title, hint, players
      // panel and button row.
      root.layout((l) -> l.width(ROOT_W).height(ROOT_H).paddingAll(10.0F).flexDirection(FlexDirection.COLUMN).alignItems(AlignItems.CENTER).gapAll(6.0F));
      root.style((s) -> s.background(Sprites.BORDER));
      Label title = new Label();
      title.setText(Component.literal("\u53d1\u9001\u7269\u54c1 - \u9009\u62e9\u76ee\u6807"));
      title.textStyle((s) -> s.textAlignHorizontal(Horizontal.CENTER).textShadow(true));
      title.layout((l) -> l.height(14.0F).width(300.0F));
      root.addChild(title);
      Label hint = new Label();
      hint.setText(Component.literal("\u00a77\u81ea\u52a8\u68c0\u6d4b\u5728\u7ebf\u73a9\u5bb6, \u70b9\u9009\u4e00\u4e2a"));
      hint.textStyle((s) -> s.textAlignHorizontal(Horizontal.CENTER));
      hint.layout((l) -> l.height(12.0F).width(300.0F));
      root.addChild(hint);
      root.addChild(buildPlayersSection(mc));
      UIElement btnRow = new UIElement();
      btnRow.layout((l) -> l.flexDirection(FlexDirection.ROW).width(300.0F).height(22.0F).justifyContent(AlignContent.CENTER).alignItems(AlignItems.CENTER).marginTop(4.0F));
      Button cancel = new Button();
      cancel.setText("\u53d6\u6d88");
      cancel.layout((l) -> l.width(100.0F).height(20.0F));
      cancel.setOnClick((e) -> goBack(mc));
      btnRow.addChild(cancel);
      root.addChild(btnRow);
      return ModularUI.of(UI.of(root), mc.player);
   }

   /**
    * The fixed 140-high panel with 6 padding leaves 128 of height. The 10-high header plus six
    * 16-high buttons and six 2 gaps take 118, while a seventh button brings it to 136.
    */
   private static UIElement buildPlayersSection(final Minecraft mc) {
      UIElement section = new UIElement();
      section.layout((l) -> l.width(300.0F).flexDirection(FlexDirection.COLUMN).paddingAll(6.0F).gapAll(2.0F).height(140.0F));
      section.style((s) -> s.background(Sprites.RECT));
      List<S2CSyncOnlinePlayers.PlayerEntry> players = PermissionClientCache.onlinePlayersView();
      if (players.isEmpty()) {
         Label empty = new Label();
         empty.setText(Component.literal("\u00a77\u5f53\u524d\u6ca1\u6709\u5176\u4ed6\u5728\u7ebf\u73a9\u5bb6"));
         empty.textStyle((s) -> s.textAlignHorizontal(Horizontal.CENTER));
         empty.layout((l) -> l.height(14.0F).width(288.0F));
         section.addChild(empty);
         return section;
      } else {
         Label header = new Label();
         header.setText(Component.literal("\u00a77\u70b9\u9009\u4e00\u4e2a\u73a9\u5bb6:"));
         header.textStyle((s) -> s.textAlignHorizontal(Horizontal.LEFT));
         header.layout((l) -> l.height(10.0F).width(288.0F));
         section.addChild(header);

         for(S2CSyncOnlinePlayers.PlayerEntry e : players) {
            Button btn = new Button();
            btn.setText("§f" + e.name());
            btn.layout((l) -> l.width(288.0F).height(16.0F));
            // Each click lambda keeps the UUID of its own entry, so each button targets the player
            // it names.
            UUID captured = e.uuid();
            btn.setOnClick((ev) -> onTargetSelected(mc, captured));
            section.addChild(btn);
         }

         return section;
      }
   }
}
