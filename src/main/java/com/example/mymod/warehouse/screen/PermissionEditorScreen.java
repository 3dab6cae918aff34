/*
 * Shows a client-side editor of per-player access modes for the owner whose rules the permission
 * client cache is editing. A static open call stores the previous screen. It builds a LowDragLib2
 * ModularUI tree once from the cache's current owner and rules, and shows it in a ModularUIScreen
 * whose close returns to the stored screen. Each mode button sends a C2SUpdatePermission packet.
 * The add button hands the stored screen to the cache's online-player request. Because the parent
 * is one static field, only the latest open's return target is kept.
 */
package com.example.mymod.warehouse.screen;

import com.example.mymod.warehouse.AccessMode;
import com.example.mymod.warehouse.client.PermissionClientCache;
import com.example.mymod.warehouse.network.C2SUpdatePermission;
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

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

public final class PermissionEditorScreen {
   private static final int ROOT_W = 400;
   private static final int ROOT_H = 300;
   /**
    * Return target, set by every open and read by the add button at click time; goBack clears it
    * after restoring it.
    */
   private static Screen parent;

   private PermissionEditorScreen() {
   }

   public static void open() {
      // Uses whatever screen is showing now as the return target; if that is null, closing leaves
      // no screen open.
      open(Minecraft.getInstance().screen);
   }

   public static void open(final Screen parentScreen) {
      parent = parentScreen;
      Minecraft mc = Minecraft.getInstance();
      ModularUI modularUI = buildUI(mc);
      // Overriding onClose sends the holder screen's own close through goBack, the same path as
      // the back button.
      mc.setScreen(new ModularUIScreen(modularUI, Component.literal("\u4e91\u5b58\u50a8 - \u6743\u9650\u7ba1\u7406")) {
         public void onClose() {
            PermissionEditorScreen.goBack(mc);
         }
      });
   }

   private static void goBack(final Minecraft mc) {
      if (parent != null) {
         mc.setScreen(parent);
         // The parent is shown first and then, if it is a WarehouseScreen, its widgets are
         // refreshed.
         if (parent instanceof WarehouseScreen ws) {
            ws.refreshWidgets();
         }

         parent = null;
      } else {
         mc.setScreen(null);
      }

   }

   private static ModularUI buildUI(final Minecraft mc) {
      UIElement root = new UIElement();
      root.setId("perm-root");
      // 400 wide minus 10 padding on each side leaves 380, the width each direct child below uses.
      root.layout((l) -> l.width(ROOT_W).height(ROOT_H).paddingAll(10.0F).flexDirection(FlexDirection.COLUMN).alignItems(AlignItems.CENTER).gapAll(6.0F));
      root.style((s) -> s.background(Sprites.BORDER));
      Label title = new Label();
      title.setText(Component.literal("\u4e91\u5b58\u50a8 - \u6743\u9650\u7ba1\u7406"));
      title.textStyle((s) -> s.textAlignHorizontal(Horizontal.CENTER).textShadow(true));
      title.layout((l) -> l.height(14.0F).width(380.0F));
      root.addChild(title);
      Label hint = new Label();
      hint.setText(Component.literal("\u00a77\u7ba1\u7406\u5176\u4ed6\u73a9\u5bb6\u5bf9\u4f60\u7684\u4e91\u5b58\u50a8\u7684\u8bbf\u95ee\u6743\u9650"));
      hint.textStyle((s) -> s.textAlignHorizontal(Horizontal.CENTER));
      hint.layout((l) -> l.height(12.0F).width(380.0F));
      root.addChild(hint);
      root.addChild(buildRulesSection(mc));
      UIElement btnRow = new UIElement();
      btnRow.layout((l) -> l.flexDirection(FlexDirection.ROW).width(380.0F).height(22.0F).justifyContent(AlignContent.CENTER).alignItems(AlignItems.CENTER).gapAll(16.0F).marginTop(4.0F));
      Button addBtn = new Button();
      addBtn.setText("\u6dfb\u52a0\u73a9\u5bb6");
      addBtn.layout((l) -> l.width(90.0F).height(20.0F));
      // Passes the stored parent, not this editor, to the cache's online-player request.
      addBtn.setOnClick((e) -> PermissionClientCache.requestOnlinePlayersForAddPerm(parent));
      btnRow.addChild(addBtn);
      Button backBtn = new Button();
      backBtn.setText("\u8fd4\u56de");
      backBtn.layout((l) -> l.width(90.0F).height(20.0F));
      backBtn.setOnClick((e) -> goBack(mc));
      btnRow.addChild(backBtn);
      root.addChild(btnRow);
      return ModularUI.of(UI.of(root), mc.player);
   }

   /**
    * Fills a fixed 200-high panel in one of three states: no owner, an owner with no rules, or one
    * row per rule. After 6 padding there is 188 of height, so nine 18-high rows with 2 gaps fit
    * (178), while ten need 198.
    */
   private static UIElement buildRulesSection(final Minecraft mc) {
      UIElement section = new UIElement();
      section.layout((l) -> l.width(380.0F).flexDirection(FlexDirection.COLUMN).paddingAll(6.0F).gapAll(2.0F).height(200.0F));
      section.style((s) -> s.background(Sprites.RECT));
      UUID owner = PermissionClientCache.editingOwner();
      Map<UUID, AccessMode> rules = PermissionClientCache.editingRulesView();
      // Owner is checked before rules, so a null owner shows its own message even though rules may
      // also be empty.
      if (owner == null) {
         Label empty = new Label();
         empty.setText(Component.literal("\u00a77\u6682\u65e0\u89c4\u5219, \u70b9\u4e0b\u65b9 \"\u6dfb\u52a0\u73a9\u5bb6\" \u5f00\u59cb"));
         empty.textStyle((s) -> s.textAlignHorizontal(Horizontal.CENTER));
         empty.layout((l) -> l.height(12.0F).width(368.0F));
         section.addChild(empty);
         return section;
      } else if (rules.isEmpty()) {
         Label empty = new Label();
         empty.setText(Component.literal("\u00a77\u6682\u65e0\u81ea\u5b9a\u4e49\u89c4\u5219, \u672a\u5217\u51fa\u7684\u73a9\u5bb6\u9ed8\u8ba4\u4e3a \"\u9700\u8981\u6388\u6743\""));
         empty.textStyle((s) -> s.textAlignHorizontal(Horizontal.LEFT));
         empty.layout((l) -> l.height(12.0F).width(368.0F));
         section.addChild(empty);
         return section;
      } else {
         Map<UUID, String> nameMap = lookupPlayerNames(mc);

         for(Map.Entry<UUID, AccessMode> e : rules.entrySet()) {
            UUID targetUuid = e.getKey();
            AccessMode current = e.getValue();
            // Players not loaded on the client are shown by a shortened UUID
            String name = nameMap.getOrDefault(targetUuid, targetUuid.toString().substring(0, 8) + "...");
            section.addChild(buildRuleRow(name, targetUuid, current));
         }

         return section;
      }
   }

   /**
    * The switch has no default, so it covers every AccessMode constant; three cases mean each row
    * holds an 80-wide label and three 56-wide buttons with 4 gaps, 260 of the 368 available.
    */
   private static UIElement buildRuleRow(final String name, final UUID targetUuid, final AccessMode current) {
      UIElement row = new UIElement();
      row.layout((l) -> l.width(368.0F).height(18.0F).flexDirection(FlexDirection.ROW).alignItems(AlignItems.CENTER).gapAll(4.0F));
      Label nameLabel = new Label();
      nameLabel.setText(Component.literal("\u00a7f" + name));
      nameLabel.textStyle((s1) -> s1.textAlignHorizontal(Horizontal.LEFT));
      nameLabel.layout((l) -> l.width(80.0F).height(12.0F));
      row.addChild(nameLabel);
      for (AccessMode m : AccessMode.values()) {
         String label = switch (m) {
            case ALLOW -> "\u968f\u610f";
            case ASK -> "\u6388\u6743";
            case DENY -> "\u62d2\u7edd";
         };
         Button btn = new Button();
         // The current mode's button gets a different formatting prefix; a click only sends a
         // packet, so the highlight changes only when the UI is built again.
         String display = m == current ? "§a§l" + label : "§7" + label;
         btn.setText(display);
         btn.layout((l) -> l.width(56.0F).height(16.0F));
         btn.setOnClick((e) -> PacketDistributor.sendToServer(new C2SUpdatePermission(targetUuid, m)));
         row.addChild(btn);
      }

      return row;
   }

   /**
    * Maps players in the client's loaded level to their names; with no level the map is empty and
    * every rule uses the fallback, e.g. a UUID beginning 123e4567- shows as 123e4567...
    */
   private static Map<UUID, String> lookupPlayerNames(final Minecraft mc) {
      Map<UUID, String> out = new HashMap<>();
      if (mc.level == null) {
         return out;
      } else {
         for(Player p : mc.level.players()) {
            out.put(p.getUUID(), p.getName().getString());
         }

         return out;
      }
   }
}
