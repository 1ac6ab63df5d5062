/*
 * Gives each object kind a fixed size that does not depend on its contents; appendObject adds that
 * size to model.nextObjectId after entering the object. Sizes come back through Visitor.visitAny,
 * and attribute sizes through visitAttribute by type; for example, a type 70 attribute sizes 6 and
 * a type 76 attribute sizes 4.
 */
package unnamed;

public class SizeCalculator extends Visitor {
    public int visitGrid(Rectangle2 child) {
        return 19;
    }

    public int visitTable(ConnectedLineSet child) {
        return 21;
    }

    public int visitFrame(Path child) {
        return 21;
    }

    public int visitSlot(Svg child) {
        return 21;
    }

    public int visitJoin(ShapeElement child) {
        return 19;
    }

    public int visitImage(Image child) {
        return 22;
    }

    public int visitField(FieldElement child) {
        return 23;
    }

    /**
     * Matches the FieldElement size of 23, so visitReplace leaves the counter unchanged when it
     * swaps a flow for its field.
     */
    public int visitReplace(Flow child) {
        return 23;
    }

    public int visitText(Text child) {
        return 21;
    }

    public int visitRun(TSpan child) {
        return 22;
    }

    public int visitAction(SwitchGroup child) {
        return 19;
    }

    public int visitRect(Ellipse child) {
        return 19;
    }

    public int visitKeyed(Animation2 child) {
        return 30;
    }

    public int visitHeader(AudioBehavior child) {
        return 18;
    }

    public int visitOption(Hyperlink child) {
        return 12;
    }

    public int visitCommand(CommandBehavior child) {
        return 14;
    }

    public int visitBehavior(ParallelBehavior child) {
        return 5;
    }

    public int visitBorderAttr(Attribute node) {
        return 6;
    }

    public int visitPaddingAttr(Attribute node) {
        return 8;
    }

    public int visitEmptyAttr(Attribute node) {
        return 6;
    }

    public int visitHandlerAttr(Attribute node) {
        return 4;
    }

    public int visitNoopAttr(Attribute node) {
        // Type 64 transform attributes take 12, the largest attribute size here.
        return 12;
    }

    public int visitBoundsAttr(Attribute node) {
        return 7;
    }

    public int visitNameAttr(Attribute node) {
        return 9;
    }

    public int visitForm(FormModel child) {
        return 12;
    }

    public int visitLink(FontFaceSource child) {
        return 9;
    }

    public int visitRef(RefEntry node) {
        return 3;
    }
}
