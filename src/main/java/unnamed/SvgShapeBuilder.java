package unnamed;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class contains all methods used to create a RenderableNode from a SVG
 * element.
 */

public class SvgShapeBuilder {

    ///////////////////////////////////////////////////////////////////////////
    //
    //  Members
    //
    ///////////////////////////////////////////////////////////////////////////

    /** A file revision tag containing the Perforce version information. */
    public final static String revisionTag = "$Id: //depot/projects/workshop/3.0/src/com/example/internal/converter/svgtopme/svgtopme_383/VisualObjectBuilder.java#7 $";

    /** The tolerance used to detect fractional font sizes. */
    public static final float epsilon = 1e-5f;

    /** The context with which to establish the proper environment. */
    private SvgEnvironment context;

    /** Contains all font family values found in the SVG file. */
    private List fontFamilies;


    ///////////////////////////////////////////////////////////////////////////
    //
    //  Constructors
    //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Create a new instance of SvgShapeBuilder.
     */
    public SvgShapeBuilder(SvgEnvironment context) {
        this.context = context;
        fontFamilies = new ArrayList();
    }

    // The names SceneBuilder2 calls these builders by.

    public Svg buildSvg(Element element) {
        return buildSvgRoot(element);
    }

    public SwitchGroup buildSwitch(Element element) {
        return buildSwitchGroup(element);
    }

    public TransformValue parsePatternTransform(Element element, List transformLayers)
        throws ConversionException2 {
        return buildTransform(element, transformLayers);
    }


    ///////////////////////////////////////////////////////////////////////////
    //
    //  Methods
    //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * The <code>buildGroup()</code> method will construct a <code>Group</code>
     * object from the given Element.
     *
     * @param element a <code>Element</code> value
     * @return a <code>Group</code> value
     */

    public ShapeElement buildGroup(Element element) {

        try {
            ShapeElement group = new ShapeElement(AttributeUtil.getAttribute(element, "id"));
            group.setTagName("g");
            SvgStyle style = new SvgStyle(element, context.getSupportedElements(),
                                          context.getSupportedProperties(),
                                          context.getInheritedAttributesByElement(),
                                          context.getElementInheritance());
            if (style.hasProblems()) {
                context.registerStyle(group.getTagName(), group.getId(), style);
            }
            applyFontStyle(group, group.getTagName(), element, style);
            applyNodeStyles(group, element, style);
            applyStrictFillRule(element, style);
            return group;
        } catch (ConversionException2 e) {
            context.reportException("g", AttributeUtil.getAttribute(element, "id"), e);
            return null;
        }
    }

    /**
     * The <code>buildAnchor()</code> method will construct a <code>Group</code>
     * object for linking purposes from the given Element.
     *
     * @param element a <code>Element</code> value
     * @return a <code>Group</code> value
     */

    public ShapeElement buildAnchor(Element element) {

        try {
            ShapeElement anchor = new ShapeElement(AttributeUtil.getAttribute(element, "id"));
            anchor.setTagName("a");

            // Deal with the nested Style tag here:
            SvgStyle style = new SvgStyle(element, context.getSupportedElements(),
                                          context.getSupportedProperties(),
                                          context.getInheritedAttributesByElement(),
                                          context.getElementInheritance());
            if (style.hasProblems()) {
                context.registerStyle(anchor.getTagName(), anchor.getId(), style);
            }

            applyFontStyle(anchor, anchor.getTagName(), element, style);
            applyNodeStyles(anchor, element, style);
            applyStrictFillRule(element, style);
            return anchor;
        } catch (ConversionException2 e) {
            context.reportException("a", AttributeUtil.getAttribute(element, "id"), e);
            return null;
        }
    }

    /**
     * The <code>buildSvgRoot()</code> will construct the top level of the
     * inverted tree.
     *
     * @param element a <code>Element</code> value
     * @return a <code>Svg</code> value
     */

    public Svg buildSvgRoot(Element element) {

        String backgroundFillAttr = null;

        try {
            // Handle the x and y attributes here:
            float x = AttributeUtil.getFloatAttribute(element, "x", 0f);
            float y = AttributeUtil.getFloatAttribute(element, "y", 0f);

            // Absorb the zoomAndPan attribute
            String zoomAndPan = AttributeUtil.getAttribute(element, "zoomAndPan");

            // Need to look for the case of background-fill
            backgroundFillAttr = AttributeUtil.getAttribute(element, "background-fill");
            Color backgroundFill = null;
            if (backgroundFillAttr != null) {
                backgroundFill = ColorParser.parseColor(backgroundFillAttr);
            }

            // Handle the viewBox here:
            ViewBox vb = parseViewBox(element);

            String hotspotWrapAttr =
                AttributeUtil.getAttributeOrDefault(element, "hotspot-wrap", Boolean.TRUE.toString());
            boolean hotspotWrap = Boolean.valueOf(hotspotWrapAttr).booleanValue();

            Svg svgRoot = new Svg(AttributeUtil.getAttribute(element, "id"),
                                  vb, zoomAndPan, backgroundFill, x, y, hotspotWrap);
            svgRoot.setTagName("svg");
            applyRequiredExtents(element, svgRoot);

            // Deal with the nested Style tag here:
            SvgStyle style = new SvgStyle(element, context.getSupportedElements(),
                                          context.getSupportedProperties(),
                                          context.getInheritedAttributesByElement(),
                                          context.getElementInheritance());
            if (style.hasProblems()) {
                context.registerStyle("svg", svgRoot.getId(), style);
            }

            applyFontStyle(svgRoot, svgRoot.getTagName(), element, style);
            applyNodeStyles(svgRoot, element, style);
            applyStrictFillRule(element, style);
            return svgRoot;
        } catch (ConversionException2 e) {
            context.reportException("svg", AttributeUtil.getAttribute(element, "id"), e);
            return null;
        } catch (ParseException pe) {
            context.reportInvalidValue("svg",
                                       AttributeUtil.getAttribute(element, "id"),
                                       "background-fill",
                                       backgroundFillAttr);
            return null;
        }
    }

    /**
     * Build a <code>SwitchGroup</code> object from the given Element.
     *
     * @param element the DOM Element used to create the <code>SwitchGroup</code> object.
     * @return a <code>SwitchGroup</code> value
     */

    public SwitchGroup buildSwitchGroup(Element element) {

        try {
            SwitchGroup switchGroup = new SwitchGroup(AttributeUtil.getAttribute(element, "id"));
            String currentChild = AttributeUtil.getAttribute(element, "currentChild");
            switchGroup.setTagName("switchGroup");

            // Deal with the nested Style tag here:
            SvgStyle style = new SvgStyle(element, context.getSupportedElements(),
                                          context.getSupportedProperties(),
                                          context.getInheritedAttributesByElement(),
                                          context.getElementInheritance());
            if (style.hasProblems()) {
                context.registerStyle("switchGroup", switchGroup.getId(), style);
            }

            applyFontStyle(switchGroup, switchGroup.getTagName(), element, style);

            applyNodeStyles(switchGroup, element, style);

            // Set if the currentChild is present.
            switchGroup.setSelectedId(currentChild);
            applyStrictFillRule(element, style);
            return switchGroup;
        } catch (ConversionException2 e) {
            context.reportException("switchGroup", AttributeUtil.getAttribute(element, "id"), e);
            return null;
        }
    }

    /**
     * The <code>buildImage()</code> method will construct an <code>Image</code>
     * object from the given Element.
     *
     * @param element the DOM Element.
     * @return a <code>Image</code> value
     */

    public Image buildImage(Element element) {

        try {
            float x = AttributeUtil.getFloatAttribute(element, "x", 0f);
            float y = AttributeUtil.getFloatAttribute(element, "y", 0f);
            String href = AttributeUtil.getAttribute(element, "xlink:href");
            ViewBox vb = parseViewBox(element);

            Image image = new Image(AttributeUtil.getAttribute(element, "id"),
                                    href, x, y, vb);
            image.setTagName("image");

            applyOptionalExtents(element, image);
            if (vb == null && AttributeUtil.hasAttribute(element, "preserveAspectRatio")) {
                image.setRegion(0, 0, 0, 0, parsePreserveAspectRatio(element));
            }

            // Deal with the nested Style tag here:
            SvgStyle style = new SvgStyle(element, context.getSupportedElements(),
                                          context.getSupportedProperties(),
                                          context.getInheritedAttributesByElement(),
                                          context.getElementInheritance());
            if (style.hasProblems()) {
                context.registerStyle("image", image.getId(), style);
            }

            applyNodeStyles(image, element, style);
            return image;
        } catch (ConversionException2 e) {
            context.reportException("image", AttributeUtil.getAttribute(element, "id"), e);
            return null;
        }
    }

    /**
     * The <code>buildForeignObject()</code> method will construct a FieldElement
     * object from the given Element.
     *
     * @param element the DOM Element.
     * @return a <code>FieldElement</code> value
     */

    public FieldElement buildForeignObject(Element element) {

        String content = ElementContent.getContent(element, false);
        if (content == null) {
            context.reportMissingContent("foreignObject", AttributeUtil.getAttribute(element, "id"));
            return null;
        }

        try {
            float x = AttributeUtil.getFloatAttribute(element, "x", 0f);
            float y = AttributeUtil.getFloatAttribute(element, "y", 0f);

            ViewBox vb = parseViewBox(element);

            FieldElement field =
                new FieldElement(AttributeUtil.getAttribute(element, "id"), content, x, y, vb);
            field.setTagName("foreignObject");

            applyOptionalExtents(element, field);

            // Deal with the nested Style tag here:
            SvgStyle style = new SvgStyle(element, context.getSupportedElements(),
                                          context.getSupportedProperties(),
                                          context.getInheritedAttributesByElement(),
                                          context.getElementInheritance());
            if (style.hasProblems()) {
                context.registerStyle(field.getTagName(), field.getId(), style);
            }

            applyNodeStyles(field, element, style);
            return field;
        } catch (ConversionException2 e) {
            context.reportException("foreignObject", AttributeUtil.getAttribute(element, "id"), e);
            return null;
        }
    }

    /**
     * Build an <code>XFormsControlNode</code> that wraps a FieldElement built
     * from the given XForms control element.
     *
     * @param element The Element from which this XForms control is based.
     * @param tagName The tag name of the resulting FieldElement.
     * @return The XFormsControlNode that contains the data from the Element.
     */
    public XFormsControlNode buildXFormsControl(Element element, String tagName, int uuid) {

        String content = ElementContent.getContent(element, true);
        if (content == null) {
            context.reportMissingContent(element.getLocalName(),
                                         AttributeUtil.getAttribute(element, "id"));
            return null;
        }

        String model =
            AttributeUtil.getAttributeNs(element, XFormsConstants.XFORMS_NAMESPACE, "model");
        if (model == null || model.equals("")) {
            context.reportMissingAttribute(element.getLocalName(),
                                           AttributeUtil.getAttribute(element, "id"),
                                           "model");
            return null;
        }

        String ref = AttributeUtil.getAttributeNs(element, XFormsConstants.XFORMS_NAMESPACE, "ref");
        if (ref == null || ref.equals("")) {
            context.reportMissingAttribute(element.getLocalName(),
                                           AttributeUtil.getAttribute(element, "id"),
                                           "ref");
            return null;
        }

        try {
            // The x and y coordinates of the control come from the extents namespace.
            String ns = "http://www.plazmic.com/plazmic_extents";
            float x = AttributeUtil.getFloatAttributeNs(element, ns, "x", 0f);
            float y = AttributeUtil.getFloatAttributeNs(element, ns, "y", 0f);

            // Handle the view box here:
            ViewBox vb = parseViewBox(element);

            FieldElement field =
                new FieldElement(AttributeUtil.getAttribute(element, "id"), content, x, y, vb);
            field.setTagName(tagName);

            applyExtentAttributes(element, field);

            // Deal with the nested Style tag:
            SvgStyle style = new SvgStyle(element, context.getSupportedElements(),
                                          context.getSupportedProperties(),
                                          context.getInheritedAttributesByElement(),
                                          context.getElementInheritance());
            if (style.hasProblems()) {
                context.registerStyle(field.getTagName(), field.getId(), style);
            }

            applyNodeStyles(field, element, style);
            field.setNamespace("pme://xforms-controls");

            return new XFormsControlNode(field, ref, model);
        } catch (ConversionException2 e) {
            context.reportException(element.getLocalName(),
                                    AttributeUtil.getAttribute(element, "id"), e);
            return null;
        }
    }

    /**
     * Build a <code>Text</code> object from the given Element.
     *
     * @param element the DOM Element.
     * @param whitespace the whitespace processing flag.
     * @return a <code>Text</code> value.
     */

    public Text buildText(Element element, boolean whitespace) {

        try {
            String xText = AttributeUtil.getAttribute(element, "x");
            String yText = AttributeUtil.getAttribute(element, "y");
            String dxText = AttributeUtil.getAttribute(element, "dx");
            String dyText = AttributeUtil.getAttribute(element, "dy");

            int tspanCount = 0;
            NodeList children;
            List tspans = new ArrayList();
            children = element.getChildNodes();

            for (int ii = 0; ii < children.getLength(); ii++) {
                Node child = children.item(ii);

                if (child.getNodeType() == Node.TEXT_NODE) {
                    String value;
                    if (whitespace) {
                        value = collapseWhitespace(child.getNodeValue());

                        // Empty text is dropped; the first and last text
                        // children are trimmed at their outer ends.
                        if (value.equals("")) {
                            value = null;
                        } else if (ii == 0) {
                            value = trimLeading(value);
                        } else if (ii == children.getLength() - 1) {
                            value = trimTrailing(value);
                        }
                    } else {
                        value = replaceWhitespace(child.getNodeValue());
                    }

                    if (value != null) {
                        TSpan tspan = createTspan(null, null, null, null, null, value);
                        tspans.add(tspan);
                    }
                } else if (child instanceof Element
                           && "tspan".equals(((Element)child).getTagName())) {
                    Element tspanElement = (Element)child;
                    TSpan tspan = buildTspan(tspanElement, whitespace);
                    tspans.add(tspan);
                    tspanCount++;
                }
            }

            String content;

            // Without tspan children the element's own text becomes the
            // content and the collected text spans are discarded.
            if (tspanCount == 0) {
                content = collectText(element, whitespace);
                if (whitespace) {
                    content = content.trim();
                }
                tspans.clear();
            } else {
                content = "";
            }

            Text text = new Text(AttributeUtil.getAttribute(element, "id"),
                                 (xText == null) ? false : true,
                                 AttributeUtil.parseFloatAttribute(xText, "x", 0f),
                                 (yText == null) ? false : true,
                                 AttributeUtil.parseFloatAttribute(yText, "y", 0f),
                                 content);
            text.setTagName("text");

            text.setDx(AttributeUtil.parseFloatAttribute(dxText, "dx", 0f));
            text.setDy(AttributeUtil.parseFloatAttribute(dyText, "dy", 0f));

            // Deal with the nested Style tag here:
            SvgStyle style = new SvgStyle(element, context.getSupportedElements(),
                                          context.getSupportedProperties(),
                                          context.getInheritedAttributesByElement(),
                                          context.getElementInheritance());
            if (style.hasProblems()) {
                context.registerStyle(text.getTagName(), text.getId(), style);
            }

            // Stroke properties are reported as unsupported on text
            if (style.getStroke() != null) {
                context.reportUnsupportedStyle(text.getTagName(), text.getId(),
                                               "stroke", style.getStyleAttribute());
            }
            if (style.getStrokeWidth() != 1) {
                context.reportUnsupportedStyle(text.getTagName(), text.getId(),
                                               "stroke-width", style.getStyleAttribute());
            }
            if (style.getStrokeOpacity() != 1) {
                context.reportUnsupportedStyle(text.getTagName(), text.getId(),
                                               "stroke-opacity", style.getStyleAttribute());
            }

            // Each font family is registered only once.
            if (style.getFontFamily() != null
                && !fontFamilies.contains(style.getFontFamily())) {
                context.registerFontFamily(style.getFontFamily(), text.getTagName(), text.getId());
                fontFamilies.add(style.getFontFamily());
            }

            applyFontStyle(text, text.getTagName(), element, style);
            applyNodeStyles(text, element, style);

            for (Iterator ii = tspans.iterator(); ii.hasNext(); ) {
                ModelNode tspan = (ModelNode)ii.next();
                text.addChild(tspan);
            }

            return text;
        } catch (ConversionException2 e) {
            context.reportException("text", AttributeUtil.getAttribute(element, "id"), e);
            return null;
        }
    }


    /**
     * Build a <code>TSpan</code> object from the given Element.
     *
     * @param element the DOM Element.
     * @param whitespace the whitespace processing flag.
     * @return a <code>TSpan</code> value.
     */

    private TSpan buildTspan(Element element, boolean whitespace) {

        try {
            // Handle possible attributes
            String xText = AttributeUtil.getAttribute(element, "x");
            String yText = AttributeUtil.getAttribute(element, "y");

            String dxText = AttributeUtil.getAttribute(element, "dx");
            String dyText = AttributeUtil.getAttribute(element, "dy");

            // Deal with child text here
            whitespace = preservesSpace(element, whitespace);

            String content = collectText(element, whitespace);

            // Determine if this is a id'd object
            String id = AttributeUtil.getAttribute(element, "id");

            // Report element children nested inside this tspan
            if (element.hasChildNodes()) {
                NodeList childNodes = element.getChildNodes();
                for (int ii = 0; ii < childNodes.getLength(); ii++) {
                    if (childNodes.item(ii) instanceof Element) {
                        Element childNode = (Element)childNodes.item(ii);
                        String childId = AttributeUtil.getAttribute(childNode, "id");
                        context.reportNestedElement(element.getTagName(), id, childNode.getTagName(), childId);
                    }
                }
            }

            TSpan tspan = createTspan(id, xText, yText, dxText, dyText, content);

            // Deal with the nested Style tag here:
            SvgStyle style = new SvgStyle(element, context.getSupportedElements(),
                                          context.getSupportedProperties(),
                                          context.getInheritedAttributesByElement(),
                                          context.getElementInheritance());
            if (style.hasProblems()) {
                context.registerStyle(tspan.getTagName(), tspan.getId(), style);
            }

            // Stroke properties are reported as unsupported on text
            if (style.getStroke() != null) {
                context.reportUnsupportedStyle(tspan.getTagName(), tspan.getId(),
                                               "stroke", style.getStyleAttribute());
            }
            if (style.getStrokeWidth() != 1) {
                context.reportUnsupportedStyle(tspan.getTagName(), tspan.getId(),
                                               "stroke-width", style.getStyleAttribute());
            }
            if (style.getStrokeOpacity() != 1) {
                context.reportUnsupportedStyle(tspan.getTagName(), tspan.getId(),
                                               "stroke-opacity", style.getStyleAttribute());
            }

            if (style.getFontFamily() != null
                && !fontFamilies.contains(style.getFontFamily())) {
                context.registerFontFamily(style.getFontFamily(), tspan.getTagName(), tspan.getId());
                fontFamilies.add(style.getFontFamily());
            }

            applyFontStyle(tspan, tspan.getTagName(), element, style);

            applyNodeStyles(tspan, element, style);

            return tspan;
        } catch (ConversionException2 e) {
            context.reportException("tspan", AttributeUtil.getAttribute(element, "id"), e);
            return null;
        }
    }


    /**
     * Determine if the white space must be preserved in the current element.
     * If the xml:space has only a property of "preserve", then the whitespace in this element
     * does not get collapsed (ie. preserved)
     *
     * @param element the DOM Element.
     * @param whitespace the whitespace processing flag.
     * @return true if whitespace must be stripped out (ie. collapsed)
     */
    private static boolean preservesSpace(Element element, boolean whitespace) {
        NamedNodeMap attributes = element.getAttributes();
        if (attributes != null) {
            Node xmlSpace = attributes.getNamedItem("xml:space");
            if (xmlSpace != null) {
                String value = xmlSpace.getNodeValue();
                if (value.equals("preserve")) {
                    whitespace = false;
                } else {
                    whitespace = true;
                }
            }
        }

        return whitespace;
    }


    /**
     * Appropriately build the <code>TSpan</code> from the given parameter
     * arguments.
     */
    private TSpan createTspan(String id, String xText, String yText,
                              String dxText, String dyText, String value)
        throws ConversionException2{

        TSpan tspan = new TSpan(id,
                                (xText == null) ? false : true,
                                AttributeUtil.parseFloatAttribute(xText, "x", 0f),
                                (yText == null) ? false : true,
                                AttributeUtil.parseFloatAttribute(yText, "y", 0f),
                                AttributeUtil.parseFloatAttribute(dxText, "dx", 0f),
                                AttributeUtil.parseFloatAttribute(dyText, "dy", 0f),
                                value);
        tspan.setTagName("tspan");
        return tspan;
    }

    /**
     * Return an <code>Ellipse</code> object with equal RX and RY values
     * from the given SVG circle Element.
     *
     * @param element <code>Element</code> containing a <code>circle</code>.
     * @return an <code>Ellipse</code> object.
     */

    public Ellipse buildCircle(Element element) {
        try {
            float x = AttributeUtil.getFloatAttribute(element, "cx", 0f);
            float y = AttributeUtil.getFloatAttribute(element, "cy", 0f);

            float rx = AttributeUtil.getFloatAttribute(element, "r", 0f);
            float ry =rx;

            if (rx <= 0 ) {
                throw new ConversionException2("Radius must be greater than zero",
                                               "r", rx + "");
            }

            Ellipse circle = new Ellipse(AttributeUtil.getAttribute(element, "id"),
                                         x, y, rx, ry);
            circle.setTagName("circle");

            // Deal with the nested Style tag here:
            SvgStyle style = new SvgStyle(element, context.getSupportedElements(),
                                          context.getSupportedProperties(),
                                          context.getInheritedAttributesByElement(),
                                          context.getElementInheritance());
            if (style.hasProblems()) {
                context.registerStyle(circle.getTagName(), circle.getId(), style);
            }

            applyShapeStyles(circle, element, style);
            return circle;
        } catch (ConversionException2 e) {
            context.reportException("circle", AttributeUtil.getAttribute(element, "id"), e);
            return null;
        }
    }

    /**
     * Return an <code>Ellipse</code> object from the given SVG ellipse
     * Element.
     *
     * @param element <code>Element</code> containing a <code>ellipse</code>.
     * @return an <code>Ellipse</code> object.
     */

    public Ellipse buildEllipse(Element element) {

        try {
            String id = AttributeUtil.getAttribute(element, "id");
            float x = AttributeUtil.getFloatAttribute(element, "cx", 0f);
            float y = AttributeUtil.getFloatAttribute(element, "cy", 0f);

            float rx = AttributeUtil.getFloatAttribute(element, "rx", 0f);
            float ry = AttributeUtil.getFloatAttribute(element, "ry", 0f);

            if (rx <= 0) {
                context.reportInvalidValue(element.getTagName(), id, "rx", String.valueOf(rx));
                rx = 1f;
            }
            if (ry <= 0) {
                context.reportInvalidValue(element.getTagName(), id, "ry", String.valueOf(ry));
                ry = 1f;
            }

            Ellipse ellipse = new Ellipse(id, x, y, rx, ry);
            ellipse.setTagName("ellipse");

            // Deal with the nested Style tag here:
            SvgStyle style = new SvgStyle(element, context.getSupportedElements(),
                                          context.getSupportedProperties(),
                                          context.getInheritedAttributesByElement(),
                                          context.getElementInheritance());
            if (style.hasProblems()) {
                context.registerStyle(ellipse.getTagName(), ellipse.getId(), style);
            }

            applyShapeStyles(ellipse, element, style);
            return ellipse;
        } catch (ConversionException2 e) {
            context.reportException("ellipse", AttributeUtil.getAttribute(element, "id"), e);
            return null;
        }
    }

    /**
     * Return a <code>ConverterValue</code> object from the given SVG rect
     * Element.
     *
     * @param element <code>Element</code> containing a <code>rect</code>.
     * @param inFlow specifies if the Element is a child of a flow element.
     * @return a <code>ConverterValue</code> object.
     */

    public ModelNode buildRect(Element element, boolean inFlow) {

        try {
            ElementProcessor rect = null;
            float x = AttributeUtil.getFloatAttribute(element, "x", 0f);
            float y = AttributeUtil.getFloatAttribute(element, "y", 0f);
            String rxText = AttributeUtil.getAttribute(element, "rx");
            String ryText = AttributeUtil.getAttribute(element, "ry");
            float rx = AttributeUtil.parseFloatAttribute(rxText, "rx", 0f);
            float ry = AttributeUtil.parseFloatAttribute(ryText, "ry", 0f);

            float width = AttributeUtil.getFloatAttribute(element, "width", 0f);
            float height = AttributeUtil.getFloatAttribute(element, "height", 0f);

            if (width <= 0 || height <= 0) {
                throw new ConversionException2("Width and height must be greater than zero",
                                               (width <= 0) ? "width" : "height",
                                               (width <= 0) ? width + "" : height + "");
            }

            // If only one of rx and ry is specified, both take its value.
            if (rxText == null && ryText != null) {
                rx = ry;
            } else if (ryText == null && rxText != null) {
                ry = rx;
            }

            if (rx != 0 && ry != 0) {
                // determine if this is a flow element, which cannot have Path data in it.
                if (!inFlow) {
                    rect = buildRoundedRectPath(height, width, x, y, rx, ry, element);
                } else {
                    Element parent = (Element)element.getParentNode();
                    String parentId    = AttributeUtil.getAttribute(parent, "id");
                    String parentTag   = "flowRegion";
                    String childTag    = "rect";
                    String childId     = AttributeUtil.getAttribute(element, "id");
                    context.reportInvalidFlowStructure(parentId, parentTag, childTag, childId);
                }
            } else {
                rect = new Rectangle2(AttributeUtil.getAttribute(element, "id"), x, y, width, height);
            }

            if (rect == null) {
                // No shape could be built for this rect
                return null;
            }

            rect.setTagName("rect");

            // Deal with the nested Style tag here:
            SvgStyle style = new SvgStyle(element, context.getSupportedElements(),
                                          context.getSupportedProperties(),
                                          context.getInheritedAttributesByElement(),
                                          context.getElementInheritance());
            if (style.hasProblems()) {
                context.registerStyle(rect.getTagName(), rect.getId(), style);
            }

            applyShapeStyles(rect, element, style);
            return rect;
        } catch (ConversionException2 e) {
            context.reportException("rect", AttributeUtil.getAttribute(element, "id"), e);
            return null;
        }
    }

    /**
     * Builds a Path object from Rounded Rectangle data. Rounded rectangles
     * are converted to paths.
     *
     * @param height the height of the rect.
     * @param width the width of the rect.
     * @param x the x origin of the rect.
     * @param y the y origin of the rect.
     * @param rx the rx radius of the rounded corners.
     * @param ry the ry radius of the rounded corners.
     * @param element the DOM Element used to create the <code>Path</code>
     * object.
     * @return the <code>Path</code> object created from the Element.
     */

    private Path buildRoundedRectPath(float height, float width, float x,
                                      float y, float rx, float ry,
                                      Element element) {
        try {
            if (rx < 0 || ry < 0) {
                throw new ConversionException2("rx and ry must be greater than zero",
                                               (rx <= 0) ? "rx" : "ry",
                                               (rx <= 0) ? rx + "" : ry + "");
            }

            // The corner radii are limited to half the width and height
            rx = Math.min(rx, width/2);
            ry = Math.min(ry, height/2);

            // cache: to reduce clutter:
            float xPlusRx = x + rx;
            float xPlusWidthMinusRx = x + width - rx;
            float xPlusWidth = x + width;

            float yPlusRy =  y + ry;
            float yPlusHeightMinusRy =  y + height - ry;
            float yPlusHeight = y + height;

            String pathData =
                "M " + xPlusRx + "," + y +
                " H " + xPlusWidthMinusRx +
                " A " + rx + "," + ry + ",0,0,1," + xPlusWidth + "," + yPlusRy +
                " V " + yPlusHeightMinusRy +
                " A " + rx + "," + ry + ",0,0,1," + xPlusWidthMinusRx + "," + yPlusHeight +
                " H " + xPlusRx +
                " A " + rx + "," + ry + ",0,0,1," + x + "," + yPlusHeightMinusRy +
                " V " + yPlusRy +
                " A " + rx + "," + ry + ",0,0,1," + xPlusRx + "," + y;

            element.setAttribute("d", pathData);
            return buildPath(element);
        } catch (ConversionException2 e) {
            context.reportException("rect", AttributeUtil.getAttribute(element, "id"), e);
            return null;
        }
    }

    /**
     * Return a <code>Polygon</code> object from the given SVG
     * <code>Element</code>.
     *
     * @param element <code>Element</code> containing a <code>polygon</code>.
     * @return a <code>Polygon</code> object.
     */

    public Polygon buildPolygon(Element element) {
        try {
            Point [] points = DomUtil.parsePoints(AttributeUtil.getAttribute(element, "points"));
            if (points == null || points.length == 0) {
                context.reportMissingAttribute("polygon", AttributeUtil.getAttribute(element, "id"), "points");
            }
            Polygon poly = new Polygon(AttributeUtil.getAttribute(element, "id"), points);
            poly.setTagName("polygon");

            // Deal with the nested Style tag here:
            SvgStyle style = new SvgStyle(element, context.getSupportedElements(),
                                          context.getSupportedProperties(),
                                          context.getInheritedAttributesByElement(),
                                          context.getElementInheritance());
            if (style.hasProblems()) {
                context.registerStyle(poly.getTagName(), poly.getId(), style);
            }

            applyFillRule(element, style);
            applyShapeStyles(poly, element, style);
            return poly;
        } catch (ConversionException2 e) {
            context.reportException("polygon", AttributeUtil.getAttribute(element, "id"), e);
            return null;
        }
    }

    /**
     * Return a <code>Polyline2</code> object from the given SVG
     * <code>Element</code>.
     *
     * @param element <code>Element</code> containing a <code>polyline</code>.
     * @return a <code>Polyline2</code> object.
     */
    public Polyline2 buildPolyline(Element element) {
        try {
            Point [] points = DomUtil.parsePoints(AttributeUtil.getAttribute(element, "points"));
            if (points == null || points.length == 0) {
                context.reportMissingAttribute("polyline", AttributeUtil.getAttribute(element, "id"), "points");
            }
            Polyline2 poly = new Polyline2(AttributeUtil.getAttribute(element, "id"), points);
            poly.setTagName("polyline");

            // Deal with the nested Style tag here:
            SvgStyle style = new SvgStyle(element, context.getSupportedElements(),
                                          context.getSupportedProperties(),
                                          context.getInheritedAttributesByElement(),
                                          context.getElementInheritance());
            if (style.hasProblems()) {
                context.registerStyle(poly.getTagName(), poly.getId(), style);
            }

            applyFillRule(element, style);
            applyShapeStyles(poly, element, style);
            return poly;
        } catch (ConversionException2 e) {
            context.reportException("polyline", AttributeUtil.getAttribute(element, "id"), e);
            return null;
        }
    }

    /**
     * Build a <code>Polyline2</code> object from the given <code>Element</code>.
     *
     * @param element <code>Element</code> containing a <code>line</code>.
     * @return a <code>Polyline2</code> object.
     */
    public Polyline2 buildLine(Element element) {
        try {
            float x1 = AttributeUtil.getFloatAttribute(element, "x1", 0f);
            float y1 = AttributeUtil.getFloatAttribute(element, "y1", 0f);
            float x2 = AttributeUtil.getFloatAttribute(element, "x2", 0f);
            float y2 = AttributeUtil.getFloatAttribute(element, "y2", 0f);
            Point [] points = {new Point(Math.round(x1), Math.round(y1)), new Point(Math.round(x2), Math.round(y2))};

            Polyline2 line = new Polyline2(AttributeUtil.getAttribute(element, "id"), points);
            line.setTagName("polyline");

            // Deal with the nested Style tag here:
            SvgStyle style = new SvgStyle(element, context.getSupportedElements(),
                                          context.getSupportedProperties(),
                                          context.getInheritedAttributesByElement(),
                                          context.getElementInheritance());
            if (style.hasProblems()) {
                context.registerStyle(line.getTagName(), line.getId(), style);
            }

            applyShapeStyles(line, element, style);
            return line;
        } catch (ConversionException2 e) {
            context.reportException("polyline", AttributeUtil.getAttribute(element, "id"), e);
            return null;
        }
    }

    /**
     * Build a <code>Path</code> object from the given SVG
     * <code>Element</code>.
     *
     * @param element <code>Element</code> containing a <code>Path</code>.
     * @return a <code>Path</code> object.
     */

    public Path buildPath(Element element) {
        GeneralPath path;
        String id = AttributeUtil.getAttribute(element, "id");
        if (AttributeUtil.hasAttributeValue(element, "d")) {
            try {
                path = PathBuilder.parsePath(AttributeUtil.getAttribute(element, "d"), "d");
            } catch (ConversionException2 e) {
                context.reportException(element.getTagName(), id, e);
                path = PathBuilder.emptyPath();
            }
        } else {
            context.reportMissingAttribute("path", id, "d");
            path = PathBuilder.emptyPath();
        }

        try {
            Path pathElem = new Path(id, path);
            pathElem.setTagName("path");

            // Deal with the nested Style tag here:
            SvgStyle style = new SvgStyle(element, context.getSupportedElements(),
                                          context.getSupportedProperties(),
                                          context.getInheritedAttributesByElement(),
                                          context.getElementInheritance());
            if (style.hasProblems()) {
                context.registerStyle(pathElem.getTagName(), pathElem.getId(), style);
            }

            applyFillRule(element, style);
            applyShapeStyles(pathElem, element, style);
            return pathElem;
        } catch (ConversionException2 e) {
            context.reportException("path", AttributeUtil.getAttribute(element, "id"), e);
            return null;
        }
    }

    /**
     * Return a <code>Flow</code> object from the given Element.
     *
     * @param element a <code>Element</code> value
     * @return a <code>Flow</code> object
     */

    public Flow buildFlowRoot(Element element) throws ConversionException2 {
        try {
          Flow flow = new Flow(AttributeUtil.getAttribute(element, "id"));
          flow.setTagName("flow");

          String overflow = AttributeUtil.getAttribute(element, "overflow");
          if(overflow == null) {
              context.reportMissingAttribute(flow.getTagName(), flow.getId(), "overflow");
              overflow = "scroll";
          }
          flow.setOverflow(overflow);

          // Deal with the nested Style tag here:
          SvgStyle style = new SvgStyle(element, context.getSupportedElements(),
                                        context.getSupportedProperties(),
                                        context.getInheritedAttributesByElement(),
                                        context.getElementInheritance());
          if (style.hasProblems()) {
              context.registerStyle(flow.getTagName(), flow.getId(), style);
          }

          applyFontStyle(flow, flow.getTagName(), element, style);
          applyNodeStyles(flow, element, style);
          return flow;
        } catch (ConversionException2 e) {
            context.reportException("flow", AttributeUtil.getAttribute(element, "id"), e);
            return null;
        }
    }

    /**
     * Return a <code>FlowPara</code> object from the given SVG
     * <code>Element</code>.
     *
     * @param element <code>Element</code> containing a <code>flowPara</code>.
     * @param whitespace the whitespace processing flag.
     * @return a <code>FlowPara</code> object.
     */

    public FlowPara buildFlowPara(Element element, boolean whitespace) {

        try {
            FlowPara flow = new FlowPara(AttributeUtil.getAttribute(element, "id"));
            String content = collectText(element, whitespace);
            flow.setTagName("flowPara");
            flow.setContent(content);

            // Deal with the nested Style tag here:
            SvgStyle style = new SvgStyle(element, context.getSupportedElements(),
                                          context.getSupportedProperties(),
                                          context.getInheritedAttributesByElement(),
                                          context.getElementInheritance());
            if (style.hasProblems()) {
                context.registerStyle(flow.getTagName(), flow.getId(), style);
            }

            applyFontStyle(flow, flow.getTagName(), element, style);
            applyNodeStyles(flow, element, style);
            return flow;
        } catch (ConversionException2 e) {
            context.reportException("flowPara", AttributeUtil.getAttribute(element, "id"), e);
            return null;
        }
    }

    /**
     * Return a <code>FlowRegion</code> object from the given Element.
     *
     * @param element a <code>Element</code> value
     * @return a <code>FlowRegion</code> object
     */

    public FlowRegion buildFlowRegion(Element element) {

        FlowRegion region = new FlowRegion(AttributeUtil.getAttribute(element, "id"));
        region.setTagName("flowRegion");
        return region;
    }

    /**
     * Return a <code>FlowDiv</code> object from the given Element.
     *
     * @param element a <code>Element</code> value
     * @return a <code>FlowDiv</code> object
     */
    public FlowDiv buildFlowDiv(Element element) {

        FlowDiv flowdiv = new FlowDiv(AttributeUtil.getAttribute(element, "id"));
        flowdiv.setTagName("flowDiv");
        return flowdiv;
    }


    /**
     * The <code>applyShapeStyles()</code> method will apply all aspects of
     * the displayed shape to the given shape.
     *
     * @param shape an <code>ElementProcessor</code> value
     * @param element a <code>Element</code> value
     * @param style a <code>SvgStyle</code> value
     */

    private void applyShapeStyles(ElementProcessor shape,
                                  Element element,
                                  SvgStyle style) {

        try {
            // Assign all of the fills and strokes:
            applyFillAndStroke(shape, element, style);
            applyFill(shape, element, style);

            // If neither the fill nor the stroke is set, report a missing stroke
            if (shape.getFillPaint() == null && shape.getStrokePaint() == null) {
                context.reportMissingAttribute(shape.getTagName(),
                                               shape.getId(), "stroke");
            }
            applyNodeStyles(shape, element, style);
        } catch (ConversionException2 e) {
            context.reportException(shape.getTagName(), shape.getId(), e);
        }
    }


    /**
     * The <code>applyNodeStyles()</code> method will apply all non-shape related
     * styles and attributes to the given node.
     *
     * @param cnode a <code>RenderableNode</code> value
     * @param element a <code>Element</code> value
     * @param style a <code>SvgStyle</code> value
     */
    private void applyNodeStyles(RenderableNode cnode,
                                 Element element,
                                 SvgStyle style) {
        try {
            // Handle the opacity
            float opacity = -1;
            SvgValue sv = style.getOpacityValue();
            if (sv.isValue()) {
                if (sv.getValueType() == PropertyType.FLOAT_TYPE) {
                    opacity = ((Float)sv.getValue()).floatValue();
                    cnode.setOpacity(opacity);
                }
            }
            else if (sv.isInherit()) {
                context.reportInvalidValue(cnode.getTagName(), cnode.getId(), "opacity",
                                           AttributeUtil.getAttribute(element, "opacity"));
            }

            applyRenderingHints(cnode, element, style);
            applyConditionalAttributes(cnode, element);

            // Handle the transform:
            TransformValue transform =
                buildTransform(element, DomUtil.parseTransform(element));
            if (transform != null) {
                cnode.setTransform(transform);
            }

            // Register the node under its id
            context.putValue(cnode.getId(), cnode);
            context.clearValue(cnode.getId());
        } catch (ConversionException2 e) {
            context.reportException(cnode.getTagName(), cnode.getId(), e);
        }
    }

    private void applyConditionalAttributes(RenderableNode node, Element element) {
        if (element.hasAttribute("requiredExtensions")) {
            node.setRequiredExtensions(AttributeUtil.getAttribute(element, "requiredExtensions"));
        }
        if (element.hasAttribute("requiredFeatures")) {
            node.setRequiredFeatures(AttributeUtil.getAttribute(element, "requiredFeatures"));
        }
        if (element.hasAttribute("systemLanguage")) {
            node.setSystemLanguage(AttributeUtil.getAttribute(element, "systemLanguage"));
        }
    }

    /**
     * The <code>applyFillAndStroke()</code> method will apply the stroke to
     * the given shape.
     *
     * @param shape an <code>ElementProcessor</code> value
     * @param element a <code>Element</code> value
     * @param style a <code>SvgStyle</code> value
     */

    private void applyFillAndStroke(ElementProcessor shape,
                                    Element element,
                                    SvgStyle style) throws ConversionException2 {
        // Handle the stroke value
        Color strokeValue = null;
        SvgValue sv = style.getStrokeValue();
        if (sv.isValue()) {
            if (sv.getValueType() == PropertyType.COLOR_TYPE) {
                strokeValue = (Color)sv.getValue();
                shape.setStrokePaint(new ColorPaint(strokeValue));
            }
        }
        // a value of none sets an empty paint
        else if (sv.isNone()) {
            shape.setStrokePaint(new Paint());
        } else if (sv.isUrl()) {
            String psName = (String)sv.getValue();
            context.registerPropertyName((FillTarget)shape, psName);
        }

        // Handle the stroke width value
        sv = style.getStrokeWidthValue();
        if (sv.isValue() && sv.getValueType() == PropertyType.FLOAT_TYPE) {
            float widthValue = ((Float)sv.getValue()).floatValue();
            if (widthValue == 0) {
                // this is not supported by media engine, so report it
                String tag = element.getTagName();
                String id = ConverterEnvironment.nameOrUnnamed(AttributeUtil.getAttribute(element, "id"));
                Object[] arguments = { tag, id };
                String engineMessage = "stroke-width=0 is not supported by media engine";
                ErrorEvent warning = new ErrorEvent(engineMessage, "zero_stroke_width", arguments);
                context.reportWarning(warning);
            }

            shape.setStrokeWidth(((Float)sv.getValue()).floatValue());
        }

        // Handle the stroke opacity
        sv = style.getStrokeOpacityValue();
        if (sv.isValue() && sv.getValueType() == PropertyType.FLOAT_TYPE) {
            shape.setStrokeOpacity(((Float)sv.getValue()).floatValue());
        }

        // Handle the stroke linecap value
        sv = style.getStrokeLinecapValue();
        if (sv.isValue() && sv.getValueType() == PropertyType.STRING_TYPE) {
            String strokeLinecap = (String)sv.getValue();
            StrokeLinecap linecap = StrokeLinecap.fromString(strokeLinecap);
            if (linecap != null) {
                shape.setStrokeLinecap(linecap);
            } else {
                context.reportInvalidValue(element.getTagName(), shape.getId(), "stroke-linecap", strokeLinecap);
            }
        }

        // Handle the stroke linejoin value
        sv = style.getStrokeLinejoinValue();
        if (sv.isValue() && sv.getValueType() == PropertyType.STRING_TYPE) {
            String strokeLinejoin = (String)sv.getValue();
            StrokeLinejoin linejoin = StrokeLinejoin.fromString(strokeLinejoin);
            if (linejoin != null) {
                shape.setStrokeLinejoin(linejoin);
            } else {
                context.reportInvalidValue(element.getTagName(), shape.getId(), "stroke-linejoin", strokeLinejoin);
            }
        }

        // Handle the stroke miterLimit value
        sv = style.getStrokeMiterlimitValue();
        if (sv.isValue() && sv.getValueType() == PropertyType.FLOAT_TYPE) {
            shape.setMiterLimit(((Float)sv.getValue()).floatValue());
        }
    }


    /**
     * The <code>applyFill()</code> method will apply the fill to the given
     * shape.
     *
     * @param shape an <code>ElementProcessor</code> value
     * @param element a <code>Element</code> value
     * @param style a <code>SvgStyle</code> value
     */

    private void applyFill(ElementProcessor shape,
                           Element element,
                           SvgStyle style) {
        // Handle the fill value
        Color fillValue = null;
        SvgValue sv = style.getFillValue();
        if (sv.isValue()) {
            if (sv.getValueType() == PropertyType.COLOR_TYPE) {
                fillValue = (Color)sv.getValue();
                shape.setFillPaint(new ColorPaint(fillValue));
            }
        }
        // a value of none sets an empty paint
        else if (sv.isNone()) {
            shape.setFillPaint(new Paint());
        } else if (sv.isUrl()) {
            String psName = (String)sv.getValue();
            context.registerAttributeName((AttributeName)shape, psName);
        }

        // Handle the fill opacity
        sv = style.getFillOpacityValue();
        if (sv.isValue() && sv.getValueType() == PropertyType.FLOAT_TYPE) {
            shape.setFillOpacity(((Float)sv.getValue()).floatValue());
        }
    }


    /**
     * Builds a <code>TransformValue</code> object by concatenating the
     * transform operations passed in as a <code>List</code>.
     *
     * @param element the DOM Element the transforms belong to.
     * @param transformLayers the List of transform operations.
     * @throws ConversionException2 if a transform cannot be built.
     */

    public TransformValue buildTransform(Element element,
                                         List transformLayers)
        throws ConversionException2 {
        AffineTransform at = new AffineTransform();
        AffineTransform tmpAT = new AffineTransform();

        ArrayList xforms = (ArrayList)transformLayers;

        if (xforms == null) {
            return new TransformValue(at);
        }

        for (int i = 0; i < xforms.size(); i++) {
            KeyFrame xform = (KeyFrame)xforms.get(i);

            if (xform.getType().equals(TransformType.TRANSLATE)) {
                TranslateOperation trans = (TranslateOperation)xform;
                tmpAT.setToTranslation(trans.getX(), trans.getY());
                at.concatenate(tmpAT);
            } else if (xform.getType().equals(TransformType.SKEW_X)) {
                SkewXOperation skewX = (SkewXOperation)xform;
                tmpAT.setToShear(Math.tan(Math.toRadians(skewX.getAngle())), 0.0);
                at.concatenate(tmpAT);
            } else if (xform.getType().equals(TransformType.SKEW_Y)) {
                SkewYOperation skewY = (SkewYOperation)xform;
                tmpAT.setToShear(0.0,Math.tan(Math.toRadians(skewY.getAngle())));
                at.concatenate(tmpAT);
            } else if (xform.getType().equals(TransformType.SCALE)) {
                ScaleOperation scale = (ScaleOperation)xform;
                tmpAT.setToScale(scale.getScaleX(), scale.getScaleY());
                at.concatenate(tmpAT);
            } else if (xform.getType().equals(TransformType.ROTATE)) {
                RotateOperation rotate = (RotateOperation)xform;
                tmpAT.setToRotation(Math.toRadians(rotate.getAngle()),
                                    rotate.getCenterX(), rotate.getCenterY());
                at.concatenate(tmpAT);
            } else if (xform.getType().equals(TransformType.MATRIX)) {
                MatrixOperation matrix = (MatrixOperation)xform;
                tmpAT.setTransform(matrix.getM00(), matrix.getM10(),
                                   matrix.getM01(), matrix.getM11(),
                                   matrix.getM02(), matrix.getM12());
                at.concatenate(tmpAT);
            }
        }

        return new TransformValue(at);
    }

    /**
     * Apply font styles to objects.
     */
    private void applyFontStyle(ContentElement content, String tagname,
                                Element element, SvgStyle style)
        throws ConversionException2 {
        SvgValue sv = style.getFontWeightValue();
        if (sv.isValue() && sv.getValueType() == PropertyType.STRING_TYPE) {
            String fontWeightString = (String)sv.getValue();
            FontWeight weight = FontWeight.fromString(fontWeightString);
            if (weight != null) {
                if (!FontWeight.isValid(fontWeightString)) {
                    context.reportDeprecatedValue(fontWeightString, "font-weight",
                                                  element.getLocalName(),
                                                  AttributeUtil.getAttribute(element, "id"));
                }
                content.setFontWeight(weight);
            } else {
                context.reportInvalidValue(tagname,
                                           AttributeUtil.getAttribute(element, "id"),
                                           "font-weight", fontWeightString);
            }
        }

        sv = style.getFontStyleValue();
        if (sv.isValue() && sv.getValueType() == PropertyType.STRING_TYPE) {
            String fontStyleString = (String)sv.getValue();
            FontStyle style_ = FontStyle.fromString(fontStyleString);
            if (style_ != null) {
                content.setFontStyle(style_);
            } else {
                context.reportInvalidValue(tagname,
                                           AttributeUtil.getAttribute(element, "id"),
                                           "font-style", fontStyleString);
            }
        }

        int size = -1;
        sv = style.getFontSizeValue();
        if (sv.isValue()) {
            if (sv.getValueType() == PropertyType.INTEGER_TYPE) {
                size = ((Integer)sv.getValue()).intValue();
                content.setFontSize(size);
            }
            else if (sv.getValueType() == PropertyType.FLOAT_TYPE) {
                // Fractional sizes are rounded to a whole size of at least 1.
                Float fsize = (Float)sv.getValue();
                size = (int)Math.max(Math.round(fsize.floatValue()), 1);
                content.setFontSize(size);

                if (Math.abs(fsize.floatValue() - size) > epsilon) {
                    Object[] arguments = { fsize, "font-size", element.getTagName(),
                                           AttributeUtil.getAttribute(element, "id"), new Integer(size) };
                    String engineMessage =
                        "Fractional font sizes are not supported by PME format.  " +
                        "Decimal values will be rounded.";
                    ErrorEvent warning = new ErrorEvent(engineMessage, "font_size_attribute",
                                                        arguments);
                    context.reportWarning(warning);
                }
            }
        }

        sv = style.getFontSizeUnitValue();
        if (sv.isValue() && sv.getValueType() == PropertyType.STRING_TYPE) {
            content.setFontSizeUnit((String)sv.getValue());
        }

        // Report font sizes that are too small for their unit
        if (size >= 0) {
            if (!isFontSizeAcceptable(content)) {
                String value = Integer.toString(size) + (String)sv.getValue();
                context.reportUnsupportedFontSize(tagname,
                                                  AttributeUtil.getAttribute(element, "id"), value);
            }
        }

        sv = style.getFontFamilyValue();
        if (sv.isValue() && sv.getValueType() == PropertyType.STRING_TYPE) {
            content.setFontFamily((String)sv.getValue());
        }

        sv = style.getTextDecorationValue();
        if (sv.isValue() && sv.getValueType() == PropertyType.STRING_TYPE) {
            String decoration = (String)sv.getValue();
            TextDecoration textdecoration = TextDecoration.fromString(decoration);
            if (textdecoration != null) {
                content.setTextDecoration(textdecoration);
            } else {
                context.reportInvalidValue(tagname,
                                           AttributeUtil.getAttribute(element, "id"),
                                           "text-decoration", decoration);
            }
        }
    }


    /**
     * Return true if the font size is acceptable. Otherwise, return false.
     * The following sizes are accepted for these units:
     *
     *  - cm: any size
     *  - mm: sizes of 2 or more
     *  - others: sizes greater than 5
     */
    private boolean isFontSizeAcceptable(ContentElement content) {
        int size = content.getFontSize();
        String unit = content.getFontSizeUnit();
        boolean acceptable = false;

        // 1. Check for acceptable centimeters
        if (unit.equals("cm")) {
            acceptable = true;
        // 2. Check for acceptable millimeters
        } else if (unit.equals("mm")) {
            if (size >= 2) acceptable = true;
        // 3. Check for any other unit
        } else {
            if (size > 5) acceptable = true;
        }

        return acceptable;
    }

    private void applyRenderingHints(RenderableNode target,
                                     Element element, SvgStyle styles) {
        applySecondFlag(target, element, styles);
        applyFirstFlag(target, element, styles);
        applyShapeRendering(target, element, styles);
        applyImageRendering(target, element, styles);
        applyTextRendering(target, element, styles);
    }

    /**
     * Apply the visibility property of an object.
     */
    private void applyFirstFlag(RenderableNode target,
                                Element element, SvgStyle styles) {
        boolean flag1 = true;
        SvgValue sv = styles.getVisibilityValue();
        if (sv.isValue() && sv.getValueType() == PropertyType.BOOLEAN_TYPE) {
            target.setVisible(((Boolean)sv.getValue()).booleanValue());
        }
    }

    /**
     * Apply the display property of an object.
     */
    private void applySecondFlag(RenderableNode target,
                                 Element element, SvgStyle styles) {
        SvgValue sv = styles.getDisplayValue();
        if (sv.isValue() && sv.getValueType() == PropertyType.BOOLEAN_TYPE) {
            target.setDisplayed(((Boolean)sv.getValue()).booleanValue());
        }
    }

    /**
     * Parse and store the shape-rendering hint.
     *
     * @param element the DOM Element the hint belongs to.
     * @param styles the style holding the shape-rendering property.
     */
    private void applyShapeRendering(RenderableNode target,
                                     Element element, SvgStyle styles) {
        SvgValue sv = styles.getShapeRenderingValue();
        if (sv.isValue() && sv.getValueType() == PropertyType.STRING_TYPE) {
            String value = (String)sv.getValue();
            ShapeRendering shapeRendering = ShapeRendering.fromString(value);
            if (shapeRendering != null) {
                target.setShapeRendering(shapeRendering);
            } else {
                context.reportInvalidValue(target.getTagName(), target.getId(),
                                           "shape-rendering", value);
            }
        }
    }

    /**
     * Parse and store the image-rendering hint.
     *
     * @param element the DOM Element the hint belongs to.
     */
    private void applyImageRendering(RenderableNode target,
                                     Element element, SvgStyle styles) {
        SvgValue sv = styles.getImageRenderingValue();
        if (sv.isValue() && sv.getValueType() == PropertyType.STRING_TYPE) {
            String value = (String)sv.getValue();
            ImageRendering imageRendering = ImageRendering.fromString(value);
            if (imageRendering != null) {
                target.setImageRendering(imageRendering);
            } else {
                context.reportInvalidValue(target.getTagName(), target.getId(),
                                           "image-rendering", value);
            }
        }
    }

    /**
     * Parse and store the text-rendering hint.
     *
     * @param element the DOM Element the hint belongs to.
     */
    private void applyTextRendering(RenderableNode target,
                                    Element element, SvgStyle styles) {
        SvgValue sv = styles.getTextRenderingValue();
        if (sv.isValue() && sv.getValueType() == PropertyType.STRING_TYPE) {
            String value = (String)sv.getValue();
            TextRendering textRendering = TextRendering.fromString(value);
            if (textRendering != null) {
                target.setTextRendering(textRendering);
            } else {
                context.reportInvalidValue(target.getTagName(), target.getId(),
                                           "text-rendering", value);
            }
        }
    }



    private ViewBox parseViewBox(Element e)
        throws ConversionException2 {

        String viewBoxValue = AttributeUtil.getAttribute(e, "viewBox");
        if (viewBoxValue == null) return null;

        StringTokenizer tokenizer = new StringTokenizer(viewBoxValue, " ,");
        String viewBox = "";
        if (tokenizer.countTokens() > 4) {
            context.reportInvalidValue(e.getTagName(),
                                       AttributeUtil.getAttribute(e, "id"),
                                       "viewBox", viewBoxValue);
        }

        int[] items = new int[4];

        for (int ii = 0; ii < 4; ii++) {
            try {
                viewBox = tokenizer.nextToken();
                items[ii] = Integer.parseInt(viewBox);
               } catch (NumberFormatException nfe) {
                    throw new ConversionException2(nfe.getMessage(),
                                                   "viewBox",
                                                   viewBox);
            } catch (NoSuchElementException nse) {
                items[ii] = -1;
            }
        }

        if (items[2] < 0 || items[3] < 0) {
            context.reportInvalidValue(e.getTagName(),
                                       AttributeUtil.getAttribute(e, "id"),
                                       "viewBox", viewBoxValue);
            return null;
        }

        AspectRatio ar = parsePreserveAspectRatio(e);

        return new ViewBox(items[0], items[1], items[2], items[3], ar);
    }

    private AspectRatio parsePreserveAspectRatio(Element e) {

        PreserveAspectRatioAlign pAlign = null;
        MeetOrSlice pMeetSlice = null;

        String pAspectRatioValue = AttributeUtil.getAttribute(e, "preserveAspectRatio");
        if (pAspectRatioValue == null) return null;
        StringTokenizer tokenizer = new StringTokenizer(pAspectRatioValue, " ,");
        String[] alignMeetOrSlice = new String[tokenizer.countTokens()];
        int ii = 0;
        while (tokenizer.hasMoreTokens()) {
            alignMeetOrSlice[ii++] = tokenizer.nextToken();
        }

        if (alignMeetOrSlice[0].equals("defer")) {
            context.reportUnsupportedValue(e.getTagName(),
                                           AttributeUtil.getAttribute(e, "id"),
                                           "defer");
        }

        if (alignMeetOrSlice.length == 3 &&
            alignMeetOrSlice[0].equals("defer")) {
            pAlign = PreserveAspectRatioAlign.fromString(alignMeetOrSlice[1]);
            pMeetSlice = MeetOrSlice.fromString(alignMeetOrSlice[2]);
        }

        else if (alignMeetOrSlice.length == 2 &&
            !alignMeetOrSlice[0].equals("defer")) {
            pAlign = PreserveAspectRatioAlign.fromString(alignMeetOrSlice[0]);
            pMeetSlice = MeetOrSlice.fromString(alignMeetOrSlice[1]);
        }

        else if (alignMeetOrSlice.length == 2 &&
                 alignMeetOrSlice[0].equals("defer")) {
            pAlign = PreserveAspectRatioAlign.fromString(alignMeetOrSlice[1]);
        }

        else if (alignMeetOrSlice.length == 1 &&
                 !alignMeetOrSlice[0].equals("defer")) {
            pAlign = PreserveAspectRatioAlign.fromString(alignMeetOrSlice[0]);
        }

        else {
            context.reportInvalidValue(e.getTagName(),
                                       AttributeUtil.getAttribute(e, "id"),
                                       "preserveAspectRatio", pAspectRatioValue);
        }

        return new AspectRatio(pAlign, pMeetSlice);
    }

    /**
     * Utility function to convert the text children of the given element into
     * a String.
     */
    public String collectText(Element element, boolean whitespace) {
        String value = "";
        NodeList children = element.getChildNodes();
        for (int ii = 0; ii < children.getLength(); ii++) {
            Node child = children.item(ii);
            if (child.getNodeType() == Node.TEXT_NODE) {
                if (whitespace) {
                    value += collapseWhitespace(child.getNodeValue());
                } else {
                    value += replaceWhitespace(child.getNodeValue());
                }
            }
        }

        return value;
    }

    private void applyExtentAttributes(Element element, SizedNode sizedNode)
        throws ConversionException2 {
          String ns = "http://www.plazmic.com/plazmic_extents";
          String width = AttributeUtil.getAttributeNs(element, ns, "width");
          String height = AttributeUtil.getAttributeNs(element, ns, "height");

          if (width == null) {
              context.reportMissingAttribute(element.getTagName(),
                                             AttributeUtil.getAttribute(element, "id"), "width");
              return;
              }
              else if (height == null) {
                  context.reportMissingAttribute(element.getTagName(),
                                                 AttributeUtil.getAttribute(element, "id"), "height");
                  return;
                  }

                  applyExtent(element, sizedNode, true, width, "width");
                  applyExtent(element, sizedNode, false, height, "height");
              }

    private void applyOptionalExtents(Element element, SizedNode sizedNode)
        throws ConversionException2 {
        String width = getExtentAttribute(element, sizedNode, true);
        if (width != null) applyExtent(element, sizedNode, true, width, "width");

        String height = getExtentAttribute(element, sizedNode, false);
        if (height != null) applyExtent(element, sizedNode, false, height, "height");
    }

    private void applyRequiredExtents(Element element, SizedNode sizedNode)
        throws ConversionException2 {
        String width  = getExtentAttribute(element, sizedNode, true);
        if (checkExtentPresent(element, sizedNode, true, width)) {
            applyExtent(element, sizedNode, true, width, "width");
        }

       String height = getExtentAttribute(element, sizedNode, false);
       if (checkExtentPresent(element, sizedNode, false, height)) {
           applyExtent(element, sizedNode, false, height, "height");
           }
    }

    private String getExtentAttribute(Element element, SizedNode sizedNode, boolean width)
        throws ConversionException2 {
        return AttributeUtil.getAttribute(element, width ? "width" : "height");
    }

    private boolean checkExtentPresent(Element element, SizedNode sizedNode,
                                       boolean width, String value) {
        if (value == null) {
            context.reportMissingAttribute(element.getTagName(),
                                           AttributeUtil.getAttribute(element, "id"),
                                           width ? "width" : "height");
            return false;
        }
        return true;
    }

    private void applyExtent(Element element, SizedNode sizedNode, boolean width,
                             String value, String attrName)
        throws ConversionException2 {

        boolean percent = false;
        float extent = -1;

        if (value.endsWith("%")) {
            value = value.substring(0, value.length() - 1);
            percent = true;
        }

        extent = AttributeUtil.parseFloatAttribute(value, attrName, -1);
        if(extent >= 0 && width) {
          sizedNode.setWidth(extent, percent);
        }
        else if (extent >= 0) sizedNode.setHeight(extent, percent);
        else context.reportInvalidValue(element.getTagName(),
                                        AttributeUtil.getAttribute(element, "id"),
                                        attrName, value);
    }

    private String collapseWhitespace(String text) {
        boolean lastWasWhitespace = false;

        StringBuffer result = new StringBuffer();

        // Remove all newlines, then collapse runs of whitespace to one space
        String currentParse = text;
        String newText      = text;
        int indexOfNL       = newText.indexOf("\n");
        while (indexOfNL != -1) {
            currentParse = newText.substring(0, indexOfNL);
            if (indexOfNL < newText.length() - 1) {
                currentParse += newText.substring(indexOfNL+1,
                                                  newText.length());
            }
            indexOfNL = currentParse.indexOf("\n");
            newText   = currentParse;
        }

        for (int ii = 0; ii < currentParse.length(); ii++) {
            if (Character.isWhitespace(currentParse.charAt(ii))) {
                if (!lastWasWhitespace) {
                    result.append(" ");
                    lastWasWhitespace = true;
                }
            } else {
                result.append(currentParse.charAt(ii));
                lastWasWhitespace  = false;
            }
        }

        return result.toString();
    }

    private String replaceWhitespace(String text) {
        StringBuffer result = new StringBuffer();
        for (int ii = 0; ii < text.length(); ii++) {
            if (Character.isWhitespace(text.charAt(ii))) {
                result.append(" ");
            }
            else {
                result.append(text.charAt(ii));
            }
        }
        return result.toString();
    }

    private String trimLeading(String text) {

        for (int ii = 0; ii < text.length(); ii++) {
            if (!Character.isWhitespace(text.charAt(ii))) {
                return text.substring(ii, text.length());
            }
        }

        // Everything is trimmed away
        return "";
    }

      private String trimTrailing(String text) {

          for (int ii = text.length() - 1; ii >= 0; ii--) {
              if (!Character.isWhitespace(text.charAt(ii))) {
                  return text.substring(0, ii + 1);
              }
          }

          // Everything is trimmed away
          return "";
      }

    /** Report issues if a fill rule has not been specified in this shape. */
    private void applyFillRule(Element element, SvgStyle style) {
        SvgValue sv = style.getFillRuleValue();
        if (sv.isInherit() || !sv.isValue()) {
            // first check stack of enclosing elements to see if it is defined elsewhere
            List elementStack = context.getElementStack();

            boolean isMissing = true;
            for (int ii = elementStack.size() - 1; ii >= 0; ii--) {
                SvgStyle item = (SvgStyle)elementStack.get(ii);
                if (item.getFillRuleValue().isValue()) {
                    isMissing = false;
                    break;
                }
            }

            if (isMissing) {
                context.reportMissingAttribute(element.getTagName(),
                                               AttributeUtil.getAttribute(element, "id"), "fill-rule",
                                               2);
            }

            return;
        }

        if (((String)sv.getValue()).equals("nonzero")) {
            context.reportDeprecatedValue((String)sv.getValue(), "fill-rule",
                                          element.getTagName(),
                                          AttributeUtil.getAttribute(element, "id"));
        }
    }

    /**
     * Report "nonzero" as a deprecated value for "fill-rule" and push the
     * style onto the element stack.
     */
    private void applyStrictFillRule(Element element, SvgStyle style) {
        SvgValue sv = style.getFillRuleValue();
        if (sv.isValue() && ((String)sv.getValue()).equals("nonzero")) {
            context.reportDeprecatedValue((String)sv.getValue(), "fill-rule",
                                          element.getTagName(),
                                          AttributeUtil.getAttribute(element, "id"));
        }
        context.pushElement(style);
    }
}
