/*
 * Keeps the list of PlayerPreloadStateModel entries as persistent world data. The list is stored
 * in NBT under the key "playerPreloadStates", using Mojang codecs. The overridden write method
 * encodes the list, and createFromNbt parses it back. getPersistentStateType ties the empty
 * constructor and that loader together. Both directions throw a RuntimeException instead of
 * silently dropping the list.
 */
package uk.co.pelnonia.bb_preload_world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_18;
import net.minecraft.class_1923;
import net.minecraft.class_1934;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_4844;
import net.minecraft.class_7225;

public class StateSaverAndLoader extends class_18 {

    /**
     * Callers change this list directly; the codecs only convert it at save and load time.
     */
    public List<PlayerPreloadStateModel> playerPreloadStates = new ArrayList<>();

    public static class_18.class_8645<StateSaverAndLoader> getPersistentStateType() {
        return new class_18.class_8645<>(
                StateSaverAndLoader::new,
                StateSaverAndLoader::createFromNbt,
                null
        );
    }

    /**
     * A chunk position is stored as a compound with x and z integers. This codec is nested inside
     * the player state codec.
     */
    private static final Codec<class_1923> CHUNK_POS_CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.INT.fieldOf("x").forGetter(chunkPos -> chunkPos.field_9181),
                    Codec.INT.fieldOf("z").forGetter(chunkPos -> chunkPos.field_9180)
            ).apply(instance, class_1923::new)
    );

    /**
     * These field names are the keys in saved NBT. Renaming one would make older saves fail to
     * parse, which makes createFromNbt throw.
     */
    private static final Codec<PlayerPreloadStateModel> PLAYER_PRELOAD_STATE_MODEL_CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    class_4844.field_40825.fieldOf("playerUuid").forGetter(PlayerPreloadStateModel::playerUuid),
                    class_243.field_38277.fieldOf("startingPos").forGetter(PlayerPreloadStateModel::startingPos),
                    Codec.FLOAT.fieldOf("startingYaw").forGetter(PlayerPreloadStateModel::startingYaw),
                    Codec.FLOAT.fieldOf("startingPitch").forGetter(PlayerPreloadStateModel::startingPitch),
                    CHUNK_POS_CODEC.fieldOf("currentChunk").forGetter(PlayerPreloadStateModel::currentChunk),
                    class_1934.field_41676.fieldOf("gameMode").forGetter(PlayerPreloadStateModel::gameMode)
            ).apply(instance, PlayerPreloadStateModel::new)
    );

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registryLookup) {
        var listCodec =  PLAYER_PRELOAD_STATE_MODEL_CODEC.listOf();

        // result() yields empty when encoding fails. This happens, for example, if any entry has a
        // null field.
        var listNbt = listCodec.encodeStart(class_2509.field_11560, playerPreloadStates).result();

        // Failing hard here avoids writing a compound that lacks the list and would later fail to
        // load.
        if (listNbt.isEmpty()) {
            throw new RuntimeException("Failed to write playerPreloadStates to NBT");
        }

        nbt.method_10566("playerPreloadStates", listNbt.get());

        return nbt;
    }

    public static StateSaverAndLoader createFromNbt(class_2487 tag, class_7225.class_7874 registryLookup) {
        StateSaverAndLoader state = new StateSaverAndLoader();

        var listNbt = tag.method_10580("playerPreloadStates");

        var listCodec =  PLAYER_PRELOAD_STATE_MODEL_CODEC.listOf();

        // If a stored entry is malformed or missing a key, parsing yields empty, and loading
        // throws below.
        var list = listCodec.parse(class_2509.field_11560, listNbt).result();

        if (list.isEmpty()) {
            throw new RuntimeException("Failed to read playerPreloadStates from NBT");
        }

        // The parsed list is copied into a new ArrayList, so later add and remove calls work
        // whatever list type the codec returns.
        state.playerPreloadStates = new ArrayList<>(list.get());

        return state;
    }
}
