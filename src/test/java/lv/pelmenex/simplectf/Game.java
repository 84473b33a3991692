/*
 * Test harness: each Game owns a console with its own server and world. run feeds it lines and
 * returns only what they printed, and the factory methods script the shared starting positions the
 * other tests build on.
 */
package lv.pelmenex.simplectf;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import lv.pelmenex.simplectf.data.CtfSavedData;

import net.minecraft.client.main.Console;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * A console with a world of its own, whose printed lines a test reads back.
 */
public class Game {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    public final Console console = new Console(new PrintStream(bytes, true, StandardCharsets.UTF_8));

    /** Runs the lines and gives what they printed. */
    public String run(String... lines) {
        // Clearing first makes the result hold only these lines' output, not that of earlier
        // calls.
        bytes.reset();
        for (String line : lines) {
            console.run(line);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    public ServerLevel overworld() {
        return console.server().m_129880_(Level.f_46428_);
    }

    public CtfSavedData data() {
        // Every test reads the CTF state saved with the level that overworld() returns.
        return CtfSavedData.getData(overworld());
    }

    public ServerPlayer player(String name) {
        return console.server().m_6846_().getPlayerByName(name);
    }

    /** r1 (an operator) on Red and g1 on Green, one red flag at 0 64 0 and one green flag at 10 64 0. */
    public static Game withBases() {
        Game game = new Game();
        // Placing each flag on its own platform registers both structures at once, so the flag
        // homes are 0 63 0 and 10 63 0.
        game.run("join r1 Red op", "join g1 Green",
                "place r1 simplectf:red_flag_platform 0 63 0", "place r1 simplectf:red_flag 0 64 0",
                "place g1 simplectf:green_flag_platform 10 63 0", "place g1 simplectf:green_flag 10 64 0");
        return game;
    }

    /** withBases, the game started and r1 carrying the green flag. */
    public static Game withStolenFlag() {
        Game game = withBases();
        // r1 walks onto the green base and uses the flag there, which steals it into slot 0.
        game.run("/ctf start", "move r1 10 64 0", "use r1 10 64 0");
        return game;
    }
}
