/*
 * Maps a visual node to the unresolved style animation targeting it. InheritanceSupport stops
 * inheriting at any node found here.
 */
package unnamed;

import java.util.HashMap;

public class StyleLookup {
    public HashMap nodeStyles;

    public StyleLookup() {
        nodeStyles = new HashMap();
    }

    public DoubleArrayNode getStyle(VisualNode node) {
        return (DoubleArrayNode)nodeStyles.get(node);
    }

    public void putStyle(VisualNode node, DoubleArrayNode style) {
        nodeStyles.put(node,style);
    }

}
