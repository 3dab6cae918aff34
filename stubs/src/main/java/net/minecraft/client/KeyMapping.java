// Stand-in for Minecraft's KeyMapping: a key whose presses are counted per client and consumed one by one.
package net.minecraft.client;

import java.util.*;

public class KeyMapping {
    private final Map<Minecraft, Integer> clicks = new IdentityHashMap<>();

    public KeyMapping(String name, int keyCode, String category) {
    }

    public boolean consumeClick() {
        Minecraft mc = Minecraft.getInstance();
        int n = clicks.getOrDefault(mc, 0);
        if (n == 0) return false;
        clicks.put(mc, n - 1);
        return true;
    }

    public void press() { clicks.merge(Minecraft.getInstance(), 1, Integer::sum); }
}
