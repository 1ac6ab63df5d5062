/*
 * A DataEntry of type ACCESS_KEY at the given offset that holds a Swing KeyStroke; the constructor
 * stores it through setKeyStroke, and the stroke can be replaced later.
 */
package unnamed;

import javax.swing.KeyStroke;

public class AccessKeyTrigger extends DataEntry {
    
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/triggers/AccessKeyTrigger.java#2 $";
    
    private KeyStroke keyStroke;
    
    public AccessKeyTrigger(float offset, KeyStroke keyStroke) {
        super(offset, TriggerType.ACCESS_KEY);
        setKeyStroke(keyStroke);
    }
    
    public void setKeyStroke(KeyStroke keyStroke) {
        this.keyStroke = keyStroke;
    }
    
    public KeyStroke getKeyStroke() {
        return keyStroke;
    }
}
