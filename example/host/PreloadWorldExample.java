package host;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.seibel.distanthorizons.core.util.threading.ThreadPoolUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1934;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_332;
import net.minecraft.class_638;
import net.minecraft.class_7157;
import net.minecraft.class_746;
import net.minecraft.class_9779;
import net.minecraft.server.MinecraftServer;

/**
 * Example host: plays the part of Fabric Loader, the game loop, the server console, the client and
 * the save folder, so the mod can be run. One player joins one overworld; lines from standard input
 * are what the player types in chat and what the console does (see README).
 * Run: java -cp target/classes host.PreloadWorldExample save-folder [distanthorizons]
 */
public final class PreloadWorldExample {
    private static final String PLAYER_NAME = "Player";
    /** The loader starts the mods once per game; a test may open several worlds in one JVM. */
    private static boolean modsStarted;

    public final class_3218 world;
    public final class_3222 player;
    private final MinecraftServer server = new MinecraftServer();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final class_746 clientPlayer;
    private final long tickMillis;
    private final Consumer<String> out;
    private String actionBar = "";
    private List<String> hud = List.of();

    public PreloadWorldExample(Path saveFolder, boolean distantHorizons, long tickMillis, Consumer<String> out)
        throws IOException, ReflectiveOperationException {
        this.tickMillis = tickMillis;
        this.out = out;
        startMods(distantHorizons);

        world = new class_3218(saveFolder);
        ServerWorldEvents.LOAD.invoker().onWorldLoad(server, world);
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), new class_2170.class_5364());

        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes(StandardCharsets.UTF_8));
        player = new class_3222(world, uuid, new class_243(0.5, 64, 0.5), class_1934.field_9215);
        world.players.add(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(), new PacketSender() {}, server);

        clientPlayer = new class_746(new class_638(), uuid, player.pos, class_1934.field_9215);
        class_310.method_1551().field_1724 = clientPlayer;
        ClientPlayNetworking.connect(new ServerPlayNetworking.Context(player, server));
    }

    /** What Fabric Loader does: reads fabric.mod.json and calls its entrypoints, main then client. */
    private static synchronized void startMods(boolean distantHorizons) throws IOException, ReflectiveOperationException {
        FabricLoader loader = FabricLoader.getInstance();
        loader.loadedMods.remove("distanthorizons");
        if (distantHorizons) {
            loader.loadedMods.add("distanthorizons");
        }
        if (modsStarted) {
            return;
        }
        modsStarted = true;
        String json;
        try (InputStream in = PreloadWorldExample.class.getResourceAsStream("/fabric.mod.json")) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        loader.loadedMods.addAll(strings(json, "\"id\"\\s*:\\s*(\"[^\"]*\")"));
        for (String name : strings(json, "\"main\"\\s*:\\s*\\[([^\\]]*)")) {
            ((ModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitialize();
        }
        for (String name : strings(json, "\"client\"\\s*:\\s*\\[([^\\]]*)")) {
            ((ClientModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
    }

    /** The quoted strings in the part of the json that the pattern's group finds. */
    private static List<String> strings(String json, String pattern) {
        List<String> found = new ArrayList<>();
        Matcher part = Pattern.compile(pattern).matcher(json);
        if (part.find()) {
            Matcher string = Pattern.compile("\"([^\"]*)\"").matcher(part.group(1));
            while (string.find()) {
                found.add(string.group(1));
            }
        }
        return found;
    }

    /** Takes one input line; false once the world is saved and the program should exit. */
    public boolean handle(String line) throws InterruptedException {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "gamerule" -> world.method_8450().set(words[1], words[2]);
                case "op" -> player.permissionLevel = 4;
                case "deop" -> player.permissionLevel = 0;
                case "dh" -> queueDistantHorizonsUpdates(Integer.parseInt(words[1]));
                case "tick" -> {
                    for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                        tick();
                    }
                }
                case "pos" -> out.accept("[pos] " + player.pos.field_1352 + " " + player.pos.field_1351 + " " + player.pos.field_1350
                    + " " + player.yaw + " " + player.pitch + " " + player.field_13974.method_14257().id);
                case "quit" -> {
                    world.method_17983().save();
                    return false;
                }
                case "" -> { }
                default -> {
                    if (!line.startsWith("/")) {
                        throw new IllegalArgumentException("Unknown input: " + line);
                    }
                    dispatcher.execute(line.substring(1), new class_2168(player));
                }
            }
        } catch (CommandSyntaxException | RuntimeException e) {
            out.accept("[error] " + e.getMessage());
        }
        showMessages();
        return true;
    }

    private void queueDistantHorizonsUpdates(int count) {
        if (!FabricLoader.getInstance().isModLoaded("distanthorizons")) {
            throw new IllegalStateException("Distant Horizons is not loaded");
        }
        for (int i = 0; i < count; i++) {
            ThreadPoolUtil.getUpdatePropagatorExecutor().execute(() -> {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
    }

    /** One game tick: the server, then the client with what the server's packets would tell it, then the HUD. */
    private void tick() throws InterruptedException {
        server.runTasks();
        ServerTickEvents.START_WORLD_TICK.invoker().onStartTick(world);

        clientPlayer.pos = player.pos;
        clientPlayer.yaw = player.yaw;
        clientPlayer.field_6241 = player.field_6241;
        clientPlayer.pitch = player.pitch;
        clientPlayer.gameMode = player.field_13974.method_14257();
        ClientTickEvents.START_WORLD_TICK.invoker().onStartTick(clientPlayer.field_17892);

        class_332 drawContext = new class_332();
        HudRenderCallback.EVENT.invoker().onHudRender(drawContext, new class_9779());
        showMessages();
        for (int i = 0; i < drawContext.lines.size(); i++) {
            if (!drawContext.lines.get(i).equals(i < hud.size() ? hud.get(i) : "")) {
                out.accept("[hud] " + drawContext.lines.get(i));
            }
        }
        hud = drawContext.lines;
        Thread.sleep(tickMillis);
    }

    private void showMessages() {
        for (class_2561 message : player.chat) {
            out.accept("[chat] " + message.string());
        }
        player.chat.clear();
        for (class_2561 message : player.actionBar) {
            if (!message.string().equals(actionBar)) {
                actionBar = message.string();
                out.accept("[actionbar] " + actionBar);
            }
        }
        player.actionBar.clear();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("Usage: java -cp target/classes host.PreloadWorldExample <save-folder> [distanthorizons]");
            System.exit(2);
        }
        PreloadWorldExample host = new PreloadWorldExample(
            Path.of(args[0]), args.length > 1 && args[1].equals("distanthorizons"), 50, System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do {
            line = in.readLine();
        } while (host.handle(line == null ? "quit" : line));
        // The mod's chunk-checking thread never ends by itself.
        System.exit(0);
    }
}
