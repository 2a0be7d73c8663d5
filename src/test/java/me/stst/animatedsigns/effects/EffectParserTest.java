/*
 * Checks how EffectParser turns a sign text with animation tags into its list of frames, each
 * frame being the whole text at one step. A text with no tag it plays, such as plain words or a
 * lone blink tag, gives null.
 */
package me.stst.animatedsigns.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

class EffectParserTest {
    private final EffectParser parser = new EffectParser();

    private List<String> frames(String text) {
        return parser.apply(text, null);
    }

    @Test
    void tagsPlayOutAsFrames() {
        // Scroll slides a window of the given size one character at a time and pads the last
        // windows with spaces, so abc at size 2 gives ab, bc and c.
        assertEquals(List.of("ab", "bc", "c "), frames("<scroll size=2:abc>"));
        List<String> rainbow = frames("<rainbow:Hi>");
        // Rainbow gives 15 frames, each wrapping the text in one colour code and a reset, from
        // code 0 up to code e.
        assertEquals(15, rainbow.size());
        assertEquals("\u00A70Hi\u00A7r", rainbow.get(0));
        assertEquals("\u00A7eHi\u00A7r", rainbow.get(14));
        // times counts the frames after the first, so 2 gives three copies.
        assertEquals(List.of("x", "x", "x"), frames("<repeat times=2:x>"));
        assertEquals(List.of("H", "Hi", "Hi"), frames("<iterate repeatlast=1 skipfirst=1:Hi>"));
        assertEquals(List.of("a", "ab", "abc"), frames("<repeat times=1:a><iterate:bc>"));
        assertEquals(List.of("[x]", "[x]"), frames("[<repeat times=1:x>]"));
        assertEquals(List.of("<blink:x> y"), frames("<blink:x> <repeat:y>"));
        assertNull(frames("<blink:x>"));
        assertNull(frames("plain"));
    }

    @Test
    void badOrUnknownArgumentsKeepTheDefaults() {
        assertEquals(List.of("abcdefghijklmnop"), frames("<scroll size=x repeatfirst=y colour=3:abcdefghijklmnop>"));
        assertEquals(List.of("ab", "bc", "c "), frames("<scroll SIZE=2:abc>"));
        assertEquals(List.of("", "H", "Hi"), frames("<iterate skipfirst=x repeatlast:Hi>"));
        assertEquals(List.of(), frames("<repeat times=x:a>"));
        assertEquals(List.of(), frames("<repeat count=2:a>"));
    }

    @Test
    void scrollPadsTheLastWindowsAndRepeatsTheFirst() {
        assertEquals(List.of("abc", "abc", "abc", "bcd", "cde", "de ", "e  "), frames("<scroll size=3 repeatfirst=2:abcde>"));
        assertEquals(List.of("abc"), frames("<scroll size=3:abc>"));
    }

    @Test
    void framesOfUnequalLengthsJoinToTheLonger() {
        assertEquals(List.of("ab", "ab", "ab"), frames("<repeat times=2:a><repeat:b>"));
        assertEquals(List.of("a-b", "a-b", "a-b"), frames("<repeat:a>-<repeat times=2:b>"));
        // Shorter frame lists wrap around: the first tag gives a and ab, the second 1, 12 and 123,
        // so the third frame starts again at a.
        assertEquals(List.of("a1", "ab12", "a123"), frames("<iterate skipfirst=1:ab><iterate skipfirst=1:123>"));
        assertEquals(List.of("b"), frames("<repeat times=x:a><repeat:b>"));
        assertEquals(List.of("a"), frames("<repeat:a><iterate skipfirst=9:b>"));
    }
}
