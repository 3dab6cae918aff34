// Stand-in for LDLib2's ModularUI: a UI bound to the player viewing it.
package com.lowdragmc.lowdraglib2.gui.ui;

import net.minecraft.world.entity.player.Player;

public class ModularUI {
    private final UI ui;
    private final Player player;

    private ModularUI(UI ui, Player player) {
        this.ui = ui;
        this.player = player;
    }

    public static ModularUI of(UI ui, Player player) { return new ModularUI(ui, player); }

    public UI getUI() { return ui; }
}
