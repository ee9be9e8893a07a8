// Stand-in for Brigadier's CommandDispatcher: parses a line word by word and runs its command.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(ArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S>> options = roots;
        ArgumentBuilder<S> node = null;
        for (String word : input.trim().split(" +")) {
            node = next(options, word, source, arguments);
            options = node.children;
        }
        if (node.command == null) throw new CommandSyntaxException("Incomplete command: " + input);
        return node.command.run(new CommandContext<>(source, arguments));
    }

    private ArgumentBuilder<S> next(List<ArgumentBuilder<S>> options, String word, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        for (ArgumentBuilder<S> option : options) {
            if (!option.requirement.test(source)) continue;
            if (option.type != null) {
                arguments.put(option.name, option.type.parse(word));
                return option;
            }
            if (option.name.equals(word)) return option;
        }
        throw new CommandSyntaxException("Unknown or incomplete command, or not permitted, at: " + word);
    }
}
