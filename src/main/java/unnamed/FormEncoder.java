/*
 * Runs one encoding of a SceneDocument in three stages. First an EncodingVisitor appends nodes so
 * each gets an offset; then it visits them to report values to the shared BitWidthCalculator and
 * fill the PmeState tables; finally the totals and table sizes are reported. The SizeCalculator
 * provides the per-object sizes that advance model.nextObjectId.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class FormEncoder {
    public static final int maxValue = Integer.MAX_VALUE;  /* 2G - 1 */
    public PmeState model;
    public BitWidthCalculator writer;
    public SceneDocument root;
    public SizeCalculator sizer;

    private boolean inProgress;

    public FormEncoder(PmeState model, BitWidthCalculator writer) {
        this.model = model;
        this.writer = writer;
        sizer = new SizeCalculator();
    }

    /**
     * Only root and the progress flag are cleared; model and writer keep whatever earlier runs put
     * into them.
     */
    public void reset() {
        inProgress = false;
        root = null;
    }

    public void encode(SceneDocument model) throws ValueOutOfBoundsException, PmeExceedsMaxFileSizeException2, Exception {
        this.root = model;

        EncodingVisitor allEncoder = new EncodingVisitor(this);

        // Each group is appended before it is visited, since visits look up entry indices.
        // Definitions are visited before the main tree is appended, so the attributes they create
        // take offsets ahead of the tree's nodes.
        allEncoder.writeAll(root.getDefinitions());
        writeAll(root.getDefinitions(), allEncoder);
        allEncoder.visitRecursive(root.getRoot());
        allEncoder.writeAll(root.getBehaviors());
        // The root is visited as an Svg; visitSlot reaches its children through writeSequence, so
        // they are not visited separately here.
        allEncoder.visitSlot(root.getRoot());
        allEncoder.visitRecursive(root.getAuxiliaryRoot());

        allEncoder.visitAny(root.getAuxiliaryRoot());
        writeAll(root.getBehaviors(), allEncoder);
        writeStrings();

        checkLimits();
        // Totals are reported only after every pass has run, once no more objects or streams can
        // be added.
        writer.addRange(this.model.nextObjectId, 18);
        writer.addRange(this.model.streamCount, 20);
        writeSections();
    }

    private void checkLimits() throws PmeExceedsMaxFileSizeException2 {
        if (model.nextObjectId > maxValue)
            throw new PmeExceedsMaxFileSizeException2();
        if (model.countIntValues() > maxValue)
            throw new PmeExceedsMaxFileSizeException2();
        if (model.countPoints() > maxValue)
            throw new PmeExceedsMaxFileSizeException2();
        if (model.streamCount > maxValue)
            throw new PmeExceedsMaxFileSizeException2();
    }

    // Records the scene's focusable items not yet known (PmeState keeps them in its fonts vector,
    // which also takes each field, counts them at kind 15 and flags each record 0x20) and writes
    // their entry indices.
    private void writeStrings() {
        for (Object string : root.getFocusableItems()) {
            if (!model.fonts.contains(string)) {
                model.fonts.add(string);
                int index = IntMaps.findIndex(model.entries, string);
                writer.addRange(index, 26);
            }
        }
    }

    private void writeAll(Iterator iter, Visitor all) throws ValueOutOfBoundsException, Exception {
        while (iter.hasNext()) {
            Object object = iter.next();
            all.visitAny(object);
        }
    }

    private void writeAll(List list, Visitor all) throws ValueOutOfBoundsException, Exception {
        writeAll(list.iterator(), all);
    }

    /**
     * keys and values grow together, so an id's position in keys is also the position of its
     * offset in values. A repeated id throws before either list changes.
     */
    void registerId(String id, int objectId) {
        if (model.keys.contains(id))
            throw new RuntimeException("id \"" + id + "\" is duplicated, but must be unique");
        model.keys.add(id);
        model.values.add(new Integer(objectId));
    }

    private void writeSections() throws ValueOutOfBoundsException {
        writeCounts();
        writeTailCounts();
        writeAaCount();
    }

    /**
     * Ten sizes and counters go out at kind 12, keys at kind 14, fonts at kind 15, and the path
     * and shape tables with their counters at kind 11, always in this fixed order.
     */
    private void writeCounts() throws ValueOutOfBoundsException {
        writer.addRange(model.groups.size(), 12);
        writer.addRange(model.attributes.size(), 12);
        writer.addRange(model.clipPaths.size(), 12);
        writer.addRange(model.transforms.size(), 12);
        writer.addRange(model.fillStyles.size(), 12);
        writer.addRange(root.getResourceCount(), 12);
        writer.addRange(model.frameCount, 12);
        writer.addRange(model.textCount, 12);
        writer.addRange(model.textRuns.size(), 12);
        writer.addRange(model.animations.size(), 12);
        writer.addRange(model.keys.size(), 14);
        writer.addRange(model.fonts.size(), 15);
        writer.addRange(model.pathData.size(), 11);
        writer.addRange(model.shapes.size(), 11);
        writer.addRange(model.pathCount, 11);
        writer.addRange(model.shapeCount, 11);
    }

    private void writeTailCounts() throws ValueOutOfBoundsException {
        writer.addRange(model.intArrayValues.size(), 16);
    }

    private void writeAaCount() throws ValueOutOfBoundsException {
        writer.addRange(model.pointCount, 17);
    }

    void writeIndexTable(Vector v, int[] data, int fieldWidth) throws ValueOutOfBoundsException {
        // The length goes first at kind 10, then each value at the given width kind; for example,
        // [3, 7] with width 3 sends 2, then 3 and 7. The values are always sent, while v receives
        // the table only through addIfAbsent.
        writer.addRange(data.length, 10);

        for (int i = 0; i < data.length; i++)
            writer.addRange(data[i], fieldWidth);

        IntMaps.addIfAbsent(v, new IntMapEntry(data, -1));
    }

    public int sizeOf(Object object) throws Exception {
        // Dispatches through Visitor.visitAny, so an object of a type it does not know throws
        // RuntimeException.
        return sizer.visitAny(object);
    }

    public boolean isSpecialNode(ModelNode node) {
        // These flow types are skipped by visitRecursive and given 0 by Visitor.visitAny.
        return
                (node instanceof FlowDiv)
                        || (node instanceof FlowPara)
                        || (node instanceof FlowRegion);
    }
}
