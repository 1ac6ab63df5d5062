/*
 * Checks the container rules of the v1_0 model. A child may belong to only one container at a
 * time, and a refused add leaves both containers as they were. Each kind of container accepts only
 * certain kinds of children and throws ClassCastException for any other kind. Setting a style
 * property on a node makes that property stop reporting as inherited. Each test builds its own
 * nodes, so no state is shared.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Containers of the v1_0 model: children, parent links and the kinds each one accepts. */
public class Model10GroupTest {

    @Test
    public void childOfAnotherContainerIsRefusedAndKeepsItsParent() {
        // The first addChild makes first the parent. The second add must throw
        // IllegalArgumentException, and the asserts after the try check that it changed neither
        // the parent link nor second's child list.
        ShapeElement first = new ShapeElement("a");
        ShapeElement second = new ShapeElement("b");
        Rectangle2 rect = new Rectangle2("r", 0, 0, 1, 1);
        first.addChild(rect);
        try {
            second.addChild(rect);
            fail("a child may have one container only");
        } catch (IllegalArgumentException expected) {
        }
        assertSame(first, rect.getParent());
        assertFalse(second.hasChildren());
    }

    @Test
    public void eachContainerRefusesChildrenOfTheWrongKind() {
        // The same behavior node is refused by a group and then accepted by the parallel
        // container. That shows the refusals depend on the container kind and not on this node.
        ModelNode behavior = new Hyperlink("h", "a", "http://x/");
        try {
            new ShapeElement("g").addChild(behavior);
            fail("a group holds visual objects only");
        } catch (ClassCastException expected) {
        }
        try {
            new Text("t", false, 0f, false, 0f, "x").addChild(new Rectangle2("r", 0, 0, 1, 1));
            fail("a text holds tspans only");
        } catch (ClassCastException expected) {
        }
        ParallelBehavior par = new ParallelBehavior("p", "par");
        try {
            par.addChild(new Rectangle2("r", 0, 0, 1, 1));
            fail("a timing container holds behaviors only");
        } catch (ClassCastException expected) {
        }
        par.addChild(behavior);
        // Removing a child by index must also clear its parent link, so the node could be added
        // elsewhere afterwards.
        par.removeChildAt(0);
        assertNull(behavior.getParent());
    }

    @Test
    public void setStylePropertiesAreNoLongerInherited() {
        ShapeElement group = new ShapeElement("g");
        Rectangle2 rect = new Rectangle2("r", 0, 0, 1, 1);
        // Before any setter runs, properties report as inherited on a group as well as on a shape.
        assertTrue(group.isPropertyInherited(PresentationAttribute.fontWeight));
        assertTrue(rect.isPropertyInherited(PresentationAttribute.display));

        group.setFontWeight(FontWeight.BOLD);
        group.setTextDecoration(TextDecoration.UNDERLINE);
        rect.setFocusable(false);

        assertSame(FontWeight.BOLD, group.getFontWeight());
        assertFalse(group.isPropertyInherited(PresentationAttribute.fontWeight));
        assertFalse(group.isPropertyInherited(PresentationAttribute.textDecoration));
        // Only the properties that were set lose inheritance, so fontSize, which was never set,
        // still reports as inherited.
        assertTrue(group.isPropertyInherited(PresentationAttribute.fontSize));
        // setFocusable on the rect is the call that this test expects to clear the inheritance of
        // display.
        assertFalse(rect.isPropertyInherited(PresentationAttribute.display));
        // the fill is opaque until set otherwise, like the stroke
        assertEquals(1f, rect.getFillOpacity(), 0f);
        assertEquals(1f, rect.getStrokeOpacity(), 0f);
    }
}
