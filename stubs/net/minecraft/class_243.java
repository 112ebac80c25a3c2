package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.List;

/** Stand-in for Minecraft's Vec3d: a position with double coordinates, saved as a list of three. */
public class class_243 {
    public static final Codec<class_243> field_38277 = new Codec<>(
        pos -> List.of(pos.field_1352, pos.field_1351, pos.field_1350),
        plain -> {
            List<?> xyz = (List<?>) plain;
            return new class_243((Double) xyz.get(0), (Double) xyz.get(1), (Double) xyz.get(2));
        });

    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double x, double y, double z) {
        this.field_1352 = x;
        this.field_1351 = y;
        this.field_1350 = z;
    }
}
