package uk.co.pelnonia.bb_preload_world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seibel.distanthorizons.core.util.threading.ThreadPoolUtil;
import host.PreloadWorldExample;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1923;
import net.minecraft.class_1934;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job run through the example host, as a player and the console would. */
class JobsTest {
    private static final String BACK_AT_START = "[pos] 0.5 64.0 0.5 0.0 0.0 survival";

    @TempDir
    Path save;
    private final List<String> lines = new CopyOnWriteArrayList<>();
    private PreloadWorldExample host;

    @BeforeEach
    void waitForCheckingThreadIdle() throws InterruptedException {
        // The client's thread outlives a world: let it end a pass begun for the previous one.
        waitFor(() -> CheckChunkCachedThread.CHUNK_TO_CHECK.isEmpty());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean(), "timed out");
    }

    private void open(boolean distantHorizons) throws Exception {
        host = new PreloadWorldExample(save, distantHorizons, 1, lines::add);
    }

    private void run(String... inputs) throws InterruptedException {
        for (String input : inputs) {
            host.handle(input);
        }
    }

    private String last(String prefix) {
        return lines.stream().filter(line -> line.startsWith(prefix)).reduce((first, second) -> second).orElse("");
    }

    private StateSaverAndLoader state() {
        return host.world.method_17983().method_17924(StateSaverAndLoader.getPersistentStateType(), BBPreloadWorld.MOD_ID);
    }

    @Test
    void startStoresTheRoutineOnceAndOnlyForOpWhenRequired() throws Exception {
        open(false);
        run("gamerule bb_preload_world_start_requires_opp true", "/bb_preload_world_start");
        assertEquals("[chat] Unable to call /bb_preload_world_start as not OP and game rule set to require OP", last("[chat]"));
        assertTrue(state().playerPreloadStates.isEmpty());

        run("op", "/bb_preload_world_start", "pos");
        assertEquals(host.player.method_5667(), state().playerPreloadStates.get(0).playerUuid());
        assertTrue(last("[pos]").endsWith(" spectator"));

        run("/bb_preload_world_start");
        assertEquals("[chat] [BB Preload World] Unable to start preloading routine as already in one!", last("[chat]"));
        assertEquals(1, state().playerPreloadStates.size());

        class_3222 other = new class_3222(host.world, UUID.randomUUID(), new class_243(40, 64, 40), class_1934.field_9215);
        BBPreloadWorld.startPreloadingForPlayer(host.world, other);
        assertEquals(2, state().playerPreloadStates.size());
    }

    @Test
    void stopPutsThePlayerBackAndIsRefusedOutsideARoutineOrForNonOp() throws Exception {
        open(false);
        run("/bb_preload_world_stop");
        assertEquals("[chat] [BB Preload World] Unable to end preloading routine as not in one!", last("[chat]"));

        host.player.field_6241 = 45;
        host.player.pitch = 20;
        run("/bb_preload_world_start", "tick 30", "gamerule bb_preload_world_stop_requires_opp true", "/bb_preload_world_stop");
        assertEquals("[chat] Unable to call /bb_preload_world_stop as not OP and game rule set to require OP", last("[chat]"));

        run("op", "/bb_preload_world_stop", "pos");
        assertEquals("[chat] [BB Preload World] Ended preloading routine", last("[chat]"));
        assertEquals("[pos] 0.5 64.0 0.5 45.0 20.0 survival", last("[pos]"));
    }

    @Test
    void theWalkCountsEveryChunkAndEndsWhereItStarted() throws Exception {
        open(false);
        run("gamerule bb_preload_radius 10", "/bb_preload_world_start");
        for (int i = 0; i < 20000 && !lines.contains("[actionbar] Finished preloading chunks!"); i++) {
            run("tick 1");
            host.world.method_17983().save(); // as an autosave, also between the last step and the finish
        }
        List<String> bar = lines.stream().filter(line -> line.startsWith("[actionbar]")).toList();
        List<Integer> counts = bar.stream().filter(line -> line.endsWith("/400"))
            .map(line -> Integer.parseInt(line.replaceAll("\\D*(\\d+)/400", "$1"))).toList();
        assertEquals(0, counts.get(0));
        assertEquals(counts.stream().sorted().toList(), counts);
        assertEquals(List.of("[actionbar] Preloading chunks: 400/400", "[actionbar] Finished preloading chunks!"), bar.subList(bar.size() - 2, bar.size()));
        run("pos");
        assertEquals(BACK_AT_START, last("[pos]"));

        run("quit");
        waitForCheckingThreadIdle();
        open(false);
        run("tick 1", "pos");
        assertEquals(BACK_AT_START, last("[pos]"));
    }

    @Test
    void theClientConfirmsTheChunksAroundThePlayer() throws Exception {
        open(false);
        run("/bb_preload_world_start", "tick 5");
        class_1923 checked = host.player.method_31476();
        waitFor(() -> CheckChunkCachedThread.CHUNK_TO_CHECK.isEmpty());
        run("tick 1");

        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                class_1923 chunk = new class_1923(checked.field_9181 + x, checked.field_9180 + z);
                assertTrue(BBPreloadWorld.PLAYER_CONFIRMED_CACHED.contains(new UuidAndChunkPosModel(host.player.method_5667(), chunk)), chunk::toString);
            }
        }
        assertTrue(lines.contains("[hud] Preloading... [DH not installed]"));

        open(false); // a new world, whose chunks are all sent again
        run("/bb_preload_world_start", "tick 5");
        ClientPlayNetworking.connect(null); // the player leaves during the pass
        waitFor(() -> CheckChunkCachedThread.CHUNK_TO_CHECK.isEmpty());
        assertTrue(BBPreloadWorldClient.CHECK_CHUNK_CACHED_THREAD.isAlive());
    }

    @Test
    void distantHorizonsQueuePausesTheWalkUntilItDrains() throws Exception {
        open(true);
        run("/bb_preload_world_start", "tick 10", "dh 40", "tick 10");
        double x = host.player.pos.field_1352;
        run("tick 10");
        assertEquals(x, host.player.pos.field_1352);
        assertTrue(BBPreloadWorld.PLAYER_CHUNK_OVERLOADED.contains(host.player.method_5667()));
        assertTrue(last("[hud] Preloading:").endsWith(" Routine paused as either queue too long"));

        waitFor(() -> ThreadPoolUtil.getUpdatePropagatorExecutor().getActiveCount() == 0
            && ThreadPoolUtil.getUpdatePropagatorExecutor().getQueue().isEmpty());
        run("tick 12");
        assertFalse(BBPreloadWorld.PLAYER_CHUNK_OVERLOADED.contains(host.player.method_5667()));
        assertTrue(host.player.pos.field_1352 < x);
    }

    @Test
    void aSavedRoutineGoesOnWhenTheWorldOpensAgain() throws Exception {
        open(false);
        run("gamerule bb_preload_radius 10", "/bb_preload_world_start");
        while (!last("[actionbar] Preloading").matches(".* [1-9]\\d*/400")) {
            run("tick 50");
        }
        class_1923 reached = state().playerPreloadStates.get(0).currentChunk();
        run("quit");
        waitForCheckingThreadIdle();

        open(false);
        run("gamerule bb_preload_radius 10", "tick 1");
        assertEquals(reached, state().playerPreloadStates.get(0).currentChunk());
        int index = ChunkPosIterator.getIndex(reached, 10, new class_1923(0, 0));
        assertEquals("[actionbar] Preloading chunks: " + index + "/400", last("[actionbar]"));
    }
}
