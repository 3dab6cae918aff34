// Stand-in for NeoForge's loader plus an integrated server with one client per player, all on one thread.
package stubhost;

import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.CommandNode;
import java.io.*;
import java.lang.reflect.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.function.Consumer;
import java.util.jar.JarFile;
import java.util.regex.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.items.wrapper.InvWrapper;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.*;

public final class Host {
    static Host current;
    private static String modId;
    private static IEventBus modBus;
    private static CommandDispatcher<CommandSourceStack> dispatcher;
    private static final List<KeyMapping> KEYS = new ArrayList<>();
    private final MinecraftServer server = new MinecraftServer(RegistryAccess.EMPTY, new RecipeManager(RegistryAccess.EMPTY));
    private final Map<ResourceKey<Level>, Map<String, CompoundTag>> saved = new LinkedHashMap<>();
    private final List<Client> clients = new ArrayList<>();
    final List<Runnable> toServer = new ArrayList<>();

    public static Host start() {
        if (modId == null) loadMod();
        if (current != null) current.stop();
        Host h = current = new Host();
        // Only the overworld and the Nether are created, so the End does not exist on this server.
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER)) {
            h.saved.put(key, new HashMap<>());
            h.server.levels.put(key, new ServerLevel(h.server, key, h.storage(key)));
        }
        h.server.getAllLevels().forEach(l -> NeoForge.EVENT_BUS.post(new LevelEvent.Load(l)));
        return h;
    }

    private DimensionDataStorage storage(ResourceKey<Level> key) {
        return new DimensionDataStorage(saved.get(key), server.registryAccess());
    }

    public void stop() {
        clients.stream().filter(c -> c.online).toList().forEach(this::leave);
        unload();
        if (current == this) current = null;
    }

    private void unload() {
        server.getAllLevels().forEach(l -> l.getDataStorage().save());
        server.getAllLevels().forEach(l -> NeoForge.EVENT_BUS.post(new LevelEvent.Unload(l)));
    }

    public void saveAndReload(Consumer<Map<String, CompoundTag>> edit) {
        unload();
        if (edit != null) edit.accept(saved.get(Level.OVERWORLD));
        for (ServerLevel l : server.getAllLevels()) l.setDataStorage(storage(l.dimension()));
        server.getAllLevels().forEach(l -> NeoForge.EVENT_BUS.post(new LevelEvent.Load(l)));
    }

    public MinecraftServer server() { return server; }

    public ServerLevel overworld() { return server.overworld(); }

    public ServerLevel nether() { return server.getLevel(Level.NETHER); }

    public List<Client> clients() { return clients; }

    Client clientOf(Object mcOrServerPlayer) {
        for (Client c : clients) if (c.mc == mcOrServerPlayer || c.serverPlayer == mcOrServerPlayer) return c;
        return null;
    }

    // A player who left joins again with the same client, which kept running meanwhile.
    public Client join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer sp = new ServerPlayer(server, overworld(), id, name);
        // Each joining player is placed at 0, 64, 0 rather than at the level's spawn point.
        sp.setPos(0, 64, 0);
        Client c = clients.stream().filter(o -> !o.online && o.serverPlayer.getUUID().equals(id)).findFirst().orElse(null);
        Minecraft mc = c == null ? new Minecraft() : c.mc;
        mc.level = new ClientLevel(Level.OVERWORLD, () -> clients.stream().filter(o -> o.online)
                .map(o -> (AbstractClientPlayer) o.mc.player).toList(), server.getRecipeManager(), server.registryAccess());
        mc.player = new LocalPlayer(mc, mc.level, id, name);
        mc.player.setPos(0, 64, 0);
        mc.gameMode = new MultiPlayerGameMode(mc);
        if (c == null) clients.add(c = new Client(this, mc, sp));
        c.serverPlayer = sp;
        c.online = true;
        server.getPlayerList().getPlayers().add(sp);
        if (Minecraft.getInstance() == null) Minecraft.setInstance(mc);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(sp));
        return c;
    }

    public void leave(Client c) {
        ServerPlayer sp = c.serverPlayer;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(sp));
        if (sp.containerMenu != sp.inventoryMenu) sp.doCloseContainer();
        server.getPlayerList().getPlayers().remove(sp);
        // The client stays, disconnected: its queued tasks still run, and what it sends is lost.
        c.online = false;
        c.inbox.clear();
        c.mc.player = null;
        c.mc.screen = null;
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    public void tick() {
        List<Runnable> inbox = List.copyOf(toServer);
        toServer.clear();
        inbox.forEach(Runnable::run);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
        for (ServerPlayer sp : List.copyOf(server.getPlayerList().getPlayers())) {
            sp.containerMenu.broadcastChanges();
            if (sp.containerMenu != sp.inventoryMenu && !sp.containerMenu.stillValid(sp)) sp.closeContainer();
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        server.tickCount++;
        for (Client c : List.copyOf(clients)) if (c.online) c.run(() -> sync(c));
        for (Client c : List.copyOf(clients)) if (c.online) c.receive();
        for (Client c : List.copyOf(clients)) {
            c.run(() -> {
                c.mc.runTasks();
                NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
                if (c.mc.screen != null) c.mc.screen.tick();
                NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            });
        }
    }

    /**
     * No packets are sent here: the server inventory and the open menu's slots and carried stack
     * are copied straight onto the client each tick, so a client-side change the server does not
     * share lasts at most until the next sync.
     */
    private static void sync(Client c) {
        ServerPlayer sp = c.serverPlayer;
        LocalPlayer lp = c.mc.player;
        for (int i = 0; i < sp.getInventory().items.size(); i++) lp.getInventory().items.set(i, sp.getInventory().items.get(i).copy());
        AbstractContainerMenu sm = sp.containerMenu, cm = lp.containerMenu;
        if (sm == sp.inventoryMenu || cm.containerId != sm.containerId) return;
        for (int i = 0; i < Math.min(sm.slots.size(), cm.slots.size()); i++) cm.setItem(i, 0, sm.getSlot(i).getItem().copy());
        cm.setCarried(sm.getCarried().copy());
    }

    public void addRecipe(RecipeHolder<?> recipe) {
        List<RecipeHolder<?>> all = new ArrayList<>(server.getRecipeManager().getRecipes());
        all.add(recipe);
        server.getRecipeManager().replaceRecipes(all);
    }

    public ChestBlockEntity placeChest(Level level, BlockPos pos) {
        ChestBlockEntity be = BlockEntityType.CHEST.create(pos, Blocks.CHEST.defaultBlockState());
        level.setBlockEntity(be);
        return be;
    }

    public FurnaceBlockEntity placeFurnace(Level level, BlockPos pos) {
        FurnaceBlockEntity be = BlockEntityType.FURNACE.create(pos, Blocks.FURNACE.defaultBlockState());
        level.setBlockEntity(be);
        return be;
    }

    public void setFurnace(AbstractFurnaceBlockEntity f, boolean lit, int... counters) throws ReflectiveOperationException {
        f.setBlockState(f.getBlockState().setValue(AbstractFurnaceBlock.LIT, lit));
        String[] names = {"litTime", "litDuration", "cookingProgress", "cookingTotalTime"};
        for (int i = 0; i < counters.length; i++) {
            Field field = AbstractFurnaceBlockEntity.class.getDeclaredField(names[i]);
            field.setAccessible(true);
            field.setInt(f, counters[i]);
        }
    }

    public ItemEntity spawnItem(Level level, double x, double y, double z, ItemStack stack) {
        ItemEntity e = new ItemEntity(level, x, y, z, stack);
        level.addFreshEntity(e);
        return e;
    }

    public static CommandDispatcher<CommandSourceStack> dispatcher() { return dispatcher; }

    public static List<KeyMapping> keyMappings() { return KEYS; }

    public static List<String> payloadTypes() {
        return Network.TYPES.values().stream().map(e -> e.type().id() + (e.toServer() && e.toClient()
                ? " (both ways)" : e.toServer() ? " (to server)" : " (to client)")).toList();
    }

    public static List<String> menuScreens() {
        return MenuScreens.SCREENS.keySet().stream().map(type -> DeferredRegister.ALL.stream()
                .filter(h -> h.isBound() && h.get() == type).map(h -> h.getId().toString())
                .findFirst().orElse(type.toString())).toList();
    }

    public static List<String> clientCommands() {
        return dispatcher.getRoot().getChildren().stream().map(CommandNode::getName).toList();
    }

    public static List<String> appliedMixins() { return Agent.appliedMixins(); }

    private static void loadMod() {
        try {
            ClassLoader loader = Host.class.getClassLoader();
            URL tomlUrl = Objects.requireNonNull(loader.getResource("META-INF/neoforge.mods.toml"), "no neoforge.mods.toml");
            String toml = read(tomlUrl.openStream());
            Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(toml);
            if (!m.find()) throw new IllegalStateException("No modId in neoforge.mods.toml");
            List<String> skip = new ArrayList<>();
            for (String cfg : Agent.mixinConfigs(toml)) {
                skip.add(JsonParser.parseString(read(loader.getResourceAsStream(cfg))).getAsJsonObject().get("package").getAsString() + ".");
            }
            Class<?> modClass = null;
            List<Class<?>> subscribers = new ArrayList<>();
            for (String name : classNames(tomlUrl)) {
                if (skip.stream().anyMatch(name::startsWith)) continue;
                Class<?> c = Class.forName(name, false, loader);
                if (c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(m.group(1))) modClass = c;
                if (c.isAnnotationPresent(EventBusSubscriber.class)) subscribers.add(c);
            }
            if (modClass == null) throw new IllegalStateException("No @Mod(\"" + m.group(1) + "\") class found");
            modId = m.group(1);
            modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
            Constructor<?> ctor = modClass.getDeclaredConstructors()[0];
            Object[] args = new Object[ctor.getParameterCount()];
            // Each constructor parameter that is not IEventBus receives Dist.CLIENT, and only the
            // first declared constructor is used, while FML also supplies a ModContainer and
            // rejects parameter types it does not know.
            for (int i = 0; i < args.length; i++) args[i] = ctor.getParameterTypes()[i] == IEventBus.class ? modBus : Dist.CLIENT;
            ctor.setAccessible(true);
            try {
                ctor.newInstance(args);
            } catch (InvocationTargetException e) {
                throw rethrow(e.getCause());
            }
            for (Class<?> c : subscribers) subscribe(c);
            // One RegisterEvent is posted for all registries at once, whereas NeoForge posts one
            // per registry.
            modBus.post(new RegisterEvent());
            modBus.post(new RegisterPayloadHandlersEvent());
            modBus.post(new RegisterMenuScreensEvent());
            KEYS.addAll(modBus.post(new RegisterKeyMappingsEvent()).keys);
            dispatcher = new CommandDispatcher<>();
            NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));
            // Every Container block entity gets one InvWrapper whatever side is asked; NeoForge
            // registers its vanilla handlers per block entity type and uses side-aware wrappers
            // for sided containers such as furnaces.
            Capabilities.ItemHandler.BLOCK.register((level, pos, state, be, side) -> be instanceof Container c ? new InvWrapper(c) : null);
        } catch (ReflectiveOperationException | IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Loading the mod failed", e);
        }
    }

    private static String read(InputStream in) throws IOException {
        try (in) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static List<String> classNames(URL tomlUrl) throws IOException, java.net.URISyntaxException {
        List<String> files = new ArrayList<>();
        if (tomlUrl.getProtocol().equals("jar")) {
            String path = tomlUrl.getPath();
            try (JarFile jar = new JarFile(new File(new URL(path.substring(0, path.indexOf("!/"))).toURI()))) {
                jar.stream().forEach(e -> files.add(e.getName()));
            }
        } else {
            Path root = Paths.get(tomlUrl.toURI()).getParent().getParent();
            try (var walk = Files.walk(root)) {
                walk.forEach(p -> files.add(root.relativize(p).toString().replace(File.separatorChar, '/')));
            }
        }
        return files.stream().filter(n -> n.endsWith(".class") && !n.contains("-")).sorted()
                .map(n -> n.substring(0, n.length() - 6).replace('/', '.')).toList();
    }

    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> c) {
        EventBusSubscriber ann = c.getAnnotation(EventBusSubscriber.class);
        if (!Arrays.asList(ann.value()).contains(Dist.CLIENT) || !(ann.modid().isEmpty() || ann.modid().equals(modId))) return;
        for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent se = m.getAnnotation(SubscribeEvent.class);
            if (se == null) continue;
            if (!Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("Bad @SubscribeEvent method " + m);
            }
            Class<Event> type = (Class<Event>) m.getParameterTypes()[0];
            m.setAccessible(true);
            (IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS).addListener(se.priority(), se.receiveCanceled(), type, e -> {
                try {
                    m.invoke(null, e);
                } catch (InvocationTargetException ex) {
                    throw rethrow(ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            });
        }
    }

    private static RuntimeException rethrow(Throwable t) {
        if (t instanceof Error err) throw err;
        return t instanceof RuntimeException r ? r : new RuntimeException(t);
    }
}
