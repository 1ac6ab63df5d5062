/*
 * Walks a scene document model and writes an indented, human-readable text dump of it to an output
 * stream. All the work happens inside the constructor, which writes the header attributes, the
 * metadata items, the two behavior sequences, the fonts and then the element tree, in that order.
 * Every writer method sends its text through write, which indents by the shared my_indent depth
 * and flushes after each call. Nested blocks raise and lower that depth in matched pairs around
 * brace lines, so each top-level section starts again at depth zero.
 */
package unnamed;

import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class SvgTreeWriter {
    public static final String ID = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/TestOutput_10.java#4 $";

    /**
     * Current nesting depth. Each level adds two spaces before indented writes, and every
     * increment is paired with a decrement so that blocks close at the depth they opened.
     */
    private int my_indent = 0;

    /**
     * Wraps the caller's stream using the platform default charset. This class flushes the writer
     * but never closes it, so the stream stays with the caller.
     */
    private OutputStreamWriter my_writer;

    /**
     * The export runs entirely during construction, and the section order is fixed. Behaviors from
     * getBehaviors come before those from timingIterator, and the element tree rooted at
     * getFormModels is written last.
     */
    public SvgTreeWriter(SceneDocument document, OutputStream out) {
        my_writer = new OutputStreamWriter(out);
        writeDocument(document);
        writeFormModels(document.getMetadata());
        writeBehaviors(document.getBehaviors().iterator());
        writeBehaviors(document.timingIterator());
        writeFonts(document.getFonts());
        writeElement(document.getFormModels());
    }

    /**
    * Export string representation of form node.
    */
    private void writeFormModels(Iterator it) {
        // Null entries are skipped and produce no output at all.
        while (it.hasNext()) {
            FormModel form = (FormModel) it.next();
            if (form != null) {
                writeLine(form.getClass().getName());
                writeLine("{");
                ++my_indent;
                
                writeLine("id: " + form.getId());

                writeLine("param: ");
                writeLine("{");
                ++my_indent;
                
                // Splits the params on line-break characters. StringTokenizer drops empty tokens,
                // so "a=1\r\n\r\nb=2" prints exactly two lines, "a=1" and "b=2", with no blank
                // lines between them.
                StringTokenizer t = new StringTokenizer(form.getParams(), "\n\r\f");
                while (t.hasMoreTokens())
                {
                    writeLine(t.nextToken());
                }

                // The inner param block is closed before the outer block so that each brace lines
                // up with its opener.
                --my_indent;
                writeLine("}");

                --my_indent;
                writeLine("}");
            }
        }
    }

    /**
    * Export document metadata, top level presentation attributes and focusable items.
    */
    private void writeDocument(SceneDocument document) {
        // If an attribute lookup yields null, string concatenation prints the word null after the
        // label.
        writeLine("title: " + document.getAttribute("title"));
        writeLine("description: " + document.getAttribute("desc"));
        writeLine("content spec: " + document.getAttribute("contentSpecVersion"));
        writeLine("background color: " + document.getBackground());
        writeLine("hotspots wrap: " + document.isHotspotWrap());
        writeLine("pannable: " + document.isPannable() + " zoomable: " + document.isZoomable());
        writeLine("SVGC version: " + document.getAttribute("SVGC Version"));

        // Focusable ids follow the header directly, still at depth zero.
        writeFocusableItems(document);
    }

    /**
    * Write dynamic focus items.
    */
    private void writeFocusableItems(SceneDocument document) {
        // Ids are joined with a trailing space each, so items a and b give "Focusable Items: a b
        // ".
        StringBuffer ids = new StringBuffer();
        for (ModelNode n : (List<ModelNode>) document.getFocusableItems()) {
            ids.append(n.getId()).append(" ");
        }
        // The line is written only when at least one id was appended; an empty list prints
        // nothing.
        if (ids.length() > 0) {
            writeLine("Focusable Items: " + ids);
        }
    }

    /**
    * Write svg element. If we are a container, recursively write child nodes as well.
    */
    private void writeElement(RenderableNode element) {
        // The element's class name and an opening brace are written at the current depth, and the
        // body goes one level deeper.
        writeLine(element.getClass().getName());
        writeLine("{");
        ++my_indent;

        // ElementProcessor is tested first, so a node matching both types is written as a model
        // object. Nodes matching neither type get their id from writeElementBase instead.
        if (element instanceof ElementProcessor) {
            writeModelObject((ElementProcessor) element);
        } else if (element instanceof Image) {
            writeReference((Image) element);
        }

        writeElementBase(element);

        // Depth returns to the element's own level before the children are written. Adding two
        // then puts each child header one level deeper than this element's body lines, and the
        // closing brace lands back at the element's level.
        --my_indent;

        // recurse into container elements
        if (element instanceof ContainerElement && ((ContainerElement) element).hasChildren()) {
            my_indent += 2;
            Iterator children = ((ContainerElement) element).childIterator();
            while (children.hasNext()) {
                writeElement((RenderableNode) children.next());
            }
            my_indent -= 2;
        }
        writeLine("}");
    }

    private void writeElementBase(RenderableNode element) {
        // Here the id is printed only for nodes that writeModelObject and writeReference did not
        // handle, since both of those print it themselves, so each element shows its id once.
        if (!(element instanceof ElementProcessor) && !(element instanceof Image)) {
            writeLine("id: " + element.getId());
        }

        // There are four outcomes. A missing transform prints "affine: null", a transform without
        // an affine part prints nothing, an identity prints "matrix: identity", and any other
        // transform prints a two-row matrix.
        if (element.getTransform() != null) {
            if (element.getTransform().getAffineTransform() != null) {
                if (!element.getTransform().getAffineTransform().isIdentity()) {
                    // With a six-element array, AffineTransform.getMatrix fills m00, m10, m01,
                    // m11, m02, m12 in that order, and writeMatrix relies on that layout.
                    double[] matrix = new double[6];
                    element.getTransform().getAffineTransform().getMatrix(matrix);
                    writeMatrix(matrix);
                } else {
                    writeLine("matrix: identity");
                }
            }

        }
        else {
            writeLine("affine: null");
        }

        writeLine("opacity: " + element.getOpacity());

        if (element instanceof RenderableNode) {
            writeRenderable(element);
        } else {
            writeLine("graphics attribute: null");
        }
    }

    /**
     * Shape-specific fields come from the first instanceof branch that matches. The
     * presentation-attribute block follows unless no branch matched; in that case a notice goes to
     * standard output instead of to the dump.
     */
    private void writeModelObject(ElementProcessor modelObject) {
        boolean shouldRenderPresentationAttributes = true;
        writeLine("id: " + modelObject.getId());

        if (modelObject instanceof ConnectedLineSet) {
            ConnectedLineSet polyline = (ConnectedLineSet) modelObject;
            // An empty point list prints nothing, including no polygon line.
            if (polyline.getPointCount() != 0) {
                // The array is sized to the point count so that copyPoints can fill every slot.
                Point points[] = new Point[polyline.getPointCount()];
                polyline.copyPoints(points);
                // Only this label is indented. Point entries are written with indent false, so
                // they share the label's line.
                write("points: ", true, false);
                for (int i = 0; i < polyline.getPointCount(); ++i) {
                    write(" (" + points[i].getX() + ", " + points[i].getY() + " ) ", false, false);
                    // three points per line
                    if (((i + 1) % 3) == 0) {
                        write("", false, true);
                    }
                }

                // Ends a final partial row. When the count is a multiple of three the loop has
                // already ended the line, so skipping this avoids a blank line.
                if ((polyline.getPointCount() % 3) != 0) {
                    write("", false, true);
                }

                writeLine("Is a polygon: " + polyline.isClosed());
            }
        } else if (modelObject instanceof Ellipse) {
            Ellipse ellipse = (Ellipse) modelObject;
            writeLine("x: " + ellipse.getCenterX() + " y: " + ellipse.getCenterY());
            writeLine("rx: " + ellipse.getRadiusX() + " ry: " + ellipse.getRadiusY());
        } else if (modelObject instanceof ShapeElement) {
            writeFontProperties((ShapeElement) modelObject);
        } else if (modelObject instanceof Path) {
            writePath(((Path) modelObject).getPath());
        } else if (modelObject instanceof Rectangle2) {
            Rectangle2 rect = (Rectangle2) modelObject;
            writeLine("x: " + rect.getX() + " y: " + rect.getY());
            writeLine("width: " + rect.getWidth() + " height: " + rect.getHeight());
            // Corner radii are printed only when at least one of them is nonzero.
            if (rect.getRx() != 0.0f || rect.getRy() != 0.0f) {
                writeLine("rx: " + rect.getRx() + " ry: " + rect.getRy());
            }
        } else if (modelObject instanceof Svg) {
            Svg svg = (Svg) modelObject;
            writeLine("x: " + svg.getTranslateX() + " y: " + svg.getTranslateY());
            writeSize((SizedNode)modelObject);
            writeLine("zoomAndPan: " + svg.getZoomAndPan());
            writeLine("background-fill: " + svg.getBackground());
            writeFontProperties(svg);
            // The viewport details come from writeDrawable only when a view box is set.
            if (svg.hasViewBox()) {
                writeDrawable((ResourceElement) svg);
            } else {
                writeLine("viewbox: not set");
            }

            writeLine("hotspot-wrap: " + Boolean.toString(svg.isClip()));
        } else if (modelObject instanceof SwitchGroup) {
            SwitchGroup ena = (SwitchGroup) modelObject;
            writeFontProperties(ena);
            // When there is no selected child, the current child line is left out.
            if (ena.getSelected() != null) {
                writeLine("current child: " + ena.getSelected().getId());
            }
        } else if (modelObject instanceof FlowContent) {
            FlowContent text = (FlowContent) modelObject;
            writeLine("text: " + text.getLabel());
            // The lines labelled x and y appear only when isEnabled and isLocked, respectively,
            // return true.
            if (text.isEnabled()) {
                writeLine("x: " + text.getWeight());
            }
            if (text.isLocked()) {
                writeLine("y: " + text.getMargin());
            }

            writeLine("dx: " + text.getDx() + " dy: " + text.getDy());
            writeFontProperties(text);
        } else if (modelObject instanceof FieldElement) {
            writeField((FieldElement) modelObject);
        } else if (modelObject instanceof Flow) {
            Flow nested = (Flow) modelObject;
            if (nested.isScroll()) {
                writeLine("overflow: scroll");
            }
            writeFontProperties(nested);
        } else if (modelObject instanceof ShapeElement) {
            // nothing special for grouping and anchor elements
            shouldRenderPresentationAttributes = true;
        } else {
            // unknow visual object, ignore presentation att
            shouldRenderPresentationAttributes = false;
        }

        // Each attribute line is printed only when isAttributeSet returns false for that
        // attribute, so a set flag suppresses the line.
        if (shouldRenderPresentationAttributes) {
            if (!modelObject.isAttributeSet(PresentationAttribute.FILL)) {
                writeLine("fill: " + modelObject.getFill());
            }
            if (!modelObject.isAttributeSet(PresentationAttribute.FILL_OPACITY)) {
                writeLine("fill opacity: " + modelObject.getFillOpacity());
            }
            if (!modelObject.isAttributeSet(PresentationAttribute.STROKE)) {
                writeLine("stroke: " + modelObject.getStroke());
            }
            if (!modelObject.isAttributeSet(PresentationAttribute.STROKE_OPACITY)) {
                writeLine("stroke opacity: " + modelObject.getStrokeOpacity() + "");
            }
            if (!modelObject.isAttributeSet(PresentationAttribute.STROKE_WIDTH)) {
                writeLine("stroke width: " + modelObject.getStrokeWidth());
            }
            if (!modelObject.isAttributeSet(PresentationAttribute.STROKE_MITER)) {
                writeLine("stroke miter: " + modelObject.getStrokeMiter());
            }
            if (!modelObject.isAttributeSet(PresentationAttribute.STROKE_LINECAP)) {
                writeLine("stroke linecap: " + modelObject.getStrokeLinecap());
            }
            if (!modelObject.isAttributeSet(PresentationAttribute.STROKE_LINEJOIN)) {
                writeLine("stroke linejoin: " + modelObject.getStrokeLinejoin());
            }
        }
        else {
            // This notice goes to standard output rather than to my_writer, so the dump itself
            // shows only the id for such objects.
            System.out.println("unrecognized visual object " + modelObject.getClass().getName());
        }
    }

    private void writePath(GeneralPath path) {
        // A fresh AffineTransform is the identity, so the coordinates are reported untransformed.
        PathIterator pathIterator = path.getPathIterator(new AffineTransform());
        // Six slots hold up to three points. Each case prints only as many as its segment type
        // fills: two for moveto and lineto, four for quadto, six for cubicto and none for close.
        double[] coords = new double[6];
        while (pathIterator.isDone() != true) {
            switch (pathIterator.currentSegment(coords)) {
                case PathIterator.SEG_MOVETO :
                    writeLine("path moveto: " + coords[0] + " " + coords[1]);
                    break;
                case PathIterator.SEG_LINETO :
                    writeLine("path lineto: " + coords[0] + " " + coords[1]);
                    break;
                case PathIterator.SEG_QUADTO :
                    writeLine("path quadto: " + coords[0] + " " + coords[1] + " " + coords[2] + " " + coords[3]);
                    break;
                case PathIterator.SEG_CUBICTO :
                    writeLine("path cubicto: "
                        + coords[0]
                        + " "
                        + coords[1]
                        + " "
                        + coords[2]
                        + " "
                        + coords[3]
                        + " "
                        + coords[4]
                        + " "
                        + coords[5]);
                    break;
                case PathIterator.SEG_CLOSE :
                    writeLine("path close");

                    break;
                default :
                    break;
            }
            // Advancing after each segment is what moves the loop toward isDone; without it the
            // first segment would repeat forever.
            pathIterator.next();
        }
    }

    private void writeReference(Image ref) {
        writeLine("id: " + ref.getId());
        writeLine("URL: " + ref.getHref());
        writeLine("x: " + ref.getX() + " y: " + ref.getY());
        writeSize(ref);
        // The drawable viewport is written only when the image has a region; otherwise "viewbox:
        // not set" is written.
        if (ref.hasRegion()) {
            writeDrawable(ref);
        } else {
            writeLine("viewbox: not set");
        }
    }

    private void writeField(FieldElement field) {
        writeLine("x: " + field.getX() + " y: " + field.getY());
        writeSize(field);
        if (field.hasViewBox()) {
            writeDrawable((ResourceElement) field);
        } else {
            writeLine("viewbox: not set");
        }

        // A null content ends the method after the geometry lines. Non-null content is split on
        // line breaks like the form params, with empty lines dropped.
        if (field.getContent() == null) {
            return;
        }
        StringTokenizer t = new StringTokenizer(field.getContent(), "\n\r\f");
        while (t.hasMoreTokens()) {
            writeLine(t.nextToken());
        }
    }

    private void writeDrawable(ResourceElement d) {
        // The viewport position and size are always written. Align and meet-or-slice lines each
        // need a non-null view box and a non-null part.
        writeLine("viewport x: " + d.getViewportX() + " y: " + d.getViewportY());
        writeLine("viewport width: " + d.getViewportWidth() + " height: " + d.getViewportHeight());
        if ((d.getViewBox() != null) && (d.getViewBox().getAlign() != null)) {
            writeLine("viewport align: " + d.getViewBox().getAlign().getValue());
        }

        if ((d.getViewBox() != null) && (d.getViewBox().getMeetOrSlice() != null)) {
            writeLine(" viewport meetorslice: " + d.getViewBox().getMeetOrSlice().getValue());
        }
    }

    private void writeMatrix(double[] matrix) {
        // Prints the 2x3 affine matrix as two rows, m00 m01 m02 and then m10 m11 m12. A
        // translation by (5, 7) gives "1.0 0.0 5.0" and "0.0 1.0 7.0".
        writeLine("matrix: " + matrix[0] + " " + matrix[2] + " " + matrix[4]);
        writeLine("matrix: " + matrix[1] + " " + matrix[3] + " " + matrix[5]);
    }

    private void writeRenderable(RenderableNode o) {
        writeLine("display: " + o.isDisplay());
        writeLine("visible: " + o.isVisible());
        // Each rendering hint is printed only when non-null, while display and visible are always
        // printed.
        ImageRendering imageRendering = o.getImageRendering();
        if (imageRendering != null) {
            writeLine("imageRendering: " + imageRendering.getValue());
        }
        ShapeRendering shapeRendering = o.getShapeRendering();
        if (shapeRendering != null) {
            writeLine("shapeRendering: " + shapeRendering.getValue());
        }
        TextRendering textRendering = o.getTextRendering();
        if (textRendering != null) {
            writeLine("textRendering: " + textRendering.getValue());
        }
    }

    private void writeFontProperties(RenderableNode element) {
        // Callers must pass a node that is also a ContentElement, or this cast throws
        // ClassCastException.
        ContentElement soe = (ContentElement) element;
        if (!element.isAttributeSet(PresentationAttribute.FONT_FAMILY)) {
            writeLine("font family: " + soe.getFontFamily());
        }
        if (!element.isAttributeSet(PresentationAttribute.FONT_SIZE)) {
            // Size and unit share the FONT_SIZE flag, so they appear or are omitted together.
            writeLine("font size: " + soe.getFontSize());
            writeLine("font size unit: " + soe.getFontSizeUnit());
        }
        if (!element.isAttributeSet(PresentationAttribute.FONT_STYLE)) {
            writeLine("font style: " + soe.getFontStyle());
        }
        if (!element.isAttributeSet(PresentationAttribute.FONT_WEIGHT)) {
            writeLine("font weight: " + soe.getFontWeight());
        }
        if (!element.isAttributeSet(PresentationAttribute.TEXT_DECORATION)) {
            writeLine("text decoration: " + soe.getTextDecoration());
        }
    }

    private void writeSize(SizedNode clickable) {
        // Each dimension is written in two parts on one line: the indented label and value, and
        // then either "%" or nothing, followed by the newline. A percent flag therefore appends
        // "%" right after the value.
        write("width: " + clickable.getWidth(), true, false);
        if (clickable.isWidthPercent()) {
            write("%", false, true);
        } else {
            // An empty write with the newline flag simply ends the current line.
            write("", false, true);
        }
        write("height: " + clickable.getHeight(), true, false);
        if (clickable.isHeightPercent()) {
            write("%", false, true);
        } else {
            write("", false, true);
        }
    }

    /**
    * Write animation behaviors.
    */
    private void writeBehaviors(Iterator it) {
        // This method is also called from writeBehavior for parallel children, so nested behaviors
        // appear inside their parent's braces, one level deeper at each nesting step.
        while (it.hasNext()) {
            AnimationBehavior b = (AnimationBehavior) it.next();
            writeLine(b.getClass().getName());
            writeLine("{");
            ++my_indent;

            writeBehavior(b);

            --my_indent;
            writeLine("}");
        }
    }

    private void writeBehavior(AnimationBehavior a) {
        if (a == null) {
            writeLine("behavior: null");
            return;
        }

        writeLine("id: " + a.getId());
        
        // The restart line is omitted when no restart value is present.
        if(a.getRestart() != null)
        	writeLine("restart: " + a.getRestart().getValue());

        // Begin triggers are written for every non-null behavior. End triggers, timing and subtype
        // fields apply only to EndTimed behaviors.
        writeTriggers(a.getBegin(), "begin");

        if (a instanceof EndTimed) {
            EndTimed sa = (EndTimed) a;
            writeTiming(sa.getTiming());

            writeTriggers(sa.getEnd(), "end");

            if (sa instanceof AudioBehavior) {
                AudioBehavior ca = (AudioBehavior) sa;
                writeLine("url: " + ca.getSource());
                writeLine("volume: " + ca.getVolume());
            } else if (sa instanceof ParallelBehavior) {
                // Recurses through writeBehaviors, so parallel groups of any depth are written in
                // full.
                writeBehaviors(((ParallelBehavior) sa).getChildren());
            } else if (sa instanceof Animation2) {
                writeAnimation((Animation2) sa);
            }

        } else if (a instanceof Hyperlink) {
            Hyperlink l = (Hyperlink) a;
            writeLine("url: " + l.getHref());
        } else if (a instanceof CommandBehavior) {
            CommandBehavior m = (CommandBehavior) a;
            writeLine("message: " + m.getMessage());
            writeLine("referenced element: " + m.getReferencedElement());
        }
    }

    /**
    * Write font definitions.
    */
    private void writeFonts(Iterator it) {
        // Fonts use the same class-name and brace block pattern as behaviors, with the body
        // written by writeFont.
        while (it.hasNext()) {
            FontFaceSource font = (FontFaceSource) it.next();
            writeLine(font.getClass().getName());
            writeLine("{");
            ++my_indent;

            writeFont(font);

            --my_indent;
            writeLine("}");
        }
    }

    private void writeFont(FontFaceSource f) {
        if (f == null) {
            writeLine("font: null");
            return;
        }
        writeLine("id: " + f.getId());
        writeLine("family: " + f.getFontFamily());
        writeLine("url: " + f.getSrc());
    }

    private void writeTriggers(Iterator it, String prefix) {
        // When there are no triggers, a default line is printed, such as "begin trigger: 0ms" for
        // the begin prefix.
        if (!it.hasNext()) {
            writeLine(prefix + " trigger: 0ms");
        }

        while (it.hasNext()) {
            DataEntry t = (DataEntry) it.next();
            writeLine("trigger: " + t.getClass().getName());
            writeLine("offset: " + t.getOffset());

            // The cast assumes that any trigger of type ACCESS_KEY is an AccessKeyTrigger; any
            // other class with that type would throw ClassCastException.
            if (t.getType() == TriggerType.ACCESS_KEY) {
                writeLine(prefix + " trigger access key: " + ((AccessKeyTrigger) t).getKeyStroke());
            }

            if (t instanceof ExpressionRef) {
                ExpressionRef et = (ExpressionRef) t;

                if (et.getType() != null) {
                    writeLine(prefix + " trigger type: " + et.getType().getValue());

                    // In the same way, REPEAT-typed triggers are cast to OffsetRef to read their
                    // repeat count.
                    if (et.getType() == TriggerType.REPEAT) {
                        writeLine(prefix + " trigger repeat: " + ((OffsetRef) et).getRepeatCount());
                    }
                }

                // When the referenced element is unresolved, the raw element id is printed
                // instead. A resolved element is written in its own brace block.
                ModelNode n = et.getElement();
                if (n == null) {
                    writeLine(prefix + " trigger: null");
                    writeLine(prefix + " trigger id: " + et.getElementId());
                } else {
                    writeLine(prefix + " trigger: " + n.getClass().getName());
                    writeLine("{");
                    ++my_indent;

                    if (n instanceof ElementProcessor) {
                        writeModelObject((ElementProcessor) n);
                    } else if (n instanceof Image) {
                        writeReference((Image) n);
                    } else if (n instanceof AnimationBehavior) {
                        // Behaviors are written by id only, so a behavior referenced from a
                        // trigger is not expanded again here.
                        writeLine(n.getId());
                    }

                    --my_indent;
                    writeLine("}");
                }
            } else if (t instanceof RefEntry) {
                RefEntry ct = (RefEntry) t;
                writeLine(prefix + " custom trigger:" + ct.getName());
            }
        }
    }

    private void writeTiming(Timing t) {
        if (t == null) {
            writeLine("animation timing attributes: null");
            return;
        }

        // Minus one is the exact value each of these fields uses for indefinite. A duration of
        // -1.0 prints "duration: indefinite", while 2.5 prints "duration: 2.5".
        if (t.getDuration() == -1.0f) {
            writeLine("duration: indefinite");
        } else {
            writeLine("duration: " + t.getDuration());
        }
        if (t.getRepeatCount() == -1.0f) {
            writeLine("repeat count: indefinite");
        } else {
            writeLine("repeat count: " + t.getRepeatCount());
        }
        if (t.getRepeatDur() == -1.0f) {
            writeLine("repeat duration: indefinite");
        } else {
            writeLine("repeat duration: " + t.getRepeatDur());
        }
    }

    private void writeAnimation(Animation2 a) {

        writeLine("freeze: " + a.isFreeze() + "   relative: " + a.isRelative());
        writeLine("accumulate: " + a.isAccumulate() + "   additive: " + a.isAdditive());
        writeLine("attribute name: " + a.getAttributeName());
        writeLine("values type: " + a.getValuesType());
        if (a.getCalcMode() != null) {
            writeLine("calc mode: " + a.getCalcMode().toString());
        }
        // The target is handled like a trigger element: an unresolved target prints its id, and a
        // resolved one gets a nested block.
        ModelNode target = a.getTarget();
        if (target == null) {
            writeLine("target: null");
            writeLine("target id: " + a.getTargetId());
        } else {
            writeLine("target: " + target.getClass().getName());
            writeLine("{");
            ++my_indent;

            if (target instanceof ElementProcessor) {
                writeModelObject((ElementProcessor) target);
            } else if (target instanceof Image) {
                writeReference((Image) target);
            } else {
                writeLine("Target is not a visual object");
            }

            --my_indent;
            writeLine("}");
        }

        // keyTimes is skipped when the array is null, but the keyValues line is always written,
        // even when it has no entries.
        writeValues(a.getKeyTimes(), "keyTimes (normalized)");

        write("keyValues: ", true, false);
        Iterator it = a.getValues();
        while (it.hasNext()) {
            // Every value is followed by "; ", including the last, so values 0 and 1 give
            // "keyValues: 0; 1; ".
            write(it.next() + "; ", false, false);

        }
        write("", false, true);
    }

    private void writeValues(double[] v, String key) {
        // A null array writes nothing. An empty array writes just the key. {0.0, 0.5, 1.0} gives
        // "keyTimes (normalized): 0.0; 0.5; 1.0; ".
        if (v == null) {
            return;
        }
        write(key + ": ", true, false);
        for (int i = 0; i < v.length; i++) {
            write(v[i] + "; ", false, false);
        }
        write("", false, true);
    }

    private void writeLine(String s) {
        write(s, true, true);
    }

    private void write(String line, boolean indent, boolean newline) {
        // A null line is ignored completely: no indent, no text and no newline. This also means
        // writeLine(null) leaves no blank line.
        if (line == null) {
            return;
        }
        try {

            if (indent) {
                // Each depth level adds two spaces, so depth 3 prefixes six spaces.
                for (int i = 0; i < my_indent; i++) {
                    my_writer.write("  ", 0, 2);
                }
            }
            my_writer.write(line, 0, line.length());
            if (newline) {
                // A single '\n' is written whatever the platform line separator is.
                my_writer.write('\n');
            }
            // Flushing after every call pushes each fragment to the stream straight away, even in
            // the middle of a line.
            my_writer.flush();
        } catch (IOException e) {
            // IOException is rethrown unchecked, so a write failure aborts the constructor with a
            // RuntimeException.
            throw new RuntimeException(e);

        }

    }

}
