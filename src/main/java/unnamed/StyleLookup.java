package unnamed;

import java.util.HashMap;

public class StyleLookup {
    public HashMap nodeStyles;

    public StyleLookup() {
        nodeStyles = new HashMap();
    }

    public DoubleArrayNode getStyle(MediaResource node) {
        return (DoubleArrayNode)nodeStyles.get(node);
    }

    public void putStyle(MediaResource node, DoubleArrayNode style) {
        nodeStyles.put(node,style);
    }

}
