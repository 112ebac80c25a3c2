/*
 * Holds a player's saved start position, yaw, pitch, current chunk and game mode;
 * StateSaverAndLoader persists these records.
 */
package uk.co.pelnonia.bb_preload_world;

import java.util.UUID;

import net.minecraft.class_1923;
import net.minecraft.class_1934;
import net.minecraft.class_243;

public record PlayerPreloadStateModel(
        UUID playerUuid,
        class_243 startingPos,
        float startingYaw,
        float startingPitch,
        class_1923 currentChunk,
        class_1934 gameMode
) {}
