/*
 * Dispatches any scene object to the typed method of a concrete visitor, so SizeCalculator and
 * EncodingVisitor share one routing. visitAny tests instanceof branches in a fixed order, and
 * visitAttribute switches on the attribute type. What each typed method returns is up to the
 * subclass: a size in SizeCalculator and 0 in EncodingVisitor. Objects that match no branch throw
 * a RuntimeException naming the object.
 */
package unnamed;

public abstract class Visitor {
    /**
     * Each typed handler takes one concrete kind reached from visitAny or visitAttribute and may
     * throw any Exception, which visitAny passes on to its caller.
     */
    public abstract int visitGrid(Rectangle2 node) throws Exception;

    public abstract int visitTable(ConnectedLineSet node) throws Exception;

    public abstract int visitFrame(Path node) throws Exception;

    public abstract int visitSlot(Svg node) throws Exception;

    public abstract int visitJoin(ShapeElement node) throws Exception;

    public abstract int visitImage(Image node) throws Exception;

    public abstract int visitField(FieldElement node) throws Exception;

    public abstract int visitReplace(Flow node) throws Exception;

    public abstract int visitText(Text node) throws Exception;

    public abstract int visitRun(TSpan node) throws Exception;

    public abstract int visitAction(SwitchGroup node) throws Exception;

    public abstract int visitRect(Ellipse node) throws Exception;

    public abstract int visitKeyed(Animation2 node) throws Exception;

    public abstract int visitHeader(AudioBehavior node) throws Exception;

    public abstract int visitOption(Hyperlink node) throws Exception;

    public abstract int visitCommand(CommandBehavior node) throws Exception;

    public abstract int visitBehavior(ParallelBehavior node) throws Exception;

    public abstract int visitRef(RefEntry node) throws Exception;

    public abstract int visitForm(FormModel node) throws Exception;

    public abstract int visitLink(FontFaceSource node) throws Exception;

    public abstract int visitBorderAttr(Attribute node) throws Exception;

    public abstract int visitPaddingAttr(Attribute node) throws Exception;

    public abstract int visitEmptyAttr(Attribute node) throws Exception;

    public abstract int visitHandlerAttr(Attribute node) throws Exception;

    public abstract int visitNoopAttr(Attribute node) throws Exception;

    public abstract int visitBoundsAttr(Attribute node) throws Exception;

    public abstract int visitNameAttr(Attribute node) throws Exception;

    /**
     * The first matching branch wins, so a new type that extends an already listed type must be
     * tested above it.
     */
    public int visitAny(Object node) throws Exception {
        // Renderable objects are tested first, then behaviors, then attributes, forms, font
        // sources and references.
        if (node instanceof RenderableNode) {
            if (node instanceof Rectangle2) {
                return visitGrid((Rectangle2) node);
            } else if (node instanceof ShapeElement) {
                return visitJoin((ShapeElement) node);
            } else if (node instanceof Svg) {
                return visitSlot((Svg) node);
            } else if (node instanceof Text) {
                return visitText((Text) node);
            } else if (node instanceof TSpan) {
                return visitRun((TSpan) node);
            } else if (node instanceof Polygon) {
                // Polygon and Polyline2 both go to visitTable, just as ButtonBehavior and
                // CheckBehavior both go to visitCommand below.
                return visitTable((Polygon) node);
            } else if (node instanceof Polyline2) {
                return visitTable((Polyline2) node);
            } else if (node instanceof Path) {
                return visitFrame((Path) node);
            } else if (node instanceof Ellipse) {
                return visitRect((Ellipse) node);
            } else if (node instanceof FieldElement) {
                return visitField((FieldElement) node);
            } else if (node instanceof Flow) {
                return visitReplace((Flow) node);
            } else if (node instanceof FlowRegion) {
                // The three flow types return 0 without calling any typed method, matching how
                // FormEncoder.isSpecialNode excludes them.
                return 0;
            } else if (node instanceof FlowDiv) {
                return 0;
            } else if (node instanceof FlowPara) {
                return 0;
            } else if (node instanceof Image) {
                return visitImage((Image) node);
            } else if (node instanceof SwitchGroup) {
                return visitAction((SwitchGroup) node);
            } else {
                // A renderable subtype not listed above throws here, naming the object.
                throw new RuntimeException("unknown visual object: " + node);
            }
        } else if (node instanceof AnimationBehavior) {
            if (node instanceof Animation2) {
                return visitKeyed((Animation2) node);
            } else if (node instanceof AudioBehavior) {
                return visitHeader((AudioBehavior) node);
            } else if (node instanceof Hyperlink) {
                return visitOption((Hyperlink) node);
            } else if (node instanceof ButtonBehavior) {
                return visitCommand((ButtonBehavior) node);
            } else if (node instanceof CheckBehavior) {
                return visitCommand((CheckBehavior) node);
            } else if (node instanceof ParallelBehavior) {
                return visitBehavior((ParallelBehavior) node);
            } else {
                throw new RuntimeException("unknown behavior object: " + node);
            }
        } else if (node instanceof Attribute) {
            // Single attributes go through the type switch in visitAttribute.
            return visitAttribute((Attribute) node);
        } else if (node instanceof FormModel) {
            return visitForm((FormModel) node);
        } else if (node instanceof FontFaceSource) {
            return visitLink((FontFaceSource) node);
        } else if (node instanceof RefEntry) {
            return visitRef((RefEntry) node);
        } else {
            throw new RuntimeException("unknown object: " +
                    node);
        }
    }

    /**
     * Only the even types 64 to 76 are accepted; list types such as 65 and 67 throw here, and
     * EncodingVisitor.writeTagged sends those to writeAttributeList instead. For example, type 72
     * reaches visitPaddingAttr, which SizeCalculator sizes 8.
     */
    public int visitAttribute(Attribute node) throws Exception {
        switch (node.type) {
            case 64:
                return visitNoopAttr(node);
            case 66:
                return visitBoundsAttr(node);
            case 68:
                return visitNameAttr(node);
            case 70:
                return visitBorderAttr(node);
            case 72:
                return visitPaddingAttr(node);
            case 74:
                return visitEmptyAttr(node);
            case 76:
                return visitHandlerAttr(node);
            default:
                throw new RuntimeException("unknown attribute object: " + node);
        }
    }
}
