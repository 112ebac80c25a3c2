package net.fabricmc.fabric.api.gamerule.v1;

import net.minecraft.class_1928;

/** Stand-in for Fabric API's GameRuleFactory: boolean rules, and int rules kept within min..max. */
public final class GameRuleFactory {
    public static class_1928.class_4314<class_1928.class_4310> createBooleanRule(boolean defaultValue) {
        return new class_1928.class_4314<>(() -> new class_1928.class_4310(defaultValue), class_1928.class_4310::set);
    }

    public static class_1928.class_4314<class_1928.class_4312> createIntRule(int defaultValue, int min, int max) {
        return new class_1928.class_4314<>(() -> new class_1928.class_4312(defaultValue, min, max), class_1928.class_4312::set);
    }
}
