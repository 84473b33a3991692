// Stand-in for Brigadier's CommandDispatcher: only what this project calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;
import com.mojang.brigadier.tree.*;
import java.util.*;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    // Where a parse stopped; error is set if a child failed to parse there.
    private record Parse<S>(CommandNode<S> node, Map<String, Object> args, int cursor, CommandSyntaxException error) {
        boolean complete(int length) { return error == null && cursor == length; }

        // Complete wins, then furthest, then a real error over "nothing matched".
        int rank(int length) { return complete(length) ? Integer.MAX_VALUE : cursor * 2 + (error != null ? 1 : 0); }
    }

    /**
     * Returns the node now in the tree, which is an earlier same-named literal after a merge;
     * Brigadier returns the newly built node.
     */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parse(root, new StringReader(input), source, new LinkedHashMap<>());
        if (parse.error() != null) {
            throw parse.error();
        }
        if (parse.cursor() < input.length()) {
            throw new CommandSyntaxException("Unknown command or argument", input, parse.cursor());
        }
        Command<S> command = parse.node().getCommand();
        if (command == null) {
            throw new CommandSyntaxException("Incomplete command", input, parse.cursor());
        }
        return command.run(new CommandContext<>(source, parse.args()));
    }

    /**
     * Takes raw text and a source, unlike Brigadier's ParseResults form, and keeps suggestions in
     * tree order with duplicates, where Brigadier sorts and deduplicates them.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        String partial = input.substring(start);
        Parse<S> parse = parse(root, new StringReader(input.substring(0, start)), source, new LinkedHashMap<>());
        CommandContext<S> context = new CommandContext<>(source, parse.args());
        List<Suggestion> result = new ArrayList<>();
        for (CommandNode<S> child : parse.complete(start) ? parse.node().getChildren() : List.<CommandNode<S>>of()) {
            if (!child.canUse(source)) {
                continue;
            }
            if (child instanceof LiteralCommandNode<S> literal && literal.getLiteral().startsWith(partial)) {
                result.add(new Suggestion(literal.getLiteral()));
            } else if (child instanceof ArgumentCommandNode<S, ?> argument && argument.getCustomSuggestions() != null) {
                try {
                    SuggestionsBuilder builder = new SuggestionsBuilder();
                    result.addAll(argument.getCustomSuggestions().getSuggestions(context, builder).join().getList());
                } catch (CommandSyntaxException e) {
                    // a failing provider adds nothing
                }
            }
        }
        return CompletableFuture.completedFuture(new Suggestions(result));
    }

    // Tries each usable child (literals first) and keeps the branch that parses furthest.
    private Parse<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args) {
        int start = reader.getCursor();
        int length = reader.getString().length();
        Parse<S> best = new Parse<>(node, args, start, null);
        // Every usable child is tried; Brigadier tries only the literal matching the next word
        // when there is one, else the arguments.
        List<CommandNode<S>> children = new ArrayList<>(reader.canRead() ? node.getChildren() : List.of());
        children.sort(Comparator.comparing(child -> child instanceof ArgumentCommandNode));
        for (CommandNode<S> child : children) {
            if (!child.canUse(source)) {
                continue;
            }
            reader.setCursor(start);
            Map<String, Object> childArgs = new LinkedHashMap<>(args);
            Parse<S> candidate;
            try {
                if (child instanceof ArgumentCommandNode<S, ?> argument) {
                    childArgs.put(argument.getName(), argument.getType().parse(reader));
                } else if (!child.getName().equals(reader.readUnquotedString())) {
                    continue;
                }
                if (reader.canRead()) {
                    if (reader.peek() != ' ') {
                        throw new CommandSyntaxException("Expected a space", reader.getString(), reader.getCursor());
                    }
                    reader.skip();
                }
                candidate = parse(child, reader, source, childArgs);
            } catch (CommandSyntaxException e) {
                candidate = new Parse<>(node, args, reader.getCursor(), e);
            }
            if (candidate.rank(length) > best.rank(length)) {
                best = candidate;
            }
        }
        return best;
    }
}
