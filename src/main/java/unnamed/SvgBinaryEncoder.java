/*
 * Serializes a SceneDocument, together with the tables held in a PmeState, into a binary stream
 * that is buffered in memory. encode creates the buffer and the DataOutputStream on first use and
 * then writes its sections in a fixed order: header, properties, bit widths, flags, table events,
 * counts, a byte count, the body, the string table, a second byte count and a closing byte. Almost
 * every write goes through writeValue, which adds the value to byteCount and its size to
 * bytesWritten, so each byte-count section records the running sum at that point. The body comes
 * from an anonymous Visitor that walks document.entries and, for each node kind, writes a flags
 * word followed by only the fields those flags announce. A string or array is written inline the
 * first time the body meets it and added to a document table, and later occurrences write its
 * index. An optional Pipeline is notified around the sections, and writeTo copies the buffered
 * bytes out.
 */
package unnamed;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * encode does not clear byteCount, bytesWritten or the buffer, so a second encode without reset
 * continues both sums and appends to the same buffered bytes.
 */
public class SvgBinaryEncoder implements ResourceEventEngine {
	/**
	 * Defaults to 1 << 24 (16777216) and is written as the second int of the header, so setVersion
	 * only affects encodes that start after it is called.
	 */
	private int version = 1 << 24;
	// Document table
	private PmeState document;
	/**
	 * Supplies the packed bit widths through computeBitWidth, the range checks through checkRange
	 * and, through getStoredBits, the writeValue size code used by writeIndexed for each type id.
	 */
	private BitWidthCalculator symbolTable;
	/**
	 * A sum of written values, not a count of bytes; addByteCount adds to it with plain int
	 * arithmetic, so large sums wrap around.
	 */
	private int byteCount;
	private String charset;
	/**
	 * Created lazily by encode and set to null by close, which makes the next encode start on a
	 * fresh buffer.
	 */
	private ByteArrayOutputStream buffer;
	private DataOutputStream out;
	// Receiver interface
	private Vector handlers;
	// Object encoder
	private OpcodeSizer valueCoder;
	/**
	 * Counts only the bytes written by writeValue; writeBody compares it before and after each
	 * entry to see whether that entry produced output.
	 */
	private long bytesWritten;
	// Pipeline
	private Pipeline listener;
	/**
	 * With a listener and this flag set, the body tag 7 is left out and listener.reset runs after
	 * each entry that wrote bytes; with the flag clear, listener.flush runs once after the body.
	 */
	private boolean listenerFlag = false;
	// Form data
	private SceneDocument scene;

	/**
	 * Keeps both references without copying; the buffer and stream are not created until encode
	 * runs.
	 */
	public SvgBinaryEncoder(PmeState document, BitWidthCalculator symbolTable) {
		this.document = document;
		this.symbolTable = symbolTable;
		handlers = new Vector();
		charset = "UTF-8";
		valueCoder = new OpcodeSizer();
	}

	/**
	 * Each registered handler receives one ResourceEncounteredEvent for every string in the
	 * groups, attributes and fillStyles tables when writeTables runs.
	 */
	public void addListener(ResourceListener e) {
		handlers.add(e);
	}

	public void setListener(Pipeline pipeline, boolean flag) {
		listener = pipeline;
		listenerFlag = flag;
	}

	public void setVersion(int value) {
		this.version = value;
	}

	/**
	 * Requires a completed encode, because buffer is null before the first encode and after close;
	 * the buffer is not cleared here, so repeated calls copy the same bytes again.
	 */
	public void writeTo(OutputStream out) throws IOException {
		buffer.writeTo(out);
	}

	/**
	 * Closes the data stream before the byte buffer beneath it, then drops both references so that
	 * encode builds new ones.
	 */
	public void close() throws IOException {
		if (out != null) {
			out.close();
			out = null;
		}
		if (buffer != null) {
			buffer.close();
			buffer = null;
		}
	}

	/**
	 * writeFlags overwrites this with the scene's charset during encode, so a value set here
	 * reaches only the properties section, which runs before writeFlags.
	 */
	public void setCharset(String charset) {
		this.charset = charset;
	}

	/**
	 * Empties the buffer and zeroes both counters but keeps the stream objects and the document
	 * tables as they are.
	 */
	public void reset() {
		if (buffer != null)
			buffer.reset();
		byteCount = 0;
		bytesWritten = 0;
	}

	/**
	 * Writes no bytes; the loop delivers one event per string to every handler in registration
	 * order, so all handlers see string k before any of them sees string k+1.
	 */
	private void writeStringList(Vector list) {
		Enumeration elements = list.elements();
		while (elements.hasMoreElements()) {
			String name = (String) elements.nextElement();
			ResourceEncounteredEvent event = new ResourceEncounteredEvent(name);
			Enumeration e = handlers.elements();
			while (e.hasMoreElements()) {
				ResourceListener handler = (ResourceListener) e.nextElement();
				handler.handleResource(event);
			}
		}
	}

	/**
	 * Must run before writeCounts, which clears these three tables.
	 */
	private void writeTables() {
		writeStringList(document.groups);
		writeStringList(document.attributes);
		writeStringList(document.fillStyles);
	}

	/**
	 * Encodes the given form into the internal buffer.
	 */
	public void encode(SceneDocument tile) throws IOException,
			UnsupportedEncodingException, ValueOutOfBoundsException, Exception {
		// A buffer kept from an earlier encode is reused, so its bytes stay unless reset or close
		// ran in between.
		if (buffer == null)
			buffer = new ByteArrayOutputStream();
		if (out == null)
			out = new DataOutputStream(buffer);
		// The pipeline gets the buffer before any section is written.
		if (listener != null)
			listener.process(buffer);
		// Stored for writeProperties, writeFlags and writeCounts, which read the scene instead of
		// taking it as a parameter.
		this.scene = tile;
		// The order matters: writeFlags switches the charset before any body string is encoded,
		// writeCounts empties the tables that the body then refills so that first occurrences are
		// written inline, and writeStringTable writes the transforms table only after the body has
		// added to it.
		writeHeader();
		writeProperties();
		writeBitfields();
		writeFlags();
		writeTables();
		writeCounts();
		// This first count covers the header-free sections up to and including the tag 6 written
		// by writeByteCount itself.
		writeByteCount();
		writeBody();
		writeStringTable();
		// The second count also includes the body and the string table.
		writeByteCount();
		// A single closing byte of 255, counted like any other value.
		writeValue(255, 0);
		if (listener != null)
			listener.open();
	}

	/**
	 * All three ints go straight to the stream rather than through writeValue, so they add nothing
	 * to byteCount or bytesWritten.
	 */
	private void writeHeader() throws Exception {
		out.writeInt(-749712059);
		out.writeInt(version);
		out.writeInt(218767370);
		if (listener != null) {
			listener.close();
		}
	}

	/**
	 * The charset name goes through writeUTF and is not counted; each key and value must be a
	 * String or a byte[], because writeString casts anything else to byte[].
	 */
	private void writeProperties() throws Exception {
		writeValue(2, 0);
		out.writeUTF(charset);
		Map props = scene.getProperties();
		// The entry count is written as a single byte, so only its low 8 bits survive; for
		// example, 300 properties would record 44.
		writeValue(props.size(), 0);
		Iterator it = props.keySet().iterator();
		while (it.hasNext()) {
			Object key = it.next();
			writeString(key, charset);
			writeString(props.get(key), charset);
		}
		if (listener != null)
			listener.flush();
	}

	/**
	 * Writes the bit widths of all value types, packed into two ints.
	 */
	private void writeBitfields() throws Exception {
		writeValue(3, 0);
		// Types 15 to 26 each get a two-bit slot, with type 15 in bits 0-1 and type 26 in bits
		// 22-23, so every width from computeBitWidth must be 0 to 3 to keep the slots apart; the
		// packed int is written and counted as a full 4-byte value.
		writeValue(0 
				| symbolTable.computeBitWidth(26) << 22
				| symbolTable.computeBitWidth(25) << 20
				| symbolTable.computeBitWidth(24) << 18
				| symbolTable.computeBitWidth(23) << 16
				| symbolTable.computeBitWidth(22) << 14
				| symbolTable.computeBitWidth(21) << 12
				| symbolTable.computeBitWidth(20) << 10
				| symbolTable.computeBitWidth(19) << 8
				| symbolTable.computeBitWidth(18) << 6
				| symbolTable.computeBitWidth(17) << 4
				| symbolTable.computeBitWidth(16) << 2
				| symbolTable.computeBitWidth(15), 3);
		// Here the slots vary in size: type 0 uses bits 0-2, 1 bits 3-5, 2 bits 6-7, 3 bits 8-10,
		// 4 bits 11-13, types 5 to 8 two bits each from bit 14, types 9, 10 and 11 one bit each at
		// 22, 23 and 24, 12 bits 25-26, 13 bits 27-29 and 14 bits 30-31.
		writeValue(0
				| symbolTable.computeBitWidth(14) << 30
				| symbolTable.computeBitWidth(13) << 27
				| symbolTable.computeBitWidth(12) << 25
				| symbolTable.computeBitWidth(11) << 24
				| symbolTable.computeBitWidth(10) << 23
				| symbolTable.computeBitWidth(9) << 22
				| symbolTable.computeBitWidth(8) << 20
				| symbolTable.computeBitWidth(7) << 18
				| symbolTable.computeBitWidth(6) << 16
				| symbolTable.computeBitWidth(5) << 14
				| symbolTable.computeBitWidth(4) << 11
				| symbolTable.computeBitWidth(3) << 8
				| symbolTable.computeBitWidth(2) << 6
				| symbolTable.computeBitWidth(1) << 3
				| symbolTable.computeBitWidth(0), 3);
		if (listener != null)
			listener.flush();
	}

	private void writeFlags() throws Exception, ValueOutOfBoundsException {
		writeValue(4, 0);
		// Bit 1 marks a scene with a header and bit 0x10 a scene that names a charset; both are
		// written as one byte.
		int writeFlags = 0;
		if (scene.hasHeader())
			writeFlags |= 1;
		String s = scene.getCharset();
		if (s != null)
			writeFlags |= 0x10;
		writeValue(writeFlags, 0);
		// Whatever the scene returns, including null, becomes the charset for every later string
		// in this encode.
		setCharset(scene.getCharset());
		if (listener != null)
			listener.flush();
	}

	/**
	 * Writes the table sizes and clears the tables that are rebuilt while
	 * writing the body.
	 */
	private void writeCounts() throws Exception, ValueOutOfBoundsException {
		writeValue(5, 0);
		// Each count passes through writeIndexed, so the type id chooses both the range check and
		// the stored size.
		writeIndexed(document.nextObjectId, 18);
		writeIndexed(document.pointCount, 17);
		writeIndexed(document.intArrayValues.size(), 16);
		writeIndexed(document.streamCount, 20);
		writeIndexed(document.keys.size(), 14);
		writeIndexed(document.pathData.size(), 11);
		writeIndexed(document.shapes.size(), 11);
		// pathCount and shapeCount appear only when their tables are non-empty, so a reader must
		// apply the same conditions to stay aligned.
		if (document.pathData.size() > 0)
			writeIndexed(document.pathCount, 11);
		if (document.shapes.size() > 0)
			writeIndexed(document.shapeCount, 11);
		writeIndexed(document.attributes.size(), 12);
		writeIndexed(document.groups.size(), 12);
		writeIndexed(document.clipPaths.size(), 12);
		writeIndexed(document.transforms.size(), 12);
		writeIndexed(document.fillStyles.size(), 12);
		writeIndexed(scene.getElementCount(), 12);
		writeIndexed(document.textRuns.size(), 12);
		writeIndexed(document.animations.size(), 12);
		writeIndexed(document.frameCount, 12);
		writeIndexed(document.textCount, 12);
		writeIndexed(document.fonts.size(), 15);
		// Clearing lets the body rebuild these tables with addIfAbsent, so the first use of a
		// value in this encode is written inline; tables not cleared here, such as entries, keys,
		// fonts and clipPaths, keep their contents because the body reads from them.
		document.attributes.clear();
		document.groups.clear();
		document.textRuns.clear();
		document.animations.clear();
		document.pathData.clear();
		document.shapes.clear();
		document.intArrays.clear();
		document.intArrayValues.clear();
		document.fillStyles.clear();
		document.transforms.clear();
		if (listener != null)
			listener.flush();
	}

	/**
	 * The tag 6 is added to byteCount before the int is written, so the recorded sum includes that
	 * tag.
	 */
	private void writeByteCount() throws Exception {
		writeValue(6, 0);
		out.writeInt(byteCount);
		if (listener != null)
			listener.flush();
	}

	private void writeBody() throws IOException, UnsupportedEncodingException,
			ValueOutOfBoundsException, Exception {
		// The body tag is written unless a listener is set and listenerFlag is true.
		if ((listener == null) || !listenerFlag)
			writeValue(7, 0);
		Visitor v = new Visitor() {
			// Writes the one-byte type code that encodeObject gets from the OpcodeSizer for this
			// node.
			private void writeObjectRef(ModelNode mo) throws IOException {
				writeValueOf(SvgBinaryEncoder.this, (encodeObjectOf(SvgBinaryEncoder.this, mo)), 0);
			}

			// Writes the type byte and then a bitmask that merges the caller's flags with 2 when
			// stringIndex holds the node, 8 when objectIndex holds it and 4 when its non-empty id
			// is in keys; the id string and the entries indices of both lookups follow in that
			// order.
			private void writeAttributes(ModelNode mo, int flags)
					throws IOException {
				writeObjectRef(mo);
				Object rr = encoderDocument(SvgBinaryEncoder.this).stringIndex
						.get(mo);
				flags |= rr != null ? 2 : 0;
				Object ref = encoderDocument(SvgBinaryEncoder.this).objectIndex
						.get(mo);
				flags |= ref != null ? 8 : 0;
				if (mo.getId() != null && mo.getId().length() > 0
						&& encoderDocument(SvgBinaryEncoder.this).keys.contains(mo.getId()))
					flags |= 4;
				// writeBitmask reserves bits 0x1, 0x100, 0x10000 and 0x1000000, so no caller may
				// use them for its own flags.
				writeBitmask(flags);
				if ((flags & 4) != 0)
					writeStringOf(SvgBinaryEncoder.this, mo.getId(), encoderCharset(SvgBinaryEncoder.this));
				if (rr != null)
					writeIndexedOf(SvgBinaryEncoder.this, IntMaps.findIndex(
							encoderDocument(SvgBinaryEncoder.this).entries, rr), 22);
				if (ref != null)
					writeIndexedOf(SvgBinaryEncoder.this, IntMaps.findIndex(
							encoderDocument(SvgBinaryEncoder.this).entries, ref), 22);
			}

			// Adds the shared rendering flags to the caller's flags before writeAttributes; its
			// extra fields then follow in a fixed order: rendering hints, x, y, transform index
			// and opacity.
			private void writeElement(RenderableNode p, int flags, int x, int y)
					throws IOException {
				// 0x40 is set when the DISPLAY flag is absent, and 0x80 when DISPLAY is present or
				// when it is absent and hasExtraFlag is true.
				flags |= !p.hasFlag(StyleFlag.DISPLAY) ? 0x40 : 0;
				flags |= (!p.hasFlag(StyleFlag.DISPLAY) && p.hasExtraFlag())
						|| p.hasFlag(StyleFlag.DISPLAY) ? 0x80 : 0;
				flags |= (p.isVisible() ? 0x10 : 0);
				// 0x400 is set unless all three rendering flags are present, and then announces
				// the hint byte written below.
				flags |= p.hasFlag(StyleFlag.IMAGE_RENDERING) && p.hasFlag(StyleFlag.SHAPE_RENDERING)
						&& p.hasFlag(StyleFlag.TEXT_RENDERING) ? 0 : 0x400;
				flags |= (p.getTransform() != null && !p.getTransform().getAffine().isIdentity()) ? 0x80000
						: 0;
				flags |= (p.getOpacity() != 1.0f) ? 0x200 : 0;
				if (encoderDocument(SvgBinaryEncoder.this).fonts.contains(p))
					flags |= 0x20;
				writeAttributes(p, flags);
				// Each bit of aflags marks one rendering hint that is missing its flag, and only
				// those hints follow, in the order image, shape, text.
				if ((flags & 0x400) != 0) {
					int aflags = 0x0;
					if (!p.hasFlag(StyleFlag.IMAGE_RENDERING))
						aflags |= 1;
					if (!p.hasFlag(StyleFlag.SHAPE_RENDERING))
						aflags |= 2;
					if (!p.hasFlag(StyleFlag.TEXT_RENDERING))
						aflags |= 4;
					writeValueOf(SvgBinaryEncoder.this, aflags, 0);
					if ((aflags & 1) != 0)
						writeValueOf(SvgBinaryEncoder.this, encodeImageRendering(p.getImageRendering()), 0);
					if ((aflags & 2) != 0)
						writeValueOf(SvgBinaryEncoder.this, encodeShapeRendering(p.getShapeRendering()), 0);
					if ((aflags & 4) != 0)
						writeValueOf(SvgBinaryEncoder.this, encodeTextRendering(p.getTextRendering()), 0);
				}
				// x and y use type ids 0 and 1 and are already truncated to int by the callers.
				writeIndexedOf(SvgBinaryEncoder.this, x, 0);
				writeIndexedOf(SvgBinaryEncoder.this, y, 1);
				// The transform is written as the entries index of an Attribute of kind 64 built
				// around this node.
				if ((flags & 0x80000) != 0)
					writeIndexedOf(SvgBinaryEncoder.this, IntMaps.findIndex(
							encoderDocument(SvgBinaryEncoder.this).entries, new Attribute(p,
									64)),
							5);
				// Opacity is scaled to 0..255 and rounded, so 0.5 becomes round(127.5) = 128.
				if ((flags & 0x200) != 0)
					writeValueOf(SvgBinaryEncoder.this, Math.round(p.getOpacity() * 255), 0);
			}

			// Adds the fill, stroke and font flags and hands off to the RenderableNode overload;
			// the entries indices for the fill (kind 70), stroke (72) and font (68) attributes
			// then follow in that order.
			private void writeElement(ElementProcessor element, int flags, int x,
					int y) throws IOException {
				// 0x800 marks a fill whose flag is absent and whose paint kind is NONE; 0x100000
				// marks a fill paint of any other kind, or an absent fill-opacity flag, and
				// announces the fill attribute index.
				flags |= (!element.hasFlag(StyleFlag.FILL)
						&& element.getFillPaint() != null && element.getFillPaint()
						.getKind().equals(PaintKind.NONE)) ? 0x800 : 0;
				flags |= ((!element.hasFlag(StyleFlag.FILL)
						&& element.getFillPaint() != null && !element.getFillPaint()
						.getKind().equals(PaintKind.NONE)) || !element
						.hasFlag(StyleFlag.FILL_OPACITY)) ? 0x100000 : 0;
				flags |= (!element.hasFlag(StyleFlag.STROKE)
						&& element.getStrokePaint() != null && element.getStrokePaint()
						.getKind().equals(PaintKind.NONE)) ? 0x1000 : 0;
				// 0x200000 covers a stroke paint other than NONE and any absent stroke opacity,
				// line cap, line join or stroke width flag.
				flags |= ((!element.hasFlag(StyleFlag.STROKE)
						&& element.getStrokePaint() != null
						&& !element.getStrokePaint().getKind().equals(PaintKind.NONE)
						|| !element.hasFlag(StyleFlag.STROKE_OPACITY)
						|| !element.hasFlag(StyleFlag.LINE_CAP)
						|| !element.hasFlag(StyleFlag.LINE_JOIN) || !element
						.hasFlag(StyleFlag.STROKE_WIDTH)) ? 0x200000 : 0);
				if (element instanceof ContentElement) {
					flags |= (!element.hasFlag(StyleFlag.FONT_FAMILY)
							|| !element.hasFlag(StyleFlag.FONT_SIZE)
							|| !element.hasFlag(StyleFlag.FONT_STYLE)
							|| !element.hasFlag(StyleFlag.FONT_WEIGHT) || !element
							.hasFlag(StyleFlag.TEXT_DECORATION)) ? 0x4000000 : 0;
				}
				// The cast requires every ElementProcessor that reaches this method to also be a
				// RenderableNode.
				writeElement((RenderableNode) element, flags, x, y);
				if ((flags & 0x100000) != 0)
					writeIndexedOf(SvgBinaryEncoder.this, IntMaps.findIndex(
							encoderDocument(SvgBinaryEncoder.this).entries, new Attribute(element,
									70)),
							5);
				if ((flags & 0x200000) != 0)
					writeIndexedOf(SvgBinaryEncoder.this, IntMaps.findIndex(
							encoderDocument(SvgBinaryEncoder.this).entries, new Attribute(element,
									72)),
							5);
				if ((flags & 0x4000000) != 0)
					writeIndexedOf(SvgBinaryEncoder.this, IntMaps.findIndex(
							encoderDocument(SvgBinaryEncoder.this).entries, new Attribute(element,
									68)),
							5);
			}

			// Coordinates and sizes are truncated toward zero, so an x of 3.7 is written as 3; the
			// height is written only when it differs from the width, so a 10 by 10 node writes a
			// single size value.
			public int visitGrid(Rectangle2 rv) throws Exception {
				writeElement(rv, 0, (int) rv.getX(), (int) rv.getY());
				writeIndexedOf(SvgBinaryEncoder.this, (int) rv.getWidth(), 8);
				if (rv.getWidth() != rv.getHeight())
					writeIndexedOf(SvgBinaryEncoder.this, (int) rv.getHeight(), 8);
				return 0;
			}

			// The same rule applies to the radii: ry is written only when it differs from rx.
			public int visitRect(Ellipse ellipse) throws Exception {
				writeElement(ellipse, 0, (int) ellipse.getCenterX(), (int) ellipse.getCenterY());
				writeIndexedOf(SvgBinaryEncoder.this, (int) ellipse.getRadiusX(), 8);
				if (ellipse.getRadiusX() != ellipse.getRadiusY())
					writeIndexedOf(SvgBinaryEncoder.this, (int) ellipse.getRadiusY(), 8);
				return 0;
			}

			// A zoomAndPan of "magnify", in any case, sets 0x20000; percent sizes set 0x4000 and
			// 0x8000 and are converted by IntMaps.toFixed together with their percent flag.
			public int visitSlot(Svg mo) throws Exception {
				int flags = 0;
				if (mo.getZoomAndPan() != null)
					flags = mo.getZoomAndPan().equalsIgnoreCase("magnify") ? 0x20000
							: 0;
				int _width = IntMaps.toFixed(mo.getWidth(), mo
						.isWidthPercent());
				int _height = IntMaps.toFixed(mo.getHeight(), mo
						.isHeightPercent());
				flags |= (mo.isWidthPercent() ? 0x4000 : 0);
				flags |= (mo.isHeightPercent() ? 0x8000 : 0);
				flags |= (mo.hasViewBox() ? 0x400000 : 0);
				flags |= (mo.getViewBoxUnits() != null ? 0x2000 : 0);
				writeElement(mo, flags, (int) mo.getTranslateX(),
						(int) mo.getTranslateY());
				writeIndexedOf(SvgBinaryEncoder.this, _width, 8);
				writeIndexedOf(SvgBinaryEncoder.this, _height, 8);
				// The view box goes out as the entries index of a kind 66 attribute, and the units
				// as the byte from encodeFlags.
				if (mo.hasViewBox())
					writeIndexedOf(SvgBinaryEncoder.this, IntMaps.findIndex(
							encoderDocument(SvgBinaryEncoder.this).entries, new Attribute(mo,
									66)),
							5);
				if (mo.getViewBoxUnits() != null)
					writeValueOf(SvgBinaryEncoder.this, encodeFlags(mo.getViewBoxUnits()), 0);
				return 0;
			}

			public int visitJoin(ShapeElement p) throws Exception {
				writeElement(p, 0, 0, 0);
				return 0;
			}

			// 0x2000 announces the entries index of the selected child, written with type id 2
			// after the element fields.
			public int visitAction(SwitchGroup p) throws Exception {
				int flags = 0;
				flags |= p.getSelected() != null ? 0x2000 : 0;
				writeElement(p, flags, 0, 0);
				if (p.getSelected() != null)
					writeIndexedOf(SvgBinaryEncoder.this, IntMaps.findIndex(
							encoderDocument(SvgBinaryEncoder.this).entries, p.getSelected()),
							2);
				return 0;
			}

			// The href is looked up in the attributes table, which writeCounts emptied, so the
			// first image in this encode with a given href adds it, sets 0x8000000 and writes the
			// string itself, while later images write its index with type id 12.
			public int visitImage(Image i) throws Exception {
				int flags = 0;
				int attrIndex = IntMaps.findIndex(
						encoderDocument(SvgBinaryEncoder.this).attributes, i.getHref());
				if (attrIndex == -1) {
					IntMaps
							.addIfAbsent(encoderDocument(SvgBinaryEncoder.this).attributes, i
									.getHref());
					flags |= 0x8000000;
				}
				int _width = IntMaps.toFixed(i.getWidth(), i
						.isWidthRelative());
				int _height = IntMaps.toFixed(i.getHeight(), i
						.isHeightRelative());
				flags |= (i.isWidthRelative() ? 0x4000 : 0);
				flags |= (i.isHeightRelative() ? 0x8000 : 0);
				flags |= (i.hasRegion() ? 0x400000 : 0);
				flags |= (i.getAspectRatio() != null ? 0x2000 : 0);
				writeElement(i, flags, (int) i.getX(), (int) i.getY());
				writeIndexedOf(SvgBinaryEncoder.this, _width, 8);
				writeIndexedOf(SvgBinaryEncoder.this, _height, 8);
				if (i.hasRegion())
					writeIndexedOf(SvgBinaryEncoder.this, IntMaps.findIndex(
							encoderDocument(SvgBinaryEncoder.this).entries, new Attribute(i,
									66)),
							5);
				if (i.getAspectRatio() != null)
					writeValueOf(SvgBinaryEncoder.this, encodeFlags(i.getAspectRatio()), 0);
				if ((flags & 0x8000000) != 0)
					writeStringOf(SvgBinaryEncoder.this, i.getHref(), encoderCharset(SvgBinaryEncoder.this));
				else
					writeIndexedOf(SvgBinaryEncoder.this, attrIndex, 12);
				return 0;
			}

			// Here 0x8000000 means a default value is present; 0x800000 marks a bind reference,
			// and 0x2000000 marks one that was new to textRuns and is therefore written inline.
			public int visitField(FieldElement tb) throws Exception {
				int flags = 0;
				if (tb.getDefaultValue() != null)
					flags |= 0x8000000;
				int attrIndex = -1;
				if (tb.getBindRef() != null) {
					flags |= 0x800000;
					attrIndex = IntMaps.findIndex(
							encoderDocument(SvgBinaryEncoder.this).textRuns, tb.getBindRef());
					if (attrIndex == -1) {
						IntMaps.addIfAbsent(encoderDocument(SvgBinaryEncoder.this).textRuns, tb
								.getBindRef());
						flags |= 0x2000000;
					}
				}
				int _width = IntMaps.toFixed(tb.getWidth(), tb
						.isWidthRelative());
				int _height = IntMaps.toFixed(tb.getHeight(), tb
						.isHeightRelative());
				flags |= (tb.isWidthRelative() ? 0x4000 : 0);
				flags |= (tb.isHeightRelative() ? 0x8000 : 0);
				flags |= (tb.hasRegion() ? 0x400000 : 0);
				flags |= (tb.getAspectRatio() != null ? 0x2000 : 0);
				writeElement((RenderableNode) tb, flags, (int) tb.getX(),
						(int) tb.getY());
				writeIndexedOf(SvgBinaryEncoder.this, _width, 8);
				writeIndexedOf(SvgBinaryEncoder.this, _height, 8);
				if (tb.hasRegion())
					writeIndexedOf(SvgBinaryEncoder.this, IntMaps.findIndex(
							encoderDocument(SvgBinaryEncoder.this).entries, new Attribute(tb,
									66)),
							5);
				if (tb.getAspectRatio() != null)
					writeValueOf(SvgBinaryEncoder.this, encodeFlags(tb.getAspectRatio()), 0);
				if ((flags & 0x800000) != 0) {
					if ((flags & 0x2000000) != 0)
						writeStringOf(SvgBinaryEncoder.this, tb.getBindRef(), encoderCharset(SvgBinaryEncoder.this));
					else
						writeIndexedOf(SvgBinaryEncoder.this, attrIndex, 12);
				}
				if (tb.getDefaultValue() != null)
					writeStringOf(SvgBinaryEncoder.this, tb.getDefaultValue(), encoderCharset(SvgBinaryEncoder.this));
				return 0;
			}

			// This node kind produces no output.
			public int visitReplace(Flow r) throws Exception {
				return 0;
			}

			// The constant string is added to textRuns on first use, so only the first form in an
			// encode writes it inline and every later form writes its index.
			public int visitForm(FormModel t) throws Exception {
				int flags = 0;
				String s = "pme://xforms";
				int attrIndex = IntMaps.findIndex(
						encoderDocument(SvgBinaryEncoder.this).textRuns, s);
				if (attrIndex == -1) {
					IntMaps.addIfAbsent(
							encoderDocument(SvgBinaryEncoder.this).textRuns, s);
					flags |= 0x2000000;
				}
				writeAttributes(t, flags);
				if ((flags & 0x2000000) != 0)
					writeStringOf(SvgBinaryEncoder.this, s, encoderCharset(SvgBinaryEncoder.this));
				else
					writeIndexedOf(SvgBinaryEncoder.this, attrIndex, 12);
				// The bind value is written as a string each time, without a table lookup.
				writeStringOf(SvgBinaryEncoder.this, t.getBindValue(), encoderCharset(SvgBinaryEncoder.this));
				return 0;
			}

			// A zero flags value is passed, so only the two table-lookup bits can end up in the
			// flags byte.
			public int visitTable(ConnectedLineSet tt) throws Exception {
				writeElement(tt, 0, 0, 0);
				TableLayout l = new TableLayout(tt);
				int flags = 0;
				writeIndexArrays(flags, l.getColumns(), l.getRows());
				return 0;
			}

			// Writes both arrays inline, or as indices when they were written before
			private void writeIndexArrays(int flags, int[] columns, int[] rows)
					throws IOException {
				// Both arrays are looked up in the pathData table; a known array sets bit 1
				// (columns) or bit 2 (rows) and is written as an index, and an unknown one is
				// added and written inline with type 3 values.
				int tiposIndex = IntMaps.findIndex(
						encoderDocument(SvgBinaryEncoder.this).pathData, columns);
				if (tiposIndex == -1)
					IntMaps.addIfAbsent(
							encoderDocument(SvgBinaryEncoder.this).pathData, columns);
				else
					flags |= 1;
				int typesIndex = IntMaps.findIndex(
						encoderDocument(SvgBinaryEncoder.this).pathData, rows);
				if (typesIndex == -1)
					IntMaps.addIfAbsent(
							encoderDocument(SvgBinaryEncoder.this).pathData, rows);
				else
					flags |= 2;
				// flags is a copy of the caller's value, so any bits a caller set, such as
				// visitFrame's 4, 8, 0x10 and 0x20, appear in this single byte too, while bits 1
				// and 2 set here do not reach the caller.
				writeValueOf(SvgBinaryEncoder.this, flags, 0);
				if ((flags & 1) != 0)
					writeIndexedOf(SvgBinaryEncoder.this, tiposIndex, 11);
				else
					writeIntArrayOf(SvgBinaryEncoder.this, columns, 3, 0);
				if ((flags & 2) != 0)
					writeIndexedOf(SvgBinaryEncoder.this, typesIndex, 11);
				else
					writeIntArrayOf(SvgBinaryEncoder.this, rows, 3, 0);
			}

			// Flag 8 marks a non-empty layout whose shape follows, with 0x20 meaning the shape is
			// already in shapes; flag 4 marks more than one entry, with 0x10 meaning the path key
			// is already in pathData.
			public int visitFrame(Path f) throws Exception {
				writeElement(f, 0, 0, 0);
				FrameLayout manager = new FrameLayout(f);
				int flags = 0;
				int shapeIndex = -1;
				if (!manager.isEmpty()) {
					flags |= 8;
					shapeIndex = IntMaps.findIndex(
							encoderDocument(SvgBinaryEncoder.this).shapes, manager.getShape());

					if (shapeIndex != -1)
						flags |= 0x20;
				}
				int pathIndex = -1;
				if (manager.getCount() > 1) {
					flags |= 4;
					pathIndex = IntMaps.findIndex(
							encoderDocument(SvgBinaryEncoder.this).pathData, manager
									.getPathKey());

					if (pathIndex != -1)
						flags |= 0x10;
				}
				// The flags must be complete before this call, because the byte written inside
				// carries them before the arrays.
				writeIndexArrays(flags, manager.getColumns(), manager.getRows());
				if ((flags & 8) != 0) {
					if ((flags & 0x20) != 0)
						writeIndexedOf(SvgBinaryEncoder.this, shapeIndex, 11);
					else {
						// A new shape is added to the table before being written with
						// writeKeyList, so the next identical shape in this encode is written as
						// an index.
						IntMaps.addIfAbsent(
								encoderDocument(SvgBinaryEncoder.this).shapes, manager.getShape());
						writeKeyList(manager.getShape());
					}
				}
				if ((flags & 4) != 0) {
					if ((flags & 0x10) != 0)
						writeIndexedOf(SvgBinaryEncoder.this, pathIndex, 11);
					else {
						IntMaps.addIfAbsent(
								encoderDocument(SvgBinaryEncoder.this).pathData, manager.getPathKey());
						writeIntArrayOf(SvgBinaryEncoder.this, manager.getPathKey(), 3, 0);
					}
				}
				return 0;
			}

			// The name written for this content is taken from clipPaths at the index where fv sits
			// in gradients, so fv must be present in gradients at an index that clipPaths also
			// holds.
			public void writeFlowContent(FlowContent fv) throws Exception {
				int flags = 0;
				String bname = (String) encoderDocument(SvgBinaryEncoder.this).clipPaths
						.elementAt(IntMaps.findIndex(
								encoderDocument(SvgBinaryEncoder.this).gradients, fv));
				int bnameIndex = IntMaps.findIndex(
						encoderDocument(SvgBinaryEncoder.this).colors, bname);
				// A name not yet in colors is added and written inline with 0x8000000; otherwise
				// its index follows with type id 12.
				if (bnameIndex == -1) {
					IntMaps.addIfAbsent(
							encoderDocument(SvgBinaryEncoder.this).colors, bname);
					flags |= 0x8000000;
				}
				flags |= (fv.isEnabled() ? 0x2000 : 0);
				flags |= (fv.isLocked() ? 0x20000 : 0);
				// The weight and margin fill the x and y slots of the element fields, and the real
				// x and y are written after the name.
				writeElement(fv, flags, (int) fv.getWeight(),
						(int) fv.getMargin());
				if ((flags & 0x8000000) != 0)
					writeStringOf(SvgBinaryEncoder.this, bname, encoderCharset(SvgBinaryEncoder.this));
				else
					writeIndexedOf(SvgBinaryEncoder.this, bnameIndex, 12);
				writeIndexedOf(SvgBinaryEncoder.this, (int) fv.getX(), 0);
				writeIndexedOf(SvgBinaryEncoder.this, (int) fv.getY(), 1);
			}

			public int visitText(Text ft) throws Exception {
				writeFlowContent(ft);
				return 0;
			}

			// After the shared fields comes the run's index in imageRefs, written with type id 21.
			public int visitRun(TSpan ts) throws Exception {
				writeFlowContent(ts);
				writeIndexedOf(SvgBinaryEncoder.this, IntMaps.findIndex(
						encoderDocument(SvgBinaryEncoder.this).imageRefs, ts),
						21);
				return 0;
			}

			// The source is checked against fillStyles (bit 0x2 when new) and the font family
			// against transforms (bit 0x4 when new and non-null); each is then written inline or
			// as an index with type id 12.
			public int visitLink(FontFaceSource ln) throws Exception {
				int flags = 0;
				int tbindName = IntMaps.findIndex(
						encoderDocument(SvgBinaryEncoder.this).fillStyles, ln.getSrc());
				if (tbindName == -1) {
					IntMaps.addIfAbsent(
							encoderDocument(SvgBinaryEncoder.this).fillStyles, ln.getSrc());
					flags |= 0x2;
				}
				int otherIndex = IntMaps.findIndex(
						encoderDocument(SvgBinaryEncoder.this).transforms, ln.getFontFamily());
				if (otherIndex == -1 && ln.getFontFamily() != null) {
					IntMaps.addIfAbsent(
							encoderDocument(SvgBinaryEncoder.this).transforms, ln.getFontFamily());
					flags |= 0x4;
				}
				writeBitmask(flags);
				if ((flags & 0x2) != 0)
					writeStringOf(SvgBinaryEncoder.this, ln.getSrc(), encoderCharset(SvgBinaryEncoder.this));
				else
					writeIndexedOf(SvgBinaryEncoder.this, tbindName, 12);
				if ((flags & 0x4) != 0)
					writeStringOf(SvgBinaryEncoder.this, ln.getFontFamily(), encoderCharset(SvgBinaryEncoder.this));
				else
					writeIndexedOf(SvgBinaryEncoder.this, otherIndex, 12);
				return 0;
			}

			// Writes the attribute kind and then a bitmask of the font properties whose flags are
			// absent; 0x40 marks a style reference, which is added to transforms if missing and
			// then looked up again, so an index is written whenever the reference exists.
			public int visitNameAttr(Attribute attr) throws Exception {
				writeValueOf(SvgBinaryEncoder.this, attr.kind, 0);
				ContentElement node = (ContentElement) attr.value;
				int flags = 0;
				int entryIndex = -1;
				if (node.getStyleRef() != null) {
					flags |= 0x40;
					entryIndex = IntMaps.findIndex(
							encoderDocument(SvgBinaryEncoder.this).transforms, node.getStyleRef());
					if (entryIndex == -1 && node.getStyleRef() != null) {
						IntMaps.addIfAbsent(encoderDocument(SvgBinaryEncoder.this).transforms,
								node.getStyleRef());
						entryIndex = IntMaps.findIndex(
								encoderDocument(SvgBinaryEncoder.this).transforms, node.getStyleRef());
					}
				}
				if (!((RenderableNode) node).hasFlag(StyleFlag.FONT_WEIGHT))
					flags |= 0x10;
				// A missing font-size flag sets both 0x20 and 0x4, so the size and its unit code
				// are always written together.
				if (!((RenderableNode) node).hasFlag(StyleFlag.FONT_SIZE))
					flags |= 0x20 | 0x4;
				if (!((RenderableNode) node).hasFlag(StyleFlag.FONT_STYLE))
					flags |= 2;
				if (!((RenderableNode) node).hasFlag(StyleFlag.TEXT_DECORATION))
					flags |= 8;
				writeBitmask(flags);
				if (entryIndex != -1)
					writeIndexedOf(SvgBinaryEncoder.this, entryIndex, 12);
				if ((flags & 0x20) != 0) {
					// The size is written as one unsigned byte, so only its low 8 bits are kept;
					// 300 would be written as 44.
					writeValueOf(SvgBinaryEncoder.this, node.getFontSize(), 0);
				}
				if ((flags & 0x10) != 0) {
					// Weights at or above BOLD map to 2 and all lighter weights to 1.
					int fontWeight = 1;
					if (node.getFontWeight().getWeight() >= FontWeight.BOLD
							.getWeight()) {
						fontWeight = 2;
					}
					writeValueOf(SvgBinaryEncoder.this, fontWeight, 0);
				}
				if ((flags & 2) != 0) {
					// Italic maps to 2, oblique to 3 and any other style to 1.
					if (node.getFontStyle().toString().equals("italic")) {
						writeValueOf(SvgBinaryEncoder.this, 2, 0);
					} else if (node.getFontStyle().toString().equals("oblique")) {
						writeValueOf(SvgBinaryEncoder.this, 3, 0);
					} else {
						writeValueOf(SvgBinaryEncoder.this, 1, 0);
					}
				}
				// Underline maps to 2, line-through to 5, none to 1 and inherit to 6.
				if ((flags & 8) != 0) {
					node.getTextDecoration();
					if (TextDecoration.UNDERLINE.equals(node.getTextDecoration())) {
						writeValueOf(SvgBinaryEncoder.this, 2, 0);
					} else {
						node.getTextDecoration();
						if (TextDecoration.LINE_THROUGH.equals(node
								.getTextDecoration())) {
							writeValueOf(SvgBinaryEncoder.this, 5, 0);
						} else {
							node.getTextDecoration();
							if (TextDecoration.NONE.equals(node
									.getTextDecoration())) {
								writeValueOf(SvgBinaryEncoder.this, 1, 0);
							} else {
								node.getTextDecoration();
								if (TextDecoration.INHERIT.equals(node
										.getTextDecoration())) {
									writeValueOf(SvgBinaryEncoder.this, 6, 0);
								}
							}
						}
					}
				}
				// Unit codes: px or an empty unit 0, pt 1, cpt 2, ptd 3, cptd 4, m 5, cm 6, mm 7,
				// µm 8 and pm 9.
				if ((flags & 4) != 0) {
					if (node.getUnit().equals("cm")) {
						writeValueOf(SvgBinaryEncoder.this, 6, 0);
					}
					if (node.getUnit().equals("px")
							|| node.getUnit().equals("")) {
						writeValueOf(SvgBinaryEncoder.this, 0, 0);
					}
					if (node.getUnit().equals("pt")) {
						writeValueOf(SvgBinaryEncoder.this, 1, 0);
					}
					if (node.getUnit().equals("cpt")) {
						writeValueOf(SvgBinaryEncoder.this, 2, 0);
					}
					if (node.getUnit().equals("ptd")) {
						writeValueOf(SvgBinaryEncoder.this, 3, 0);
					}
					if (node.getUnit().equals("cptd")) {
						writeValueOf(SvgBinaryEncoder.this, 4, 0);
					}
					if (node.getUnit().equals("m")) {
						writeValueOf(SvgBinaryEncoder.this, 5, 0);
					}
					if (node.getUnit().equals("mm")) {
						writeValueOf(SvgBinaryEncoder.this, 7, 0);
					}
					if (node.getUnit().equals("\u00b5m")) {
						writeValueOf(SvgBinaryEncoder.this, 8, 0);
					}
					if (node.getUnit().equals("pm")) {
						writeValueOf(SvgBinaryEncoder.this, 9, 0);
					}
				}
				return 0;
			}

			// Writes one animation: the values, the key times, flags for the timing modes, the
			// target and the calc mode. New value and key-time arrays are written inline (0x80000
			// and 0x40000), and known ones as table indices.
			public int visitKeyed(Animation2 ko) throws Exception {
				int flags = 0;
				Object keyValue;
				AnimationValues av = new AnimationValues(ko, encoderDocument(SvgBinaryEncoder.this));
				keyValue = av.getValue();
				int[] keyList;
				// String values are replaced by their index in the string table
				if (keyValue instanceof int[])
					keyList = (int[]) keyValue;
				else if (keyValue instanceof String[]) {
					String[] strings = (String[]) keyValue;
					keyList = new int[strings.length];
					int strIndex = -1;
					for (int fix = 0; fix < strings.length; fix++) {
						if (strings[fix] != null) {
							strIndex = IntMaps.findIndex(encoderDocument(
									SvgBinaryEncoder.this).transforms, strings[fix]);
							if (strIndex == -1) {
								IntMaps.addIfAbsent(encoderDocument(
										SvgBinaryEncoder.this).transforms,
										strings[fix]);
								strIndex = IntMaps.findIndex(encoderDocument(
										SvgBinaryEncoder.this).transforms,
										strings[fix]);
							}
							keyList[fix] = strIndex;
						} else
							keyList[fix] = 0;
					}
				} else {
					throw new IOException(
							"Key Values must be int[] or String[] arrays");
				}
				int pathIndex;
				int binderIndex = -1;
				int[] path = av.getKeyTimes();
				if (path == null) {
					int calcMode = av.getCalcModeCode();
					av.getValueType();
					int timesBegin = 0;
					// The target width decides how many values form one key, which is needed to
					// derive the number of key times.
					int realKeySize = targetWidth(av.getTargetId());
					// Without key times, evenly spaced times are generated
					switch (calcMode) {
					// Code 10 (paced) gets one more key time than there are value groups and has
					// its values padded to match; code 20 (spline) gets one key time per group;
					// any other code without key times throws.
					case 10:
						path = pacedKeyTimes(av, keyList, realKeySize);
						keyList = padValues(keyList, realKeySize);
						break;
					case 20:
						path = splineKeyTimes(av, keyList, realKeySize);
						break;
					default:
						throw new IllegalArgumentException(
								"No MediaEngine support for null KeyTimes arrays in the case of splined and paced animations");
					}
					int keyTimesidx = IntMaps.findIndex(encoderDocument(
							SvgBinaryEncoder.this).intArrays, path);
					boolean noKeyTimes = (keyTimesidx == -1);
					// Generated key times are stored wrapped in an IntMapEntry with -1, while
					// explicit key times are stored as the array itself.
					if ((path != null) && noKeyTimes) {
						IntMaps
								.addIfAbsent(encoderDocument(SvgBinaryEncoder.this).intArrays,
										new IntMapEntry(path, -1));
						flags |= 0x40000;
					} else
						binderIndex = IntMaps.findIndex(encoderDocument(
								SvgBinaryEncoder.this).intArrays, path);
				} else {
					pathIndex = IntMaps.findIndex(encoderDocument(
							SvgBinaryEncoder.this).intArrays, av.getKeyTimes());
					if (pathIndex == -1) {
						IntMaps.addIfAbsent(encoderDocument(
								SvgBinaryEncoder.this).intArrays, path);
						flags |= 0x40000;
					} else
						binderIndex = pathIndex;
				}
				pathIndex = IntMaps.findIndex(encoderDocument(
						SvgBinaryEncoder.this).intArrayValues, keyList);
				if (pathIndex == -1) {
					IntMaps.addIfAbsent(encoderDocument(SvgBinaryEncoder.this).intArrayValues,
							keyList);
					flags |= 0x80000;
				}
				// BY mode adds 0x1000 and TO mode clears both 0x2000 and 0x1000, after the
				// additive and accumulate bits have been set.
				flags |= (ko.isAdditive() ? 0x2000 : 0);
				flags |= (ko.isAccumulate() ? 0x1000 : 0);
				flags |= (ko.isFreeze() ? 0x20000 : 0);
				if (ko.isModeSet()) {
					flags |= 0x8000;
					if (ko.getMode() == AnimateMode.BY)
						flags |= 0x1000;
					else if (ko.getMode() == AnimateMode.TO)
						flags &= ~0x3000;
				}
				writeAttributes(ko, flags);
				int targetId = av.getTargetId();
				// The target id is written as a signed byte (type 4), so byteCount adds it with
				// its sign.
				writeValueOf(SvgBinaryEncoder.this, targetId, 4);
				int targetIndex;
				// A target without an object is resolved by name through lookupIndex, and one with
				// an object by its position in entries.
				if (ko.getTargetObject() == null)
					targetIndex = encoderDocument(SvgBinaryEncoder.this).lookupIndex(
							ko.getTargetName());
				else
					targetIndex = IntMaps.findIndex(encoderDocument(
							SvgBinaryEncoder.this).entries, ko.getTargetObject());
				writeIndexedOf(SvgBinaryEncoder.this, targetIndex, 26);
				writeValueOf(SvgBinaryEncoder.this, av.getCalcModeCode(), 4);
				// Inline key times write the length and then only the inner values as shorts,
				// since the first and last values are left out; for {0, 32768, 65536} the length 3
				// and the value 32768 are written.
				if ((flags & 0x40000) != 0) {
					writeIndexedOf(SvgBinaryEncoder.this, path.length, 10);
					for (int i = 1; i < path.length - 1; i++)
						writeValueOf(SvgBinaryEncoder.this, path[i], 1);
				} else
					writeIndexedOf(SvgBinaryEncoder.this, binderIndex, 7);
				if ((flags & 0x80000) != 0)
					writeIntArrayOf(SvgBinaryEncoder.this, keyList, 4, 0);
				else
					writeIndexedOf(SvgBinaryEncoder.this, pathIndex, 6);
				return 0;
			}

			// Divides 0..65536 into evenly spaced 16.16 key times, one per group of realKeySize
			// values and at least 2; six values of width 2 give three keys, {0, 32768, 65536}.
			private int[] splineKeyTimes(AnimationValues av, int[] keyList,
					int realKeySize) {
				int keySize = keyList.length / realKeySize;
				if (keySize <= 1)
					keySize = 2;
				int realKeyTimes[] = new int[keySize];
				for (int i = 0; i < keySize; i++)
					realKeyTimes[i] = (65536 * i) / (keySize - 1);
				return realKeyTimes;
			}

			// Yields one more key time than there are value groups, matching the extra group that
			// padValues appends; four values of width 1 give five keys, {0, 16384, 32768, 49152,
			// 65536}.
			private int[] pacedKeyTimes(AnimationValues eh, int[] keylist,
					int realKeySize) {
				int keySize = (keylist.length + realKeySize)
						/ realKeySize;
				int realKeyTimes[] = new int[keySize];
				for (int i = 0; i < keySize; i++)
					realKeyTimes[i] = (65536 * i) / (keySize - 1);
				return realKeyTimes;
			}

			// Repeats the first values once more at the end of the list
			private int[] padValues(int[] keylist, int realKeySize) {
				// The first realKeySize values are appended once more; {a, b, c, d} with width 2
				// becomes {a, b, c, d, a, b}.
				int[] realKeysValues = new int[keylist.length + realKeySize];
				for (int i = 0; i < realKeysValues.length; i++)
					realKeysValues[i] = (i < keylist.length) ? keylist[i]
							: keylist[i - realKeySize];
				return realKeysValues;
			}

			// Number of values that make up one key value for the given target
			public int targetWidth(int targetId) {
				// Target ids not listed below keep the default width of 1.
				int realKeySize = 1;
				switch (targetId) {
				case 3:
				case 5:
				case 24:
					realKeySize = 3;
					break;
				case 16:
				case 19:
				case 22:
					realKeySize = 2;
					break;
				case 29:
					realKeySize = 4;
					break;
				}
				return realKeySize;
			}

			// Adds 0x40 when the behavior has entries and 0x10 or 0x20 for the NEVER and
			// WHEN_NOT_ACTIVE restart modes, writes the node attributes, and then writes the entry
			// list as kind 65.
			private void writeAttributes(AnimationBehavior mo, int flags)
					throws IOException {
				flags |= mo.getEntryCount() > 0 ? 0x40 : 0;
				if (mo.getRestart() != null) {
					if (mo.getRestart().equals(RestartMode.NEVER))
						flags |= 0x10;
					else if (mo.getRestart().equals(RestartMode.WHEN_NOT_ACTIVE))
						flags |= 0x20;
				}
				writeAttributes((ModelNode) mo, flags);
				if (mo.getEntryCount() > 0)
					writeAttributeList(new AttributeList(mo, 65));
			}

			// The href goes through the animations table and is written inline (0x8000000) on
			// first use in this encode or as its index after that.
			public int visitOption(Hyperlink link) throws Exception {
				int flags = 0;
				int callIndex = IntMaps.findIndex(
						encoderDocument(SvgBinaryEncoder.this).animations, link.getHref());
				if (callIndex == -1) {
					IntMaps.addIfAbsent(
							encoderDocument(SvgBinaryEncoder.this).animations, link.getHref());
					flags |= 0x8000000;
				}
				writeAttributes(link, flags);
				if ((flags & 0x8000000) != 0)
					writeStringOf(SvgBinaryEncoder.this, link.getHref(), encoderCharset(SvgBinaryEncoder.this));
				else
					writeIndexedOf(SvgBinaryEncoder.this, callIndex, 12);
				return 0;
			}

			public int visitCommand(CommandBehavior command) throws Exception {
				// 0x80 is set from the start, 0x400 marks a named command and 0x8000000 marks a
				// name that was new to textRuns and is written inline.
				int flags = 0x80;
				int cmdIndex = -1;
				String cmd = command.getName();
				if (cmd != null) {
					flags |= 0x400;
					cmdIndex = IntMaps
							.findIndex(encoderDocument(SvgBinaryEncoder.this).textRuns, cmd);
					if (cmdIndex == -1) {
						IntMaps.addIfAbsent(encoderDocument(
								SvgBinaryEncoder.this).textRuns, cmd);
						flags |= 0x8000000;
					}
				}
				writeAttributes(command, flags);
				if ((flags & 0x400) != 0) {
					if ((flags & 0x8000000) != 0)
						writeStringOf(SvgBinaryEncoder.this, cmd, encoderCharset(SvgBinaryEncoder.this));
					else
						writeIndexedOf(SvgBinaryEncoder.this, cmdIndex, 12);
				}
				// The action is written as the index that lookupIndex returns, with type id 22,
				// and is not checked before writing.
				int actionIndex = encoderDocument(SvgBinaryEncoder.this).lookupIndex(command
						.getAction());
				writeIndexedOf(SvgBinaryEncoder.this, actionIndex, 22);
				return 0;
			}

			// Adds flags for local entries (0x80), a repeat count of zero or more (0x200), a
			// positive repeat duration (0x400) and a positive duration (0x800). The behavior's
			// kind 65 list comes first, then the kind 67 list, then the timing values truncated to
			// int.
			private void writeAttributes(EndTimed mo, int flags)
					throws IOException {
				flags |= mo.getLocalEntryCount() > 0 ? 0x80 : 0;
				Margins timing = mo.getTiming();
				if (timing != null) {
					flags |= (timing.getRepeatCount() >= 0) ? 0x200 : 0;
					flags |= (timing.getRepeatDur() > 0) ? 0x400 : 0;
					flags |= (timing.getDuration() > 0) ? 0x800 : 0;
				}
				writeAttributes((AnimationBehavior) mo, flags);
				if (mo.getLocalEntryCount() > 0)
					writeAttributeList(new AttributeList(mo, 67));
				if ((flags & 0x200) != 0)
					writeIndexedOf(SvgBinaryEncoder.this, (int) timing.getRepeatCount(), 9);
				if ((flags & 0x400) != 0)
					writeIndexedOf(SvgBinaryEncoder.this, (int) timing.getRepeatDur(), 25);
				if ((flags & 0x800) != 0)
					writeIndexedOf(SvgBinaryEncoder.this, (int) timing.getDuration(),
							25);
			}

			// The source is looked up in groups and written inline with 0x8000000 the first time,
			// or as an index with type id 12 after that.
			public int visitHeader(AudioBehavior audio) throws Exception {
				int flags = 0;
				int soIndex = IntMaps.findIndex(
						encoderDocument(SvgBinaryEncoder.this).groups, audio.getSource());
				if (soIndex == -1) {
					IntMaps.addIfAbsent(
							encoderDocument(SvgBinaryEncoder.this).groups, audio.getSource());
					flags |= 0x8000000;
				}
				writeAttributes(audio, flags);
				if ((flags & 0x8000000) != 0)
					writeStringOf(SvgBinaryEncoder.this, audio.getSource(), encoderCharset(SvgBinaryEncoder.this));
				else
					writeIndexedOf(SvgBinaryEncoder.this, soIndex, 12);
				return 0;
			}

			public int visitBehavior(ParallelBehavior mo) throws Exception {
				writeAttributes(mo, 0);
				return 0;
			}

			// Writes only the type code and the reference string, with no flags.
			public int visitRef(RefEntry ot) throws Exception {
				writeValueOf(SvgBinaryEncoder.this, encodeObjectOf(SvgBinaryEncoder.this, ot), 0);
				writeStringOf(SvgBinaryEncoder.this, ot.getRef(), encoderCharset(SvgBinaryEncoder.this));
				return 0;
			}

			// Writes the entry count and then, for each entry, a flags byte: 0x1 for a non-zero
			// key index, 0x2 for an expression, 0x4 for a non-zero time, 0x8 for a reference and
			// 0x10 for an offset, access key or label value.
			private void writeAttributeList(AttributeList mo)
					throws IOException {
				Iterator i = mo.iterator();
				writeIndexedOf(SvgBinaryEncoder.this, mo.getCount(), 10);
				while (i.hasNext()) {
					DataEntry cl = (DataEntry) i.next();
					int flags = 0;
					int keyIndex = mo.indexOf(cl.getKey());
					if (keyIndex != 0) {
						flags |= 0x1;
					}
					if (cl instanceof ExpressionRef) {
						flags |= 0x2;
					}
					if (cl.getTime() != 0f) {
						flags |= 0x4;
					}
					if (cl instanceof OffsetRef
							|| cl instanceof AccessKeyTrigger
							|| cl instanceof LabelRef) {
						flags |= 0x10;
					}
					// For a reference, the key index is replaced by lookupIndex of its ref, and
					// 0x8 makes that index be written regardless of 0x1, while no expression index
					// is written.
					if (cl instanceof RefEntry) {
						flags |= 0x8;
						keyIndex = encoderDocument(SvgBinaryEncoder.this)
								.lookupIndex(((RefEntry) cl).getRef());
					}
					writeValueOf(SvgBinaryEncoder.this, flags, 0);
					if ((flags & 0x8) != 0)
						writeIndexedOf(SvgBinaryEncoder.this, keyIndex, 24);
					else {
						if ((flags & 0x1) != 0)
							writeIndexedOf(SvgBinaryEncoder.this, keyIndex, 24);
						if (cl instanceof ExpressionRef) {
							writeIndexedOf(
									SvgBinaryEncoder.this,
									IntMaps
											.findIndex(
													encoderDocument(SvgBinaryEncoder.this).entries,
													((ExpressionRef) cl)
															.getExpression()),
									23);
						}
					}
					// The time is truncated to int, so 2.9 is written as 2.
					if ((flags & 0x4) != 0)
						writeIndexedOf(SvgBinaryEncoder.this, (int) cl.getTime(), 13);
					if ((flags & 0x10) != 0) {
						if (cl instanceof OffsetRef)
							writeIndexedOf(SvgBinaryEncoder.this, ((OffsetRef) cl).getCount(),
									24);
						else if (cl instanceof AccessKeyTrigger)
							writeIndexedOf(SvgBinaryEncoder.this, ValueUtil
									.encodeValue(((AccessKeyTrigger) cl)
											.getKeyStroke()), 24);
						else if (cl instanceof LabelRef)
							writeIndexedOf(SvgBinaryEncoder.this, ValueUtil
									.encodeValue(((LabelRef) cl).getLabel()),
									24);
					}
				}
			}

			// Writes the solid color of a fill or stroke paint
			public int visitEmptyAttr(Attribute attr) throws Exception {
				writeValueOf(SvgBinaryEncoder.this, attr.kind, 0);
				// The inner attribute's kind 70 selects the fill paint and any other kind the
				// stroke paint; the paint must be a ColorPaint, and writeColor turns a null color
				// into black.
				Attribute h = (Attribute) attr.value;
				ElementProcessor node = (ElementProcessor) h.value;
				Paint p = null;
				if (h.kind == 70)
					p = node.getFillPaint();
				else
					p = node.getStrokePaint();
				Color c = ((ColorPaint) p).getColor();
				writeColorOf(SvgBinaryEncoder.this, c);
				return 0;
			}

			// The fill or stroke paint must be a Pattern2, and its image is written as the entries
			// index with type id 22.
			public int visitHandlerAttr(Attribute attr) throws Exception {
				writeValueOf(SvgBinaryEncoder.this, attr.kind, 0);
				Attribute h = (Attribute) attr.value;
				ElementProcessor node = (ElementProcessor) h.value;
				Pattern2 p = null;
				if (h.kind == 70)
					p = (Pattern2) node.getFillPaint();
				else
					p = (Pattern2) node.getStrokePaint();
				writeIndexedOf(SvgBinaryEncoder.this, IntMaps.findIndex(
						encoderDocument(SvgBinaryEncoder.this).entries, (Image) p.getImage()),
						22);
				return 0;
			}

			// Writes a non-identity transform as fixed-point matrix values
			public int visitNoopAttr(Attribute attr) throws Exception {
				writeValueOf(SvgBinaryEncoder.this, attr.kind, 0);
				RenderableNode th = (RenderableNode) attr.value;

				// An identity transform writes only the kind byte. Otherwise the six values are
				// converted to 16.16 fixed point and reordered from positions [0,1,2,3,4,5] to
				// [0,2,4,1,3,5] before their size codes and values are written.
				if (!th.getTransform().getAffine().isIdentity()) {
					double[] matrix = new double[6];
					th.getTransform().getAffine().getMatrix(matrix);
					int[] fixMat = toFixedPointOf(SvgBinaryEncoder.this, matrix);
					int temp = fixMat[1];
					int temp2 = fixMat[3];
					fixMat[1] = fixMat[2];
					fixMat[2] = fixMat[4];
					fixMat[3] = temp;
					fixMat[4] = temp2;
					// Six 3-bit codes at shifts 15 down to 0 fit in 18 bits, so a 24-bit value
					// (type 2) holds the packed codes.
					int typecode = packBitsOf(SvgBinaryEncoder.this, fixMat, true);
					writeValueOf(SvgBinaryEncoder.this, typecode, 2);
					writeBitsOf(SvgBinaryEncoder.this, fixMat, typecode, true);
				}
				return 0;
			}

			// 0x4 marks an absent fill-opacity flag; 0x2 marks an absent fill flag with a SOLID or
			// PATTERN paint, written as the entries index of a kind 74 or kind 76 attribute that
			// wraps this attribute.
			public int visitBorderAttr(Attribute attr) throws Exception {
				writeValueOf(SvgBinaryEncoder.this, attr.kind, 0);
				int flags = 0;
				ElementProcessor e = (ElementProcessor) attr.value;
				flags |= !e.hasFlag(StyleFlag.FILL_OPACITY) ? 0x4 : 0;
				flags |= (!e.hasFlag(StyleFlag.FILL) 
						&& (e.getFillPaint().getKind().equals(PaintKind.SOLID) || e.getFillPaint().getKind().equals(PaintKind.PATTERN))) ? 0x2 : 0;
				writeBitmask(flags);
				if ((flags & 0x2) != 0) {
					if (e.getFillPaint().getKind().equals(PaintKind.SOLID))
						writeIndexedOf(SvgBinaryEncoder.this, IntMaps.findIndex(encoderDocument(
									SvgBinaryEncoder.this).entries, new Attribute(attr,
									74)),
							5);
					else if (e.getFillPaint().getKind().equals(PaintKind.PATTERN))
						writeIndexedOf(SvgBinaryEncoder.this, IntMaps.findIndex(encoderDocument(
									SvgBinaryEncoder.this).entries, new Attribute(attr,
									76)),
							5);
				}
				if ((flags & 0x4) != 0)
					writeValueOf(SvgBinaryEncoder.this, Math
							.round(e.getFillOpacity() * 255), 0);
				return 0;
			}

			// Follows the fill layout, adding 0x8 for an absent stroke width, 0x10 for an absent
			// line cap and 0x20 for an absent line join.
			public int visitPaddingAttr(Attribute attr) throws Exception {
				writeValueOf(SvgBinaryEncoder.this, attr.kind, 0);
				int flags = 0;
				ElementProcessor e = (ElementProcessor) attr.value;
				flags |= !e.hasFlag(StyleFlag.STROKE_OPACITY) ? 0x4 : 0;
				flags |= (!e.hasFlag(StyleFlag.STROKE) 
						&& (e.getStrokePaint().getKind().equals(PaintKind.SOLID) || e.getStrokePaint().getKind().equals(PaintKind.PATTERN))) ? 0x2 : 0;
				flags |= !e.hasFlag(StyleFlag.STROKE_WIDTH) ? 0x8 : 0;
				flags |= !e.hasFlag(StyleFlag.LINE_CAP) ? 0x10 : 0;
				flags |= !e.hasFlag(StyleFlag.LINE_JOIN) ? 0x20 : 0;
				writeBitmask(flags);
				if ((flags & 0x2) != 0) {
					if (e.getStrokePaint().getKind().equals(PaintKind.SOLID))
						writeIndexedOf(SvgBinaryEncoder.this, IntMaps.findIndex(encoderDocument(
									SvgBinaryEncoder.this).entries, new Attribute(attr,
									74)),
							5);
					else if (e.getStrokePaint().getKind().equals(PaintKind.PATTERN))
						writeIndexedOf(SvgBinaryEncoder.this, IntMaps.findIndex(encoderDocument(
									SvgBinaryEncoder.this).entries, new Attribute(attr,
									76)),
							5);
				}
				if ((flags & 0x4) != 0)
					writeValueOf(SvgBinaryEncoder.this, Math
							.round(e.getStrokeOpacity() * 255), 0);
				if ((flags & 0x8) != 0)
					writeIndexedOf(SvgBinaryEncoder.this, (int) e.getStrokeWidth(), 8);
				// Cap and join are both written whenever either is announced: each value plus 1
				// goes into a nibble, cap low and join high, so cap 1 and join 2 give 2 | 3 << 4 =
				// 50.
				if ((flags & 0x10) != 0
						|| (flags & 0x20) != 0) {
					int cap = e.getLineCap().getValue() + 1;
					int join = e.getLineJoin().getValue() + 1;
					int packcode = cap | ((join << 4));
					writeValueOf(SvgBinaryEncoder.this, packcode, 0);
				}
				return 0;
			}

			// Writes the view box x, y, width and height with type ids 0, 1, 8 and 8.
			public int visitBoundsAttr(Attribute attr) throws Exception {
				writeValueOf(SvgBinaryEncoder.this, attr.kind, 0);
				ResourceElement b = (ResourceElement) attr.value;
				writeIndexedOf(SvgBinaryEncoder.this, b.getViewX(), 0);
				writeIndexedOf(SvgBinaryEncoder.this, b.getViewY(), 1);
				writeIndexedOf(SvgBinaryEncoder.this, b.getViewWidth(), 8);
				writeIndexedOf(SvgBinaryEncoder.this, b.getViewHeight(), 8);
				return 0;
			}
		};
		// Entries are visited in table order, and visitAny picks the visit method from the value's
		// type, so this order is the order of records in the body.
		for (int i = 0; i < document.entries.size(); i++) {
			Object o = ((IntMapEntry) document.entries.get(i))
					.getValue();
			long bytes = bytesWritten;
			v.visitAny(o);
			// reset is called only for entries that added bytes through writeValue.
			if ((listener != null) && listenerFlag && bytesWritten > bytes)
				listener.reset();
		}
		if ((listener != null) && !listenerFlag)
			listener.flush();
	}

	private void writeColor(Color c) throws IOException {
		// A null color is written as black; only red, green and blue are written, one byte each,
		// and alpha is dropped.
		if (c == null)
			c = Color.black;
		int r = c.getRed();
		int g = c.getGreen();
		int b = c.getBlue();
		writeValue(r, 0);
		writeValue(g, 0);
		writeValue(b, 0);
	}

	/**
	 * Writes a byte, short, 24-bit or int value and adds it to the byte count.
	 */
	private void writeValue(int value, int type) throws IOException {
		switch (type) {
		// Types 0 and 1 add the unsigned low 8 or 16 bits, so writing -1 as a byte adds 255.
		case 0:
			addByteCount(value & 0xFF);
			out.writeByte(value);
			bytesWritten += 1;
			break;
		case 1:
			addByteCount(value & 0xFFFF);
			out.writeShort(value);
			bytesWritten += 2;
			break;
		// 24-bit big-endian order: the upper 16 bits go out as a short and then the low byte, so
		// 0x123456 becomes 0x1234 then 0x56.
		case 2:
			addByteCount(value & 0xFFFFFF);
			out.writeShort(value >> 8);
			out.writeByte(value);
			bytesWritten += 3;
			break;
		case 3:
		case 7:
			addByteCount(value);
			out.writeInt(value);
			bytesWritten += 4;
			break;
		// Values above 8388608 are counted as value minus 16777218, so 8388610 adds -8388608;
		// smaller values are counted as they are.
		case 6:
			if (value > 8388608)
				addByteCount(-8388609 + (value - 8388608) - 1);
			else
				addByteCount(value);
			out.writeShort(value >> 8);
			out.writeByte(value);
			bytesWritten += 3;
			break;
		// Types 4 and 5 count the signed byte or short, so 200 adds -56 and 40000 adds -25536.
		case 4:
			addByteCount((byte) value);
			out.writeByte(value);
			bytesWritten += 1;
			break;
		case 5:
			addByteCount((short) value);
			out.writeShort(value);
			bytesWritten += 2;
			break;
		default:
			throw new IllegalArgumentException("unknown value: " + type + ". (49)");
		}
	}

	private void addByteCount(int value) {
		byteCount += value;
	}

	/**
	 * checkRange validates the value for the type id before writing; getStoredBits must return a
	 * size code that writeValue accepts, or writeValue throws IllegalArgumentException.
	 */
	private void writeIndexed(int value, int type) throws IOException {
		symbolTable.checkRange(value, type);
		writeValue(value, symbolTable.getStoredBits(type));
	}

	/**
	 * The length is written as a 16-bit short and then the raw bytes go straight to the stream, so
	 * the content is not added to bytesWritten, while byteCount adds each byte as a signed value.
	 */
	private void writeString(Object string, String charset) throws IOException,
			UnsupportedEncodingException {
		byte[] arr = null;
		if (string instanceof String) {
			try {
				arr = ((String) string).getBytes(charset);
			} catch (UnsupportedEncodingException e) {
				// An unknown charset name is rethrown with the name trimmed as the message.
				throw new UnsupportedEncodingException(charset.trim());
			}
		} else {
			arr = (byte[]) string;
		}
		writeValue(arr.length, 1);
		out.write(arr);
		for (int i = 0; i < arr.length; i++)
			addByteCount(arr[i]);
	}

	private void writeIntArray(int[] value, int type, int skip)
			throws IOException {
		// The full length is written even when skip is above zero; only the elements from skip on
		// follow.
		writeIndexed(value.length, 10);
		for (int i = skip; i < value.length; i++)
			writeIndexed(value[i], type);
	}

	/**
	 * Writes a flag mask in groups of 8 bits, lowest first. The lowest bit of
	 * each written byte is set when another byte follows, so those bits are
	 * reserved.
	 */
	public void writeBitmask(int flags) throws IOException {
		if ((flags & 0x1010101) != 0) {
			throw new IllegalArgumentException(
					"Bitmask uses reserved bits");
		}
		boolean stop = false;
		int i = 0;
		while (!stop) {
			// Example: flags 0x200 has bits above the first byte, so bit 0 is set, giving 0x201,
			// and 0x01 is written; then nothing is left above bit 16, so 0x02 is written and the
			// loop stops. At most four bytes are written.
			if (i < 24 && ((flags >>> i + 8) != 0)) {
				flags |= (1 << (i));
			} else
				stop = true;
			writeValue((flags >>> i) & 0xFF, 0);
			i += 8;
		}
	}

	/**
	 * Writes the transforms table in order, each entry as a length-prefixed string, including the
	 * strings the body added.
	 */
	private void writeStringTable() throws IOException,
			UnsupportedEncodingException, ValueOutOfBoundsException, Exception {
		for (int i = 0; i < document.transforms.size(); i++)
			writeString((String) document.transforms.get(i), charset);
	}

	private byte encodeObject(Object o) {
		// The visitor's code is cut to a byte, and any exception it throws becomes a
		// RuntimeException that names the object.
		try {
			return (byte) valueCoder.visitAny(o);
		} catch (Exception e) {
			throw new RuntimeException("unknown object: " + o + ". (44)");
		}
	}

	private int[] toFixedPoint(double[] matrix) {
		int[] newMatrix = new int[matrix.length];
		for (int i = 0; i < matrix.length; i++) {
			// Multiplies by 65536 and truncates toward zero, so 1.5 becomes 98304 and -0.00001
			// becomes 0; values beyond the int range are clamped by the cast.
			newMatrix[i] = (int) (matrix[i] * 65536.);
		}
		return newMatrix;
	}

	// Writes each matrix value in the size given by its 3-bit code
	private void writeBits(int[] matrix, int typecode, boolean reducedAlpha)
			throws IOException {
		int shift = 0;
		int count = 0;
		int type = 0;
		// Reduced mode reads six codes from shift 15 down to 0; full mode reads nine from shift 24
		// down to 0.
		if (reducedAlpha) {
			shift = 15;
			count = 6;
		} else {
			shift = 24;
			count = 9;
		}
		for (int i = 0; i < count; i++) {
			type = (typecode >> shift) & 0x7;
			switch (type) {
			case 4:
				writeValue(matrix[i], 4);
				break;
			case 5:
				writeValue(matrix[i], 5);
				break;
			case 6:
				writeValue(matrix[i], 6);
				break;
			case 7:
				writeValue(matrix[i], 7);
				break;
			// Codes 0 to 3 write nothing, since code 0 stands for a zero value and code 1 for
			// 65536 (1.0 in fixed point).
			default:
				break;
			}
			shift -= 3;
		}
	}

	// Packs a 3-bit size code for each matrix value
	private int packBits(int[] matrix, boolean reductionEnabled) {
		int typecode = 0;
		int i = 0;
		if (reductionEnabled) {
			i = 15;
		} else {
			i = 24;
		}
		for (int j = 0; j < matrix.length; j++) {
			// Each value gets the smallest code that fits: 1 for 65536, 0 for zero, 4 for a byte,
			// 5 for a short, 6 for -8388609..8388608 and 7 otherwise. For example, {65536, 0, 0,
			// 65536, 300, -20} packs to 32768 + 64 + 40 + 4 = 32876.
			if (matrix[j] == 65536)
				typecode |= (1 << i);
			else if (matrix[j] == 0)
				typecode |= (0 << i);
			else if (matrix[j] <= Byte.MAX_VALUE && matrix[j] >= Byte.MIN_VALUE)
				typecode |= (4 << i);
			else if (matrix[j] <= Short.MAX_VALUE
					&& matrix[j] >= Short.MIN_VALUE)
				typecode |= (5 << i);
			else if (matrix[j] <= 8388608
					&& matrix[j] >= -8388609)
				typecode |= (6 << i);
			else if (matrix[j] <= Integer.MAX_VALUE
					&& matrix[j] >= Integer.MIN_VALUE)
				typecode |= (7 << i);
			else
				typecode |= (0 << i);
			i -= 3;
		}
		return typecode;
	}

	public int encodeFlags(AspectRatio a) {
		int flags = 0;
		// Slice sets 0x80 and the alignment fills the low nibble; meet, and any alignment not
		// listed, leave those bits at 0.
		if (a.getMeetOrSlice() == MeetOrSlice.SLICE)
			flags |= 0x80;
		else if (a.getMeetOrSlice() == MeetOrSlice.MEET)
			flags |= 0x0;
		if (a.getAlign() == PreserveAspectRatioAlign.X_MAX_Y_MAX) {
			flags |= 0xF;
		} else if (a.getAlign() == PreserveAspectRatioAlign.X_MIN_Y_MIN) {
			flags |= 5;
		} else if (a.getAlign() == PreserveAspectRatioAlign.X_MID_Y_MIN) {
			flags |= 9;
		} else if (a.getAlign() == PreserveAspectRatioAlign.X_MAX_Y_MIN) {
			flags |= 0xD;
		} else if (a.getAlign() == PreserveAspectRatioAlign.X_MIN_Y_MID) {
			flags |= 6;
		} else if (a.getAlign() == PreserveAspectRatioAlign.X_MID_Y_MID) {
			flags |= 0xA;
		} else if (a.getAlign() == PreserveAspectRatioAlign.X_MAX_Y_MID) {
			flags |= 0xE;
		} else if (a.getAlign() == PreserveAspectRatioAlign.X_MIN_Y_MAX) {
			flags |= 7;
		} else if (a.getAlign() == PreserveAspectRatioAlign.X_MID_Y_MAX) {
			flags |= 0xB;
		}
		return flags;
	}
	
	public int encodeImageRendering(ImageRendering imageRendering) {
		// Unknown or null values fall through to 0, the same code as AUTO; OPTIMIZE_QUALITY maps
		// to 3.
		if (ImageRendering.AUTO.equals(imageRendering))
			return 0;
		if (ImageRendering.OPTIMIZE_SPEED.equals(imageRendering))
			return 1;				   
		if (ImageRendering.OPTIMIZE_QUALITY.equals(imageRendering))
			return 3;				   
		return 0;
	}

	public int encodeTextRendering(TextRendering textRendering) {
		// AUTO, OPTIMIZE_SPEED, GEOMETRIC_PRECISION and OPTIMIZE_LEGIBILITY map to 0 to 3 in that
		// order, and anything else to 0.
		if (TextRendering.AUTO.equals(textRendering))
			return 0;
		if (TextRendering.OPTIMIZE_SPEED.equals(textRendering))
			return 1;				   
		if (TextRendering.GEOMETRIC_PRECISION.equals(textRendering))
			return 2;				   
		if (TextRendering.OPTIMIZE_LEGIBILITY.equals(textRendering))
			return 3;				   
		return 0;
	}

	public int encodeShapeRendering(ShapeRendering shapeRendering) {
		// AUTO, OPTIMIZE_SPEED, GEOMETRIC_PRECISION and CRISP_EDGES map to 0 to 3 in that order,
		// and anything else to 0.
		if (ShapeRendering.AUTO.equals(shapeRendering))
			return 0;
		if (ShapeRendering.OPTIMIZE_SPEED.equals(shapeRendering))
			return 1;				   
		if (ShapeRendering.GEOMETRIC_PRECISION.equals(shapeRendering))
			return 2;				   
		if (ShapeRendering.CRISP_EDGES.equals(shapeRendering))
			return 3;				   
		return 0;
	}

	/**
	 * Write 2-bit list object
	 */
	public void writeKeyList(int[] keylist) throws IOException {
		// Four values share each byte, the first in bits 6-7, so every value must be 0 to 3. {1,
		// 2, 3, 0, 1} gives 0x6C, then 0x40 for the final partial byte, whose unused low bits stay
		// zero.
		writeIndexed(keylist.length, 10);
		int si = 6;
		int pack = 0;
		for (int i = 0; i < keylist.length; i++) {
			pack |= keylist[i] << si;
			switch (si) {
			case 0:
				writeValue(pack, 0);
				si = 6;
				pack = 0;
				break;
			default:
				si -= 2;
				break;
			}
		}
		if (si != 6)
			writeValue(pack, 0);
	}

	/**
	 * These static helpers let the anonymous visitor reach the private members of the enclosing
	 * encoder through an explicit instance, and each one only forwards its arguments.
	 */
	public static byte encodeObjectOf(SvgBinaryEncoder encoder, Object o) {
		return encoder.encodeObject(o);
	}

	public static void writeValueOf(SvgBinaryEncoder encoder, int value, int type) throws IOException {
		encoder.writeValue(value, type);
	}

	public static PmeState encoderDocument(SvgBinaryEncoder encoder) {
		return encoder.document;
	}

	public static String encoderCharset(SvgBinaryEncoder encoder) {
		return encoder.charset;
	}

	public static void writeStringOf(SvgBinaryEncoder encoder, Object string, String charset)
			throws IOException, UnsupportedEncodingException {
		encoder.writeString(string, charset);
	}

	public static void writeIndexedOf(SvgBinaryEncoder encoder, int value, int type) throws IOException {
		encoder.writeIndexed(value, type);
	}

	public static void writeIntArrayOf(SvgBinaryEncoder encoder, int[] value, int type, int skip)
			throws IOException {
		encoder.writeIntArray(value, type, skip);
	}

	public static int[] toFixedPointOf(SvgBinaryEncoder encoder, double[] matrix) {
		return encoder.toFixedPoint(matrix);
	}

	public static int packBitsOf(SvgBinaryEncoder encoder, int[] matrix, boolean reductionEnabled) {
		return encoder.packBits(matrix, reductionEnabled);
	}

	public static void writeBitsOf(SvgBinaryEncoder encoder, int[] matrix, int typecode, boolean reducedAlpha)
			throws IOException {
		encoder.writeBits(matrix, typecode, reducedAlpha);
	}

	public static void writeColorOf(SvgBinaryEncoder encoder, Color c) throws IOException {
		encoder.writeColor(c);
	}
}
