/*
 * Maps svg element tag names to dense integer codes and sorts tags into shapes, text, containers
 * and animations. Tag strings and codes are constants. The name-to-code HashMap and the reverse
 * code-to-name array are both built on the first getElementCode call. The classification methods
 * compare the name directly against tag constants and do not use the tables.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

public class SvgElements
{
    public static final String sourceId =
            "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/dataformat/svg/SVGElements.java#4 $";
  
    /**
     * Namespace URI of SVG elements; the lookups and classifiers in this class work on local tag
     * names and do not consult it.
     */
    public static String SVG_NAMESPACE = "http://www.w3.org/2000/svg";
    
    // Tag constants.
    public final static String TAG_UNKNOWN = "unknown";
    /**
     * Each tag value is the element name exactly as written in markup. Both the table lookup and
     * the is... methods compare case-sensitively, so "textPath" yields CODE_UNKNOWN.
     */
    public final static String TAG_ANIMATE_COLOR = "animateColor";
    public final static String TAG_ANIMATE_MOTION = "animateMotion";
    public final static String TAG_ANIMATE_TRANSFORM = "animateTransform";
    public final static String TAG_ANIMATE = "animate";
    public final static String TAG_A = "a";
    public final static String TAG_AUDIOCLIP = "audioclip";
    public final static String TAG_AUDIO = "audio";
    public final static String TAG_AUDIOSTOP = "audiostop";
    public final static String TAG_CIRCLE = "circle";
    public final static String TAG_CURSOR = "cursor";
    public final static String TAG_DEFS = "defs";
    public final static String TAG_DESC = "desc";
    public final static String TAG_ELLIPSE = "ellipse";
    public final static String TAG_FILTER = "filter";
    public final static String TAG_FONT = "font";
    public final static String TAG_FLOW = "flow";
    public final static String TAG_FLOW_DIV = "flowDiv";
    public final static String TAG_FLOW_PARA = "flowPara";
    public final static String TAG_FLOW_REGION = "flowRegion";
    public final static String TAG_FLOW_ROOT = "flowRoot";
    public final static String TAG_G = "g";
    public final static String TAG_IMAGE = "image";
    public final static String TAG_LINE = "line";
    public final static String TAG_LINEAR_GRADIENT = "linearGradient";
    public final static String TAG_LOAD_SCENE = "loadScene";
    public final static String TAG_MARKER = "marker";
    public final static String TAG_MPATH = "mpath";
    public final static String TAG_PATH = "path";
    public final static String TAG_PATTERN = "pattern";
    public final static String TAG_POLYGON = "polygon";
    public final static String TAG_POLYLINE = "polyline";
    public final static String TAG_RECT = "rect";
    public final static String TAG_SCRIPT = "script";
    public final static String TAG_SET = "set";
    public final static String TAG_SVG = "svg";
    public final static String TAG_SEQ = "seq";
    public final static String TAG_SWITCH = "switch";
    public final static String TAG_SWITCH_GROUP = "switchGroup";
    public final static String TAG_SYMBOL = "symbol";
    public final static String TAG_TEXTPATH = "textpath";
    public final static String TAG_TEXT = "text";
    public final static String TAG_TITLE = "title";
    public final static String TAG_TREF = "tref";
    public final static String TAG_TSPAN = "tspan";
    public final static String TAG_USE = "use";
    public final static String TAG_VIEW = "view";
    public final static String TAG_PICT = "pict";
    public final static String TAG_FOREIGN_OBJECT = "foreignObject";
    public final static String TAG_MODEL = "model";
    public final static String TAG_FONT_FACE = "font-face";
    public final static String TAG_FONT_FACE_SRC = "font-face-src";
    public final static String TAG_FONT_FACE_URI = "font-face-uri";

    /**
     * Codes are chained, each one the previous plus one, so they run densely from 0 (CODE_UNKNOWN)
     * to 52 (CODE_SEQ). Inserting a line in the chain renumbers every code after it, and
     * initTables relies on this density to index its array.
     */
    public final static int CODE_UNKNOWN = 0;
    public final static int CODE_ANIMATE_COLOR = CODE_UNKNOWN + 1;
    public final static int CODE_ANIMATE_MOTION = CODE_ANIMATE_COLOR + 1;
    public final static int CODE_ANIMATE_TRANSFORM = CODE_ANIMATE_MOTION + 1;
    public final static int CODE_ANIMATE = CODE_ANIMATE_TRANSFORM + 1;
    public final static int CODE_A = CODE_ANIMATE + 1;
    public final static int CODE_CIRCLE = CODE_A + 1;
    public final static int CODE_CURSOR = CODE_CIRCLE + 1;
    public final static int CODE_DEFS = CODE_CURSOR + 1;
    public final static int CODE_DESC = CODE_DEFS + 1;
    public final static int CODE_ELLIPSE = CODE_DESC + 1;
    public final static int CODE_FILTER = CODE_ELLIPSE + 1;
    public final static int CODE_FONT = CODE_FILTER + 1;
    public final static int CODE_G = CODE_FONT + 1;
    public final static int CODE_IMAGE = CODE_G + 1;
    public final static int CODE_LINE = CODE_IMAGE + 1;
    public final static int CODE_MARKER = CODE_LINE + 1;
    public final static int CODE_PATH = CODE_MARKER + 1;
    public final static int CODE_POLYGON = CODE_PATH + 1;
    public final static int CODE_POLYLINE = CODE_POLYGON + 1;
    public final static int CODE_RECT = CODE_POLYLINE + 1;
    public final static int CODE_SCRIPT = CODE_RECT + 1;
    public final static int CODE_SET = CODE_SCRIPT + 1;
    public final static int CODE_SVG = CODE_SET + 1;
    public final static int CODE_SWITCH = CODE_SVG + 1;
    public final static int CODE_SYMBOL = CODE_SWITCH + 1;
    public final static int CODE_TEXTPATH = CODE_SYMBOL + 1;
    public final static int CODE_TEXT = CODE_TEXTPATH + 1;
    public final static int CODE_TITLE = CODE_TEXT + 1;
    public final static int CODE_TREF = CODE_TITLE + 1;
    public final static int CODE_TSPAN = CODE_TREF + 1;
    public final static int CODE_USE = CODE_TSPAN + 1;
    public final static int CODE_VIEW = CODE_USE + 1;
    /**
     * The numbering follows this chain, not the tag list above: CODE_AUDIOCLIP is 33, right after
     * CODE_VIEW at 32, while CODE_AUDIO is 45.
     */
    public final static int CODE_AUDIOCLIP = CODE_VIEW + 1;
    public final static int CODE_AUDIOSTOP = CODE_AUDIOCLIP + 1;
    public final static int CODE_SWITCH_GROUP = CODE_AUDIOSTOP + 1;
    public final static int CODE_LOAD_SCENE = CODE_SWITCH_GROUP + 1;
    public final static int CODE_PICT = CODE_LOAD_SCENE + 1;
    public final static int CODE_FOREIGN_OBJECT = CODE_PICT + 1;
    public final static int CODE_MODEL = CODE_FOREIGN_OBJECT + 1;
    public final static int CODE_FONT_FACE = CODE_MODEL + 1;
    public final static int CODE_FONT_FACE_SRC = CODE_FONT_FACE + 1;
    public final static int CODE_FONT_FACE_URI = CODE_FONT_FACE_SRC + 1;
    public final static int CODE_PATTERN = CODE_FONT_FACE_URI + 1;
    public final static int CODE_LINEAR_GRADIENT = CODE_PATTERN + 1;
    public final static int CODE_AUDIO = CODE_LINEAR_GRADIENT + 1;
    /**
     * Flow codes 46 to 50 run flow, region, para, div, root, which differs from the order of the
     * flow tag constants.
     */
    public final static int CODE_FLOW = CODE_AUDIO + 1;
    public final static int CODE_FLOW_REGION = CODE_FLOW + 1;
    public final static int CODE_FLOW_PARA = CODE_FLOW_REGION + 1;
    public final static int CODE_FLOW_DIV = CODE_FLOW_PARA + 1;
    public final static int CODE_FLOW_ROOT = CODE_FLOW_DIV + 1;
    public final static int CODE_MPATH = CODE_FLOW_ROOT + 1;
    public final static int CODE_SEQ = CODE_MPATH + 1;

    /**
     * Stays null until the first getElementCode call runs initTables, which fills both tables in
     * that one call.
     */
    private static HashMap elementCodes = null;
    /**
     * Reverse table indexed by code, e.g. elementNames[20] is "rect".
     */
    private static String [] elementNames = null;

    /**
     * Get the code for a tag.
     *
     * @return the code associated with that tag; if none, CODE_UNKNOWN is
     *   returned.
     */
    public static int getElementCode(String elementName)
    {
        int result;

        // Tables are built lazily; every later call goes straight to the map lookup.
        if (elementCodes == null)
            initTables();

        // "rect" gives 20, an unlisted name such as "foo" gives 0, and null also gives 0, because
        // HashMap accepts a null key and holds no entry for it.
        Integer iresult = (Integer)elementCodes.get(elementName);
        if (iresult == null)
            result = CODE_UNKNOWN;
        else
            result = iresult.intValue();

        return result;
    }

    private static void initTables()
    {
        // Every code constant gets exactly one tag key below, so the map's size equals the number
        // of distinct codes, 53, which becomes the length of elementNames.
        elementCodes = new HashMap();

        // TAG_UNKNOWN is itself a key, so the literal name "unknown" maps to code 0 like any
        // unlisted name.
        elementCodes.put(TAG_UNKNOWN, new Integer(CODE_UNKNOWN));
        elementCodes.put(TAG_ANIMATE_COLOR, new Integer(CODE_ANIMATE_COLOR));
        elementCodes.put(TAG_ANIMATE_MOTION, new Integer(CODE_ANIMATE_MOTION));
        elementCodes.put(TAG_ANIMATE_TRANSFORM,
                    new Integer(CODE_ANIMATE_TRANSFORM));
        elementCodes.put(TAG_ANIMATE, new Integer(CODE_ANIMATE));
        elementCodes.put(TAG_AUDIOCLIP, new Integer(CODE_AUDIOCLIP));
        elementCodes.put(TAG_AUDIO, new Integer(CODE_AUDIO));
        elementCodes.put(TAG_AUDIOSTOP, new Integer(CODE_AUDIOSTOP));
        elementCodes.put(TAG_A, new Integer(CODE_A));
        elementCodes.put(TAG_CIRCLE, new Integer(CODE_CIRCLE));
        elementCodes.put(TAG_CURSOR, new Integer(CODE_CURSOR));
        elementCodes.put(TAG_DEFS, new Integer(CODE_DEFS));
        elementCodes.put(TAG_DESC, new Integer(CODE_DESC));
        elementCodes.put(TAG_ELLIPSE, new Integer(CODE_ELLIPSE));
        elementCodes.put(TAG_FILTER, new Integer(CODE_FILTER));
        elementCodes.put(TAG_FONT, new Integer(CODE_FONT));
        elementCodes.put(TAG_G, new Integer(CODE_G));
        elementCodes.put(TAG_IMAGE, new Integer(CODE_IMAGE));
        elementCodes.put(TAG_LINE, new Integer(CODE_LINE));
        // The order of these puts does not matter; only the key-to-code pairs do.
        elementCodes.put(TAG_LINEAR_GRADIENT, new Integer(CODE_LINEAR_GRADIENT));
        elementCodes.put(TAG_LOAD_SCENE, new Integer(CODE_LOAD_SCENE));
        elementCodes.put(TAG_MARKER, new Integer(CODE_MARKER));
        elementCodes.put(TAG_PATTERN, new Integer(CODE_PATTERN));
        elementCodes.put(TAG_PATH, new Integer(CODE_PATH));
        elementCodes.put(TAG_POLYGON, new Integer(CODE_POLYGON));
        elementCodes.put(TAG_POLYLINE, new Integer(CODE_POLYLINE));
        elementCodes.put(TAG_RECT, new Integer(CODE_RECT));
        elementCodes.put(TAG_SCRIPT, new Integer(CODE_SCRIPT));
        elementCodes.put(TAG_SEQ, new Integer(CODE_SEQ));
        elementCodes.put(TAG_SET, new Integer(CODE_SET));
        elementCodes.put(TAG_SVG, new Integer(CODE_SVG));
        elementCodes.put(TAG_SWITCH, new Integer(CODE_SWITCH));
        elementCodes.put(TAG_SWITCH_GROUP, new Integer(CODE_SWITCH_GROUP));
        elementCodes.put(TAG_SYMBOL, new Integer(CODE_SYMBOL));
        elementCodes.put(TAG_TEXTPATH, new Integer(CODE_TEXTPATH));
        elementCodes.put(TAG_TEXT, new Integer(CODE_TEXT));
        elementCodes.put(TAG_TITLE, new Integer(CODE_TITLE));
        elementCodes.put(TAG_TREF, new Integer(CODE_TREF));
        elementCodes.put(TAG_TSPAN, new Integer(CODE_TSPAN));
        elementCodes.put(TAG_USE, new Integer(CODE_USE));
        elementCodes.put(TAG_VIEW, new Integer(CODE_VIEW));
        elementCodes.put(TAG_PICT, new Integer(CODE_PICT));
        elementCodes.put(TAG_FOREIGN_OBJECT, new Integer(CODE_FOREIGN_OBJECT));
        elementCodes.put(TAG_MODEL, new Integer(CODE_MODEL));
        elementCodes.put(TAG_FONT_FACE, new Integer(CODE_FONT_FACE));

        elementCodes.put(TAG_FONT_FACE_SRC, new Integer(CODE_FONT_FACE_SRC));
        elementCodes.put(TAG_FONT_FACE_URI, new Integer(CODE_FONT_FACE_URI));

        elementCodes.put(TAG_FLOW, new Integer(CODE_FLOW));
        elementCodes.put(TAG_FLOW_REGION, new Integer(CODE_FLOW_REGION));
        elementCodes.put(TAG_FLOW_PARA, new Integer(CODE_FLOW_PARA));
        elementCodes.put(TAG_FLOW_DIV, new Integer(CODE_FLOW_DIV));
        elementCodes.put(TAG_FLOW_ROOT, new Integer(CODE_FLOW_ROOT));
        elementCodes.put(TAG_MPATH, new Integer(CODE_MPATH));
        // Putting a key already present replaces its value, so the map size counts distinct tags
        // rather than put calls.
        elementCodes.put(TAG_SEQ, new Integer(CODE_SEQ));

        // Generate table for decoding
        Iterator i = elementCodes.keySet().iterator();
        // Sized by the map, this array has one slot per code only because codes are dense from 0.
        // A code at or above the map size would throw ArrayIndexOutOfBoundsException while filling
        // it.
        elementNames = new String[elementCodes.size()];
        while(i.hasNext())
        {
            String name = (String)i.next();
            Integer value = (Integer)elementCodes.get(name);
            // HashMap iteration order is unspecified, but each name lands at its own code's index,
            // so the order does not change the result.
            elementNames[value.intValue()] = name;
        }
    }

    /**
     * Exact, case-sensitive match against eight tag names; foreignObject counts as a shape here. A
     * null name throws NullPointerException because equals is called on it.
     */
    public static boolean isShape(String elementName)
    {
        if( elementName.equals(TAG_CIRCLE) || elementName.equals(TAG_ELLIPSE) ||
            elementName.equals(TAG_POLYGON) || elementName.equals(TAG_POLYLINE) ||
            elementName.equals(TAG_PATH) || elementName.equals(TAG_LINE) ||
            elementName.equals(TAG_RECT) || elementName.equals(TAG_FOREIGN_OBJECT) )
            return true;
        else
            return false;
    }


    /**
     * True only for text, pict and flowPara; the other flow tags and tspan return false.
     */
    public static boolean isText(String elementName)
    {
        if(  elementName.equals(TAG_TEXT) || elementName.equals(TAG_PICT) ||
            elementName.equals(TAG_FLOW_PARA) )
            return true;
        else
            return false;
    }


    /**
     * Private and called only from isRenderable; image is grouped with g, svg and switchGroup
     * here.
     */
    private static boolean isContainer(String elementName)
    {
        if( elementName.equals(TAG_G) || elementName.equals(TAG_IMAGE)||
            elementName.equals(TAG_SVG) || elementName.equals(TAG_SWITCH_GROUP) )
            return true;
        else
            return false;
    }


    /**
     * Covers animate, animateColor, animateMotion, animateTransform and set. None of these is
     * renderable, and the audio and seq tags fall in no group.
     */
    public static boolean isAnimation(String elementName)
    {
        if( elementName.equals(TAG_ANIMATE) || elementName.equals(TAG_ANIMATE_COLOR) ||
            elementName.equals(TAG_ANIMATE_MOTION) ||
            elementName.equals(TAG_ANIMATE_TRANSFORM) || elementName.equals(TAG_SET) )
            return true;
        else
            return false;
    }


    /**
     * Union of the shape, container and text groups, checked in that order; for example "g" is
     * renderable, while "a", "use" and "defs" are not.
     */
    public static boolean isRenderable(String elementName)
    {
        if (isShape(elementName) || isContainer(elementName) || isText(elementName))
            return true;
        else
            return false;
    }

}
