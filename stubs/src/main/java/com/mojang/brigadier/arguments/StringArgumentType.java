// Stand-in for Brigadier's StringArgumentType: one word or a "quoted phrase".
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Lacks word() and greedyString().
 */
public class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {
    }

    public static StringArgumentType string() { return new StringArgumentType(); }
    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        // Brigadier returns an empty string here instead of throwing.
        if (!reader.canRead() || reader.peek() == ' ') {
            throw new CommandSyntaxException("Expected a word", reader.getString(), reader.getCursor());
        }
        return reader.readString();
    }
}
