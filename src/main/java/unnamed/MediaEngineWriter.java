/*
 * Turns a Scene tree into a compact binary layout in two passes. Pass one (writeHeader, then
 * writeTables) walks the tree depth first. It gives each node an entry in objects holding its
 * running byteSize offset, collects distinct coordinate arrays, index lists, truncated double
 * arrays, channels and strings into separate Vectors, and widens a per-kind minimum and maximum in
 * rangeBounds. Pass two (writeBody) turns each range into a width code, then writes a header, the
 * counts and every table at those widths, with a running sum after each section. All output goes
 * to an in-memory buffer that close copies to the target and then clears, so setFileName must come
 * before write, and write before close.
 */
package unnamed;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Writes a scene and its objects in two passes: the first pass collects objects,
 * tables and value ranges, the second writes them to an internal buffer that is
 * copied to the target stream on close.
 */
public class MediaEngineWriter
  implements PmeWriter
{

    /** ID for version control management. */
    public static final String VERSION_ID =
        "$Id: //depot/projects/workshop/3.0/src/com/example/studio/internal/mediaengine/model/object/v0_0/PMEOutputStreamv0_2.java#3 $";

    /** Value written after the magic number in the file header. */
    public static final int FORMAT_LIMIT = 128 * 1024;

    /** Number of value kinds whose ranges are tracked. */
    public static final int TYPE_COUNT = 14;

    /**
     * Upper bound that checkLimits applies to byteSize and to the three running offsets of index
     * lists, double arrays and channel references; exceeding any of them fails the write.
     */
    private final int MAX_SECTION     = 65536;

    /** Kind value. */
    public static final int KIND_0 = 0;

    /** Kind value. */
    public static final int KIND_1 = 1;

    /** Kind value. */
    public static final int KIND_2 = 2;

    /** Kind value. */
    public static final int KIND_3 = 3;

    /** Kind value. */
    public static final int KIND_4 = 4;

    /** Kind value. */
    public static final int KIND_5 = 5;

    /** Kind value. */
    public static final int KIND_6 = 6;

    /** Kind value. */
    public static final int KIND_7 = 7;

    /** Kind value. */
    public static final int KIND_8 = 8;

    /** Kind value. */
    public static final int KIND_9 = 9;

    /** Kind value. */
    public static final int KIND_10 = 10;

    /** Kind value. */
    public static final int KIND_11 = 11;

    /** Kind value. */
    public static final int KIND_12 = 12;

    /** Kind value. */
    public static final int KIND_13 = 13;

    public static final int MAX_COUNT_LIMIT = 65536;

    /**
     * All pass-two output goes through this wrapper into buffer; it is null after open, and write
     * checks for that before doing anything.
     */
    private DataOutputStream dataOut;
    private ByteArrayOutputStream buffer;
    /**
     * Receives the whole buffered file only when close runs; it is never closed here.
     */
    private OutputStream target;
    private Vector listeners;

    /**
     * Charset name for every string written by writeString and compared by indexOfBytes, and also
     * stored in the header through writeUTF; it stays null until setFileName is called.
     */
    private String encoding;
    /**
     * One IntMap per visited node, in visit order, pairing the node with the value byteSize had
     * just before that node was counted; indexOfObject returns these stored offsets, not list
     * positions, for root and child references.
     */
    private Vector objects;
    /**
     * Distinct coordinate arrays from polylines, each wrapped in an IntMap whose index becomes its
     * position in this list.
     */
    private Vector arrayTables;
    /**
     * Distinct channels from channel modifiers; each index becomes a running offset in which a
     * channel takes its size plus one.
     */
    private Vector multiRefs;
    /**
     * Distinct index arrays from double-array nodes, indexed by running offsets counted the same
     * way as multiRefs.
     */
    private Vector indexLists;
    /**
     * Arrays of truncated doubles from double-array nodes, indexed by running offset like
     * indexLists.
     */
    private Vector doubleArrays;
    /**
     * Text contents as raw byte arrays, kept distinct by content through addUniqueBytes.
     */
    private Vector sharedRefs;
    /**
     * Image URL strings, reported to listeners and placed right after nameStrings in the pool.
     */
    private Vector externalRefs;
    /**
     * Name node URL strings, which open the pool and are reported to listeners.
     */
    private Vector nameStrings;
    /**
     * Plain reference URL strings, which close the pool.
     */
    private Vector plainRefs;
    /**
     * Concatenation that buildPool makes in the order names, external refs, text bytes, plain
     * refs; writePool keeps that order, so positions derived from nameEnd, externalEnd and
     * sharedEnd match what is written.
     */
    private Vector stringPool;

    private int nameEnd;
    private int externalEnd;
    private int sharedEnd;
    /**
     * Number of double-array nodes visited, written in the counts block.
     */
    private int doubleArrayCount;
    /**
     * Number of hotspot nodes visited, written in the counts block.
     */
    private int tripleCount;
    /**
     * Running total of per-node sizes added in pass one; each node's entry in objects keeps the
     * total from before its own size was added. Example: a rectangle (12) and then a name node (4)
     * get offsets 0 and 12, and byteSize ends at 16.
     */
    private int byteSize;
    /**
     * Total slots taken by index lists, filled by assignIndexListIndices, where each list takes
     * its length plus one.
     */
    private int indexListOffset;
    private int doubleArrayOffset;
    private int multiRefOffset;
    /**
     * Sum of the values passed through writeValue and of the signed string bytes, not a byte
     * count; writeSize emits it without clearing it, so each emitted total includes all earlier
     * sections.
     */
    private int writtenBytes;
    /**
     * Minimum and maximum per kind at positions kind*2 and kind*2+1. Both start at zero, so the
     * minimum is never above zero and the maximum never below it.
     */
    private int[] rangeBounds;
    /**
     * Width code per kind as last set by computeWidth; all zeros, meaning one unsigned byte, until
     * writeFlags has run.
     */
    private int[] widthCodes;

    /**
     * Maps an exact class name to its type ID, which typeByteOf reads as a byte.
     */
    private Hashtable classIds;

    /**
     * Constructs a <code>MediaEngineWriter</code> writing to <code>os</code>.
     * @param os stream to write.
     */
    public MediaEngineWriter(OutputStream os)
    {
        // Done first, so a null stream fails before any buffer is allocated.
        setTarget(os);

        buffer = new ByteArrayOutputStream();
        dataOut = new DataOutputStream(buffer);
        listeners = new Vector();

        objects = new Vector();
        arrayTables = new Vector();
        indexLists = new Vector();
        doubleArrays = new Vector();
        stringPool = new Vector();
        multiRefs = new Vector();
        nameStrings = new Vector();
        externalRefs = new Vector();
        sharedRefs = new Vector();
        plainRefs = new Vector();

        rangeBounds = new int[TYPE_COUNT * 2];
        widthCodes = new int[TYPE_COUNT];

        //positions in stringPool where the externalRefs, sharedRefs and plainRefs sections start
        nameEnd = KIND_0;
        externalEnd = KIND_0;
        sharedEnd = KIND_0;

        // Fills the static class fields on first use; later instances reuse them.
        initClassIds();
    }

    /**
     * Rejects null with NullPointerException, so close always has a stream to copy to.
     */
    private void setTarget(OutputStream os) throws NullPointerException
    {
        if(os != null)
        {
            target = os;
        }
        else
        {
            throw new NullPointerException("null value. (41)");
        }
    }

    /**
     * Sets the character encoding used for strings written to the stream.
     * @param fileName encoding name.
     */
    public void setFileName(String fileName)
    {
        // The value is used as a charset name: getBytes rejects an unknown name with
        // UnsupportedEncodingException, and a null value makes writeUTF in writeFileHeader throw
        // NullPointerException.
        encoding = fileName;
    }

    /**
     * Adds <code>listener</code> to receive an event for each name and
     * external reference string found in a scene.
     * @param listener listener.
     */
    public void addListener(ResourceListener listener)
    {
        // Listeners are called in the order they were added, during writeTables of every write.
        listeners.add(listener);
    }

    /**
     * Write a scene and its contents to the PME file.
     * @param scene scene to be written.
     * @throws IOException if the operation fails for some reason.
     * @throws UnsupportedEncodingException if the encoding scheme is not supported.
     * @throws PmeExceedsMaxFileSizeException if the write exceeds the max file size.
     * @throws StreamValueOutOfBoundsException if a value exceeds the limit
     *                                  of its data type
     */
    public void write(Scene scene)
        throws IOException,
               StreamValueOutOfBoundsException,
               PmeExceedsMaxFileSizeException,
               UnsupportedEncodingException
    {
        // A writer on which open has run has a null dataOut and fails here with IOException.
        if(dataOut != null)
        {
            // A null scene is ignored: nothing is collected or written.
            if(scene != null)
            {
                //pass 1: setup references and lists
                writeHeader(scene);
                // Must follow writeHeader, because it numbers the tables the tree walk filled, and
                // must precede writeBody, which reads those numbers and the pool.
                writeTables();
                // Checked again here because the three offsets tested with byteSize are only
                // computed inside writeTables.
                checkLimits();
                //pass 2: write file
                writeBody(scene);
            }
        }
        else
        {
            throw new IOException("stream closed. (42)");
        }
    }

    /**
     * Writes the buffered data to the target stream and resets the writer.
     * @throws IOException if the operation fails for some reason.
     */
    public void close()
        throws IOException
    {
        // The target receives the bytes of every write since the last reset; the target itself
        // stays open.
        buffer.writeTo(target);
        // Clears the buffer and tables so the next write starts a new file; encoding, listeners
        // and classIds are kept.
        reset();
    }

    /**
     * Closes the buffer and data streams.
     * @throws IOException if an I/O error occurs.
     */
    public void open()
        throws IOException
    {
        // Closes and drops the internal streams rather than opening anything; after it, write
        // throws IOException for the null dataOut.
        dataOut.close();
        buffer.close();

        dataOut = null;
        buffer = null;
    }

    public void reset()
    {
        // nameEnd, externalEnd and sharedEnd are not cleared here because buildPool recomputes
        // them on every write.
        buffer.reset();
        objects.clear();
        arrayTables.clear();
        indexLists.clear();
        doubleArrays.clear();
        stringPool.clear();
        multiRefs.clear();
        nameStrings.clear();
        externalRefs.clear();
        sharedRefs.clear();
        plainRefs.clear();

        // Fresh zeroed arrays, so ranges from an earlier scene do not widen the next scene's width
        // codes.
        rangeBounds = new int[TYPE_COUNT * 2];
        widthCodes = new int[TYPE_COUNT];
        byteSize = 0;
        indexListOffset = 0;
        doubleArrayOffset = 0;
        multiRefOffset = 0;
        doubleArrayCount = 0;
        tripleCount = 0;
        writtenBytes = 0;
    }

    //fails when any section counter exceeds the section maximum
    private void checkLimits()
        throws PmeExceedsMaxFileSizeException
    {
        // Runs after writeHeader, when only byteSize has grown, and again after writeTables, once
        // the offsets are known.
        if(byteSize > MAX_SECTION
           || indexListOffset > MAX_SECTION
           || doubleArrayOffset > MAX_SECTION
           || multiRefOffset > MAX_SECTION)
        {
            throw new PmeExceedsMaxFileSizeException();
        }
    }

    //pass 1: setup

    /**
     * @param scene scene whose objects and value ranges are collected.
     * @throws PmeExceedsMaxFileSizeException if the write exceeds the max file size.
     * @throws StreamValueOutOfBoundsException if a value exceeds the limit
     *                                  of its data type
     */
    public void writeHeader(Scene scene)
        throws StreamValueOutOfBoundsException,
               PmeExceedsMaxFileSizeException
    {
        // Scene width and height share kind 4 with rectangle sizes, so they widen the same range;
        // any value outside 0 to 65535 throws.
        recordRange(scene.getWidth(), KIND_4);
        recordRange(scene.getHeight(), KIND_4);
        // Root node first and root object second, so the root node's subtree gets the lower
        // offsets.
        writeObject(scene.getRootNode());
        writeObject(scene.getRootObject());

        checkLimits();
    }

    /**
     * Adds the node before its children, so a parent's offset is never above its children's. A
     * null node is skipped; a node reached twice gets two entries, and lookups find the first.
     */
    private void writeObject(Object obj)
        throws StreamValueOutOfBoundsException
    {
        if(obj == null)
        {
            return;
        }

        //add entry to list
        objects.add(new IntMap(obj, byteSize));

        // Type tests run top to bottom, so a node matching several types takes the first branch;
        // writeObjects repeats the same order, so both passes treat each node alike.
        if(obj instanceof Rectangle)
        {
            writeRectangleNode((Rectangle)obj);
        }
        else if(obj instanceof ClosedPolygon)
        {
            writePolylineNode((ClosedPolygon)obj);
        }
        else if(obj instanceof Polyline)
        {
            writePolylineNode((Polyline)obj);
        }
        else if(obj instanceof EllipseShape)
        {
            writeEllipseNode((EllipseShape)obj);
        }
        else if(obj instanceof Text2)
        {
            writeTextNode((Text2)obj);
        }
        else if(obj instanceof Image2)
        {
            writeImageNode((Image2)obj);
        }
        else if(obj instanceof ArrayNode)
        {
            ArrayNode anode = (ArrayNode)obj;
            writeArrayNode(anode);
            writeIterator(anode.getItems());
        }
        else if(obj instanceof AllFork || obj instanceof AnyFork)
        {
            AnimationSet set = (AnimationSet)obj;
            writeAnimationSetNode(set);
            writeIterator(set.getItems());
        }
        else if(obj instanceof Hotspot)
        {
            Hotspot spot = (Hotspot)obj;
            writeHotspotNode(spot);
            // Children are walked second, first, third; writeHotspotBody writes their offsets in
            // the same order.
            writeObject(spot.getSecondChild());
            writeObject(spot.getFirstChild());
            writeObject(spot.getThirdChild());
        }
        else if(obj instanceof Loop)
        {
            Loop loop = (Loop)obj;
            writeLoopNode(loop);
            writeIterator(loop.getItems());
        }
        else if(obj instanceof NameNode)
        {
            writeNameNode((NameNode)obj);
        }
        else if(obj instanceof AudioStopAnimation)
        {
            writeAudioStopNode((AudioStopAnimation)obj);
        }
        else if(obj instanceof ChannelModifier)
        {
            writeChannelModifierNode((ChannelModifier)obj);
        }
        else if(obj instanceof DoubleArrayNode)
        {
            writeDoubleArrayNode((DoubleArrayNode)obj);
        }
        else if(obj instanceof PlainRefNode)
        {
            writePlainRefNode((PlainRefNode)obj);
        }
        else
        {
            // Any other type aborts pass one with an unchecked exception; entries already added
            // stay until reset.
            throw new RuntimeException("unknown object: " + obj + ". (44)");
        }
    }

    /**
     * Each item is walked in full, with its children, before the next item.
     */
    private void writeIterator(Iterator itr)
        throws StreamValueOutOfBoundsException
    {
        while(itr.hasNext())
        {
            writeObject(itr.next());
        }
    }

    /**
     * Absolute position is offset plus current coordinate; x goes to kind 12 and y to kind 13,
     * each limited to -32768 to 32767.
     */
    private void writeBounds(VisualNode node)
        throws StreamValueOutOfBoundsException
    {
        recordRange(node.getOffsetX() + node.getCurrentX(), KIND_12);
        recordRange(node.getOffsetY() + node.getCurrentY(), KIND_13);
    }

    private void writeRectangleNode(Rectangle rect)
        throws StreamValueOutOfBoundsException
    {
        writeBounds(rect);
        recordRange(rect.getWidth(), KIND_4);
        recordRange(rect.getHeight(), KIND_4);

        // The KIND constants serve here as plain numbers: a rectangle adds 12 to byteSize.
        byteSize += KIND_12;
    }

    private void writeEllipseNode(EllipseShape ellipse)
        throws StreamValueOutOfBoundsException
    {
        // Converted to a polygon and handled as a polyline; the ellipse itself keeps its own entry
        // in objects.
        writePolylineNode(ellipse.toPolygon());
    }

    private void writePolylineNode(Polyline pline)
        throws StreamValueOutOfBoundsException
    {
        // Both arrays add their values to kind 10 and their lengths to kind 2; an array equal to
        // one already stored is not added again.
        addIntArray(arrayTables, pline.getXCoords(), KIND_10);
        addIntArray(arrayTables, pline.getYCoords(), KIND_10);
        writeBounds(pline);

        byteSize += KIND_12;
    }

    private void writeTextNode(Text2 text)
        throws StreamValueOutOfBoundsException
    {
        // Kept distinct by byte content, since two byte arrays with equal content are still
        // different objects to Vector.contains.
        addUniqueBytes(sharedRefs, text.getTextBytes());
        writeBounds(text);

        byteSize += KIND_9;
    }

    private void writeImageNode(Image2 img)
        throws StreamValueOutOfBoundsException
    {
        addUnique(externalRefs, img.getUrl());
        writeBounds(img);

        byteSize += KIND_5;
    }

    private void writeArrayNode(ArrayNode node)
        throws StreamValueOutOfBoundsException
    {
        int size = node.getCount();

        writeBounds(node);
        recordRange(node.getValue(), KIND_11);
        recordRange(size, KIND_2);

        // Size is 6 plus one per item, so 3 items add 9; the same count sets how many item offsets
        // writeArrayBody writes.
        byteSize += KIND_6 + size;
    }

    private void writeNameNode(NameNode node)
    {
        // A repeated URL is stored once; writeNameBody finds it later by list position.
        addUnique(nameStrings, node.getUrl());

        byteSize += KIND_4;
    }

    private void writeAudioStopNode(AudioStopAnimation node)
    {
        byteSize += KIND_3;
    }

    private void writeChannelModifierNode(ChannelModifier node)
    {
        // Wrapped with index -1; assignRefIndices replaces that with the channel's offset.
        addUnique(multiRefs, new IntMap(node.getChannel(), -1));

        byteSize += KIND_5;
    }

    private void writePlainRefNode(PlainRefNode node)
    {
        addUnique(plainRefs, node.getUrl());

        byteSize += KIND_4;
    }

    private void writeDoubleArrayNode(DoubleArrayNode node)
        throws StreamValueOutOfBoundsException
    {
        // Only ranges are recorded here; the kind and count themselves are written in pass two.
        recordRange(node.getKind(), KIND_3);
        recordRange(node.getCount(), KIND_2);

        // The array stored here is the one getIndexes returns before setIndexes below is called.
        addIntArray(indexLists, node.getIndexes(), KIND_8);

        double[] encoded = node.getDoubles();

        int[] doubles = new int[encoded.length];
        for(int i = 0; i < encoded.length; i++)
        {
            // The cast truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2; each result
            // must fit kind 9, -32768 to 32767, or addIntArray throws.
            doubles[i] = (int)encoded[i];
        }

        // Passes the truncated values to the node through setIndexes.
        node.setIndexes(doubles);
        addIntArray(doubleArrays, doubles, KIND_9);

        doubleArrayCount++;

        int size = node.getCount();
        // Size is 10 plus one per child, so 4 children add 14.
        byteSize += KIND_10 + size;
    }

    private void writeLoopNode(Loop l)
        throws StreamValueOutOfBoundsException
    {
        int size = l.getItemCount();

        recordRange(size, KIND_2);
        recordRange(l.getCount(), KIND_3);

        // Size is 7 plus one per item.
        byteSize += KIND_7 + size;
    }

    private void writeAnimationSetNode(AnimationSet node)
        throws StreamValueOutOfBoundsException
    {
        int size = node.childCount();
        // A base size of 4 plus one per child, so 3 children add 7.
        int bytes = 4;

        recordRange(size, KIND_2);
        byteSize += bytes + size;
    }

    private void writeHotspotNode(Hotspot h)
    {
        // Counted only for the counts block; the hotspot's own size is 6.
        tripleCount++;

        byteSize += KIND_6;
    }

    /**
     * Each string yields one new event that goes to every listener in turn; an unchecked exception
     * from a listener ends the write.
     */
    private void writeNames(Vector names)
    {
        Enumeration strings = names.elements();

        while(strings.hasMoreElements())
        {
            String str = (String)strings.nextElement();

            ResourceEncounteredEvent event = new ResourceEncounteredEvent(str);
            Enumeration listenerEnum = listeners.elements();

            while(listenerEnum.hasMoreElements())
            {
                ((ResourceListener)listenerEnum.nextElement()).handleResource(event);
            }
        }
    }

    private void writeNameTables()
    {
        // Only name strings and external references are reported; text and plain references are
        // not.
        writeNames(nameStrings);
        writeNames(externalRefs);
    }

    private void writeTables()
        throws StreamValueOutOfBoundsException
    {
        // Order matters: listeners run before anything is numbered, the pool is sized before the
        // ranges are final, and each assign step fills the counter that writeCounts later writes.
        writeNameTables();
        buildPool();
        assignArrayIndices();
        assignIndexListIndices();
        assignDoubleIndices();
        assignRefIndices();
    }

    private void buildPool()
        throws StreamValueOutOfBoundsException
    {
        stringPool.addAll(nameStrings);
        // Example: 2 names, 3 external refs, 1 text and 4 plain refs give nameEnd 2, externalEnd
        // 5, sharedEnd 6 and a pool of 10.
        nameEnd = nameStrings.size();

        stringPool.addAll(externalRefs);
        externalEnd = nameEnd + externalRefs.size();

        stringPool.addAll(sharedRefs);
        sharedEnd = externalEnd + sharedRefs.size();

        stringPool.addAll(plainRefs);

        // Pool size joins kind 0, the kind every pool position is written with, so the chosen
        // width fits the largest position.
        recordRange(stringPool.size(), KIND_0);
    }

    private void assignArrayIndices()
        throws StreamValueOutOfBoundsException
    {
        IntMap item;
        for(int i = 0; i < arrayTables.size(); i++)
        {
            item = (IntMap)arrayTables.get(i);
            // Here the index is just the list position, which writePolylineBody writes at the kind
            // 1 width.
            item.setIndex(i);
        }

        // The table count bounds every position, so recording it sizes kind 1; a count above 65535
        // throws.
        recordRange(arrayTables.size(), KIND_1);
    }

    private void assignIndexListIndices()
        throws StreamValueOutOfBoundsException
    {
        IntMap item;
        int size;

        for(int i = 0; i < indexLists.size(); i++)
        {
            item = (IntMap)indexLists.get(i);
            // Offset before this list; each list takes its length plus one. Lengths 3 and 5 give
            // offsets 0 and 4 and leave indexListOffset at 10.
            item.setIndex(indexListOffset);

            size = ((int[])item.getValue()).length;
            indexListOffset += size + 1;
        }

        if(indexLists.size() != KIND_0)
        {
            item = (IntMap)indexLists.lastElement();
            // Only the last offset is recorded because offsets grow with position, so it is the
            // largest; with no lists, kind 5 keeps its zero range.
            recordRange(item.getIndex(), KIND_5);
        }
    }

    private void assignDoubleIndices()
        throws StreamValueOutOfBoundsException
    {
        IntMap item;
        int size;

        for(int i = 0; i < doubleArrays.size(); i++)
        {
            item = (IntMap)doubleArrays.get(i);
            item.setIndex(doubleArrayOffset);

            size = ((int[])item.getValue()).length;
            // Same layout as index lists: two arrays of length 2 get offsets 0 and 3, and the last
            // offset sizes kind 6.
            doubleArrayOffset += size + 1;
        }

        if(doubleArrays.size() != KIND_0)
        {
            item = (IntMap)doubleArrays.lastElement();
            recordRange(item.getIndex(), KIND_6);
        }
    }

    private void assignRefIndices()
        throws StreamValueOutOfBoundsException
    {
        IntMap item;
        int size;

        for(int i = 0; i < multiRefs.size(); i++)
        {
            item = (IntMap)multiRefs.get(i);
            item.setIndex(multiRefOffset);

            // Channel sizes join kind 2 with the other counts, because writeRefs writes each size
            // at the kind 2 width.
            size = ((Channel)item.getValue()).size();
            recordRange(size, KIND_2);

            multiRefOffset += size + 1;
        }

        if(multiRefs.size() != KIND_0)
        {
            item = (IntMap)multiRefs.lastElement();
            // The largest offset sizes kind 7, the width writeChannelModifierBody uses for channel
            // references.
            recordRange(item.getIndex(), KIND_7);
        }
    }

    //pass 2: write

    private void writeBody(Scene scene)
        throws IOException, UnsupportedEncodingException
    {
        // writeFlags must come before any writeValueWidth call, because its computeWidth calls
        // fill widthCodes; before that, every kind would go out as one unsigned byte.
        writeFileHeader(scene.getTitle(), scene.getDescription());
        writeFlags();
        writeDocumentInfo(scene);
        writeCounts();
        // A running-sum int follows the counts block and each of the six sections.
        writeSize();
        writeObjects();
        writeSize();
        writeArrayTables();
        writeSize();
        writeIndexLists();
        writeSize();
        writeDoubleArrays();
        writeSize();
        writePool();
        writeSize();
        writeRefs();
        writeSize();
    }

    private void writeFileHeader(String filename, String description)
        throws IOException
    {
        //magic number
        dataOut.writeInt(-749712059);

        // The three fixed ints and the writeUTF charset name go straight to dataOut, so none of
        // them enters the running sum.
        dataOut.writeInt(FORMAT_LIMIT);

        dataOut.writeInt(218767370);

        //encoding name
        dataOut.writeUTF(encoding);

        // Title and description use the chosen charset with a two-byte length prefix.
        writeString(filename, encoding);
        writeString(description, encoding);
    }

    private void writeFlags()
        throws IOException
    {
        // Each kind's code is shifted to a fixed bit position and ORed into one int: kinds 0 to 7
        // step one bit apart and kinds 8 to 13 three bits apart. Example: kind 12 at code 4 with
        // all others at 0 gives 4 << 3, which is 32.
        int size = (computeWidth(KIND_0) << 24);
        size |= (computeWidth(KIND_1) << 23);
        size |= (computeWidth(KIND_2) << 22);
        size |= (computeWidth(KIND_3) << 21);
        size |= (computeWidth(KIND_4) << 20);
        size |= (computeWidth(KIND_5) << 19);

        size |= (computeWidth(KIND_6) << 18);
        size |= (computeWidth(KIND_7) << 17);

        size |= (computeWidth(KIND_8) << 15);

        size |= (computeWidth(KIND_9) << 12);
        size |= (computeWidth(KIND_10) << 9);
        size |= (computeWidth(KIND_11) << 6);
        size |= (computeWidth(KIND_12) << 3);
        size |= computeWidth(KIND_13);

        // Width code 3 writes all four bytes, and the packed value joins the running sum.
        writeValue(size, 3); //width codes of all kinds packed into one int
    }

    private void writeDocumentInfo(Scene scene)
        throws IOException
    {
        // Written at the kind 4 width chosen from the range writeHeader recorded them in.
        writeValueWidth(scene.getWidth(), KIND_4);
        writeValueWidth(scene.getHeight(), KIND_4);
        writeColor(scene.getBackgroundColor());
        // The root's object offset, written as two bytes because width code 1 is passed directly;
        // a root object with no entry makes indexOf return -1 and Vector.get throw
        // ArrayIndexOutOfBoundsException.
        writeValue(indexOfObject(objects, scene.getRootObject()), KIND_1);
    }

    private void writeCounts()
        throws IOException
    {
        // writeValue takes a width code, not a kind, so these totals are always two bytes,
        // whatever their ranges.
        writeValue(byteSize, 1);
        writeValue(indexListOffset, 1);
        writeValue(doubleArrayOffset, 1);

        // Table and pool sizes use the widths of the kinds they were recorded in, so they match
        // the codes given in the flags.
        writeValueWidth(arrayTables.size(), KIND_1);
        writeValueWidth(stringPool.size(), KIND_0);

        writeValueWidth(nameStrings.size(), KIND_0);
        writeValueWidth(externalRefs.size(), KIND_0);

        // Also fixed at two bytes each.
        writeValue(doubleArrayCount, 1);
        writeValue(tripleCount, 1);
        writeValue(multiRefOffset, 1);
    }

    private void writeSize()
        throws IOException
    {
        // Writes the cumulative sum, not a section length; its own four bytes are not added to it.
        dataOut.writeInt(writtenBytes);
    }

    private void writeObjects()
        throws IOException, UnsupportedEncodingException
    {
        IntMap entry;
        Object node;

        // Iterates the list pass one built, so nodes come out in the same order as the walk.
        for(int i = 0; i < objects.size(); i++)
        {
            entry = (IntMap)objects.get(i);
            node = entry.getValue();

            if(node instanceof Rectangle)
            {
                writeRectangleBody((Rectangle)node);
            }
            else if(node instanceof ClosedPolygon)
            {
                writePolylineBody((ClosedPolygon)node);
            }
            else if(node instanceof Polyline)
            {
                writePolylineBody((Polyline)node);
            }
            else if(node instanceof EllipseShape)
            {
                writeEllipseBody((EllipseShape)node);
            }
            else if(node instanceof Text2)
            {
                writeTextBody((Text2)node);
            }
            else if(node instanceof Image2)
            {
                writeImageBody((Image2)node);
            }
            else if(node instanceof ArrayNode)
            {
                writeArrayBody((ArrayNode)node);
            }
            else if(node instanceof AllFork || node instanceof AnyFork)
            {
                writeAnimationSetBody((AnimationSet)node);
            }
            else if(node instanceof Hotspot)
            {
                writeHotspotBody((Hotspot)node);
            }
            else if(node instanceof Loop)
            {
                writeLoopBody((Loop)node);
            }
            else if(node instanceof NameNode)
            {
                writeNameBody((NameNode)node);
            }
            else if(node instanceof AudioStopAnimation)
            {
                writeAudioStopBody((AudioStopAnimation)node);
            }
            else if(node instanceof ChannelModifier)
            {
                writeChannelModifierBody((ChannelModifier)node);
            }
            else if(node instanceof DoubleArrayNode)
            {
                writeDoubleArrayBody((DoubleArrayNode)node);
            }
            else if(node instanceof PlainRefNode)
            {
                writePlainRefBody((PlainRefNode)node);
            }
            else
            {
                throw new RuntimeException("unknown object: " + node + ". (45)");
            }
        }
    }

    private void writeArrayTables()
        throws IOException
    {
        IntMap entry;
        int[] indices;

        for(int i = 0; i < arrayTables.size(); i++)
        {
            entry = (IntMap)arrayTables.get(i);
            indices = (int[])entry.getValue();
            // Each array is its length at the kind 2 width followed by its values at the kind 10
            // width, in table order, which matches the positions polylines refer to.
            writeValueWidth(indices.length, KIND_2);

            for(int j = 0; j < indices.length; j++)
            {
                writeValueWidth(indices[j], KIND_10);
            }
        }
    }

    private void writeIndexLists()
        throws IOException
    {
        IntMap entry;
        int[] items;

        for(int i = 0; i < indexLists.size(); i++)
        {
            entry = (IntMap)indexLists.get(i);
            items = (int[])entry.getValue();
            writeValueWidth(items.length, KIND_2);

            // The loop starts at 1, so element 0 of each list is not written, although the length
            // written before it counts it.
            for(int j = 1; j < items.length; j++)
            {
                writeValueWidth(items[j], KIND_8);
            }
        }
    }

    private void writeDoubleArrays()
        throws IOException
    {
        IntMap entry;
        int[] items;

        for(int i = 0; i < doubleArrays.size(); i++)
        {
            entry = (IntMap)doubleArrays.get(i);
            items = (int[])entry.getValue();
            // Same form as the coordinate tables, with values at the kind 9 width.
            writeValueWidth(items.length, KIND_2);

            for(int j = 0; j < items.length; j++)
            {
                writeValueWidth(items[j], KIND_9);
            }
        }
    }

    private void writePool()
        throws IOException
    {
        for(int i = 0; i < stringPool.size(); i++)
        {
            // String entries are encoded with encoding; byte-array text entries are written as
            // they are.
            writeString(stringPool.get(i), encoding);
        }
    }

    private void writeRefs()
        throws IOException
    {
        IntMap map;
        Channel nodes;
        Iterator itr;

        for(int i = 0; i < multiRefs.size(); i++)
        {
            map = (IntMap)multiRefs.get(i);
            nodes = (Channel)map.getValue();

            writeValueWidth(nodes.size(), KIND_2);

            itr = nodes.iterator();
            while(itr.hasNext())
            {
                // Each channel member is written as its two-byte object offset.
                writeValue(indexOfObject(objects, itr.next()), KIND_1);
            }
        }
    }

    private void writeBoundsCompact(VisualNode node)
        throws IOException
    {
        // These are the sums pass one recorded in kinds 12 and 13, so they fit the widths chosen.
        writeValueWidth(node.getOffsetX() + node.getCurrentX(), KIND_12);
        writeValueWidth(node.getOffsetY() + node.getCurrentY(), KIND_13);
    }

    private void writeAttributes(AttributedNode node)
        throws IOException
    {
        // Type ID as a signed byte, width code 4.
        writeValue(typeByteOf(node), KIND_4);
        byte flags = KIND_0;
        // Bits 128, 64 and 32 hold visible, stroke and fill; written with width 0, the low eight
        // bits join the sum, so all three set add 224.
        flags |= (node.isVisible() == true ? 128 : KIND_0);
        flags |= (node.hasStrokeColor() == true ? 64 : KIND_0);
        flags |= (node.hasFillColor() == true ? 32 : KIND_0);
        writeValue(flags, KIND_0);

        writeBoundsCompact(node);
        // Fill colour comes before stroke colour, and each appears only when its bit is set, so
        // the bits tell how many colours follow.
        if(node.hasFillColor())
        {
            writeColor(node.getFillColor());
        }
        if(node.hasStrokeColor())
        {
            writeColor(node.getStrokeColor());
        }
    }

    private void writeRectangleBody(Rectangle rect)
        throws IOException
    {

        writeAttributes(rect);
        // Written at the kind 4 width, the range pass one recorded them in.
        writeValueWidth(rect.getWidth(), KIND_4);
        writeValueWidth(rect.getHeight(), KIND_4);
    }

    private void writeEllipseBody(EllipseShape ellipse)
        throws IOException
    {
        // toPolygon runs again here, and the arrays it returns must equal those stored in pass one
        // for the lookups in writePolylineBody to find them; the type byte comes from the returned
        // polygon's class.
        writePolylineBody(ellipse.toPolygon());
    }

    private void writePolylineBody(Polyline pline)
        throws IOException
    {
        writeAttributes(pline);
        // Positions in arrayTables found by array value, written at the kind 1 width sized from
        // the table count.
        int xIndex = indexOfObject(arrayTables, pline.getXCoords());
        int yIndex = indexOfObject(arrayTables, pline.getYCoords());

        writeValueWidth(xIndex, KIND_1);
        writeValueWidth(yIndex, KIND_1);
    }

    private void writeArrayBody(ArrayNode node)
        throws IOException
    {
        // The type ID is kept when visible and complemented when hidden; see maskByte.
        writeValue(maskByte(typeByteOf(node), node.isVisible()), KIND_4);

        writeBoundsCompact(node);
        writeValueWidth(node.getValue(), KIND_11);

        int size = node.getCount();
        writeValueWidth(size, KIND_2);

        // One two-byte object offset per item, read through getItem, while pass one used the
        // iterator.
        for(int i = 0; i < size; i++)
        {
            writeValue(indexOfObject(objects, node.getItem(i)), KIND_1);
        }
    }

    private void writeImageBody(Image2 img)
        throws IOException
    {
        writeValue(maskByte(typeByteOf(img), img.isVisible()), KIND_4);

        writeBoundsCompact(img);
        // Pool position of the URL: external refs start right after the nameEnd name strings, so
        // with nameEnd 2 the second external ref is written as 3.
        writeValueWidth(KIND_0 + nameEnd
                        + externalRefs.indexOf(img.getUrl()), KIND_0);
    }

    private void writeTextBody(Text2 text)
        throws IOException, UnsupportedEncodingException
    {
        writeValue(maskByte(typeByteOf(text), text.isVisible()), KIND_4);

        writeBoundsCompact(text);
        writeColor(text.getColor());
        // Font flags go out as four bytes, width code 3.
        writeValue(text.getFontFlags(), KIND_3);
        // indexOfBytes gives the text's place in sharedRefs, and externalEnd moves it past names
        // and external refs; with externalEnd 5 the first text is pool position 5.
        writeValueWidth(indexOfBytes(sharedRefs, text.getTextBytes()) + externalEnd, KIND_0);
    }

    private void writeNameBody(NameNode node)
        throws IOException
    {
        writeValue(typeByteOf(node), KIND_4);
        byte flags = KIND_0;
        // KIND_4 and KIND_2 serve as the bit values 4 and 2 for loop and notify.
        flags |= (node.isLoop() == true ? KIND_4 : KIND_0);
        flags |= (node.isNotify() == true ? KIND_2 : KIND_0);
        writeValue(flags, KIND_0);

        // Name strings open the pool, so their list position is already their pool position.
        writeValueWidth(nameStrings.indexOf(node.getUrl()), KIND_0);
    }

    private void writeAudioStopBody(AudioStopAnimation node)
        throws IOException
    {
        writeValue(typeByteOf(node), KIND_4);
    }

    private void writeChannelModifierBody(ChannelModifier node)
        throws IOException
    {
        writeValue(typeByteOf(node), KIND_4);

        // The channel's running offset, written at the kind 7 width sized by the largest offset.
        writeValueWidth(indexOfObject(multiRefs, node.getChannel()), KIND_7);
        // Operation as a signed byte, width code 4.
        writeValue(node.getOperation(), KIND_4);
    }

    private void writePlainRefBody(PlainRefNode node)
        throws IOException
    {
        writeValue(typeByteOf(node), KIND_4);

        // Plain refs close the pool, so their position is sharedEnd plus their place in plainRefs.
        writeValueWidth(KIND_0 + sharedEnd
                        + plainRefs.indexOf(node.getUrl()), KIND_0);
    }

    private void writeDoubleArrayBody(DoubleArrayNode node)
        throws IOException
    {
        // The complement marks a node that is not merged.
        writeValue(maskByte(typeByteOf(node), node.isMerged()), KIND_4);
        writeValueWidth(node.getKind(), KIND_3);
        writeValue(node.getValue(), KIND_4);

        // Lookups by array value return running offsets, written at the kind 5 and kind 6 widths
        // that the largest offsets sized.
        writeValueWidth(indexOfObject(indexLists, node.getIndexes()), KIND_5);
        writeValueWidth(indexOfObject(doubleArrays, node.getDoubleKey()), KIND_6);

        int size = node.getCount();
        writeValueWidth(size, KIND_2);

        // Each child becomes a two-byte value from refIndexFor; a null child gives -1, which is
        // written as 0xFFFF.
        for(int i = 0; i < size; i++)
        {
            int mask = attributeForPaint(node.getPaintType(i));
            writeValue(refIndexFor(node.getChild(i), mask), KIND_1);
        }
    }

    /**
     * Maps a paint type to the code refIndexFor switches on: position, colour channels, opacities
     * and sizes get 1 to 13, CURRENT_CHILD gets 14 and NONE gets 40. WIDTH and RX share 11, and
     * HEIGHT and RY share 12; a type matching none stays -1.
     */
    private int attributeForPaint(int type)
    {
        int attrib = -1;

        if(type == AttributeType.X.getValue())
        {
            attrib = KIND_1;
        }
        else if(type == AttributeType.Y.getValue())
        {
            attrib = KIND_2;
        }
        else if(type == AttributeType.FILL_RED.getValue())
        {
            attrib = KIND_3;
        }
        else if(type == AttributeType.FILL_GREEN.getValue())
        {
            attrib = KIND_4;
        }
        else if(type == AttributeType.FILL_BLUE.getValue())
        {
            attrib = KIND_5;
        }
        else if(type == AttributeType.STROKE_RED.getValue())
        {
            attrib = KIND_6;
        }
        else if(type == AttributeType.STROKE_GREEN.getValue())
        {
            attrib = KIND_7;
        }
        else if(type == AttributeType.STROKE_BLUE.getValue())
        {
            attrib = KIND_8;
        }
        else if(type == AttributeType.WIDTH.getValue())
        {
            attrib = KIND_11;
        }
        else if(type == AttributeType.HEIGHT.getValue())
        {
            attrib = KIND_12;
        }
        else if(type == AttributeType.RX.getValue())
        {
            attrib = KIND_11;
        }
        else if(type == AttributeType.RY.getValue())
        {
            attrib = KIND_12;
        }
        else if(type == AttributeType.RADIUS.getValue())
        {
            attrib = KIND_13;
        }
        else if(type == AttributeType.CURRENT_CHILD.getValue())
        {
            // 14 here is only a code for refIndexFor, not a value kind.
            attrib = 14;
        }
        else if(type == AttributeType.FILL_OPACITY.getValue())
        {
            attrib = KIND_9;
        }
        else if(type == AttributeType.STROKE_OPACITY.getValue())
        {
            attrib = KIND_10;
        }
        else if(type == AttributeType.NONE.getValue())
        {
            attrib = 40;
        }

        return attrib;
    }

    private void writeAnimationSetBody(AnimationSet node)
        throws IOException
    {
        writeValue(typeByteOf(node), KIND_4);

        int size = node.childCount();
        // A set writes its child count and then one two-byte object offset per child.
        writeValueWidth(size, KIND_2);

        for(int i = 0; i < size; i++)
        {
            writeValue(indexOfObject(objects, node.getItem(i)), KIND_1);
        }
    }

    private void writeLoopBody(Loop l)
        throws IOException
    {
        writeValue(typeByteOf(l), KIND_4);

        int size = l.getItemCount();
        writeValueWidth(size, KIND_2);
        // The repeat count uses the kind 3 width, after the item count and before the item
        // offsets.
        writeValueWidth(l.getCount(), KIND_3);

        for(int i = 0; i < size; i++)
        {
            writeValue(indexOfObject(objects, l.getItem(i)), KIND_1);
        }
    }

    private void writeHotspotBody(Hotspot h)
        throws IOException
    {
        // The enabled flag is folded into the type byte, and the children follow in the order
        // writeObject walked them.
        writeValue(maskByte(typeByteOf(h), h.isEnabled()), KIND_4);
        writeValue(indexOfObject(objects, h.getSecondChild()), KIND_1);
        writeValue(indexOfObject(objects, h.getFirstChild()), KIND_1);
        writeValue(indexOfObject(objects, h.getThirdChild()), KIND_1);
    }

    private int refIndexFor(VisualNode node, int attr)
    {
        int refIndex = -1;

        if(node != null)
        {
            refIndex = indexOfObject(objects, node);

            // Adds a fixed step to the node's object offset for each code. Example: a node at
            // offset 100 gives 102 for code 1 and 107 for code 6. Code 0 gives -1; codes 9, 10,
            // 13, 40 and -1 leave the offset unchanged, and 14 adds 4 like code 3.
            switch(attr)
            {
                case KIND_0:
                    refIndex = -1;
                    break;
                case KIND_1:
                    refIndex += 2;
                    break;
                case KIND_2:
                    refIndex += 3;
                    break;
                case KIND_3:
                    refIndex += KIND_4;
                    break;
                case KIND_4:
                    refIndex += 5;
                    break;
                case KIND_5:
                    refIndex += KIND_6;
                    break;
                case KIND_6:
                    refIndex += 7;
                    break;
                case KIND_7:
                    refIndex += 8;
                    break;
                case KIND_8:
                    refIndex += 9;
                    break;
                case KIND_11:
                    refIndex += KIND_10;
                    break;
                case KIND_12:
                    refIndex += KIND_11;
                    break;
                case 14:
                    refIndex += KIND_4;
                    break;
            }
        }

        return refIndex;
    }

    private byte maskByte(byte value, boolean flag)
    {
        // The complement of a positive ID is negative, so 50 becomes -51; with IDs from 10 to 125,
        // the sign of the written byte carries the flag.
        return (byte)(flag == true ? value : ~value);
    }

    private void addIntArray(Vector table, int[] values, int kind)
        throws StreamValueOutOfBoundsException
    {
        // The length joins kind 2 and each element joins the given kind before the array is
        // stored, so an out-of-range value throws before the table changes.
        recordRange(values.length, KIND_2);

        for(int i = 0; i < values.length; i++)
        {
            recordRange(values[i], kind);
        }

        // Whether the array is new is decided by IntMap equality; the -1 index is replaced later
        // by an assign method.
        addUnique(table, new IntMap(values, -1));
    }

    private void addUnique(Vector data, Object entry)
    {
        // Linear search with equals; first-seen order is kept, and that order fixes positions and
        // offsets.
        if(!data.contains(entry))
        {
            data.add(entry);
        }
    }

    /**
     * Compares contents, since arrays use identity for equals. On an empty list the loop never
     * runs and the entry is appended; otherwise the loop stops at the first equal array, and the
     * entry is appended only when none matched.
     */
    private void addUniqueBytes(Vector data, byte[] entry)
    {
        boolean same = true;

        if(data.isEmpty())
        {
            same = false;
        }

        Enumeration itr = data.elements();
        byte[] t;

        while(itr.hasMoreElements())
        {
            same = true;
            t = (byte[])itr.nextElement();

            if(entry.length == t.length)
            {
                for(int i = 0; i < entry.length; i++)
                {
                    if(t[i] != entry[i])
                    {
                        same = false;
                        break;
                    }
                }
            }
            else
            {
                same = false;
            }

            if(same == true)
            {
                break;
            }
        }

        if(same == false)
        {
            data.add(entry);
        }
    }

    private void addSize(int toAdd)
    {
        // Adds to the running sum only; the caller writes the bytes.
        writtenBytes += toAdd;
    }

    private int indexOfObject(Vector data, Object node)
    {
        // Builds a probe with index -1, finds the first equal entry and returns that entry's
        // stored index: a list position for arrayTables, an offset for the other lists. A value
        // with no entry makes indexOf return -1, and Vector.get then throws
        // ArrayIndexOutOfBoundsException.
        int index = data.indexOf(new IntMap(node, -1));
        int refIndex = ((IntMap)data.get(index)).getIndex();

        return refIndex;
    }

    /**
     * Counts elements up to the first match and returns the count minus one, the zero-based
     * position; without a match this is the last position, and -1 on an empty list. String
     * elements are encoded with encoding before being compared.
     */
    private int indexOfBytes(Vector data, byte[] entry)
        throws UnsupportedEncodingException
    {
        boolean same = true;

        int size = 0;
        Enumeration itr = data.elements();
        Object o = null;
        byte[] t;

        while(itr.hasMoreElements())
        {
            size++;
            same = true;

            o = itr.nextElement();

            if(o instanceof String)
            {
                try
                {
                    t = ((String)o).getBytes(encoding);
                }
                catch(UnsupportedEncodingException e)
                {
                    throw new UnsupportedEncodingException(encoding.trim());
                }
            }
            else
            {
                t = (byte[])o;
            }

            if(entry.length == t.length)
            {
                for(int i = 0; i < entry.length; i++)
                {
                    if(t[i] != entry[i])
                    {
                        same = false;
                        break;
                    }
                }
            }
            else
            {
                same = false;
            }

            if(same == true)
            {
                break;
            }
        }

        return (size - 1);
    }

    /**
     * Returns the width code computed for values of kind <code>kind</code>.
     * Valid kinds are KIND_0 through KIND_13.
     * @param kind value kind.
     * @return width code for values of kind <code>kind</code>.
     */
    private int widthOf(int kind)
    {
        if(kind >= 0 && kind < TYPE_COUNT)
        {
            // Valid only after writeFlags has run computeWidth for every kind.
            return widthCodes[kind];
        }
        else
        {
            throw new IllegalArgumentException("unknown value: " + kind + ". (47)");
        }
    }

    private void recordRange(int value, int kind)
        throws StreamValueOutOfBoundsException
    {
        int lo, hi;

        // Kinds 0 to 7 are counts and positions, 0 to 65535; kind 8 is any non-negative int; kinds
        // 9 to 13 are signed 16-bit values.
        switch(kind)
        {
            case KIND_0:
            case KIND_1:
            case KIND_2:
            case KIND_3:
            case KIND_4:
            case KIND_5:
            case KIND_6:
            case KIND_7:
                lo = 0;
                hi = 0x0000FFFF;
                break;
            case KIND_8:
                lo = 0;
                hi = 0x7FFFFFFF;
                break;
            case KIND_9:
            case KIND_10:
            case KIND_11:
            case KIND_12:
            case KIND_13:
                lo = 0xFFFF8000;
                hi = 0x00007FFF;
                break;
            default:
                throw new IllegalArgumentException("unknown value: " + kind + ". (48)");
        }

        // An out-of-range value throws StreamValueOutOfBoundsException, carrying the bounds and
        // the value, before any range is touched.
        int checked = checkRange(value, lo, hi);
        int index = kind << 1;

        // Since the minimum is never above zero and the maximum never below it, a value below the
        // minimum cannot also exceed the maximum. Example for kind 12: values 5 and then -3 leave
        // max 5 and min -3.
        if(checked < rangeBounds[index])
        {
            rangeBounds[index] = checked;
        }
        else if(checked > rangeBounds[index + 1])
        {
            rangeBounds[index + 1] = checked;
        }
    }

    private int checkRange(int value, int lo, int hi)
        throws StreamValueOutOfBoundsException
    {
        // Both bounds are inclusive.
        if(value >= lo && value <= hi)
        {
            return value;
        }

        throw new StreamValueOutOfBoundsException(lo, hi, value);
    }

    private int computeWidth(int kind)
    {
        // A negative minimum selects a signed code: 4 when all values fit -128 to 127, otherwise
        // 5. If not, the maximum picks an unsigned code: 0 up to 255, 1 up to 65535, 2 up to
        // 0xFFFFFF, else 3. Example: kind 2 with max 300 gives 1; kind 12 with min -5 and max 200
        // gives 5.
        int width = KIND_3;
        int index = kind << 1;

        if(rangeBounds[index] < 0)
        {
            if(rangeBounds[index + 1] <= 0x0000007F
               && rangeBounds[index] >= 0xFFFFFF80)
            {
                width = KIND_4;
            }
            else
            {
                width = KIND_5;
            }
        }
        else
        {
            if(rangeBounds[index + 1] <= 0x000000FF)
            {
                width = KIND_0;
            }
            else if(rangeBounds[index + 1] <= 0x0000FFFF)
            {
                width = KIND_1;
            }
            else if(rangeBounds[index + 1] <= 0x00FFFFFF)
            {
                width = KIND_2;
            }
        }

        // Cached here for widthOf.
        widthCodes[kind] = width;

        return width;
    }

    private void writeColor(Color c)
        throws IOException
    {
        // Each colour is three unsigned bytes, red, green and blue, each adding 0 to 255 to the
        // sum.
        writeValue(c.getRed(), KIND_0);
        writeValue(c.getGreen(), KIND_0);
        writeValue(c.getBlue(), KIND_0);
    }

    /**
     * Writes <code>value</code> to the stream using width code <code>width</code>:
     * 0 writes one unsigned byte, 1 two bytes, 2 three bytes, 3 four bytes,
     * 4 a signed byte and 5 a signed short.  The written value is also added
     * to the running total written by <code>writeSize</code>.
     * @param value value to write.
     * @param width width code to use when writing <code>value</code>.
     * @throws IOException if an I/O error occurs.
     */
    private void writeValue(int value, int width)
        throws IOException
    {
        switch(width)
        {
            case KIND_0:
                addSize(value & 0x000000FF);
                dataOut.writeByte(value);
                break;
            case KIND_1:
                addSize(value & 0x0000FFFF);
                dataOut.writeShort(value);
                break;
            case KIND_2:
                addSize(value & 0x00FFFFFF);
                // Three bytes high to low: 0x123456 writes the short 0x1234 and then the byte
                // 0x56.
                dataOut.writeShort(value >> 8);
                dataOut.writeByte(value);
                break;
            case KIND_3:
                addSize(value);
                dataOut.writeInt(value);
                break;
            case KIND_4:
                // The sign-extended byte joins the sum, so 200 writes 0xC8 and adds -56.
                addSize((byte)value);
                dataOut.writeByte(value);
                break;
            case KIND_5:
                addSize((short)value);
                dataOut.writeShort(value);
                break;
            default:
                throw new IllegalArgumentException("unknown value: " + width + ". (49)");
        }
    }

    private void writeValueWidth(int val, int valKind)
        throws IOException
    {
        // Looks up the kind's cached width code, then writes with it.
        writeValue(val, widthOf(valKind));
    }

    //writes a string encoded in specified scheme or writes a raw byte array
    private void writeString(Object data, String enc)
        throws IOException, UnsupportedEncodingException
    {
        byte[] bytes = null;

        // A String is encoded with enc; any other value is cast to a byte array and written as it
        // is.
        if(data instanceof String)
        {
            try
            {
                bytes = ((String)data).getBytes(enc);
            }
            catch(UnsupportedEncodingException e)
            {
                throw new UnsupportedEncodingException(enc.trim());
            }
        }
        else
        {
            bytes = (byte[])data;
        }

        // The length goes first as two bytes and is also added to the sum.
        writeValue(bytes.length, KIND_1);
        dataOut.write(bytes);

        for(int i = 0; i < bytes.length; i++)
        {
            // Each byte is added as a signed value, so 0xC8 adds -56.
            addSize(bytes[i]);
        }
    }

    private void initClassIds()
    {
        classIds = new Hashtable();

        String className = null;
        int value = 0;

        // For a class, Class.toString is "class " (six characters) followed by getName(), so each
        // key equals the getName() form that typeByteOf looks up.
        className = (rectangleClass == null ? (rectangleClass = Rectangle.class) : rectangleClass).toString().substring(6);
        value = Integer.valueOf("10").intValue();
        classIds.put(className, new Integer(value));

        className = (closedPolygonClass == null ? (closedPolygonClass = ClosedPolygon.class) : closedPolygonClass).toString().substring(6);
        value = Integer.valueOf("20").intValue();
        classIds.put(className, new Integer(value));

        className = (polylineClass == null ? (polylineClass = Polyline.class) : polylineClass).toString().substring(6);
        value = Integer.valueOf("20").intValue();
        // ClosedPolygon and Polyline share ID 20.
        classIds.put(className, new Integer(value));

        className = (textClass == null ? (textClass = Text2.class) : textClass).toString().substring(6);
        value = Integer.valueOf("30").intValue();
        classIds.put(className, new Integer(value));

        // Rectangle is put again with the same ID, so the map does not change.
        className = (rectangleClass == null ? (rectangleClass = Rectangle.class) : rectangleClass).toString().substring(6);
        value = Integer.valueOf("10").intValue();
        classIds.put(className, new Integer(value));

        className = (imageClass == null ? (imageClass = Image2.class) : imageClass).toString().substring(6);
        value = Integer.valueOf("40").intValue();
        classIds.put(className, new Integer(value));

        className = (arrayNodeClass == null ? (arrayNodeClass = ArrayNode.class) : arrayNodeClass).toString().substring(6);
        value = Integer.valueOf("50").intValue();
        classIds.put(className, new Integer(value));

        className = (ellipseClass == null ? (ellipseClass = EllipseShape.class) : ellipseClass).toString().substring(6);
        value = Integer.valueOf("60").intValue();
        classIds.put(className, new Integer(value));

        className = (loopClass == null ? (loopClass = Loop.class) : loopClass).toString().substring(6);
        value = Integer.valueOf("125").intValue();
        classIds.put(className, new Integer(value));

        className = (animationControllerClass == null ? (animationControllerClass = AnyFork.class) : animationControllerClass).toString().substring(6);
        value = Integer.valueOf("120").intValue();
        classIds.put(className, new Integer(value));

        className = (animationPlayerClass == null ? (animationPlayerClass = AllFork.class) : animationPlayerClass).toString().substring(6);
        value = Integer.valueOf("115").intValue();
        classIds.put(className, new Integer(value));

        className = (hotspotClass == null ? (hotspotClass = Hotspot.class) : hotspotClass).toString().substring(6);
        value = Integer.valueOf("110").intValue();
        classIds.put(className, new Integer(value));

        className = (nameNodeClass == null ? (nameNodeClass = NameNode.class) : nameNodeClass).toString().substring(6);
        value = Integer.valueOf("105").intValue();
        classIds.put(className, new Integer(value));

        className = (audioStopClass == null ? (audioStopClass = AudioStopAnimation.class) : audioStopClass).toString().substring(6);
        value = Integer.valueOf("100").intValue();
        classIds.put(className, new Integer(value));

        className = (plainRefClass == null ? (plainRefClass = PlainRefNode.class) : plainRefClass).toString().substring(6);
        value = Integer.valueOf("95").intValue();
        classIds.put(className, new Integer(value));

        className = (channelModifierClass == null ? (channelModifierClass = ChannelModifier.class) : channelModifierClass).toString().substring(6);
        value = Integer.valueOf("90").intValue();
        classIds.put(className, new Integer(value));

        className = (doubleArrayClass == null ? (doubleArrayClass = DoubleArrayNode.class) : doubleArrayClass).toString().substring(6);
        value = Integer.valueOf("85").intValue();
        classIds.put(className, new Integer(value));
    }

    private byte typeByteOf(Object node)
    {
        // Uses the exact runtime class name; an instance of a class not listed gets null from the
        // map, and the cast and unboxing then throw NullPointerException.
        return ((Integer)classIds.get(node.getClass().getName())).byteValue();
    }
    /**
     * Class cache shared by every instance and filled by initClassIds on first use.
     */
    public static Class rectangleClass;
    public static Class closedPolygonClass;
    public static Class polylineClass;
    public static Class textClass;
    public static Class imageClass;
    public static Class arrayNodeClass;
    public static Class ellipseClass;
    public static Class loopClass;
    public static Class animationControllerClass;
    public static Class animationPlayerClass;
    public static Class hotspotClass;
    public static Class nameNodeClass;
    public static Class audioStopClass;
    public static Class plainRefClass;
    public static Class channelModifierClass;
    public static Class doubleArrayClass;

    /**
     * Looks up a class by name and rethrows a missing class as NoClassDefFoundError carrying the
     * original message.
     */
    public static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
