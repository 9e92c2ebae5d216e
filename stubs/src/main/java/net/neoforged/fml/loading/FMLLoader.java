/*
 * The stand-in mod loader, written for this project in place of NeoForge's: reads each
 * META-INF/neoforge.mods.toml on the class path, boots the real Mixin with MixinServiceStandIn,
 * applies the mixin configs that the tomls name to classes as they load (through a ByteBuddy
 * agent), fills ModList and builds each mod's @Mod class. Every mixin target is loaded at start,
 * so a mixin that fails to apply, or a required hook that finds no target, stops the start.
 */
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.neoforged.fml.ModList;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class FMLLoader {
    private static final String TOML = "META-INF/neoforge.mods.toml";
    private static final String MOD_ANNOTATION = "Lnet/neoforged/fml/common/Mod;";
    private static final String MIXIN_ANNOTATION = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final List<String> SKIPPED = List.of("java/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/",
            "net/bytebuddy/", "org/junit/", "org/opentest4j/", "org/apiguardian/", "org/apache/maven/", "com/google/", "net/neoforged/fml/loading/");
    private static final List<String> FAILURES = Collections.synchronizedList(new ArrayList<>());
    private static final List<Object> MODS = new ArrayList<>();
    private static boolean started;

    private FMLLoader() {
    }

    /** Loads the mods on the class path once; otherModIds count as loaded too, as other mods would. */
    public static synchronized void load(String... otherModIds) {
        for (String id : otherModIds) ModList.get().add(id);
        if (started) return;
        started = true;
        try {
            List<URL> tomls = Collections.list(FMLLoader.class.getClassLoader().getResources(TOML));
            List<String> configs = new ArrayList<>();
            for (URL toml : tomls) configs.addAll(values(toml, "mixins", "config"));
            MixinBootstrap.init();
            for (String config : configs) Mixins.addConfiguration(config);
            MixinServiceStandIn service = (MixinServiceStandIn) MixinService.getService();
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            // Always client here, whereas under NeoForge the side follows whether the game runs as
            // a client or a dedicated server.
            MixinEnvironment.getCurrentEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            IMixinTransformer transformer = service.createTransformer();
            Instrumentation instrumentation = ByteBuddyAgent.install();
            Set<String> loadedEarly = Arrays.stream(instrumentation.getAllLoadedClasses()).map(Class::getName).collect(Collectors.toSet());
            instrumentation.addTransformer(new ClassFileTransformer() {
                @Override
                public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                    if (loader == null || name == null || SKIPPED.stream().anyMatch(name::startsWith)) return null;
                    try {
                        return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                    } catch (Throwable failure) {
                        FAILURES.add(name + ": " + failure);
                        return null;
                    }
                }
            });
            // Loads every target now, so each mixin applies, or fails, at start.
            for (String config : configs) {
                for (String target : targets(service, config)) {
                    if (loadedEarly.contains(target)) FAILURES.add(target + ": loaded before the mixins could apply");
                    Class.forName(target, false, FMLLoader.class.getClassLoader());
                }
            }
            if (!FAILURES.isEmpty()) throw new IllegalStateException("Mixins failed to apply: " + FAILURES);
            // Builds mods in the class-path order of their tomls, unlike NeoForge, which first
            // sorts mods by their declared ordering dependencies.
            for (URL toml : tomls) {
                for (String modId : values(toml, "mods", "modId")) {
                    ModList.get().add(modId);
                    // Needs a no-argument constructor, unlike NeoForge, which can also pass the
                    // mod's event bus, container or dist to a @Mod constructor.
                    MODS.add(Class.forName(modClass(toml, modId)).getDeclaredConstructor().newInstance());
                }
            }
        } catch (IOException | ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException("Could not load the mods", e);
        }
    }

    /** What failed to transform since the start; empty when every mixin applied. */
    public static List<String> failures() {
        return List.copyOf(FAILURES);
    }

    /** The built @Mod objects. */
    public static List<Object> mods() {
        return List.copyOf(MODS);
    }

    /** The classes that the mixins of a config target, read from their @Mixin without loading them. */
    private static List<String> targets(MixinServiceStandIn service, String config) throws IOException, ClassNotFoundException {
        JsonObject json;
        try (Reader in = new InputStreamReader(FMLLoader.class.getClassLoader().getResourceAsStream(config), StandardCharsets.UTF_8)) {
            json = new JsonParser().parse(in).getAsJsonObject();
        }
        List<String> targets = new ArrayList<>();
        for (String side : List.of("mixins", "client")) {
            for (JsonElement mixin : json.has(side) ? json.getAsJsonArray(side) : new JsonArray()) {
                ClassNode node = service.getClassNode(json.get("package").getAsString() + "." + mixin.getAsString());
                for (AnnotationNode annotation : node.invisibleAnnotations) {
                    if (!annotation.desc.equals(MIXIN_ANNOTATION)) continue;
                    for (int i = 0; i < annotation.values.size(); i += 2) {
                        Object key = annotation.values.get(i);
                        if (!key.equals("targets") && !key.equals("value")) continue;
                        for (Object target : (List<?>) annotation.values.get(i + 1)) {
                            targets.add(target instanceof Type type ? type.getClassName() : (String) target);
                        }
                    }
                }
            }
        }
        return targets;
    }

    /** The quoted values of key in the [[table]] sections of a toml. */
    private static List<String> values(URL toml, String table, String key) throws IOException {
        List<String> found = new ArrayList<>();
        String section = "";
        try (InputStream in = toml.openStream()) {
            // Scans lines instead of parsing TOML as NeoForge does: a value keeps any trailing
            // comment, every double quote is dropped, single-quoted or multi-line values are not
            // understood, and a header counts as its text with brackets removed, so [[mods]] and
            // [mods] both match "mods".
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                line = line.trim();
                if (line.startsWith("[")) section = line.replaceAll("[\\[\\]]", "");
                int eq = line.indexOf('=');
                if (section.equals(table) && eq > 0 && line.substring(0, eq).trim().equals(key)) {
                    found.add(line.substring(eq + 1).trim().replace("\"", ""));
                }
            }
        }
        return found;
    }

    /** The class beside the toml whose @Mod names modId, found by reading class files, not loading them. */
    private static String modClass(URL toml, String modId) throws IOException, URISyntaxException {
        Path root = Path.of(toml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                    if (annotation.desc.equals(MOD_ANNOTATION) && modId.equals(annotation.values.get(1))) return node.name.replace('/', '.');
                }
            }
        }
        throw new IllegalStateException("No @Mod class for " + modId);
    }
}
