/*
 * Registers one block-particle type per key through ModParticleTypes and keeps the results in a
 * map that other classes query by key. register must run before get returns anything; until then,
 * and for unknown keys, get gives null, and callers in this package then skip spawning or fall
 * back to a grass blade. The key list starts from Bountiful Fares block paths and is extended
 * first by FoodTweaks.extendKeys and then by CoconutParticleRegistry.extendParticleKeys.
 */
package dev.elrevel.bountiful;

import dev.elrevel.CoconutParticleRegistry;
import dev.elrevel.PaletteFallingParticle;
import dev.elrevel.food.FoodTweaks;

import games.enchanted.blockplaceparticles.particle.ModParticleTypes;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;

public final class BountifulParticleRegistry {
	/**
	 * Maps each block path to the type registered for it; only register writes to it.
	 */
	private static final Map<String, ParticleType<BlockParticleOption>> TYPES = new HashMap<>();
	private static final String[] KEYS = CoconutParticleRegistry.extendParticleKeys(FoodTweaks.extendKeys(new String[] {
		"flowering_apple_leaves","flowering_golden_apple_leaves","flowering_orange_leaves","flowering_lemon_leaves",
		"flowering_plum_leaves","chamomile_flowers","honeysuckle","violet_bellflower","flowering_golden_apple_pink",
		"wild_passion_fruit_vine"}));

	private BountifulParticleRegistry() {}

	public static ParticleType<BlockParticleOption> get(String key) {
		return TYPES.get(key);
	}

	@SuppressWarnings("unchecked")
	public static void register() {
		// Makes register idempotent: once any type is stored, later calls return at once.
		if (!TYPES.isEmpty()) return;
		try {
			// ModParticleTypes.register is not public, so it is invoked reflectively
			Method method = ModParticleTypes.class.getDeclaredMethod("register", ModParticleTypes.SpriteProviderReg.class,
				ResourceLocation.class, boolean.class, Function.class, Function.class);
			method.setAccessible(true);
			// The codec and stream codec of BlockParticleOption, handed to every registration so
			// each type carries a block-state option.
			Function<ParticleType<BlockParticleOption>, Object> codec = BlockParticleOption::codec;
			Function<ParticleType<BlockParticleOption>, Object> stream = BlockParticleOption::streamCodec;
			for (String key : KEYS) {
				// flowering_golden_apple_leaves reuses the flowering_apple_leaves texture; every
				// other key uses a texture named after itself.
				String texture = key.equals("flowering_golden_apple_leaves") ? "flowering_apple_leaves" : key;
				ModParticleTypes.SpriteProviderReg provider = PaletteFallingParticle.ExactTextureProvider::new;
				// Each type's id is particle_interactions_leaf_compat:bf_<key>, for example
				// particle_interactions_leaf_compat:bf_honeysuckle.
				ParticleType<BlockParticleOption> type = (ParticleType<BlockParticleOption>) method.invoke(null, provider,
					ResourceLocation.fromNamespaceAndPath("particle_interactions_leaf_compat", "bf_" + key), false, codec, stream);
				TYPES.put(key, type);
			}
		} catch (ReflectiveOperationException e) {
			// Any failure to find or invoke the method is rethrown unchecked, so registration
			// errors are not silently ignored.
			throw new IllegalStateException("Unable to register Bountiful Fares particles", e);
		}
	}
}
