/*
 * Maps chunk positions in a square of side 2*radius around a start chunk to flat indices and back.
 */
package uk.co.pelnonia.bb_preload_world;

import net.minecraft.class_1923;

public class ChunkPosIterator {
    public static int getIndex(class_1923 currentChunkPos, int radius, class_1923 startChunkPos) {
        int x = (currentChunkPos.field_9181 - startChunkPos.field_9181);
        int z = (currentChunkPos.field_9180 - startChunkPos.field_9180);

        x += radius;
        z += radius;

        // Example with radius 2 and start (0,0): chunk (1,-1) gives x=3 and z=1, so the index is
        // 3*4+1=13. getForIndex(13,2) returns (1,-1).
        return x * (radius * 2) + z;
    }

    public static class_1923 getForIndex(int index, int radius, class_1923 startChunkPos) {
        int x = (index / (radius * 2)) - radius;
        int z = (index % (radius * 2)) - radius;

        return new class_1923(
            startChunkPos.field_9181 + x,
            startChunkPos.field_9180 + z
        );
    }

    /**
     * Offsets from -radius to radius-1 give indices 0 to maxIndex-1.
     */
    public static int maxIndex(int radius){
        return radius * 2 * (radius * 2);
    }
}
