// Stand-in for the game connection: payloads encoded with their codecs, queued and handled at the next host tick.
package stubhost;

import io.netty.buffer.*;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.*;
import net.neoforged.neoforge.network.handling.*;

public final class Network {
    public record Entry<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler,
            boolean toServer, boolean toClient) {}

    public static final Map<ResourceLocation, Entry<?>> TYPES = new LinkedHashMap<>();

    public static RegistryFriendlyByteBuf buffer() {
        return new RegistryFriendlyByteBuf(Unpooled.buffer(), Host.current.server().registryAccess());
    }

    private static RegistryFriendlyByteBuf read(byte[] data) {
        return new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(data), Host.current.server().registryAccess());
    }

    private static byte[] bytes(ByteBuf buf) {
        byte[] out = new byte[buf.readableBytes()];
        buf.readBytes(out);
        return out;
    }

    private static Entry<?> entry(CustomPacketPayload payload, boolean toServer) {
        ResourceLocation id = payload.type().id();
        Entry<?> e = TYPES.get(id);
        if (e == null) throw new UnsupportedOperationException("Payload " + id + " is not registered");
        if (toServer ? !e.toServer() : !e.toClient()) {
            throw new UnsupportedOperationException("Payload " + id + " may not be sent to the " + (toServer ? "server" : "client"));
        }
        return e;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static byte[] encode(Entry<?> e, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buf = buffer();
        ((StreamCodec) e.codec()).encode(buf, payload);
        return bytes(buf);
    }

    private static <T extends CustomPacketPayload> void handle(Entry<T> e, byte[] data, Player player) {
        RegistryFriendlyByteBuf buf = read(data);
        T payload = e.codec().decode(buf);
        if (buf.isReadable()) {
            throw new IllegalStateException("Payload " + e.type().id() + " left " + buf.readableBytes() + " bytes unread");
        }
        e.handler().handle(payload, new Context(player));
    }

    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            try {
                task.run();
                return CompletableFuture.completedFuture(null);
            } catch (RuntimeException ex) {
                System.err.println("[Network] Failed to process a synchronized task: " + ex);
                ex.printStackTrace();
                return CompletableFuture.failedFuture(ex);
            }
        }
    }

    public static void toServer(CustomPacketPayload payload) {
        Entry<?> e = entry(payload, true);
        Client c = Host.current.clientOf(Minecraft.getInstance());
        if (c == null) throw new IllegalStateException("No connected client is sending " + payload.type().id());
        byte[] data = encode(e, payload);
        // Payloads from a disconnected client are encoded but dropped silently, and delivered ones
        // are handled at the start of the next Host.tick.
        if (c.online) Host.current.toServer.add(() -> handle(e, data, c.serverPlayer));
    }

    public static void toClient(ServerPlayer player, CustomPacketPayload payload) {
        Entry<?> e = entry(payload, false);
        byte[] data = encode(e, payload);
        toClient(player, c -> handle(e, data, c.mc.player));
    }

    private static void toClient(ServerPlayer player, Consumer<Client> task) {
        Client c = Host.current.clientOf(player);
        // Client-bound tasks wait in the client's inbox until the next tick's receive step, and
        // are dropped for a player with no online client.
        if (c != null && c.online) c.inbox.add(() -> task.accept(c));
    }

    public static void message(ServerPlayer player, Component message, boolean overlay) {
        toClient(player, c -> c.mc.player.displayClientMessage(message, overlay));
    }

    public static <T extends AbstractContainerMenu> void openScreen(ServerPlayer player, MenuType<T> type, int id,
            Component title, RegistryFriendlyByteBuf extra) {
        byte[] data = bytes(extra);
        toClient(player, c -> {
            MenuScreens.ScreenConstructor<T, ?> factory = MenuScreens.getScreenFactory(type);
            if (factory == null) {
                System.err.println("[Network] No screen registered for menu type " + type);
                return;
            }
            T menu = type.create(id, c.mc.player.getInventory(), read(data));
            var screen = factory.create(menu, c.mc.player.getInventory(), title);
            c.mc.player.containerMenu = menu;
            c.mc.setScreen(screen);
        });
    }

    public static void closeScreen(ServerPlayer player) {
        toClient(player, c -> c.mc.player.clientSideCloseContainer());
    }

    public static void closeFromClient(Minecraft mc, int containerId) {
        Client c = Host.current.clientOf(mc);
        if (c != null) Host.current.toServer.add(() -> c.serverPlayer.doCloseContainer());
    }

    public static void clickFromClient(Minecraft mc, int containerId, int slotId, int button, ClickType type) {
        Client c = Host.current.clientOf(mc);
        if (c == null) return;
        Host.current.toServer.add(() -> {
            ServerPlayer sp = c.serverPlayer;
            AbstractContainerMenu menu = sp.containerMenu;
            if (menu.containerId != containerId || !menu.stillValid(sp) || !menu.isValidSlotIndex(slotId)) return;
            menu.clicked(slotId, button, type, sp);
            menu.broadcastChanges();
        });
    }
}
