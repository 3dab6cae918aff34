// Stand-in for Minecraft's ByteBufCodecs: stream codecs for primitives, strings and NBT.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.util.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.*;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
    StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(32767);
    StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = StreamCodec.of(FriendlyByteBuf::writeNbt, ByteBufCodecs::readCompound);

    /**
     * Here the limit is checked only when writing; Minecraft also rejects over-long strings when
     * reading.
     */
    static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of((buf, s) -> Utf8String.write(buf, s, maxLength), buf -> Utf8String.read(buf, maxLength));
    }

    private static CompoundTag readCompound(ByteBuf buf) {
        CompoundTag tag = FriendlyByteBuf.readNbt(buf);
        if (tag == null) throw new IllegalStateException("Expected non-null compound tag");
        return tag;
    }
}
