package app.template;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Parses a text with "${key}" placeholders and "${if key}...${else}...${endif}" blocks (the key may
 * start with "!") into Resolver values, and renders it against a map of values.
 */
public class TextTemplate {
    public final Resolver root;

    public TextTemplate(String text) {
        List<Resolver> parts = new ArrayList<>();
        int end = parse(text, 0, parts, null);
        if (end != text.length()) {
            throw new IllegalArgumentException("Unexpected " + text.substring(end));
        }
        this.root = new Sequence(parts);
    }

    public String render(Map<String, String> data) {
        return root.resolve(data);
    }

    /**
     * Reads values into parts from pos until the text ends or, inside a block, an ${else} or
     * ${endif} tag; returns the position of that tag (or the text length).
     */
    private static int parse(String text, int pos, List<Resolver> parts, String block) {
        while (pos < text.length()) {
            int open = text.indexOf("${", pos);
            int close = open < 0 ? -1 : text.indexOf('}', open + 2);
            if (open < 0 || close < 0) {
                parts.add(new LiteralValue(text.substring(pos)));
                return text.length();
            }
            if (open > pos) {
                parts.add(new LiteralValue(text.substring(pos, open)));
            }
            String tag = text.substring(open + 2, close).trim();
            if (tag.equals("else") || tag.equals("endif")) {
                if (block == null) {
                    throw new IllegalArgumentException("${" + tag + "} outside an ${if}");
                }
                return open;
            }
            pos = close + 1;
            if (tag.startsWith("if ")) {
                List<Resolver> thenParts = new ArrayList<>();
                List<Resolver> elseParts = null;
                pos = parse(text, pos, thenParts, tag);
                if (text.startsWith("${else}", pos)) {
                    elseParts = new ArrayList<>();
                    pos = parse(text, pos + "${else}".length(), elseParts, tag);
                }
                if (!text.startsWith("${endif}", pos)) {
                    throw new IllegalArgumentException("${" + tag + "} has no ${endif}");
                }
                pos += "${endif}".length();
                parts.add(new ConditionalValue(tag.substring(3).trim(), new Sequence(thenParts),
                        elseParts == null ? null : new Sequence(elseParts)));
            } else {
                parts.add(new PlaceholderValue(tag));
            }
        }
        return pos;
    }

    /**
     * Values resolved one after another and joined.
     */
    private static class Sequence implements Resolver {
        private final List<Resolver> parts;

        Sequence(List<Resolver> parts) {
            this.parts = parts;
        }

        @Override
        public String resolve(Map<String, String> map) {
            StringBuilder sb = new StringBuilder();
            for (Resolver part : parts) {
                sb.append(part.resolve(map));
            }
            return sb.toString();
        }
    }
}
