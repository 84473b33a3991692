// Stand-in for Brigadier's StringReader: a cursor over the input.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        // Accepts + but not '.', unlike Brigadier, so "+5" parses here.
        while (canRead() && "+-0123456789".indexOf(peek()) >= 0) {
            skip();
        }
        try {
            return Integer.parseInt(string.substring(start, cursor));
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException("Expected a whole number", string, start);
        }
    }

    // Reads up to the next space or the end.
    public String readUnquotedString() {
        // Takes any character but a space; Brigadier's unquoted strings allow only letters, digits
        // and _ - . +.
        int start = cursor;
        while (canRead() && peek() != ' ') {
            skip();
        }
        return string.substring(start, cursor);
    }

    // Reads a "quoted phrase" (escapes: \" and \\) or else one word.
    public String readString() throws CommandSyntaxException {
        // Single quotes are not recognised, unlike Brigadier.
        if (!canRead() || peek() != '"') {
            return readUnquotedString();
        }
        int start = cursor++;
        StringBuilder out = new StringBuilder();
        while (canRead()) {
            char c = string.charAt(cursor++);
            if (c == '"') {
                return out.toString();
            }
            if (c == '\\') {
                if (!canRead() || (peek() != '"' && peek() != '\\')) {
                    throw new CommandSyntaxException("Only \\\" or \\\\ may follow a backslash", string, cursor);
                }
                c = string.charAt(cursor++);
            }
            out.append(c);
        }
        throw new CommandSyntaxException("Quoted string is never closed", string, start);
    }
}
