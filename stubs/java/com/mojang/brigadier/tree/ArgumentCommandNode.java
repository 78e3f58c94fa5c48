// Stand-in for Mojang's brigadier: a command node parsing one word as a typed argument.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import java.util.function.Predicate;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final ArgumentType<T> type;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement,
            CommandNode<S> redirect) {
        super(name, command, requirement, redirect);
        this.type = type;
    }

    public ArgumentType<T> getType() {
        return type;
    }
}
