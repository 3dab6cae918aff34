// Stand-in for Minecraft's ClientLevel: a client's view of a dimension and the players in it.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.function.Supplier;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Supplier<List<AbstractClientPlayer>> players;
    private final RecipeManager recipes;
    private final RegistryAccess registryAccess;

    public ClientLevel(ResourceKey<Level> dimension, Supplier<List<AbstractClientPlayer>> players,
            RecipeManager recipes, RegistryAccess registryAccess) {
        super(dimension, true);
        this.players = players;
        this.recipes = recipes;
        this.registryAccess = registryAccess;
    }

    public List<AbstractClientPlayer> players() { return players.get(); }

    @Override
    public RecipeManager getRecipeManager() { return recipes; }

    @Override
    public RegistryAccess registryAccess() { return registryAccess; }
}
