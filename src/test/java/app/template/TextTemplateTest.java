package app.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.HashMap;

/** The SMS invitation text: placeholders filled from the map, conditional parts chosen by their keys. */
public class TextTemplateTest {

    @Test
    public void placeholdersConditionsAndElseBranchesAreFilledFromTheValues() {
        TextTemplate template = new TextTemplate(
                "Join: ${joinMeetingUrl}${if password} (password ${password})${endif}${if !password} (open)${endif} ID ${meetingId} ${missing}");
        HashMap<String, String> values = new HashMap<>();
        values.put("joinMeetingUrl", "https://example.test/j/123");
        values.put("meetingId", "123");

        assertEquals("Join: https://example.test/j/123 (open) ID 123 ${missing}", template.render(values));

        values.put("password", "42");
        assertEquals("Join: https://example.test/j/123 (password 42) ID 123 ${missing}", template.render(values));

        template = new TextTemplate("${if recurring}every week${else}once${endif}");
        values.put("recurring", "false");
        assertEquals("once", template.render(values));
        values.put("recurring", "true");
        assertEquals("every week", template.render(values));
    }

    @Test
    public void unbalancedBlocksAreRejected() {
        assertThrows(IllegalArgumentException.class, () -> new TextTemplate("${if a}open"));
        assertThrows(IllegalArgumentException.class, () -> new TextTemplate("text${endif}"));
    }
}
