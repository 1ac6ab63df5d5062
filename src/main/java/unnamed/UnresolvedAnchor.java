/*
 * Stores its three values exactly as given to the constructor, nulls included, and exposes them
 * only through getters, so an instance never changes after it is built.
 */
package unnamed;

/**
 * Holds a name together with a trigger and a model element.
 */
public class UnresolvedAnchor {
    
    
    // ----------    member data    ---------- //
    
    
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/svgtopme_383/UnresolvedAnchor.java#2 $";
    
    private String name;
    /**
     * Typed as DataEntry, so any DataEntry subclass, such as AccessKeyTrigger, fits here.
     */
    private DataEntry trigger;
    private ModelNode element;
    
    
    // ----------    constructor    ---------- //
    
    
    public UnresolvedAnchor(String name, DataEntry trigger, ModelNode element) {
        this.name = name;
        this.trigger = trigger;
        this.element = element;
    }
    
    
    // ----------    get methods    ---------- //
    
    
    public String getName() {
        return name;
    }
    
    public DataEntry getTrigger() {
        return trigger;
    }
    
    public ModelNode getElement() {
        return element;
    }
}
