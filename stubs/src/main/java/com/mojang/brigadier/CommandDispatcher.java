// Stand-in for Brigadier's CommandDispatcher: registers literal trees and parses and runs input against them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.*;
import java.util.*;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                reader.skip();
            }
            CommandNode<S> next = step(node, reader, args);
            if (next == null) throw new CommandSyntaxException(node == root ? "Unknown command" : "Incorrect argument for command");
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        // Only the parsed arguments reach the command in this stub. Brigadier's CommandContext
        // also carries the source for getSource, but this stub drops it.
        return node.getCommand().run(new CommandContext<>(args));
    }

    private CommandNode<S> step(CommandNode<S> node, StringReader reader, Map<String, Object> args) {
        int start = reader.getCursor();
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof LiteralCommandNode<S> lit)) continue;
            int end = reader.getString().indexOf(' ', start);
            String word = reader.getString().substring(start, end < 0 ? reader.getString().length() : end);
            if (word.equals(lit.getLiteral())) {
                reader.setCursor(start + word.length());
                return child;
            }
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof ArgumentCommandNode<S, ?> arg)) continue;
            try {
                Object value = arg.getType().parse(reader);
                if (!reader.canRead() || reader.peek() == ' ') {
                    args.put(arg.getName(), value);
                    return child;
                }
            } catch (CommandSyntaxException ignored) {
            }
            reader.setCursor(start);
        }
        return null;
    }
}
