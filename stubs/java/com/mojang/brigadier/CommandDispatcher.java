// Stand-in for Mojang's brigadier: the command dispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Words are split on spaces with blanks dropped, so each argument takes exactly one word;
        // brigadier reads with a StringReader and allows quoted and greedy arguments spanning
        // spaces.
        String[] words = Arrays.stream(input.split(" ")).filter(w -> !w.isBlank()).toArray(String[]::new);
        Failure failure = new Failure();
        Match<S> match = find(root, words, 0, new LinkedHashMap<>(), source, failure);
        if (match == null) {
            throw new CommandSyntaxException(failure.message != null ? failure.message : "Unknown or incomplete command");
        }
        return match.command().run(match.context());
    }

    private record Match<S>(Command<S> command, CommandContext<S> context) {
    }

    private static final class Failure {
        int depth;
        String message;
    }

    private Match<S> find(CommandNode<S> node, String[] words, int i, Map<String, Object> args, S source,
            Failure failure) {
        if (i == words.length) {
            return node.getCommand() != null ? new Match<>(node.getCommand(), new CommandContext<>(source, args)) : null;
        }
        CommandNode<S> from = node.getRedirect() != null ? node.getRedirect() : node;
        // Literals go first and a failed branch backtracks; brigadier parses all relevant
        // children, keeps the best parse and tries no arguments once a literal matches.
        for (boolean literals : new boolean[] {true, false}) {
            for (CommandNode<S> child : from.getChildren()) {
                if (child instanceof LiteralCommandNode != literals || !child.canUse(source)) {
                    continue;
                }
                Map<String, Object> next = args;
                if (literals) {
                    if (!child.getName().equals(words[i])) {
                        continue;
                    }
                } else {
                    try {
                        next = new LinkedHashMap<>(args);
                        next.put(child.getName(), ((ArgumentCommandNode<S, ?>) child).getType().parse(words[i]));
                    } catch (CommandSyntaxException e) {
                        if (failure.message == null || i > failure.depth) {
                            failure.depth = i;
                            failure.message = e.getMessage();
                        }
                        continue;
                    }
                }
                Match<S> found = find(child, words, i + 1, next, source, failure);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
