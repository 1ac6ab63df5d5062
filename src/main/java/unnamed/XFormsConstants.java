/*
 * Maps XForms element tag names to small integer ids. getElementId builds the lookup tables on
 * first use through initMaps, then answers from the name-to-id map, returning UNKNOWN_ID for any
 * tag not listed. Each name constant must stay paired with its id constant, and ids must stay
 * dense from 0 because initMaps uses each id as an array index.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <code>XFormsConstants</code> defines unique ids for each XForms element.
 */
public class XFormsConstants {
    public static final String SOURCE_ID = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/dataformat/xforms/XFormsElements.java#2 $"; // $NON-NLS-1$

    public static String XFORMS_NAMESPACE = "http://www.w3.org/2002/xforms";// $NON-NLS-1$
    public static String NAMESPACE = XFORMS_NAMESPACE;
    // xforms element tags
    public static final String UNKNOWN = "unknown";
    public static final String INPUT = "input";// $NON-NLS-1$
    public static final String INSTANCE = "instance";// $NON-NLS-1$
    public static final String MODEL = "model";// $NON-NLS-1$
    public static final String RESET = "reset";// $NON-NLS-1$
    public static final String SELECT1 = "select1";// $NON-NLS-1$
    public static final String SUBMISSION = "submission";// $NON-NLS-1$
    public static final String SUBMIT = "submit";// $NON-NLS-1$
    public static final String TEXTAREA = "textarea";// $NON-NLS-1$
    public static final String TRIGGER = "trigger";// $NON-NLS-1$

    // unique id values synchronized with the names above
    public static final int UNKNOWN_ID = 0;
    public static final int INPUT_ID = 1;
    public static final int INSTANCE_ID = 2;
    public static final int MODEL_ID = 3;
    public static final int RESET_ID = 4;
    public static final int SELECT1_ID = 5;
    public static final int SUBMISSION_ID = 6;
    public static final int SUBMIT_ID = 7;
    public static final int TEXTAREA_ID = 8;
    public static final int TRIGGER_ID = 9;

    private static Map idByName; // map of ids by name
    private static String[] nameById; // map of names by id

    /**
     * Returns the id for the given tag name. If the tag is not recognized, 0 is
     * returned.
     *
     * @param name the tag name
     * @return the id for this tag's name
     */
    public static int getElementId(String name) {
        // The tables are built on the first lookup, not when the class loads.
        if (idByName == null) {
            initMaps();
        }
        Integer id = (Integer) idByName.get(name);
        // Unlisted tags, and null because HashMap accepts a null key, yield UNKNOWN_ID; e.g.
        // "select1" gives 5 while "select" gives 0, the same as "unknown" itself.
        if (id == null) {
            return UNKNOWN_ID;
        }
        return id.intValue();
    }

    /**
     * Initializes the names and ids maps.
     */
    private static void initMaps() {
        idByName = new HashMap();
        idByName.put(UNKNOWN, new Integer(UNKNOWN_ID));
        idByName.put(INPUT, new Integer(INPUT_ID));
        idByName.put(INSTANCE, new Integer(INSTANCE_ID));
        idByName.put(MODEL, new Integer(MODEL_ID));
        idByName.put(RESET, new Integer(RESET_ID));
        idByName.put(SELECT1, new Integer(SELECT1_ID));
        idByName.put(SUBMISSION, new Integer(SUBMISSION_ID));
        idByName.put(SUBMIT, new Integer(SUBMIT_ID));
        idByName.put(TEXTAREA, new Integer(TEXTAREA_ID));
        idByName.put(TRIGGER, new Integer(TRIGGER_ID));
        Iterator iter = idByName.keySet().iterator();
        // Sized to the entry count, 10, so the ids 0 through 9 each fit; an id at or above the
        // count, or a gap in the numbering, would throw ArrayIndexOutOfBoundsException in the loop
        // below.
        nameById = new String[idByName.size()];
        while (iter.hasNext()) {
            String name = (String) iter.next();
            Integer id = (Integer) idByName.get(name);
            // Inverts the map so each id indexes its tag name, e.g. nameById[8] is "textarea".
            nameById[id.intValue()] = name;
        }
    }
}
