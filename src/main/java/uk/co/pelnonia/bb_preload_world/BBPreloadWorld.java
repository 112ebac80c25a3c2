/*
 * Runs a per-player world preloading routine on the server, started and stopped by two commands.
 * Starting stores a record in the world's StateSaverAndLoader with the player's position,
 * rotation, game mode and the first chunk from ChunkPosIterator. At the start of every world tick,
 * each player with a record is stepped toward the current chunk, held in the preloading pose and
 * game mode, and shown a progress count. Once PLAYER_CONFIRMED_CACHED holds that player and chunk,
 * the record is replaced by one for the next unconfirmed index, or, at the last index, the player
 * is put back as recorded. Four game rules set the radius and height and can restrict either
 * command to permission level 2.
 */
package uk.co.pelnonia.bb_preload_world;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleFactory;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleRegistry;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1923;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_746;

/**
 * Both lists and the persistent records are static and shared between the tick handler, the
 * commands and the payload receivers registered in onInitialize.
 */
public class BBPreloadWorld implements ModInitializer {
    public static String MOD_ID = "bb_preload_world";

    /**
     * Pairs of player UUID and chunk position; the tick handler advances a player only when a pair
     * matches both their UUID and their current chunk. It is emptied on every world load and, for
     * one player, when a routine starts or ends.
     */
    public static final List<UuidAndChunkPosModel> PLAYER_CONFIRMED_CACHED = new ArrayList<>();
    /**
     * While a player's UUID is in this list, moveServerPlayerTo leaves that player's horizontal
     * position alone and only sets height and pose. Emptied on every world load.
     */
    public static final List<UUID> PLAYER_CHUNK_OVERLOADED = new ArrayList<>();

    /**
     * Returns false only when both values are within 0.01 of PRELOADING_YAW and PRELOADING_PITCH,
     * the pose moveServerPlayerTo sets.
     */
    public static boolean clientPlayerNotFacingForWorldPreloading(class_746 clientPlayerEntity){
        //Identify if player isn't facing straight down (ie: control preloading)
        return
            !(Math.abs(clientPlayerEntity.field_6241 - PRELOADING_YAW) <= 0.01f) ||
            !(Math.abs(clientPlayerEntity.method_36455() - PRELOADING_PITCH) <= 0.01f);
    }

    /**
     * The preloading pose. clientPlayerNotFacingForWorldPreloading tests for it on the client.
     */
    private static final float PRELOADING_PITCH = 90.0F; // NOSONAR
    /**
     * The client check allows 0.01 either way: a yaw of 0.105 and pitch of 90.0 count as the
     * preloading pose, a yaw of 0.2 does not.
     */
    private static final float PRELOADING_YAW = 0.1F; // NOSONAR

    /**
     * Steps the player toward targetPos on field_1352 and field_1350 by at most one block each per
     * call, sets field_1351 straight to the target and applies the preloading yaw and pitch.
     * Called once per tick, so e.g. from 10.0 toward 12.3 it goes 11.0, 12.0, then stops, as 12.3
     * is not more than 0.5 past 12.0.
     */
    public static void moveServerPlayerTo(class_243 targetPos, class_3222 serverPlayerEntity){
        class_243 teleportPos = serverPlayerEntity.method_19538();

        // When the player is flagged as overloaded, teleportPos stays at the current position, so
        // the player holds still horizontally but is still re-posed.
        if(!PLAYER_CHUNK_OVERLOADED.contains(serverPlayerEntity.method_5667())) {
            //Move at most 1 block per axis at a time
            if (targetPos.field_1352 > teleportPos.field_1352 + 0.5) {
                teleportPos = new class_243(teleportPos.field_1352 + 1, teleportPos.field_1351, teleportPos.field_1350);
            }
            // Only one of each pair of checks can fire: after a +1 step the target is already
            // below the new value plus 0.5.
            if (targetPos.field_1352 < teleportPos.field_1352 - 0.5) {
                teleportPos = new class_243(teleportPos.field_1352 - 1, teleportPos.field_1351, teleportPos.field_1350);
            }
            if (targetPos.field_1350 > teleportPos.field_1350 + 0.5) {
                teleportPos = new class_243(teleportPos.field_1352, teleportPos.field_1351, teleportPos.field_1350 + 1);
            }
            if (targetPos.field_1350 < teleportPos.field_1350 - 0.5) {
                teleportPos = new class_243(teleportPos.field_1352, teleportPos.field_1351, teleportPos.field_1350 - 1);
            }
        }

        // The horizontal values come from the stepped position and the vertical one from the
        // target, so height changes in one jump while horizontal movement is gradual.
        serverPlayerEntity.method_14251(
            serverPlayerEntity.method_51469(),
            teleportPos.field_1352,
            targetPos.field_1351,
            teleportPos.field_1350,
            PRELOADING_YAW,
            PRELOADING_PITCH
        );
    }

    /**
     * Off by default; when on, /bb_preload_world_start fails for a source entity that fails
     * method_5687(2).
     */
    public static final class_1928.class_4313<class_1928.class_4310> BB_PRELOAD_WORLD_START_REQUIRES_OPP_GAMERULE = GameRuleRegistry.register(
        "bb_preload_world_start_requires_opp",
        class_1928.class_5198.field_24100,
        GameRuleFactory.createBooleanRule(false)
    );

    /**
     * Same as the start rule, but for /bb_preload_world_stop.
     */
    public static final class_1928.class_4313<class_1928.class_4310> BB_PRELOAD_WORLD_STOP_REQUIRES_OPP_GAMERULE = GameRuleRegistry.register(
        "bb_preload_world_stop_requires_opp",
        class_1928.class_5198.field_24100,
        GameRuleFactory.createBooleanRule(false)
    );

    /**
     * Default 30, bounded 10 to 1000; passed to ChunkPosIterator as the radius for both the index
     * and the maximum index.
     */
    public static final class_1928.class_4313<class_1928.class_4312> BB_PRELOAD_WORLD_RADIUS_GAMERULE = GameRuleRegistry.register(
        "bb_preload_radius",
        class_1928.class_5198.field_24100,
        GameRuleFactory.createIntRule(30, 10, 1000)
    );

    /**
     * Default 340, bounded -10000 to 10000; the height the tick handler moves a preloading player
     * to.
     */
    public static final class_1928.class_4313<class_1928.class_4312> BB_PRELOAD_WORLD_HEIGHT_GAMERULE = GameRuleRegistry.register(
        "bb_preload_height",
        class_1928.class_5198.field_24100,
        GameRuleFactory.createIntRule(340, -10000, 10000)
    );

    @Override
    public void onInitialize() {
        // Each client-to-server payload type is registered with its codec before its receiver is
        // registered; both receivers hand the payload and context to the payload class's static
        // receive.
        PayloadTypeRegistry.playC2S().register(ConfirmChunkCachedPayload.CONFIRM_CHUNKS_CACHED_PACKET_ID, ConfirmChunkCachedPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(ConfirmChunkCachedPayload.CONFIRM_CHUNKS_CACHED_PACKET_ID,
            (payload, context) -> ConfirmChunkCachedPayload.receive(payload, context)
        );

        PayloadTypeRegistry.playC2S().register(ChunkGenOverloadPayload.CHUNK_GEN_OVERLOAD_PACKET_ID, ChunkGenOverloadPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(ChunkGenOverloadPayload.CHUNK_GEN_OVERLOAD_PACKET_ID,
            (payload, context) -> ChunkGenOverloadPayload.receive(payload, context)
        );

        // Fires for each world that loads, so the in-memory confirmations and overload flags from
        // an earlier session are dropped, while the persistent records survive.
        ServerWorldEvents.LOAD.register((minecraftServer, serverWorld) -> {
            PLAYER_CONFIRMED_CACHED.clear();
            PLAYER_CHUNK_OVERLOADED.clear();
        });

        // Runs for every world separately; the records are looked up through the ticking world
        // under MOD_ID, and only players in that world are checked.
        ServerTickEvents.START_WORLD_TICK.register(serverWorld -> {
            int preloadRadius = serverWorld.method_8450().method_8356(BB_PRELOAD_WORLD_RADIUS_GAMERULE);

            StateSaverAndLoader stateSaverAndLoader =
                serverWorld.method_17983().method_17924(StateSaverAndLoader.getPersistentStateType(), MOD_ID);

            for(class_3222 player : serverWorld.method_18456()){
                // The first record with this player's UUID is used; players without one are
                // skipped.
                Optional<PlayerPreloadStateModel> playerPreloadStateOptional =
                    stateSaverAndLoader.playerPreloadStates.stream().filter(x -> x.playerUuid().equals(player.method_5667())).findFirst();

                if(playerPreloadStateOptional.isEmpty()){
                    //Not doing preload stuff
                    continue;
                }

                PlayerPreloadStateModel playerPreloadState = playerPreloadStateOptional.get();

                // Target is currentChunk's method_33940 and method_33942 at the height game rule
                // value, which is read every tick.
                class_243 currentChunkPosCenter = new class_243(playerPreloadState.currentChunk().method_33940(), serverWorld.method_8450().method_8356(BB_PRELOAD_WORLD_HEIGHT_GAMERULE), playerPreloadState.currentChunk().method_33942());
                moveServerPlayerTo(currentChunkPosCenter, player);
                // The game mode is applied again every tick, not just at start.
                player.method_7336(class_1934.field_9219);

                // The index is measured from the chunk of startingPos with the radius read this
                // tick, the same basis as the search below, so both agree as long as the radius
                // rule is unchanged.
                int chunkIndex = ChunkPosIterator.getIndex(playerPreloadState.currentChunk(), preloadRadius, new class_1923(class_2338.method_49638(playerPreloadState.startingPos())));
                int maxChunkIndex = ChunkPosIterator.maxIndex(preloadRadius);

                player.method_7353(class_2561.method_30163("Preloading chunks: " + chunkIndex + "/" + maxChunkIndex), true);

                // Without a matching confirmation nothing else happens this tick, and the player
                // keeps being drawn toward the chunk center.
                if(PLAYER_CONFIRMED_CACHED.stream().anyMatch(x -> x.uuid().equals(player.method_5667()) && x.chunkPos().equals(playerPreloadState.currentChunk()))){
                    //At current chunk which has been confirmed as cached
                    stateSaverAndLoader.playerPreloadStates.remove(playerPreloadState);

                    // Reaching the maximum index ends the routine: the player is put back at the
                    // recorded position, rotation and game mode, and with no record left, later
                    // ticks skip them.
                    if(chunkIndex >= maxChunkIndex){
                        //Finished now

                        player.method_7353(class_2561.method_30163("Finished preloading chunks!"), true);

                        player.method_14251(
                                serverWorld,
                                playerPreloadState.startingPos().field_1352,
                                playerPreloadState.startingPos().field_1351,
                                playerPreloadState.startingPos().field_1350,
                                playerPreloadState.startingYaw(),
                                playerPreloadState.startingPitch()
                        );
                        player.method_7336(playerPreloadState.gameMode());
                        // method_80 is called after each change to playerPreloadStates.
                        stateSaverAndLoader.method_80();

                        continue;
                    }

                    class_1923 newChunkPos;

                    // Skips indices already confirmed for this player: if 8 and 9 are confirmed
                    // and 10 is not, the search moves from 7 to 10. It also stops at the maximum
                    // index even if that chunk is confirmed, so the loop always ends.
                    do{
                        //Move to next non confirmed or last chunk in preloading routine
                        chunkIndex++;
                        newChunkPos = ChunkPosIterator.getForIndex(chunkIndex, preloadRadius, new class_1923(class_2338.method_49638(playerPreloadState.startingPos())));
                        // The lambda needs an effectively final copy of the loop variable.
                        final class_1923 finalNewChunkPos = newChunkPos;
                        if(chunkIndex >= maxChunkIndex || PLAYER_CONFIRMED_CACHED.stream().noneMatch(x -> x.uuid().equals(player.method_5667()) && x.chunkPos().equals(finalNewChunkPos))){
                            break;
                        }
                    }while (true);

                    final PlayerPreloadStateModel newPlayerPreloadState = new PlayerPreloadStateModel(
                        player.method_5667(),
                        playerPreloadState.startingPos(),
                        playerPreloadState.startingYaw(),
                        playerPreloadState.startingPitch(),
                        newChunkPos,
                        playerPreloadState.gameMode()
                    );

                    moveServerPlayerTo(new class_243(newChunkPos.method_33940(), serverWorld.method_31600() + 20, newChunkPos.method_33942()), player);
                    player.method_7336(class_1934.field_9219);

                    stateSaverAndLoader.playerPreloadStates.add(newPlayerPreloadState);
                    stateSaverAndLoader.method_80();
                }
            }
        });

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
        });

        // The requires check admits a source only when method_43737 holds for it.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(
                class_2170.method_9247("bb_preload_world_start")
                    .requires(class_2168::method_43737)
                    .executes((context -> {
                        // With the rule on, a source entity failing method_5687(2) gets an error
                        // and the command returns 0 without starting anything.
                        if(context.getSource().method_9225().method_8450().method_8355(BB_PRELOAD_WORLD_START_REQUIRES_OPP_GAMERULE) && !context.getSource().method_9229().method_5687(2)){
                            context.getSource().method_9226(() -> class_2561.method_43470("Unable to call /bb_preload_world_start as not OP and game rule set to require OP"), false);
                            return 0;
                        }

                        context.getSource().method_9226(() -> class_2561.method_43470("Called /bb_preload_world_start"), true);

                        // requireNonNull throws if method_44023 gives null; otherwise the routine
                        // runs in that player's own world.
                        startPreloadingForPlayer(
                            Objects.requireNonNull(context.getSource().method_44023()).method_51469(),
                            context.getSource().method_44023()
                        );

                        return 1;
                    }))
            );
        });

        // Mirror of the start command, gated by the stop game rule and calling
        // endPreloadingForPlayer.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(
                class_2170.method_9247("bb_preload_world_stop")
                    .requires(class_2168::method_43737)
                    .executes((context -> {
                        if(context.getSource().method_9225().method_8450().method_8355(BB_PRELOAD_WORLD_STOP_REQUIRES_OPP_GAMERULE) && !context.getSource().method_9229().method_5687(2)){
                            context.getSource().method_9226(() -> class_2561.method_43470("Unable to call /bb_preload_world_stop as not OP and game rule set to require OP"), false);
                            return 0;
                        }

                        context.getSource().method_9226(() -> class_2561.method_43470("Called /bb_preload_world_stop"), true);

                        endPreloadingForPlayer(
                            Objects.requireNonNull(context.getSource().method_44023()).method_51469(),
                            context.getSource().method_44023()
                        );

                        return 1;
                    }))
            );
        });

    }

    /**
     * Refuses when the player already has a record. Otherwise it records the player's position,
     * yaw (field_6241), pitch, game mode and the index 0 chunk around the player's current chunk,
     * then sets the preloading game mode. The player is not moved here; the next world tick does
     * that.
     */
    public static void startPreloadingForPlayer(class_3218 serverWorld, class_3222 serverPlayerEntity){
        StateSaverAndLoader stateSaverAndLoader = serverWorld.method_17983().method_17924(StateSaverAndLoader.getPersistentStateType(), MOD_ID);

        Optional<PlayerPreloadStateModel> playerPreloadStateOptional = stateSaverAndLoader.playerPreloadStates.stream().filter(x -> x.playerUuid().equals(serverPlayerEntity.method_5667())).findFirst();
        if(playerPreloadStateOptional.isPresent()){
            //Already currently doing preloading
            serverPlayerEntity.method_7353(class_2561.method_30163("[BB Preload World] Unable to start preloading routine as already in one!"), false);
            return;
        }

        // Clearing old confirmations stops the tick handler's search from skipping chunks
        // confirmed in an earlier routine.
        PLAYER_CONFIRMED_CACHED.removeIf(x -> x.uuid().equals(serverPlayerEntity.method_5667()));

        // The center is the player's current chunk, which is also the chunk of the startingPos
        // recorded below, so the tick handler's indices line up with this first chunk.
        class_1923 firstChunkPos = ChunkPosIterator.getForIndex(0, serverWorld.method_8450().method_8356(BB_PRELOAD_WORLD_RADIUS_GAMERULE), serverPlayerEntity.method_31476());

        stateSaverAndLoader.playerPreloadStates.add(new PlayerPreloadStateModel(
                serverPlayerEntity.method_5667(),
                serverPlayerEntity.method_19538(),
                serverPlayerEntity.field_6241,
                serverPlayerEntity.method_36455(),
                firstChunkPos,
                serverPlayerEntity.field_13974.method_14257()
        ));

        stateSaverAndLoader.method_80();

        serverPlayerEntity.method_7336(class_1934.field_9219);

        serverPlayerEntity.method_7353(class_2561.method_30163("[BB Preload World] Starting world preload process..."), true);
    }

    /**
     * Reverses a running routine: removes the record, puts the player back at the recorded
     * position, rotation and game mode, then drops their confirmations. With no record it only
     * sends a message.
     */
    public static void endPreloadingForPlayer(class_3218 serverWorld, class_3222 serverPlayerEntity) {
        StateSaverAndLoader stateSaverAndLoader =
            serverWorld.method_17983().method_17924(StateSaverAndLoader.getPersistentStateType(), MOD_ID);

        Optional<PlayerPreloadStateModel> playerPreloadStateOptional =
            stateSaverAndLoader.playerPreloadStates.stream().filter(x -> x.playerUuid().equals(serverPlayerEntity.method_5667())).findFirst();
        if (playerPreloadStateOptional.isEmpty()) {
            //Not currently doing preloading
            serverPlayerEntity.method_7353(class_2561.method_30163("[BB Preload World] Unable to end preloading routine as not in one!"), false);
            return;
        }

        stateSaverAndLoader.playerPreloadStates.remove(playerPreloadStateOptional.get());

        serverPlayerEntity.method_14251(
            serverWorld,
            playerPreloadStateOptional.get().startingPos().field_1352,
            playerPreloadStateOptional.get().startingPos().field_1351,
            playerPreloadStateOptional.get().startingPos().field_1350,
            playerPreloadStateOptional.get().startingYaw(),
            playerPreloadStateOptional.get().startingPitch()
        );

        serverPlayerEntity.method_7336(playerPreloadStateOptional.get().gameMode());
        serverPlayerEntity.method_7353(class_2561.method_30163("[BB Preload World] Ended preloading routine"), false);

        stateSaverAndLoader.method_80();
        PLAYER_CONFIRMED_CACHED.removeIf(x -> x.uuid().equals(serverPlayerEntity.method_5667()));
    }
}
