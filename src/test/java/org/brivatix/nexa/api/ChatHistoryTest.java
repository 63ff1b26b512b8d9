/*
 * Tests ChatHistory's chat filter, the stacking of repeated lines, search with and without the
 * mentions option, the entry limit and line decoration against CompatibilityConfig. The config is
 * one shared instance, so restore() resets the filter, limit and timestamps and clears the history
 * after each test.
 */
package org.brivatix.nexa.api;

import net.minecraft.class_2561;
import org.brivatix.nexa.Config.CompatibilityConfig;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ChatHistoryTest {
    private final CompatibilityConfig config = CompatibilityConfig.getInstance();

    @AfterEach
    void restore() {
        config.chatFilter = "";
        config.chatHistoryLimit = 500;
        config.timestamps = false;
        ChatHistory.clear();
    }

    @Test
    void filterTakesTwelveTermsOfFortyCharacters() {
        assertFalse(ChatHistory.filtered("anything"), "empty filter hides nothing");
        String longTerm = "x".repeat(40) + "tail!";
        // After splitting on commas, " Spam " is trimmed and the empty piece between the two
        // commas is dropped. That makes t12 the twelfth term and thirteenth the first term
        // ignored, which the last two checks rely on.
        config.chatFilter = " Spam ,, " + longTerm + ",t3,t4,t5,t6,t7,t8,t9,t10,t11,t12,thirteenth";
        assertTrue(ChatHistory.filtered("buy SPAM now"), "trimmed, case-insensitive");
        // The 45-character term keeps only its first 40 characters, so forty x's match without the
        // "tail!" part.
        assertTrue(ChatHistory.filtered("a " + "x".repeat(40) + " b"), "a term is cut to 40 characters");
        assertTrue(ChatHistory.filtered("t12 here"));
        assertFalse(ChatHistory.filtered("thirteenth"), "past the twelfth term nothing counts");
    }

    @Test
    void repeatsStackAndSearchFindsMentions() {
        ChatHistory.record("hello", 1);
        ChatHistory.record("<Bob> hi tester, come", 1);
        ChatHistory.record("<Tester> my own line", 1);
        ChatHistory.record("<Ann> Testers unite", 1);
        // Recording "hello" again with 2 and then 3 replaces its entry instead of adding one. The
        // entry reports the last value, 3, and moves to the newest place, so four entries remain.
        ChatHistory.record("hello", 2);
        ChatHistory.record("hello", 3);

        List<ChatHistory.Entry> all = ChatHistory.search("", false, "Tester");
        assertEquals(4, all.size(), "repeats replace their earlier entry");
        assertEquals("hello", all.get(0).text(), "newest first");
        assertEquals(3, all.get(0).repeats());
        assertTrue(all.get(0).time().matches("\\d\\d:\\d\\d"));

        // "tester," matches regardless of case, but "Testers" is not the whole name, and the line
        // from the searcher's own name is left out.
        assertEquals(List.of("<Bob> hi tester, come"),
                ChatHistory.search("", true, "Tester").stream().map(ChatHistory.Entry::text).toList(),
                "a mention is the whole name from someone else");
        assertEquals(1, ChatHistory.search("UNITE", false, "Tester").size());
    }

    @Test
    void historyLimitAndDecoration() {
        config.chatHistoryLimit = 20;
        // The configured limit is clamped to 100..5000: 20 becomes 100 and 99999 becomes 5000.
        assertEquals(100, ChatHistory.limit());
        config.chatHistoryLimit = 99999;
        assertEquals(5000, ChatHistory.limit());
        config.chatHistoryLimit = 100;
        for (int i = 0; i < 150; i++) ChatHistory.record("line " + i, 1);
        List<ChatHistory.Entry> kept = ChatHistory.search("", false, "Tester");
        assertEquals(100, kept.size());
        assertEquals("line 50", kept.get(99).text(), "the oldest go first");

        // A repeat count above 1 appends " (x3)"; with timestamps on, an [HH:MM] prefix is added
        // before the text.
        assertEquals("hey (x3)", ChatHistory.decorate(class_2561.method_43470("hey"), 3, "Tester").getString());
        config.timestamps = true;
        assertTrue(ChatHistory.decorate(class_2561.method_43470("hey"), 1, "Tester").getString().matches("\\[\\d\\d:\\d\\d] hey"));
    }
}
