/*
 * Element trigger that exposes, through getKeyStroke, the keystroke associated with a key-press
 * event. The keystroke is held privately, and other classes can only read it.
 */
package unnamed;

import javax.swing.KeyStroke;

/**
 * An Element trigger based on a Key press event.
 */
public class LabelRef extends ExpressionRef {
    /**
     * String indicating the Perforce revision of this file.
     */
    public static final String revisionId =
        "$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/mediaengine/model/object/v1_0/triggers/KeyPressedTrigger.java#1 $";

    /**
     * The key stroke associated with the event trigger.
     */
    private KeyStroke keyStroke;

    public LabelRef(ModelNode element, float offset, KeyStroke keyStroke) {
        super(element, TriggerType.KEY_PRESSED, offset);
        this.keyStroke = keyStroke;
    }

    /**
     * Returns the keystroke that fired the event trigger.
     * 
     * @return the keystroke that fired the event trigger
     */
    public KeyStroke getKeyStroke() {
        return keyStroke;
    }

    public KeyStroke getLabel() { return getKeyStroke(); }
}
