package org.brivatix.nexa.api;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

import org.brivatix.nexa.Config.CompatibilityConfig;

/** Chat messages of this session (never written to disk), the chat filter and the timestamp/mention decoration. */
@Environment(EnvType.CLIENT)
public final class ChatHistory {
    private static final int MAX_FILTER_TERMS = 12;
    private static final int MAX_FILTER_LENGTH = 40;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    private static final Deque<Entry> entries = new ArrayDeque<>();
    private static String filterSource;
    private static List<String> filterTerms = List.of();

    public record Entry(String text, String time, int repeats) {
    }

    private ChatHistory() {
    }

    /** True when the message holds one of the filter's terms (case-insensitive). */
    public static boolean filtered(String text) {
        if (text == null) return false;
        String lower = text.toLowerCase(Locale.ROOT);
        for (String term : terms()) {
            if (lower.contains(term)) return true;
        }
        return false;
    }

    /** Stores a shown message; a repeat replaces its earlier entry with the new count. */
    public static synchronized void record(String text, int repeats) {
        if (text == null || text.isBlank()) return;
        if (repeats > 1) {
            Iterator<Entry> newestFirst = entries.descendingIterator();
            while (newestFirst.hasNext()) {
                if (newestFirst.next().text().equals(text)) {
                    newestFirst.remove();
                    break;
                }
            }
        }
        entries.addLast(new Entry(text, LocalTime.now().format(TIME), Math.max(1, repeats)));
        while (entries.size() > limit()) entries.removeFirst();
    }

    /** The line the chat shows: optional time, the message (highlighted when it names the player) and the repeat count. */
    public static class_2561 decorate(class_2561 message, int repeats, String self) {
        CompatibilityConfig config = CompatibilityConfig.getInstance();
        class_5250 line = class_2561.method_43470("");
        if (config.timestamps) {
            line.method_10852(class_2561.method_43470("[" + LocalTime.now().format(TIME) + "] ").method_27692(class_124.field_1080));
        }
        class_5250 body = message.method_27661();
        if (config.chatMentions && mentions(message.getString(), self)) body.method_27692(class_124.field_1054);
        line.method_10852(body);
        if (repeats > 1) line.method_10852(class_2561.method_43470(" (x" + repeats + ")").method_27692(class_124.field_1080));
        return line;
    }

    /** Messages kept in the chat and in this history: the configured limit within the slider's 100..5000. */
    public static int limit() {
        return Math.max(100, Math.min(5000, CompatibilityConfig.getInstance().chatHistoryLimit));
    }

    public static synchronized void clear() {
        entries.clear();
    }

    /** Newest first: entries holding the query (case-insensitive), only those naming {@code self} when asked. */
    public static synchronized List<Entry> search(String query, boolean mentionsOnly, String self) {
        String needle = query == null ? "" : query.strip().toLowerCase(Locale.ROOT);
        List<Entry> found = new ArrayList<>();
        Iterator<Entry> newestFirst = entries.descendingIterator();
        while (newestFirst.hasNext()) {
            Entry entry = newestFirst.next();
            if (!entry.text().toLowerCase(Locale.ROOT).contains(needle)) continue;
            if (mentionsOnly && !mentions(entry.text(), self)) continue;
            found.add(entry);
        }
        return found;
    }

    /** The player's name as a whole word, not counting the sender tag of their own messages. */
    private static boolean mentions(String text, String self) {
        if (text == null || self == null || self.isBlank()) return false;
        String body = text.startsWith("<" + self + ">") ? text.substring(self.length() + 2) : text;
        return Pattern.compile("(?<![A-Za-z0-9_])" + Pattern.quote(self) + "(?![A-Za-z0-9_])", Pattern.CASE_INSENSITIVE)
                .matcher(body).find();
    }

    /** Up to 12 comma-separated terms of up to 40 characters each, read again only when the setting changes. */
    private static synchronized List<String> terms() {
        String source = CompatibilityConfig.getInstance().chatFilter;
        if (source == null) source = "";
        if (!source.equals(filterSource)) {
            List<String> parsed = new ArrayList<>();
            for (String part : source.split(",")) {
                String term = part.strip().toLowerCase(Locale.ROOT);
                if (term.isEmpty()) continue;
                parsed.add(term.length() > MAX_FILTER_LENGTH ? term.substring(0, MAX_FILTER_LENGTH) : term);
                if (parsed.size() == MAX_FILTER_TERMS) break;
            }
            filterTerms = List.copyOf(parsed);
            filterSource = source;
        }
        return filterTerms;
    }
}
