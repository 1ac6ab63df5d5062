/*
 * Maps a fixed set of keystrokes to integer key codes through a static HashMap that is filled once
 * when the class loads. Named keys are registered as KeyStroke.getKeyStroke(String) results, and
 * each character as a KeyStroke.getKeyStroke(char) result. getKeyCode answers only for a keystroke
 * equal to one of those entries and returns 0 otherwise. The map is public and mutable, so entries
 * that other code adds or replaces affect later getKeyCode calls.
 */
package unnamed;

import java.util.HashMap;

import javax.swing.KeyStroke;

public class ValueUtil {
    /**
     * Stores the HashMap of supported key codes, indexed by
     * javax.swing.KeyStroke
     */
    public static HashMap keyCodes;

    // class initialization
    static {
        // Filled once during class initialization, before any getKeyCode call can run.
        keyCodes = new HashMap<>();

        // The string form of getKeyStroke yields a key-pressed stroke for a virtual key. Lookups
        // for these entries therefore need an equal pressed stroke, not a typed character.
        keyCodes.put(KeyStroke.getKeyStroke("BACK_SPACE"), new Integer(8));
        keyCodes.put(KeyStroke.getKeyStroke("ENTER"), new Integer(10));
        keyCodes.put(KeyStroke.getKeyStroke("ESCAPE"), new Integer(27));
        // Space is registered by character rather than by name. It matches a key-typed stroke for
        // ' ', not a pressed SPACE key.
        keyCodes.put(KeyStroke.getKeyStroke(' '), new Integer(32));
        keyCodes.put(KeyStroke.getKeyStroke("TAB"), new Integer(9));

        // keys: a-z, A-Z, 0-9
        keyCodes.put(KeyStroke.getKeyStroke('0'), new Integer(48));
        // Each character entry maps the character to its own char value, which Java defines as the
        // same number; for example, '1' maps to 49.
        keyCodes.put(KeyStroke.getKeyStroke('1'), new Integer(49));
        keyCodes.put(KeyStroke.getKeyStroke('2'), new Integer(50));
        keyCodes.put(KeyStroke.getKeyStroke('3'), new Integer(51));
        keyCodes.put(KeyStroke.getKeyStroke('4'), new Integer(52));
        keyCodes.put(KeyStroke.getKeyStroke('5'), new Integer(53));
        keyCodes.put(KeyStroke.getKeyStroke('6'), new Integer(54));
        keyCodes.put(KeyStroke.getKeyStroke('7'), new Integer(55));
        keyCodes.put(KeyStroke.getKeyStroke('8'), new Integer(56));
        keyCodes.put(KeyStroke.getKeyStroke('9'), new Integer(57));
        // Upper- and lower-case letters are separate typed strokes, so 'A' gives 65 while 'a'
        // gives 97.
        keyCodes.put(KeyStroke.getKeyStroke('A'), new Integer(65));
        keyCodes.put(KeyStroke.getKeyStroke('B'), new Integer(66));
        keyCodes.put(KeyStroke.getKeyStroke('C'), new Integer(67));
        keyCodes.put(KeyStroke.getKeyStroke('D'), new Integer(68));
        keyCodes.put(KeyStroke.getKeyStroke('E'), new Integer(69));
        keyCodes.put(KeyStroke.getKeyStroke('F'), new Integer(70));
        keyCodes.put(KeyStroke.getKeyStroke('G'), new Integer(71));
        keyCodes.put(KeyStroke.getKeyStroke('H'), new Integer(72));
        keyCodes.put(KeyStroke.getKeyStroke('I'), new Integer(73));
        keyCodes.put(KeyStroke.getKeyStroke('J'), new Integer(74));
        keyCodes.put(KeyStroke.getKeyStroke('K'), new Integer(75));
        keyCodes.put(KeyStroke.getKeyStroke('L'), new Integer(76));
        keyCodes.put(KeyStroke.getKeyStroke('M'), new Integer(77));
        keyCodes.put(KeyStroke.getKeyStroke('N'), new Integer(78));
        keyCodes.put(KeyStroke.getKeyStroke('O'), new Integer(79));
        keyCodes.put(KeyStroke.getKeyStroke('P'), new Integer(80));
        keyCodes.put(KeyStroke.getKeyStroke('Q'), new Integer(81));
        keyCodes.put(KeyStroke.getKeyStroke('R'), new Integer(82));
        keyCodes.put(KeyStroke.getKeyStroke('S'), new Integer(83));
        keyCodes.put(KeyStroke.getKeyStroke('T'), new Integer(84));
        keyCodes.put(KeyStroke.getKeyStroke('U'), new Integer(85));
        keyCodes.put(KeyStroke.getKeyStroke('V'), new Integer(86));
        keyCodes.put(KeyStroke.getKeyStroke('W'), new Integer(87));
        keyCodes.put(KeyStroke.getKeyStroke('X'), new Integer(88));
        keyCodes.put(KeyStroke.getKeyStroke('Y'), new Integer(89));
        keyCodes.put(KeyStroke.getKeyStroke('Z'), new Integer(90));
        keyCodes.put(KeyStroke.getKeyStroke('a'), new Integer(97));
        keyCodes.put(KeyStroke.getKeyStroke('b'), new Integer(98));
        keyCodes.put(KeyStroke.getKeyStroke('c'), new Integer(99));
        keyCodes.put(KeyStroke.getKeyStroke('d'), new Integer(100));
        keyCodes.put(KeyStroke.getKeyStroke('e'), new Integer(101));
        keyCodes.put(KeyStroke.getKeyStroke('f'), new Integer(102));
        keyCodes.put(KeyStroke.getKeyStroke('g'), new Integer(103));
        keyCodes.put(KeyStroke.getKeyStroke('h'), new Integer(104));
        keyCodes.put(KeyStroke.getKeyStroke('i'), new Integer(105));
        keyCodes.put(KeyStroke.getKeyStroke('j'), new Integer(106));
        keyCodes.put(KeyStroke.getKeyStroke('k'), new Integer(107));
        keyCodes.put(KeyStroke.getKeyStroke('l'), new Integer(108));
        keyCodes.put(KeyStroke.getKeyStroke('m'), new Integer(109));
        keyCodes.put(KeyStroke.getKeyStroke('n'), new Integer(110));
        keyCodes.put(KeyStroke.getKeyStroke('o'), new Integer(111));
        keyCodes.put(KeyStroke.getKeyStroke('p'), new Integer(112));
        keyCodes.put(KeyStroke.getKeyStroke('q'), new Integer(113));
        keyCodes.put(KeyStroke.getKeyStroke('r'), new Integer(114));
        keyCodes.put(KeyStroke.getKeyStroke('s'), new Integer(115));
        keyCodes.put(KeyStroke.getKeyStroke('t'), new Integer(116));
        keyCodes.put(KeyStroke.getKeyStroke('u'), new Integer(117));
        keyCodes.put(KeyStroke.getKeyStroke('v'), new Integer(118));
        keyCodes.put(KeyStroke.getKeyStroke('w'), new Integer(119));
        keyCodes.put(KeyStroke.getKeyStroke('x'), new Integer(120));
        keyCodes.put(KeyStroke.getKeyStroke('y'), new Integer(121));
        keyCodes.put(KeyStroke.getKeyStroke('z'), new Integer(122));

        // symbols
        keyCodes.put(KeyStroke.getKeyStroke('!'), new Integer(33));
        // Only the symbols listed here are supported. Others, such as '%', find no entry and give
        // 0.
        keyCodes.put(KeyStroke.getKeyStroke('?'), new Integer(63));
        keyCodes.put(KeyStroke.getKeyStroke('"'), new Integer(34));
        keyCodes.put(KeyStroke.getKeyStroke('#'), new Integer(35));
        keyCodes.put(KeyStroke.getKeyStroke('$'), new Integer(36));
        keyCodes.put(KeyStroke.getKeyStroke('&'), new Integer(38));
        keyCodes.put(KeyStroke.getKeyStroke('*'), new Integer(42));
        keyCodes.put(KeyStroke.getKeyStroke('\''), new Integer(39));
        keyCodes.put(KeyStroke.getKeyStroke('+'), new Integer(43));
        keyCodes.put(KeyStroke.getKeyStroke('-'), new Integer(45));
        keyCodes.put(KeyStroke.getKeyStroke('@'), new Integer(64));
        keyCodes.put(KeyStroke.getKeyStroke(','), new Integer(44));
        keyCodes.put(KeyStroke.getKeyStroke(';'), new Integer(59));
        keyCodes.put(KeyStroke.getKeyStroke('<'), new Integer(60));
        keyCodes.put(KeyStroke.getKeyStroke('='), new Integer(61));
        keyCodes.put(KeyStroke.getKeyStroke('>'), new Integer(62));
        keyCodes.put(KeyStroke.getKeyStroke('('), new Integer(40));
        keyCodes.put(KeyStroke.getKeyStroke(')'), new Integer(41));
    }

    /**
     * Example: a typed 'z' stroke returns 122. A null stroke is accepted, since HashMap permits a
     * null key; like any unregistered stroke it finds no entry and returns 0.
     */
    public static int getKeyCode(KeyStroke keyStroke) {
        if (keyCodes.get(keyStroke) == null) {
            return 0; // no code for an unsupported key
        } else {
            return ((Integer) keyCodes.get(keyStroke)).intValue();
        }
    }

    public static int encodeValue(KeyStroke keyStroke) { return getKeyCode(keyStroke); }

    public static int toInt(KeyStroke keyStroke) { return getKeyCode(keyStroke); }
}
