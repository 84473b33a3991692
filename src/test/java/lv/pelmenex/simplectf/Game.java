package lv.pelmenex.simplectf;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.main.Console;

/**
 * A console with a world of its own, whose printed lines a test reads back.
 */
public class Game {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    public final Console console = new Console(new PrintStream(bytes, true, StandardCharsets.UTF_8));

    /** Runs the lines and gives what they printed. */
    public String run(String... lines) {
        bytes.reset();
        for (String line : lines) {
            console.run(line);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    /** Teams, one player on each, and one red and one green flag on platforms 10 blocks apart. */
    public static Game withBases() {
        Game game = new Game();
        game.run("join r1 Red op", "join g1 Green",
                "place r1 simplectf:red_flag_platform 0 63 0", "place r1 simplectf:red_flag 0 64 0",
                "place g1 simplectf:green_flag_platform 10 63 0", "place g1 simplectf:green_flag 10 64 0");
        return game;
    }
}
