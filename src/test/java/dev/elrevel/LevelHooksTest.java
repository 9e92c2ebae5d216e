/*
 * Drives the mod's client-side hooks through the shared host level and counts what Host.spawned()
 * records. The hooks are reached through block changes at Host.POS, entity adds and removals, a
 * spawn packet, and fall damage. start takes the level before every test and empties the static
 * leaf fallback queue. Calls to tick advance the level, which is how the delayed leaf-break effect
 * gets its chance to run.
 */
package dev.elrevel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.ysbbbbbb.kaleidoscopecookery.entity.ScarecrowEntity;

import java.util.Collections;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mod's hooks on the client level, the packet listener and living entities. */
class LevelHooksTest {
    private static final BlockState AIR = Blocks.AIR.defaultBlockState();
    /**
     * Passed to Host.state so the duckweed state carries this property; setValue below only
     * accepts values inside its range of 1 to 4.
     */
    private static final IntegerProperty DUCKWEED_AMOUNT = IntegerProperty.create("duckweed_amount", 1, 4);

    private ClientLevel level;

    @BeforeEach
    void start() {
        level = Host.level();
        // The fallback's queue is static: a null level empties what earlier tests left in it.
        LeafRemovalFallback.clientTick(null);
    }

    private void tick() {
        // Runs one client tick, and the supplier always reports time left. The leaf test shows its
        // effect: nothing appears on the first tick after a change, and the particles appear on
        // the second.
        level.tick(() -> true);
    }

    @Test
    void leafTurnedToAirWithoutDestroyEffectBreaksOnTheFollowingTick() {
        // Leaves, then air, with no destroy effect in between. The test expects nothing after the
        // first tick and six generic_leaf particles after the second.
        level.setServerVerifiedBlockState(Host.POS, Blocks.OAK_LEAVES.defaultBlockState(), 3);
        level.setServerVerifiedBlockState(Host.POS, AIR, 3);
        tick();
        assertEquals(0, Host.spawned().size());
        tick();
        assertEquals(Collections.nCopies(6, "particle_interactions_leaf_compat:generic_leaf"), Host.types());
    }

    @Test
    void destroyEffectCoversTheLeafAndANullLevelClearsTheQueue() {
        level.setServerVerifiedBlockState(Host.POS, Blocks.OAK_LEAVES.defaultBlockState(), 3);
        // The leaf already gets its break effect here, so the two ticks must add nothing beyond
        // the destroyed count.
        Main.Session.destroy(level, Host.POS);
        int destroyed = Host.spawned().size();
        tick();
        tick();
        assertEquals(destroyed, Host.spawned().size());

        // This leaf-to-air update would normally be queued, but clientTick(null) empties the queue
        // before any tick runs, so the count stays at destroyed.
        level.sendBlockUpdated(Host.POS, Blocks.OAK_LEAVES.defaultBlockState(), AIR, 3);
        LeafRemovalFallback.clientTick(null);
        tick();
        tick();
        assertEquals(destroyed, Host.spawned().size());
    }

    @Test
    void growingDuckweedSpawnsPlaceParticlesAndTrellisesBurstOnAGrapeChange() {
        BlockState duckweed = Host.state("fintastic:duckweed", DUCKWEED_AMOUNT);
        level.setServerVerifiedBlockState(Host.POS, duckweed, 3);
        int before = Host.spawned().size();
        level.setServerVerifiedBlockState(Host.POS, duckweed.setValue(DUCKWEED_AMOUNT, 2), 3);
        // Only the growth from 1 to 2 is counted. The shrink back to 1 and the update from air
        // must add nothing, which the next assertion checks.
        int grown = Host.spawned().size() - before;
        level.setServerVerifiedBlockState(Host.POS, duckweed.setValue(DUCKWEED_AMOUNT, 1), 3);
        // Shrinking, or duckweed where another block stood, spawns nothing.
        level.sendBlockUpdated(Host.POS, AIR, duckweed.setValue(DUCKWEED_AMOUNT, 3), 3);
        assertEquals(before + grown, Host.spawned().size());
        // Checks that the growth really spawned something, since the equality above would also
        // hold if grown were 0.
        assertEquals(true, grown > 0);

        Host.spawned().clear();
        // Air to a green grape trellis gives five generic_leaf particles. The change to Plant.none
        // on the next line must leave the total at 5.
        level.sendBlockUpdated(Host.POS, AIR, Host.trellis(Host.Plant.green_grape, Host.Material.oak_trellis), 3);
        assertEquals(Collections.nCopies(5, "particle_interactions_leaf_compat:generic_leaf"), Host.types());
        level.sendBlockUpdated(Host.POS, AIR, Host.trellis(Host.Plant.none, Host.Material.oak_trellis), 3);
        assertEquals(5, Host.spawned().size());
    }

    @Test
    void scarecrowsBurstIntoGrassBladesWhenAddedAnnouncedOrRemoved() {
        ScarecrowEntity scarecrow = new ScarecrowEntity(level);
        level.addEntity(scarecrow);
        // Adding the scarecrow gives 16 grass blades. Killing it raises the total to 34, so its
        // removal adds 18.
        assertEquals(Collections.nCopies(16, "particle_interactions_leaf_compat:grass_blade_backport"), Host.types());
        level.removeEntity(scarecrow.getId(), Entity.RemovalReason.KILLED);
        assertEquals(34, Host.spawned().size());
        Host.spawned().clear();
        Minecraft.getInstance().getConnection().handleAddEntity(new ClientboundAddEntityPacket(new ScarecrowEntity(level)));
        // The add-entity packet path gives 32 on its own. The plain Entity added next must not
        // change the total, so only scarecrows burst.
        assertEquals(32, Host.spawned().size());
        level.addEntity(new Entity(level, 1.8F));
        assertEquals(32, Host.spawned().size());
    }

    @Test
    void fallsOnCoirPuffOnlyInAClientLevel() {
        level.setServerVerifiedBlockState(Host.POS, Host.state("bountifulfares:packed_coconut_coir"), 3);
        LivingEntity living = new LivingEntity(level, 1.8F);
        living.setPos(Host.POS.getX() + 0.5, Host.POS.getY() + 1, Host.POS.getZ() + 0.5);
        Host.spawned().clear();
        living.causeFallDamage(5.0F, 1.0F, new DamageSource("fall"));
        // A fall onto packed coconut coir gives four particles in the client level. The same fall
        // in a plain Level must add none.
        assertEquals(4, Host.spawned().size());
        LivingEntity server = new LivingEntity(new Level(), 1.8F);
        server.setPos(Host.POS.getX() + 0.5, Host.POS.getY() + 1, Host.POS.getZ() + 0.5);
        server.causeFallDamage(5.0F, 1.0F, new DamageSource("fall"));
        assertEquals(4, Host.spawned().size());
    }
}
