/*
 * Runs on its own thread and sends a confirmation payload for chunks around whatever chunk the
 * client tick last posted in CHUNK_TO_CHECK. With nothing posted it sleeps 100 ms per pass;
 * otherwise it covers the 81 chunks of the surrounding 9 by 9 area, skipping any already in
 * CONFIRMED_CACHED_CHUNKS, sending each new one 10 ms apart, and then clears the request. The set
 * is emptied every 10000 passes and on world change, so chunks get sent again.
 */
package uk.co.pelnonia.bb_preload_world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1923;
import net.minecraft.class_2338;

public class CheckChunkCachedThread extends Thread {
    /**
     * Only the y of a block position whose chunk is taken, so its value does not change which
     * chunks are sent.
     */
    public static int Y_LEVEL_TO_CHECK = 0;
    public static Optional<class_1923> CHUNK_TO_CHECK = Optional.empty();
    public static final List<class_1923> CONFIRMED_CACHED_CHUNKS = Collections.synchronizedList(new ArrayList<>());

    public static String STATUS = "";

    /**
     * Counts all passes; when idle each pass sleeps 100 ms, so the set is emptied about every 1000
     * seconds.
     */
    private static int ITERATIONS_SINCE_CLEAR = 0;

    @Override
    public void run() {
        while(!Thread.currentThread().isInterrupted()){
            ITERATIONS_SINCE_CLEAR++;
            if(ITERATIONS_SINCE_CLEAR > 10000){
                ITERATIONS_SINCE_CLEAR = 0;
                CONFIRMED_CACHED_CHUNKS.clear();
            }

            if(CHUNK_TO_CHECK.isEmpty()) {
                STATUS = "";

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }

                continue;
            }

            //Check the 9x9 chunk area around the requested chunk
            for (int cx = -4; cx <= 4; cx++) {
                for (int cz = -4; cz <= 4; cz++) {
                    // Each step is 16 blocks, one chunk, so offsets -4 to 4 reach four chunks out
                    // on each side of the requested chunk.
                    int checkX = CHUNK_TO_CHECK.get().method_33940() + 16 * cx;
                    int checkY = Y_LEVEL_TO_CHECK;
                    int checkZ = CHUNK_TO_CHECK.get().method_33942() + 16 * cz;

                    class_2338 blockPos = new class_2338(checkX, checkY, checkZ);
                    class_1923 chunkPos = new class_1923(blockPos);

                    if(!CONFIRMED_CACHED_CHUNKS.contains(chunkPos)){
                        STATUS = "Loading chunk: " + chunkPos;
                        // The chunk is marked before sending, so it is not sent again until the
                        // set is emptied, even if the send fails.
                        CONFIRMED_CACHED_CHUNKS.add(chunkPos);
                        try {
                            ClientPlayNetworking.send(new ConfirmChunkCachedPayload(chunkPos.field_9181, chunkPos.field_9180));
                        } catch (IllegalStateException notConnected) {
                            // The player left the server: the thread lives on for the next world.
                        }
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }

            // Clearing the request puts the loop back to idle polling until the client tick posts
            // another chunk.
            CHUNK_TO_CHECK = Optional.empty();
        }
    }
}
