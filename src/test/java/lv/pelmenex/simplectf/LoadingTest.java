package lv.pelmenex.simplectf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class LoadingTest {

    @Test
    void loadingRegistersBlocksAndItemsAndTheHelpCommand() {
        Game game = new Game();
        List<String> blocks = List.of("red_flag_platform", "green_flag_platform", "red_flag", "green_flag");
        for (String block : blocks) {
            assertTrue(BuiltInRegistries.BLOCK.entries().containsKey(new ResourceLocation("simplectf", block)), block);
        }
        assertEquals(4, BuiltInRegistries.BLOCK.entries().keySet().stream().filter(id -> id.getNamespace().equals("simplectf")).count());
        assertEquals(6, BuiltInRegistries.f_257033_.entries().keySet().stream().filter(id -> id.getNamespace().equals("simplectf")).count());
        assertTrue(BuiltInRegistries.f_257033_.entries().containsKey(new ResourceLocation("simplectf:red_flag_item")));
        assertTrue(BuiltInRegistries.f_257033_.entries().containsKey(new ResourceLocation("simplectf:green_flag_item")));

        String help = game.run("/ctf help");
        assertTrue(help.startsWith("Available CTF commands:\n/ctf help - Show this message\n"), help);
        assertTrue(help.contains("/ctf return <red|green|all> - Manually return flag(s)"), help);
    }
}
