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

    private int my_indent = 0;

    private OutputStreamWriter my_writer;

    public SvgTreeWriter(SceneDocument document, OutputStream out) {
        my_writer = new OutputStreamWriter(out);
        writeDocument(document);
        writeFormModels(document.formIterator());
        writeBehaviors(document.getBehaviors().iterator());
        writeFonts(document.handlerIterator());
        writeElement(document.getRoot());
    }

    /**
    * Export string representation of form node.
    */
    private void writeFormModels(Iterator it) {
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
                
                StringTokenizer t = new StringTokenizer(form.getMarkup(), "\n\r\f");
                while (t.hasMoreTokens())
                {
                    writeLine(t.nextToken());
                }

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
        writeLine("title: " + document.getAttribute("title"));
        writeLine("description: " + document.getAttribute("desc"));
        writeLine("content spec: " + document.getAttribute("contentSpecVersion"));
        writeLine("background color: " + document.getBackgroundColor());
        writeLine("hotspots wrap: " + document.isHotspotWrap());
        writeLine("pannable: " + document.isPannable() + " zoomable: " + document.isZoomable());
        writeLine("SVGC version: " + document.getAttribute("SVGC Version"));

        writeFocusableItems(document);
    }

    /**
    * Write dynamic focus items.
    */
    private void writeFocusableItems(SceneDocument document) {
        StringBuffer ids = new StringBuffer();
        for (ModelNode n : (List<ModelNode>) document.getFocusableItems()) {
            ids.append(n.getId()).append(" ");
        }
        if (ids.length() > 0) {
            writeLine("Focusable Items: " + ids);
        }
    }

    /**
    * Write svg element. If we are a container, recursively write child nodes as well.
    */
    private void writeElement(RenderableNode element) {
        writeLine(element.getClass().getName());
        writeLine("{");
        ++my_indent;

        if (element instanceof ElementProcessor) {
            writeModelObject((ElementProcessor) element);
        } else if (element instanceof Image) {
            writeReference((Image) element);
        }

        writeElementBase(element);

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
        if (!(element instanceof ElementProcessor) && !(element instanceof Image)) {
            writeLine("id: " + element.getId());
        }

        if (element.getTransform() != null) {
            if (element.getTransform().getTransform() != null) {
                if (!element.getTransform().getTransform().isIdentity()) {
                    double[] matrix = new double[6];
                    element.getTransform().getTransform().getMatrix(matrix);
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
            writeRenderable((RenderableNode) element);
        } else {
            writeLine("graphics attribute: null");
        }
    }

    private void writeModelObject(ElementProcessor modelObject) {
        boolean shouldRenderPresentationAttributes = true;
        writeLine("id: " + modelObject.getId());

        if (modelObject instanceof ConnectedLineSet) {
            ConnectedLineSet polyline = (ConnectedLineSet) modelObject;
            if (polyline.getPointCount() != 0) {
                Point points[] = new Point[polyline.getPointCount()];
                polyline.copyPoints(points);
                write("points: ", true, false);
                for (int i = 0; i < polyline.getPointCount(); ++i) {
                    write(" (" + points[i].getX() + ", " + points[i].getY() + " ) ", false, false);
                    // three points per line
                    if (((i + 1) % 3) == 0) {
                        write("", false, true);
                    }
                }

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
            if (rect.getRx() != 0.0f || rect.getRy() != 0.0f) {
                writeLine("rx: " + rect.getRx() + " ry: " + rect.getRy());
            }
        } else if (modelObject instanceof Svg) {
            Svg svg = (Svg) modelObject;
            writeLine("x: " + svg.getTranslateX() + " y: " + svg.getTranslateY());
            writeSize((SizedNode)modelObject);
            writeLine("zoomAndPan: " + svg.getZoomAndPan());
            writeLine("background-fill: " + svg.getBackgroundColor());
            writeFontProperties(svg);
            if (svg.hasViewBox()) {
                writeDrawable((ResourceElement) svg);
            } else {
                writeLine("viewbox: not set");
            }

            writeLine("hotspot-wrap: " + Boolean.toString(svg.isClip()));
        } else if (modelObject instanceof SwitchGroup) {
            SwitchGroup ena = (SwitchGroup) modelObject;
            writeFontProperties(ena);
            if (ena.getSelected() != null) {
                writeLine("current child: " + ena.getSelected().getId());
            }
        } else if (modelObject instanceof FlowContent) {
            FlowContent text = (FlowContent) modelObject;
            writeLine("text: " + text.getLabel());
            if (text.isEnabled()) {
                writeLine("x: " + text.getWeight());
            }
            if (text.isLocked()) {
                writeLine("y: " + text.getMargin());
            }

            writeLine("dx: " + text.getX() + " dy: " + text.getY());
            writeFontProperties(text);
        } else if (modelObject instanceof FieldElement) {
            writeField((FieldElement) modelObject);
        } else if (modelObject instanceof Flow) {
            Flow nested = (Flow) modelObject;
            if (nested.isScroll()) {
                writeLine("overflow: scroll");
            }
            writeFontProperties(nested);
        } else if (modelObject instanceof ShapeElement || modelObject instanceof ShapeElement) {
            // nothing special for grouping and anchor elements
            shouldRenderPresentationAttributes = true;
        } else {
            // unknow visual object, ignore presentation att
            shouldRenderPresentationAttributes = false;
        }

        if (shouldRenderPresentationAttributes) {
            if (!modelObject.isPropertyInherited(PresentationAttribute.fill)) {
                writeLine("fill: " + modelObject.getFill());
            }
            if (!modelObject.isPropertyInherited(PresentationAttribute.fillOpacity)) {
                writeLine("fill opacity: " + modelObject.getFillOpacity());
            }
            if (!modelObject.isPropertyInherited(PresentationAttribute.stroke)) {
                writeLine("stroke: " + modelObject.getStroke());
            }
            if (!modelObject.isPropertyInherited(PresentationAttribute.strokeOpacity)) {
                writeLine("stroke opacity: " + modelObject.getStrokeOpacity() + "");
            }
            if (!modelObject.isPropertyInherited(PresentationAttribute.strokeWidth)) {
                writeLine("stroke width: " + modelObject.getStrokeWidth());
            }
            if (!modelObject.isPropertyInherited(PresentationAttribute.strokeMiterlimit)) {
                writeLine("stroke miter: " + modelObject.getStrokeMiterLimit());
            }
            if (!modelObject.isPropertyInherited(PresentationAttribute.strokeLinecap)) {
                writeLine("stroke linecap: " + modelObject.getStrokeLinecap());
            }
            if (!modelObject.isPropertyInherited(PresentationAttribute.strokeLinejoin)) {
                writeLine("stroke linejoin: " + modelObject.getStrokeLinejoin());
            }
        }
        else {
            System.out.println("unrecognized visual object " + modelObject.getClass().getName());
        }
    }

    private void writePath(GeneralPath path) {
        PathIterator pathIterator = path.getPathIterator(new AffineTransform());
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
            pathIterator.next();
        }
    }

    private void writeReference(Image ref) {
        writeLine("id: " + ref.getId());
        writeLine("URL: " + ref.getHref());
        writeLine("x: " + ref.getX() + " y: " + ref.getY());
        writeSize(ref);
        if (ref.hasRegion()) {
            writeDrawable(ref);
        } else {
            writeLine("viewbox: not set");
        }
    }

    private void writeField(FieldElement field) {
        writeLine("x: " + field.getX() + " y: " + field.getY());
        writeSize(field);
        if (field.hasViewport()) {
            writeDrawable((ResourceElement) field);
        } else {
            writeLine("viewbox: not set");
        }

        if (field.getParam() == null) {
            return;
        }
        StringTokenizer t = new StringTokenizer(field.getParam(), "\n\r\f");
        while (t.hasMoreTokens()) {
            writeLine(t.nextToken());
        }
    }

    private void writeDrawable(ResourceElement d) {
        writeLine("viewport x: " + d.getViewX() + " y: " + d.getViewY());
        writeLine("viewport width: " + d.getViewWidth() + " height: " + d.getViewHeight());
        if ((d.getAspectRatio() != null) && (d.getAspectRatio().getAlign() != null)) {
            writeLine("viewport align: " + d.getAspectRatio().getAlign().getValue());
        }

        if ((d.getAspectRatio() != null) && (d.getAspectRatio().getMeetOrSlice() != null)) {
            writeLine(" viewport meetorslice: " + d.getAspectRatio().getMeetOrSlice().getValue());
        }
    }

    private void writeMatrix(double[] matrix) {
        writeLine("matrix: " + matrix[0] + " " + matrix[2] + " " + matrix[4]);
        writeLine("matrix: " + matrix[1] + " " + matrix[3] + " " + matrix[5]);
    }

    private void writeRenderable(RenderableNode o) {
        writeLine("display: " + o.isFocusable());
        writeLine("visible: " + o.isVisible());
        ImageRendering imageRendering = o.getDisplay();
        if (imageRendering != null) {
            writeLine("imageRendering: " + imageRendering.getValue());
        }
        ShapeRendering shapeRendering = o.getPointerEvents();
        if (shapeRendering != null) {
            writeLine("shapeRendering: " + shapeRendering.getValue());
        }
        TextRendering textRendering = o.getOverflow();
        if (textRendering != null) {
            writeLine("textRendering: " + textRendering.getValue());
        }
    }

    private void writeFontProperties(RenderableNode element) {
        ContentElement soe = (ContentElement) element;
        if (!element.isPropertyInherited(PresentationAttribute.fontFamily)) {
            writeLine("font family: " + soe.getFontFamily());
        }
        if (!element.isPropertyInherited(PresentationAttribute.fontSize)) {
            writeLine("font size: " + soe.getFontSize());
            writeLine("font size unit: " + soe.getFontSizeUnit());
        }
        if (!element.isPropertyInherited(PresentationAttribute.fontStyle)) {
            writeLine("font style: " + soe.getFontStyle());
        }
        if (!element.isPropertyInherited(PresentationAttribute.fontWeight)) {
            writeLine("font weight: " + soe.getFontWeight());
        }
        if (!element.isPropertyInherited(PresentationAttribute.textDecoration)) {
            writeLine("text decoration: " + soe.getTextDecoration());
        }
    }

    private void writeSize(SizedNode clickable) {
        write("width: " + clickable.getWidth(), true, false);
        if (clickable.isWidthPercentage()) {
            write("%", false, true);
        } else {
            write("", false, true);
        }
        write("height: " + clickable.getHeight(), true, false);
        if (clickable.isHeightPercentage()) {
            write("%", false, true);
        } else {
            write("", false, true);
        }
    }

    /**
    * Write animation behaviors.
    */
    private void writeBehaviors(Iterator it) {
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
        
        if(a.getRestartMode() != null)
        	writeLine("restart: " + a.getRestartMode().getValue());

        writeTriggers(a.triggerIterator(), "begin");

        if (a instanceof EndTimed) {
            EndTimed sa = (EndTimed) a;
            writeTiming(sa.getTimingValues());

            writeTriggers(sa.endTriggerIterator(), "end");

            if (sa instanceof AudioBehavior) {
                AudioBehavior ca = (AudioBehavior) sa;
                writeLine("url: " + ca.getSource());
                writeLine("volume: " + ca.getVolume());
            } else if (sa instanceof ParallelBehavior) {
                writeBehaviors(((ParallelBehavior) sa).childIterator());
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
        if (!it.hasNext()) {
            writeLine(prefix + " trigger: 0ms");
        }

        while (it.hasNext()) {
            DataEntry t = (DataEntry) it.next();
            writeLine("trigger: " + t.getClass().getName());
            writeLine("offset: " + t.getOffset());

            if (t.getType() == TriggerType.ACCESS_KEY) {
                writeLine(prefix + " trigger access key: " + ((AccessKeyTrigger) t).getKeyStroke());
            }

            if (t instanceof ExpressionRef) {
                ExpressionRef et = (ExpressionRef) t;

                if (et.getType() != null) {
                    writeLine(prefix + " trigger type: " + et.getType().getName());

                    if (et.getType() == TriggerType.REPEAT) {
                        writeLine(prefix + " trigger repeat: " + ((OffsetRef) et).getCount());
                    }
                }

                ModelNode n = et.getElement();
                if (n == null) {
                    writeLine(prefix + " trigger: null");
                    writeLine(prefix + " trigger id: " + et.getEventName());
                } else {
                    writeLine(prefix + " trigger: " + n.getClass().getName());
                    writeLine("{");
                    ++my_indent;

                    if (n instanceof ElementProcessor) {
                        writeModelObject((ElementProcessor) n);
                    } else if (n instanceof Image) {
                        writeReference((Image) n);
                    } else if (n instanceof AnimationBehavior) {
                        writeLine(n.getId());
                    }

                    --my_indent;
                    writeLine("}");
                }
            } else if (t instanceof RefEntry) {
                RefEntry ct = (RefEntry) t;
                writeLine(prefix + " custom trigger:" + ct.getData());
            }
        }
    }

    private void writeTiming(Timing t) {
        if (t == null) {
            writeLine("animation timing attributes: null");
            return;
        }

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

        writeValues(a.getKeyTimes(), "keyTimes (normalized)");

        write("keyValues: ", true, false);
        Iterator it = a.getValues();
        while (it.hasNext()) {
            write(it.next() + "; ", false, false);

        }
        write("", false, true);
    }

    private void writeValues(double[] v, String key) {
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
        if (line == null) {
            return;
        }
        try {

            if (indent) {
                for (int i = 0; i < my_indent; i++) {
                    my_writer.write("  ", 0, 2);
                }
            }
            my_writer.write(line, 0, line.length());
            if (newline) {
                my_writer.write('\n');
            }
            my_writer.flush();
        } catch (IOException e) {
            e.printStackTrace();

        }

    }

}
