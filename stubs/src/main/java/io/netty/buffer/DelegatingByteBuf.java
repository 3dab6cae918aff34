// Bridge over netty's package-private WrappedByteBuf so Minecraft's FriendlyByteBuf stand-in can wrap a ByteBuf as vanilla does.
package io.netty.buffer;

public class DelegatingByteBuf extends WrappedByteBuf {
    protected DelegatingByteBuf(ByteBuf source) {
        super(source);
    }
}
