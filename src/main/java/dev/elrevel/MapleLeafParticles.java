/*
 * Registers a block-state particle type with Block Place Particles' ModParticleTypes entirely
 * through reflection, then builds BlockParticleOption values of that type. The sprite-provider
 * interface is met by a dynamic proxy that builds PaletteFallingParticle.NormalProvider instances.
 * register must succeed before createOption returns anything other than null. Reflection failures
 * are rethrown as IllegalStateException.
 */
package dev.elrevel;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Set;
import java.util.function.Function;

/**
 * Registers a maple leaf particle type through Block Place Particles'
 * ModParticleTypes and creates block particle options for it.
 */
public final class MapleLeafParticles {
    /**
     * Exact ids matched by isMaple. Because the set comes from Set.of, calling isMaple with null
     * throws NullPointerException.
     */
    private static final Set<String> MAPLE_LEAVES = Set.of(
            "nomansland:maple_leaves",
            "nomansland:red_maple_leaves",
            "natures_spirit:red_maple_leaves",
            "natures_spirit:orange_maple_leaves",
            "natures_spirit:yellow_maple_leaves",
            "biomesoplenty:red_maple_leaves",
            "biomesoplenty:orange_maple_leaves",
            "biomesoplenty:yellow_maple_leaves",
            "regions_unexplored:maple_leaves",
            "regions_unexplored:red_maple_leaves",
            "regions_unexplored:orange_maple_leaves");
    /**
     * Holds the type returned by ModParticleTypes' register. It stays null until a registration
     * succeeds, and it is what makes later register calls do nothing.
     */
    private static Object mapleLeafType;

    private MapleLeafParticles() {}

    public static boolean isMaple(String id) { return MAPLE_LEAVES.contains(id); }

    public static void register() {
        // A failed attempt leaves the field null, so a later call tries the whole registration
        // again.
        if (mapleLeafType != null) return;
        try {
            Class<?> modParticleTypes = Class.forName("games.enchanted.blockplaceparticles.particle.ModParticleTypes");
            Class<?> spriteProviderReg = Class.forName("games.enchanted.blockplaceparticles.particle.ModParticleTypes$SpriteProviderReg");
            Class<?> resourceLocation = Class.forName("net.minecraft.resources.ResourceLocation");
            Class<?> blockParticleOption = Class.forName("net.minecraft.core.particles.BlockParticleOption");
            Class<?> normalProvider = Class.forName("dev.elrevel.PaletteFallingParticle$NormalProvider");
            Method register = null;
            // Uses the first declared method that is named register and takes five parameters. It
            // is found by name and parameter count, not by parameter types.
            for (Method method : modParticleTypes.getDeclaredMethods()) {
                if (method.getName().equals("register") && method.getParameterCount() == 5) {
                    register = method;
                    break;
                }
            }
            if (register == null) throw new NoSuchMethodException("ModParticleTypes.register(5 args)");
            // getDeclaredMethods can return non-public methods, so access is opened before the
            // call.
            register.setAccessible(true);
            Object id = resourceLocation.getMethod("fromNamespaceAndPath", String.class, String.class)
                    .invoke(null, "particle_interactions_leaf_compat", "maple_leaf");
            // The proxy answers create(spriteSet) by building a NormalProvider through its first
            // public constructor. It gives equals, hashCode and toString identity-based answers so
            // it works as a map key and in logs. Any other method returns null.
            Object provider = Proxy.newProxyInstance(MapleLeafParticles.class.getClassLoader(), new Class<?>[]{spriteProviderReg}, (proxy, method, args) -> {
                if (method.getName().equals("create") && args != null && args.length == 1) {
                    return normalProvider.getConstructors()[0].newInstance(args[0]);
                }
                if (method.getName().equals("toString")) return "MapleLeafSpriteProviderReg";
                if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
                if (method.getName().equals("equals")) return proxy == args[0];
                return null;
            });
            // register receives these functions and calls them with its own argument. They pass
            // that argument on to BlockParticleOption's static one-argument codec and streamCodec
            // methods.
            Function<Object, Object> codec = option -> invokeStaticOneArg(blockParticleOption, "codec", option);
            Function<Object, Object> stream = option -> invokeStaticOneArg(blockParticleOption, "streamCodec", option);
            // The arguments go in the order the five-parameter register expects: provider, id,
            // false, codec and stream codec.
            mapleLeafType = register.invoke(null, provider, id, false, codec, stream);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Particle Interactions 0.4.1 maple particle registration changed unexpectedly", exception);
        }
    }

    /**
     * Calls the first declared method of the type that has this name and one parameter, with null
     * as the target. If there is no such method, or the call fails, it throws
     * IllegalStateException.
     */
    private static Object invokeStaticOneArg(Class<?> type, String name, Object arg) {
        try {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == 1) {
                    method.setAccessible(true);
                    return method.invoke(null, arg);
                }
            }
            throw new NoSuchMethodException(type.getName() + "." + name);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(exception);
        }
    }

    /**
     * Returns null before registration. After that it uses the two-parameter public constructor
     * with the registered type and the given state.
     */
    public static Object createOption(Object state) {
        if (mapleLeafType == null) return null;
        try {
            for (Constructor<?> constructor : Class.forName("net.minecraft.core.particles.BlockParticleOption").getConstructors()) {
                if (constructor.getParameterCount() == 2) return constructor.newInstance(mapleLeafType, state);
            }
            throw new NoSuchMethodException("BlockParticleOption(ParticleType, BlockState)");
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
