/*
 * Drives the client side of preloading. A background CheckChunkCachedThread is started once, and a
 * client world tick handler checks that method_7325 holds for the player and that the player is in
 * the preloading pose. After five such ticks in a row it measures the Distant Horizons work queues
 * when that mod is loaded: if busy it sends an overload payload set to true; otherwise it sends
 * one set to false and hands the player's chunk to the thread. Two HUD lines show the thread's
 * status and this class's status.
 */
package uk.co.pelnonia.bb_preload_world;

import com.seibel.distanthorizons.core.api.internal.SharedApi;
import com.seibel.distanthorizons.core.util.threading.ThreadPoolUtil;

import java.util.Optional;
import java.util.concurrent.ThreadPoolExecutor;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;

public class BBPreloadWorldClient implements ClientModInitializer {
    /**
     * Counts qualifying ticks; every early exit except the five-tick wait resets it, so checks
     * need five ticks in a row in the pose.
     */
    private static int CLIENT_SIDE_CHECK_COUNTER = 0;

    public static final CheckChunkCachedThread CHECK_CHUNK_CACHED_THREAD = new CheckChunkCachedThread();

    /**
     * Compared each tick so a world change empties the thread's confirmed set and chunks in the
     * new world get reported again.
     */
    private static class_638 LAST_CLIENT_WORLD = null;
    private static String STATUS = "";

    @Override
    public void onInitializeClient() {
        CHECK_CHUNK_CACHED_THREAD.start();

        ClientTickEvents.START_WORLD_TICK.register(clientWorld -> {
            CLIENT_SIDE_CHECK_COUNTER++;

            final class_746 clientPlayerEntity = class_310.method_1551().field_1724;
            if(clientPlayerEntity == null){
                CLIENT_SIDE_CHECK_COUNTER = 0;
                STATUS = "";
                return;
            }

            if(!clientPlayerEntity.field_17892.equals(LAST_CLIENT_WORLD)) {
                LAST_CLIENT_WORLD = clientPlayerEntity.field_17892;
                CheckChunkCachedThread.CONFIRMED_CACHED_CHUNKS.clear();
            }

            if(!clientPlayerEntity.method_7325()){
                CLIENT_SIDE_CHECK_COUNTER = 0;
                STATUS = "";
                return;
            }

            if(BBPreloadWorld.clientPlayerNotFacingForWorldPreloading(clientPlayerEntity)){
                CLIENT_SIDE_CHECK_COUNTER = 0;
                STATUS = "";
                return;
            }

            //Only every 5 ticks
            if(CLIENT_SIDE_CHECK_COUNTER < 5){
                return;
            }


            // Without Distant Horizons both values stay 0, so the routine is never paused.
            int chunkUpdateTasksQueueSize = 0;
            float queuedChunkUpdates01 = 0;
            if(distantHorizonsLoaded()){
                chunkUpdateTasksQueueSize = getChunkUpdateTasksQueueSize();
                queuedChunkUpdates01 = getQueuedChunkUpdates01();
                STATUS = "Preloading: " + chunkUpdateTasksQueueSize + " chunks in update task queue. " + (queuedChunkUpdates01 * 100) + "% queued update chunks full.";
            }else{
                STATUS = "Preloading... [DH not installed]";
            }

            // Pauses when any task is waiting or running, or the ratio is over 0.6: 7 of 10 queued
            // (0.7) pauses, 6 of 10 (0.6) does not.
            if(chunkUpdateTasksQueueSize > 0 || queuedChunkUpdates01 > 0.6f){
                STATUS += " Routine paused as either queue too long";
                CLIENT_SIDE_CHECK_COUNTER = 0;
                //too many tasks to send player moving packets
                ClientPlayNetworking.send(new ChunkGenOverloadPayload(true));
                return;
            }
            ClientPlayNetworking.send(new ChunkGenOverloadPayload(false));


            // The thread reads this chunk, checks the area around it, then empties the field
            // itself.
            CLIENT_SIDE_CHECK_COUNTER = 0;

            CheckChunkCachedThread.CHUNK_TO_CHECK = Optional.of(clientPlayerEntity.method_31476());
        });

        HudRenderCallback.EVENT.register((context, tickDeltaManager) -> {
            context.method_51439(class_310.method_1551().field_1772, class_2561.method_30163(CheckChunkCachedThread.STATUS), 10, 10, -1, true);
            context.method_51439(class_310.method_1551().field_1772, class_2561.method_30163(STATUS), 10, 20, -1, true);
        });
    }

    public static boolean distantHorizonsLoaded(){
        return FabricLoader.getInstance().isModLoaded("distanthorizons");
    }

    public static int getChunkUpdateTasksQueueSize(){
        final ThreadPoolExecutor executor = ThreadPoolUtil.getUpdatePropagatorExecutor();
        if(executor == null){
            return 0;
        }
        // Counts waiting tasks and tasks being run, so one running task alone pauses the routine.
        return executor.getQueue().size() + executor.getActiveCount();
    }

    /*
0.0 = nothing/can accept tasks
1.0 = full of queued tasks
    */
    public static float getQueuedChunkUpdates01(){
        // Parses text like "Queued chunk updates: 3 / 10" into 0.3. Dots, commas and dollar signs
        // are stripped first. Any parse failure returns 1, which pauses the routine. A zero
        // maximum does not throw: it gives NaN for 0 / 0 and infinity otherwise.
        float toRet;
        try{
            String queuedUpdatesStr = SharedApi.INSTANCE.getDebugMenuString()
                .replaceAll("[$,]", "")
                .replace(".", "")
                .replace("Queued chunk updates: ", "")
                .trim();
            String[] parts = queuedUpdatesStr.split(" / ");

            int queuedUpdates = Integer.parseInt(parts[0].trim());
            int maxQueuedUpdates = Integer.parseInt(parts[1].trim());
            // The cast makes this float division, so 3 over 10 gives 0.3 rather than 0.
            toRet = (float) queuedUpdates / maxQueuedUpdates;

        }catch (Exception ignored){
            toRet = 1;
        }

        return toRet;
    }
}
