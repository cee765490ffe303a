// Stand-in for the NeoForge loader and EMI's plugin runner; as the Mixin service it applies the real Mixin at class load.
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import dev.emi.emi.api.*;

import java.io.*;
import java.lang.instrument.ClassFileTransformer;
import java.lang.reflect.*;
import java.net.*;
import java.nio.file.*;
import java.security.ProtectionDomain;
import java.util.*;
import java.util.stream.Stream;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;

public final class Host extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
    public static final List<ModContainer> MODS = new ArrayList<>();
    private static final ClassLoader LOADER = Host.class.getClassLoader();
    private static final List<Path> MOD_ROOTS = new ArrayList<>();
    private static Path configDir;
    private static IMixinTransformerFactory factory;
    private static Throwable failure;

    /** Arguments: CLIENT or DEDICATED_SERVER, and the config directory. */
    public static void main(String[] args) throws Throwable {
        start(Dist.valueOf(args[0]), Path.of(args[1]));
    }

    /** Boots Mixin, constructs the side's mods, loads their configs and runs EMI. */
    public static void start(Dist dist, Path configDir) throws Throwable {
        Host.configDir = Files.createDirectories(configDir);
        var instrumentation = ByteBuddyAgent.install();
        MixinBootstrap.init();
        for (URL url : Collections.list(LOADER.getResources("META-INF/neoforge.mods.toml"))) {
            if (url.getProtocol().equals("jar")) FileSystems.newFileSystem(url.toURI(), Map.of());
            Path toml = Path.of(url.toURI());
            MOD_ROOTS.add(toml.getParent().getParent());
            List<Config> mixins = new TomlParser().parse(Files.readString(toml)).getOrElse("mixins", List.of());
            mixins.forEach(mixin -> Mixins.addConfiguration(mixin.get("config")));
        }
        IMixinTransformer transformer = factory.createTransformer();
        MixinExtrasBootstrap.init();
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        MixinEnvironment.getCurrentEnvironment().setSide(dist == Dist.CLIENT ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> old, ProtectionDomain domain, byte[] bytes) {
                if (name == null || !name.matches("(net/minecraft|varmite|dev/torlatra)/.*")) return null;
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable t) {
                    failure = t; // the JVM would drop it and load the class unchanged
                    return null;
                }
            }
        });
        // Transforming a class prepares the configs; the audit loads all targets, so a failed injection stops here.
        transformer.transformClassBytes("host.Host", "host.Host", LOADER.getResourceAsStream("host/Host.class").readAllBytes());
        transformer.audit(MixinEnvironment.getCurrentEnvironment());
        if (failure != null) throw failure;

        for (Class<?> modClass : annotated(Mod.class)) {
            Mod mod = modClass.getAnnotation(Mod.class);
            if (!Arrays.asList(mod.dist()).contains(dist)) continue;
            ModContainer container = new ModContainer(mod.value(), BusBuilder.builder().build());
            Constructor<?> constructor = modClass.getConstructors()[0];
            constructor.newInstance(Arrays.stream(constructor.getParameterTypes()).map(type ->
                    type == IEventBus.class ? container.getEventBus() : type == Dist.class ? dist : container).toArray());
            MODS.add(container);
        }
        loadConfigs(false);
        runEmi();
    }

    /** Reads every registered config file and posts ModConfigEvent.Loading or Reloading. */
    public static void loadConfigs(boolean reload) {
        for (ModContainer mod : MODS) {
            for (ModConfig config : mod.getConfigs()) {
                config.getSpec().load(configDir.resolve(config.getFileName()));
                mod.getEventBus().post(reload ? new ModConfigEvent.Reloading(config) : new ModConfigEvent.Loading(config));
            }
        }
    }

    /** Runs every @EmiEntrypoint plugin on a new registry. */
    public static EmiRegistry runEmi() throws Exception {
        EmiRegistry registry = new EmiRegistry();
        for (Class<?> plugin : annotated(EmiEntrypoint.class)) {
            ((EmiPlugin) plugin.getConstructor().newInstance()).register(registry);
            LoggerFactory.getLogger(Host.class).info("EMI plugin {} registered", plugin.getName());
        }
        return registry;
    }

    /** The mods' classes carrying the annotation, not initialised. */
    private static List<Class<?>> annotated(Class<?> annotation) throws Exception {
        String descriptor = "L" + annotation.getName().replace('.', '/') + ";";
        List<Class<?>> found = new ArrayList<>();
        for (Path root : MOD_ROOTS) {
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    ClassNode node = new ClassNode();
                    new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                    if (node.visibleAnnotations != null && node.visibleAnnotations.stream().anyMatch(a -> a.desc.equals(descriptor))) {
                        found.add(Class.forName(node.name.replace('/', '.'), false, LOADER));
                    }
                }
            }
        }
        return found;
    }

    @Override
    public void offer(IMixinInternal internal) {
        if (internal instanceof IMixinTransformerFactory transformerFactory) factory = transformerFactory;
        super.offer(internal);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws IOException {
        ClassNode node = new ClassNode();
        // runTransformers is ignored and the class loader's bytes are read as stored, whereas
        // Mixin's bytecode provider runs transformers when it is true.
        new ClassReader(getResourceAsStream(name.replace('.', '/') + ".class")).accept(node, readerFlags);
        return node;
    }

    @Override public ClassNode getClassNode(String name) throws IOException { return getClassNode(name, true, 0); }
    @Override public ClassNode getClassNode(String name, boolean run) throws IOException { return getClassNode(name, run, 0); }
    @Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, LOADER); }
    @Override public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
    @Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return findClass(name, init); }
    @Override public URL[] getClassPath() { return new URL[0]; }
    @Override public InputStream getResourceAsStream(String name) { return LOADER.getResourceAsStream(name); }
    @Override public String getName() { return "vtas host"; }
    @Override public boolean isValid() { return true; }
    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    @Override public ITransformerProvider getTransformerProvider() { return null; }
    @Override public IClassTracker getClassTracker() { return null; }
    @Override public IMixinAuditTrail getAuditTrail() { return null; }
    @Override public Collection<String> getPlatformAgents() { return List.of(); }
    @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }

    public static class Properties extends HashMap<IPropertyKey, Object> implements IGlobalPropertyService {
        private record Key(String name) implements IPropertyKey { }

        @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
        @Override public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }
        @Override public void setProperty(IPropertyKey key, Object value) { put(key, value); }
        @Override public <T> T getProperty(IPropertyKey key, T fallback) { return (T) getOrDefault(key, fallback); }
        @Override public String getPropertyString(IPropertyKey key, String fallback) { return Objects.toString(getOrDefault(key, fallback), null); }
    }
}
