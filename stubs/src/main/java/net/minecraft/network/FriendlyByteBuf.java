// Stand-in for Minecraft's FriendlyByteBuf: a ByteBuf wrapper adding VarInts, UUIDs and NBT.
package net.minecraft.network;

import io.netty.buffer.*;
import java.io.*;
import java.util.UUID;
import net.minecraft.nbt.*;

public class FriendlyByteBuf extends DelegatingByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    public static void writeNbt(ByteBuf buf, Tag tag) {
        try {
            NbtIo.writeAnyTag(tag, new ByteBufOutputStream(buf));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads with no size limit, unlike Minecraft, which caps network NBT with an accounter quota.
     */
    public static CompoundTag readNbt(ByteBuf buf) {
        try {
            Tag t = NbtIo.readAnyTag(new ByteBufInputStream(buf));
            if (t == null || t instanceof CompoundTag) return (CompoundTag) t;
            throw new IllegalStateException("Not a compound tag: " + t);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FriendlyByteBuf writeVarInt(int v) {
        VarInt.write(this, v);
        return this;
    }

    public int readVarInt() { return VarInt.read(this); }

    public FriendlyByteBuf writeUUID(UUID id) {
        writeLong(id.getMostSignificantBits());
        writeLong(id.getLeastSignificantBits());
        return this;
    }

    public UUID readUUID() { return new UUID(readLong(), readLong()); }
}
