/*
 * Walks scene objects for a FormEncoder, giving each appended object an offset in the shared
 * model.entries table and passing numbers to the owner's writer under small integer kinds.
 * appendObject sets an object's offset to the current model.nextObjectId and then advances the
 * counter by the size the owner's SizeCalculator reports, so each offset is a running sum of the
 * sizes before it. Styling, transforms, regions and trigger lists become Attribute or
 * AttributeList objects through writeTagged, and single attributes come back through
 * visitAttribute. Several visits look up the entry indices of nodes, children or targets, so those
 * nodes must already be appended; FormEncoder.encode appends them before it visits them.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public class EncodingVisitor extends Visitor {
    /**
     * Supplies the model, writer, sizer and id registry that every method here reads and updates.
     */
    private final FormEncoder owner;

    public EncodingVisitor(FormEncoder owner) {
        this.owner = owner;
    }

    /**
     * Returns the offset the object receives and advances the counter by the object's size. For
     * example, with nextObjectId at 100, a Rectangle2 (size 19) is entered at 100 and the counter
     * becomes 119.
     */
    private int appendObject(Object object) throws Exception {
        int entryOffset = owner.model.nextObjectId;
        owner.model.entries.add(new IntMapEntry(object, entryOffset));
        int entrySize = owner.sizeOf(object);
        owner.model.nextObjectId += entrySize;
        return entryOffset;
    }

    // Types 65 and 67 are written as attribute lists, all others as single attributes.
    private void writeTagged(Object object, int argType) throws Exception {
        Object writable = null;
        switch (argType) {
            default:
                writable = new Attribute(object, argType);
                // The kind 5 value is read before appendObject runs, so it equals the attribute's
                // own offset. For example, with the counter at 119, a type 70 attribute reports
                // 119, is entered at 119 and, being sized 6, moves the counter to 125.
                owner.writer.addRange(owner.model.nextObjectId, 5);
                appendObject(writable);
                // visitAttribute picks the handler from argType; a type it does not list throws
                // RuntimeException after the attribute has already been appended.
                visitAttribute((Attribute) writable);
                break;
            case 65:
            case 67:
                // Lists are neither appended to entries nor reported at kind 5; writeAttributeList
                // emits their entries directly.
                writeAttributeList(new AttributeList(object, argType));
                break;
        }
    }

    private void writeNode(ModelNode node) throws Exception {
        // The id is registered against nextObjectId before appendObject moves the counter, so it
        // maps to this node's own offset. A null or empty id is not registered, and a duplicate id
        // throws from registerId before the node is appended.
        String id = node.getId();
        if (id != null && id.length() > 0)
            owner.registerId(id, owner.model.nextObjectId);
        appendObject(node);
    }

    private void visitNode(ModelNode node) throws Exception {
        // Plain nodes produce no output of their own.
    }

    /**
     * Common first step of the renderable visits here (styled shapes, images and fields); it
     * writes a type 64 attribute only when a transform and its matrix are both present.
     */
    private void visitVisual(RenderableNode box) throws Exception {
        visitNode(box);

        // *** if box transform is identity, we can just ignore it
        if (box.getTransform() != null
                && box.getTransform().getMatrix() != null
                && !box.getTransform().getMatrix().isIdentity())
            writeTagged(box, 64);
    }

    /**
     * Handles the type 70 attribute made by visitStyled, whose target is the styled element. The
     * fill binding is added only when fill is not default, and writeBinding may nest a type 74 or
     * 76 attribute whose target is this attribute.
     */
    public int visitBorderAttr(Attribute node) throws Exception {
        if (!((ElementProcessor) node.target).isDefault(StyleFlag.FILL))
            writeBinding(node, ((ElementProcessor) node.target).getFill());
        return 0;
    }

    public int visitPaddingAttr(Attribute node) throws Exception {
        ElementProcessor processor = (ElementProcessor) node.target;
        // The stroke width is truncated to int and reported at kind 8 even when the stroke itself
        // is default; for example, a width of 2.7 gives 2.
        owner.writer.addRange((int) processor.getStrokeWidth(), 8);
        if (!((ElementProcessor) node.target).isDefault(
                StyleFlag.STROKE)) {
            writeBinding(node, ((ElementProcessor) node.target).getStroke());
        }
        return 0;
    }

    public int visitEmptyAttr(Attribute node) throws Exception {
        return 0;
    }

    public int visitHandlerAttr(Attribute node) throws Exception {
        // Reached only through writeBinding for PATTERN paint, so node.target is the type 70 or 72
        // attribute and the chosen paint is expected to be a Pattern2. Type 72 selects the stroke;
        // any other type selects the fill.
        Attribute inner = (Attribute) node.target;
        ElementProcessor processor = (ElementProcessor) inner.target;
        Image serializer = null;
        Pattern2 pattern = inner.type == 72
                ? (Pattern2) processor.getStroke()
                : (Pattern2) processor.getFill();
        serializer = (Image) pattern.getImage();
        // The pattern's position and transform are copied onto its image. The image is then
        // appended and visited as an ordinary image, and its entry index goes out at kind 22.
        serializer.setX(pattern.getX());
        serializer.setY(pattern.getY());
        serializer.setPatternTransform(pattern.getPatternTransform());
        appendObject(serializer);
        visitImage(serializer);
        owner.writer.addRange(IntMaps.findIndex(owner.model.entries,
                serializer), 22);
        return 0;
    }

    public int visitNoopAttr(Attribute node) throws Exception {
        return 0;
    }

    public int visitBoundsAttr(Attribute node) throws Exception {
        ResourceElement box = (ResourceElement) node.target;
        // Uses the same layout as element geometry elsewhere: x at kind 0, y at kind 1, and width
        // and height both at kind 8.
        owner.writer.addRange(box.getRegionX(), 0);
        owner.writer.addRange(box.getRegionY(), 1);
        owner.writer.addRange(box.getRegionWidth(), 8);
        owner.writer.addRange(box.getRegionHeight(), 8);
        return 0;
    }

    public int visitNameAttr(Attribute node) throws Exception {
        // Each distinct font family goes into model.transforms once; a null family adds nothing.
        String xform = ((ContentElement) node.target).getFontFamily();
        if (xform != null)
            IntMaps.addIfAbsent(owner.model.transforms, xform);
        return 0;
    }

    public int visitRef(RefEntry node) {
        return 0;
    }

    private void writeAttributeList(AttributeList list) throws Exception {
        // streamCount grows by 1 for the list and by 4 for each entry below, so a list of 3
        // entries adds 13.
        owner.model.streamCount++;
        Iterator iter = list.entryIterator();

        owner.writer.addRange(list.size(), 10);

        while (iter.hasNext()) {
            DataEntry entry = (DataEntry) iter.next();

            // A value of -1 from lookup marks an entry that the list could not resolve by itself.
            int data = list.lookup(entry.getKey());

            // *** unresolved references are appended once and registered by id
            if (data == -1 && entry instanceof RefEntry) {
                // keys and values are parallel lists filled by registerId, so an id's position in
                // keys gives its offset at the same position in values. An unknown id has the
                // RefEntry itself appended as a placeholder and registered under that id, so a
                // later entry with the same id reuses its offset. For example, if the id sits at
                // position 0 and values holds 40 there, data becomes 40.
                int result = owner.model.keys.indexOf(((RefEntry) entry).getReferenceId());
                if (result == -1) {
                    data = appendObject(entry);
                    owner.writer.addRange(data, 22);
                    owner.registerId(((RefEntry) entry).getReferenceId(), data);
                } else {
                    data = ((Integer) owner.model.values.get(result)).intValue();
                }
            }

            // The delay is truncated to int and written at kind 13 only when it is non-zero.
            if (entry.getDelay() != 0) {
                owner.writer.addRange((int) entry.getDelay(), 13);
            }

            // Only a non-zero data value is written, so an offset of 0 is not reported at kind 24.
            if (data != 0) {
                owner.writer.addRange(data, 24);
            }

            // Expression references also report their target's entry index at kind 23, so the
            // target must already be in entries.
            if (entry instanceof ExpressionRef) {
                int e =
                        IntMaps.findIndex(owner.model.entries, ((ExpressionRef) entry).getTarget());
                owner.writer.addRange(e, 23);
            }

            // At most one of these three extra values is written per entry, tested in this order,
            // and all of them go out at kind 24.
            if (entry instanceof OffsetRef)
                owner.writer.addRange(((OffsetRef) entry).getCount(), 24);
            else if (entry instanceof AccessKeyTrigger)
                owner.writer.addRange(ValueUtil.toInt(((AccessKeyTrigger) entry).getKeyStroke()), 24);
            else if (entry instanceof LabelRef)
                owner.writer.addRange(ValueUtil.toInt(((LabelRef) entry).getLabel()), 24);

            owner.model.streamCount += 4;
        }
    }

    private void visitStyled(ElementProcessor child) throws Exception {
        // Order matters for offsets: the transform attribute (64) comes first, then fill (70),
        // stroke (72) and font (68), each taking the next offset.
        visitVisual(child);
        // Because && binds tighter than ||, a non-default fill opacity alone triggers type 70 even
        // when the fill is null or default. The stroke test below works the same way with its
        // opacity, cap, join and width flags.
        if (!child.isDefault(StyleFlag.FILL)
                && child.getFill() != null
                || !child.isDefault(StyleFlag.FILL_OPACITY)) {
            writeTagged(child, 70);
        }
        if (!child.isDefault(StyleFlag.STROKE)
                && child.getStroke() != null
                || !child.isDefault(StyleFlag.STROKE_OPACITY)
                || !child.isDefault(StyleFlag.LINE_CAP)
                || !child.isDefault(StyleFlag.LINE_JOIN)
                || !child.isDefault(StyleFlag.STROKE_WIDTH)) {
            writeTagged(child, 72);
        }
        // Font attributes are written only for ContentElement children, and only when at least one
        // font or decoration flag is not default.
        if (child instanceof ContentElement
                && (!child.isDefault(StyleFlag.FONT_FAMILY)
                || !child.isDefault(StyleFlag.FONT_SIZE)
                || !child.isDefault(
                StyleFlag.FONT_STYLE)
                || !child.isDefault(StyleFlag.FONT_WEIGHT)
                || !child.isDefault(StyleFlag.TEXT_DECORATION))) {
            writeTagged(child, 68);
        }
    }

    public int visitGrid(Rectangle2 child) throws Exception {
        visitStyled(child);
        // Coordinates are truncated to int before they are reported, so 10.9 is sent as 10.
        owner.writer.addRange((int) child.getX(), 0);
        owner.writer.addRange((int) child.getY(), 1);
        owner.writer.addRange((int) child.getWidth(), 8);
        owner.writer.addRange((int) child.getHeight(), 8);
        return 0;
    }

    public int visitTable(ConnectedLineSet child) throws Exception {
        visitStyled(child);
        TableLayout table = new TableLayout(child);
        // pathCount counts each table written, while writeIndexTable puts a table into pathData
        // only through addIfAbsent.
        owner.model.pathCount += 2;
        owner.writeIndexTable(owner.model.pathData, table.getXCoordinates(), 3);
        owner.writeIndexTable(owner.model.pathData, table.getYCoordinates(), 3);
        return 0;
    }

    public int visitFrame(Path child) throws Exception {
        visitStyled(child);
        FrameLayout layout = new FrameLayout(child);
        owner.model.pathCount += 2;
        owner.writeIndexTable(owner.model.pathData, layout.getXCoordinates(), 3);
        owner.writeIndexTable(owner.model.pathData, layout.getYCoordinates(), 3);
        // Extra tables appear only when needed. A path with 2 subpaths and a curve writes three
        // path tables and one shape table, so pathCount grows by 3 and shapeCount by 1. A single
        // path made only of lines writes just the two coordinate tables.
        if (layout.getSubpathCount() > 1) {
            owner.model.pathCount++;
            owner.writeIndexTable(owner.model.pathData, layout.getSubpathLengths(),
                    3);
        }
        if (!layout.hasOnlyLines()) {
            owner.model.shapeCount++;
            owner.writeIndexTable(owner.model.shapes, layout.getSegmentTypes(), 3);
        }
        return 0;
    }

    public int visitSlot(Svg child) throws Exception {
        visitStyled(child);
        // The view box is written as a type 66 attribute, which visitBoundsAttr handles.
        if (child.hasViewBox())
            writeTagged(child, 66);
        owner.writer.addRange((int) child.getTranslateX(), 0);
        owner.writer.addRange((int) child.getTranslateY(), 1);
        // Width and height pass through IntMaps.toFixed together with their percent flags before
        // being reported at kind 8.
        int widthProp = IntMaps.toFixed(child.getWidth(), child.isWidthPercent());
        int heightProp = IntMaps.toFixed(child.getHeight(), child.isHeightPercent());
        owner.writer.addRange(widthProp, 8);
        owner.writer.addRange(heightProp, 8);
        writeSequence(child, child.iterator());
        return 0;
    }

    public int visitJoin(ShapeElement child) throws Exception {
        visitStyled(child);
        writeSequence(child, child.childIterator());
        return 0;
    }

    public int visitImage(Image child) throws Exception {
        visitVisual(child);
        // The href is added to model.attributes once. Here the region attribute follows the
        // geometry, whereas visitField writes it before the geometry.
        IntMaps.addIfAbsent(owner.model.attributes, child.getHref());
        owner.writer.addRange((int) child.getX(), 0);
        owner.writer.addRange((int) child.getY(), 1);
        int propW = IntMaps.toFixed(child.getWidth(),
                child.isWidthRelative());
        int propH = IntMaps.toFixed(child.getHeight(),
                child.isHeightRelative());
        owner.writer.addRange(propW, 8);
        owner.writer.addRange(propH, 8);
        if (child.hasRegion())
            writeTagged(child, 66);

        return 0;
    }

    public int visitField(FieldElement child) throws Exception {
        visitVisual(child);
        // Counts every visited field, including fields reached through visitReplace.
        owner.model.textCount++;

        if (child.hasRegion())
            writeTagged(child, 66);

        owner.writer.addRange((int) child.getX(), 0);
        owner.writer.addRange((int) child.getY(), 1);
        int proplocX = IntMaps.toFixed(child.getWidth(), child.isWidthRelative());
        int proplocY = IntMaps.toFixed(child.getHeight(), child.isHeightRelative());
        owner.writer.addRange(proplocX, 8);
        owner.writer.addRange(proplocY, 8);

        // *** Register the text in the string table.
        String child2 = child.getText();

        if (child2 != null)
            IntMaps.addIfAbsent(owner.model.textRuns,
                    child2);

        // The field is added to fonts with no duplicate check; writeStrings later adds only
        // focusable items not already present. The entry index written next at kind 26 requires
        // the field to be in entries already, either from visitRecursive or from visitReplace's
        // swap.
        owner.model.fonts.add(child);

        // *** write the node's entry index.
        owner.writer.addRange(
                IntMaps.findIndex(owner.model.entries, child), 26);

        return 0;
    }

    // *** special code to permit rewriting the existing hierarchy
    public int visitReplace(Flow child) throws Exception {
        // *** build the replacement element
        FieldElement serializer = child.buildContent();

        // *** position of the flow in the entry table
        int entryOffset =
                owner.model.entries.indexOf(new IntMapEntry(child, -1));

        // *** object offset of the flow, reused by the replacement
        int objectOffset = IntMaps.findIndex(
                owner.model.entries, child);

        // *** remove original node
        owner.model.nextObjectId -= owner.sizeOf(child);
        // With the current sizes, a Flow and a FieldElement both size 23, so the counter drops by
        // 23 and rises by 23 and later offsets stay valid. The flow must already be in entries,
        // because indexOf returning -1 would make remove throw.
        owner.model.entries.remove(entryOffset);

        // *** place the replacement at the same position
        owner.model.entries.insertElementAt(
                new IntMapEntry(serializer, objectOffset),
                entryOffset);

        // *** resize
        owner.model.nextObjectId += owner.sizeOf(serializer);

        // The swapped-in field is then visited like any other, so visitField finds its kind 26
        // index through the entry that now holds the flow's old offset.
        return visitField(serializer);
    }

    private void visitSegment(FlowContent child) throws Exception {
        visitStyled(child);

        // Kinds 0 and 1 each receive two values here: weight and margin first, then x and y, all
        // truncated to int.
        owner.writer.addRange((int) child.getWeight(), 0);
        owner.writer.addRange((int) child.getMargin(), 1);
        owner.writer.addRange((int) child.getX(), 0);
        owner.writer.addRange((int) child.getY(), 1);
    }

    // *** Concatenate the text and its spans into one string table entry
    public int visitText(Text child) throws Exception {
        visitSegment(child);
        writeSequence(child, child.childIterator());

        // Starting from the text's own label, each span's label is appended, and its start offset
        // in the joined string is reported at kind 21 and kept in imageRefs. For example, the
        // label "Hi" with spans "a" and "bc" gives offsets 2 and 3 and the string "Hiabc". Every
        // child is cast to TSpan, so a child of any other type throws ClassCastException.
        StringBuffer buffer = new StringBuffer(child.getLabel());

        // *** remember where we rendered it as string
        Iterator iter = child.childIterator();

        while (iter.hasNext()) {
            FlowContent serializer = (TSpan) iter.next();
            int oldLength = buffer.length();
            buffer.append(serializer.getLabel());
            owner.writer.addRange(oldLength, 21);
            owner.model.imageRefs.add(
                    new IntMapEntry(serializer, oldLength));
        }

        String string = buffer.toString();
        // Identical joined strings share one clipPaths entry, so two texts that both read "Hiabc"
        // map to the same index.
        IntMaps.addIfAbsent(owner.model.clipPaths, string);

        // *** Map the text to the string index.
        int nTags = IntMaps.findIndex(owner.model.clipPaths, string);
        owner.model.gradients.add(new IntMapEntry(child, nTags));

        iter = child.childIterator();

        // *** Map each text run to the same string index.
        while (iter.hasNext()) {
            TSpan serializer = (TSpan) iter.next();
            owner.model.gradients.add(new IntMapEntry(
                    serializer, nTags));
        }

        return 0;
    }

    public int visitRun(TSpan child) throws Exception {
        // A span writes only its segment values; its label and string index are recorded by the
        // parent's visitText.
        visitSegment(child);
        return 0;
    }

    public int visitLink(FontFaceSource child) throws Exception {
        visitNode(child);
        // A null family or src adds nothing; the family goes to transforms and the src to
        // fillStyles, each only once.
        if (child.getFontFamily() != null)
            IntMaps.addIfAbsent(owner.model.transforms, child.getFontFamily());
        if (child.getSrc() != null)
            IntMaps.addIfAbsent(owner.model.fillStyles, child.getSrc());
        return 0;
    }

    public int visitAction(SwitchGroup child) throws Exception {
        visitStyled(child);
        writeSequence(child, child.iterator());
        // The selected child's entry index goes out at kind 2 after the children; with no
        // selection nothing is written.
        if (child.getSelected() != null) {
            owner.writer.addRange(IntMaps.findIndex(
                    owner.model.entries, child.getSelected()), 2);
        }
        return 0;
    }

    public int visitRect(Ellipse child) throws Exception {
        visitStyled(child);
        owner.writer.addRange((int) child.getCenterX(), 0);
        owner.writer.addRange((int) child.getCenterY(), 1);
        // Both radii are reported at kind 8, the same kind used for widths and heights.
        owner.writer.addRange((int) child.getRadiusX(), 8);
        owner.writer.addRange((int) child.getRadiusY(), 8);
        return 0;
    }

    public int visitKeyed(Animation2 child) throws Exception {
        visitSizedBehavior(child);

        // Without a resolved target object, the target id is looked up through model.lookupIndex;
        // otherwise the target's entry index is used. Either way the result is written at kind 26.
        if (child.getTarget() == null) {
            int index = owner.model.lookupIndex(child.getTargetId());
            owner.writer.addRange(index, 26);
        } else {
            owner.writer.addRange(IntMaps.findIndex(owner.model.entries,
                    child.getTarget()), 26);
        }

        AnimationValues serializer = new AnimationValues(
                child, owner.model);
        Object values = serializer.getValue();

        if (values instanceof int[]) {
            owner.writeIndexTable(owner.model.intArrayValues, (int[]) values, 4);
        } else if (values instanceof String[]) {
            // *** Can this be done in a more clever way?
            child.setCalcMode(CalcMode.DISCRETE);
            // String values switch the animation node itself to discrete mode. Each string is then
            // stored once in transforms and replaced by its index, and a null string becomes 0.
            // Any other value type throws.
            String[] strings = (String[]) values;

            int[] entries = new int[strings.length];
            int index = -1;

            for (int i = 0; i < strings.length; i++) {
                if (strings[i] != null) {
                    IntMaps.addIfAbsent(owner.model.transforms, strings[i]);
                    index = IntMaps.findIndex(owner.model.transforms, strings[i]);
                    entries[i] = index;
                } else {
                    entries[i] = 0;
                }
            }

            owner.writeIndexTable(owner.model.intArrayValues, entries, 4);
        } else {
            throw new Exception("Key Values must be int[] or String[] arrays");
        }

        // Key times are stored once in intArrays but, unlike the values, are not sent to the
        // writer.
        if (serializer.getKeyTimes() != null) {
            IntMaps.addIfAbsent(owner.model.intArrays,
                    new IntMapEntry(serializer.getKeyTimes(), -1));
        }

        // pointCount counts every encoded Animation2, and FormEncoder reports it at kind 17.
        owner.model.pointCount++;
        return 0;
    }

    public int visitHeader(AudioBehavior child) throws Exception {
        visitSizedBehavior(child);
        // Each distinct audio source goes into model.groups once.
        IntMaps.addIfAbsent(owner.model.groups, child.getSource());
        return 0;
    }

    public int visitOption(Hyperlink child) throws Exception {
        visitBehaviorBase(child);
        // Each distinct href goes into model.animations once.
        IntMaps.addIfAbsent(owner.model.animations, child.getHref());
        return 0;
    }

    public int visitCommand(CommandBehavior child) throws Exception {
        // Both ButtonBehavior and CheckBehavior arrive here from visitAny. The command string goes
        // into textRuns once, and the target id is resolved through model.lookupIndex and written
        // at kind 22.
        visitBehaviorBase(child);

        String cmdTag = child.getCommand();

        if (cmdTag != null)
            IntMaps.addIfAbsent(owner.model.textRuns, cmdTag);

        int index = owner.model.lookupIndex(child.getTargetId());
        owner.writer.addRange(index, 22);

        return 0;
    }

    public int visitBehavior(ParallelBehavior child) throws Exception {
        visitSizedBehavior(child);
        // Child behaviors are emitted and linked in order through writeSequence.
        writeSequence(child, child.childIterator());
        return 0;
    }

    // *** Writes the node and, for containers, all descendants; flow nodes are skipped.
    void visitRecursive(ModelNode node) throws Exception {
        // FlowDiv, FlowPara and FlowRegion nodes are skipped together with all their descendants,
        // since the return comes before the child loop.
        if (owner.isSpecialNode(node))
            return;

        // A parent is appended before its children, so offsets follow pre-order. For example, an
        // Svg root (size 21) with two Rectangle2 children (size 19 each), starting with the
        // counter at 0, gets offsets 0, then 21 and 40.
        writeNode(node);
        ContainerElement container;
        if (node instanceof ContainerElement) {
            container = (ContainerElement) node;
        } else return;

        Iterator iterator = container.childIterator();
        while (iterator.hasNext()) {
            visitRecursive((ModelNode) iterator.next());
        }
    }

    private void visitBehaviorBase(AnimationBehavior child) throws Exception {
        visitNode(child);
        // The trigger list is written as a type 65 attribute list only when at least one trigger
        // exists.
        if (child.getTriggerCount() > 0)
            writeTagged(child, 65);
    }

    private void visitSizedBehavior(EndTimed child) throws Exception {
        visitBehaviorBase(child);
        Margins dur = child.getTiming();
        // Repeat duration and duration both use kind 25 and are written only when positive. The
        // repeat count is written when it is zero or more and is truncated, so 2.5 gives 2, and a
        // negative count is skipped.
        if (dur != null) {
            if (dur.getRepeatDur() > 0)
                owner.writer.addRange((int) dur.getRepeatDur(), 25);
            if (dur.getDuration() > 0)
                owner.writer.addRange((int) dur.getDuration(), 25);
            if (dur.getRepeatCount() >= 0.0f)
                owner.writer.addRange((int) dur.getRepeatCount(), 9);
        }

        // The target list follows as a type 67 attribute list when targets exist.
        if (child.getTargetCount() > 0)
            writeTagged(child, 67);
    }

    public int visitForm(FormModel child) throws Exception {
        // The counter is read first, but this method appends nothing, so kind 22 receives the
        // offset that the next appended object will take.
        int objectOffset = owner.model.nextObjectId;
        visitNode(child);

        // The content is wrapped in form tags and stored back on the node, so visiting the same
        // form twice wraps it twice.
        StringBuffer buffer = new StringBuffer(child.getContent());
        buffer.insert(0, "<pme:form>");
        buffer.append("</pme:form>");

        child.setContent(buffer.toString());
        owner.model.frameCount++;
        owner.writer.addRange(objectOffset, 22);

        // The fixed string is added to textRuns only once, however many forms are encoded.
        IntMaps.addIfAbsent(owner.model.textRuns, "pme://xforms");

        return 0;
    }

    // *** Remember the order in which children are emitted.
    public void writeSequence(Object parent, Iterator iterator)
            throws ValueOutOfBoundsException, Exception {

        // previousObject stays null until the first child is handled, and its value decides where
        // each link is stored.
        Object previousObject = null;

        while (iterator.hasNext()) {
            Object childElement = iterator.next();
            // Each child is visited before its index is looked up, so anything its visit writes
            // comes before its kind 22 value. A Flow is replaced by its content for the lookup and
            // for the links.
            visitAny(childElement);
            // *** Get referenced content from the Flow.
            if (childElement instanceof Flow)
                childElement = (Object) ((Flow) childElement)
                        .getContent();
            owner.writer.addRange(IntMaps.findIndex(
                    owner.model.entries, childElement), 22);
            // The first child is stored in objectIndex under the parent, and each later child in
            // stringIndex under the child before it, forming a chain: children A, B, C give
            // parent→A, A→B and B→C. An empty iterator writes and stores nothing.
            if (previousObject != null) {
                owner.model.stringIndex.put(
                        previousObject, childElement);
            } else {
                owner.model.objectIndex.put(
                        parent, childElement);
            }
            previousObject = childElement;
        }
    }

    private void writeBinding(Object parent, Paint paint)
            throws Exception {
        // A null paint, or a kind other than SOLID or PATTERN, writes nothing. parent here is the
        // type 70 or 72 attribute, which becomes the new attribute's target.
        if (paint != null) {
            if (paint.getKind().equals(PaintKind.SOLID)) {
                writeTagged(parent, 74);
            } else if (paint.getKind().equals(PaintKind.PATTERN)) {
                writeTagged(parent, 76);
            }
        }
    }

    void writeAll(List list) throws Exception {
        writeAll(list.iterator());
    }

    /**
     * Appends each node and registers its id without visiting the node or its children; every
     * element must be a ModelNode, or the cast throws.
     */
    void writeAll(Iterator iter) throws Exception {
        while (iter.hasNext()) {
            ModelNode node = (ModelNode) iter.next();
            writeNode(node);
        }
    }
}
