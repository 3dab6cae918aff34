// Stand-in for NeoForge's mixin loading: applies the mod's mixin configs with the real Mixin library as classes load.
package stubhost;

import java.io.InputStream;
import java.lang.instrument.*;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.*;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.*;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import stubhost.mixin.HostMixinService;

public final class Agent {
    private static final List<String> APPLIED = Collections.synchronizedList(new ArrayList<>());
    private static final List<String> SKIP = List.of("java.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
            "org.objectweb.", "com.google.", "stubhost.");
    private static final String MERGED = "Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;";
    private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> false);

    public static List<String> appliedMixins() {
        return List.copyOf(APPLIED);
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        System.setProperty("mixin.service", HostMixinService.class.getName());
        MixinBootstrap.init();
        ClassLoader app = ClassLoader.getSystemClassLoader();
        for (URL url : Collections.list(app.getResources("META-INF/neoforge.mods.toml"))) {
            try (InputStream in = url.openStream()) {
                for (String cfg : mixinConfigs(new String(in.readAllBytes(), StandardCharsets.UTF_8))) {
                    Mixins.addConfiguration(cfg);
                }
            }
        }
        Method goTo = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        goTo.setAccessible(true);
        goTo.invoke(null, MixinEnvironment.Phase.INIT);
        goTo.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = HostMixinService.factory.createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined,
                    ProtectionDomain domain, byte[] bytes) {
                // Only classes from the system class loader are transformed, and redefinitions are
                // never transformed.
                if (loader != app || internalName == null || redefined != null || BUSY.get()) return null;
                String name = internalName.replace('/', '.');
                for (String prefix : SKIP) if (name.startsWith(prefix)) return null;
                BUSY.set(true);
                try {
                    byte[] out = transformer.transformClassBytes(name, name, bytes);
                    if (out == null || out == bytes) return null;
                    recordApplied(name, out);
                    return out;
                } catch (Throwable t) {
                    System.err.println("[Agent] mixin transform failed for " + name + ": " + t);
                    t.printStackTrace();
                    return null;
                } finally {
                    BUSY.set(false);
                }
            }
        });
    }

    private static void recordApplied(String target, byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
        Set<String> mixins = new TreeSet<>();
        for (MethodNode m : node.methods) {
            if (m.visibleAnnotations == null) continue;
            for (AnnotationNode a : m.visibleAnnotations) {
                if (a.desc.equals(MERGED) && a.values != null) mixins.add((String) a.values.get(a.values.indexOf("mixin") + 1));
            }
        }
        for (String mixin : mixins) APPLIED.add(mixin + " -> " + target);
    }

    /**
     * This scans lines instead of parsing TOML: each line starting with config inside a [[mixins]]
     * table yields the text between its first and last double quote, while NeoForge reads the file
     * with a real TOML parser.
     */
    static List<String> mixinConfigs(String toml) {
        List<String> configs = new ArrayList<>();
        boolean inMixins = false;
        for (String raw : toml.split("\n")) {
            String line = raw.trim();
            if (line.startsWith("[")) inMixins = line.equals("[[mixins]]");
            else if (inMixins && line.startsWith("config")) {
                int a = line.indexOf('"'), b = line.lastIndexOf('"');
                if (a >= 0 && b > a) configs.add(line.substring(a + 1, b));
            }
        }
        return configs;
    }
}
