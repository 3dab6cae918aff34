// Stand-in host example: starts the host, loads the mod, lets a player join, ticks and prints what was loaded.
package stubhost;

public final class Example {
    public static void main(String[] args) {
        Host host = Host.start();
        Client steve = host.join("Steve");
        host.tick(20);
        System.out.println("Payload types: " + Host.payloadTypes().size());
        Host.payloadTypes().forEach(p -> System.out.println("  " + p));
        System.out.println("Menu types with screens:");
        Host.menuScreens().forEach(m -> System.out.println("  " + m));
        System.out.println("Client commands: " + Host.clientCommands());
        System.out.println("Key mappings: " + Host.keyMappings().size());
        System.out.println("Applied mixins: " + Host.appliedMixins());
        System.out.println("Player " + steve.serverPlayer.getName().getString() + " online, chat: " + steve.chat());
        host.stop();
    }
}
