/*
 * Tracks the current inherited value of each attribute while a tree is walked depth-first.
 * pushFrame opens a frame for one element, and pushAttribute pushes a value onto that name's own
 * stack while recording the name in the frame. popFrame pops exactly the names its frame recorded.
 * A frame must be open before pushAttribute, which otherwise throws, and each popFrame must match
 * one pushFrame.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class AttributeStack {
    public static final String ID = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/inheritance/AttributeStack.java#1 $";

    private Map stacks;
    private Stack frames;

    public AttributeStack() {
        stacks = new HashMap();
        frames = new Stack();
    }

    public void pushFrame() {
        frames.push(new ArrayList());
    }

    /**
     * A name pushed twice in one frame is recorded twice, so popFrame pops both values.
     */
    public void pushAttribute(String name, String value) {
        if (frames.isEmpty()) throw new IllegalStateException ("pushElement must be called before first call to attribute");
        List frame = (List)frames.peek();
        frame.add(name);
        Stack stack = null;
        if (stacks.containsKey(name)) {
            stack = (Stack)stacks.get(name);
        } else {
            stack = new Stack();
            stacks.put(name, stack);
        }
        stack.push(value);
    }

    public void popFrame() {
        List frame = (List)frames.pop();
        for (Iterator i = frame.iterator();i.hasNext();) {
            Stack stack = (Stack)stacks.get(i.next());
            stack.pop();
        }
    }

    /**
     * Names stay listed after their stacks empty, so peekAttribute may return null for a name this
     * iterator yields.
     */
    public Iterator attributeNames() {
        return stacks.keySet().iterator();
    }

    public String peekAttribute(String name) {
        String peek = null;
        if (stacks.containsKey(name) && !((Stack)stacks.get(name)).isEmpty())
            peek = (String)((Stack)stacks.get(name)).peek();
        return peek;
    }

}
