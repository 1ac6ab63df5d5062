package unnamed;

/**
 * Specifies the from, to, and by source values for an animate element.
 */
public class AnimateValues implements AnimateValueSource {

	private String from = null;
	private String to = null;
    private String by = null;
    private boolean fromSet = false;
    private boolean toSet = false;
    private boolean bySet = false;
    
    /* (non-Javadoc)
     * @see AnimateValueSource#setFrom(java.lang.String)
     */
    public void setFrom(String fromVal) {
        from = fromVal;
        fromSet = true;
    }
        
    /* (non-Javadoc)
     * @see AnimateValueSource#getFrom()
     */
    public String getFrom() {
        return from;
    }

    /* (non-Javadoc)
     * @see AnimateValueSource#setTo(java.lang.String)
     */
    public void setTo(String toVal) {
        to = toVal;
        toSet = true;
    }
        
    /* (non-Javadoc)
     * @see AnimateValueSource#getTo()
     */
    public String getTo() {
        return to;
    }

    /* (non-Javadoc)
     * @see AnimateValueSource#setBy(java.lang.String)
     */
    public void setBy(String byVal) {
        by = byVal;
        bySet = true;
    }
        
    /* (non-Javadoc)
     * @see AnimateValueSource#getBy()
     */
    public String getBy() {
        return by;
    }
    
    /* (non-Javadoc)
     * @see AnimateValueSource#isFromSet()
     */
    public boolean isFromSet() {
        return fromSet;
    }
    
    /* (non-Javadoc)
     * @see AnimateValueSource#isBySet()
     */
    public boolean isBySet() {
        return bySet;
    }
}
