// Stand-in for NeoForge's DeferredHolder: a registered entry filled in at registration time.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    protected DeferredHolder(ResourceLocation id) { this.id = id; }

    /**
     * Set only through this call, unlike NeoForge, which looks entries up in the registry.
     */
    void bind(T value) { this.value = value; }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry entry not present: " + id);
        return value;
    }

    public boolean isBound() { return value != null; }

    public ResourceLocation getId() { return id; }
}
