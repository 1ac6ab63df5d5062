/*
 * Converts a scene model into an SVG DOM tree and writes it to a stream; all the work runs inside
 * the constructor. Ids come first: every scene node and timed behavior gets an entry in
 * idByObject, and the generated ids are kept unique through usedIds and idCounters, so later steps
 * can look up the id of any node, target or trigger element. The scene graph is then walked from
 * the root into nested elements, and the element built for the SvgRoot node is remembered in
 * svgRoot. Animation behaviors are then appended under svgRoot, and title and desc are placed at
 * its front. Because of this, a root that reaches the SvgRoot branch must be built before any
 * behavior is emitted.
 */
package unnamed;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Instances are single-use: the id maps and the tree are filled for one model by the constructor
 * and are never reset.
 */
public class SvgXmlOutput
{
    /**
     * build parse tree and output it
     */
    public SvgXmlOutput( SceneDocument model, OutputStream stream )
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        try
        {
            builder = factory.newDocumentBuilder();
        }
        catch( ParserConfigurationException exception )
        {
            // The checked parser exception is wrapped in an unchecked one, so the constructor
            // declares no exceptions.
            throw new RuntimeException( exception );
        }

        document = builder.newDocument();
        this.model = model;
        // Runs only after document and model are both assigned, because every build step creates
        // nodes through document and reads this.model.
        buildDocument();

        // Runs only after the whole tree is complete. The writer flushes the stream but nothing
        // here closes it, so closing stays with the caller.
        XmlWriter.write( document, stream );
    }

    /**
     * entries of this iterator are not written out
     */
    private void emitAll( Iterator iterator )
    {
    }

    private void buildDocument()
    {
        // Ids must exist before any element is emitted, because the attribute setters only look
        // them up. Calling this again adds nothing, because registerId skips nodes that already
        // have an entry.
        registerIds();
        registerIds();
        visitModel( model );
        // The null parent makes the root element the document element. This must be the only call
        // with a null parent, because a DOM document accepts a single element child. It also sets
        // svgRoot when the root is an SvgRoot.
        appendNode( null, model.getRoot() );
        // Behaviors are appended after the scene graph, so they come after the drawn content
        // inside svgRoot.
        appendAnimations( model.getBehaviors().iterator() );
        appendAnimations( model.timingIterator() );
        emitNothing( model.handlerIterator() );
        emitAll( model.formIterator() );

        // createTextElement returns null when the attribute is missing, and insertChildAt treats a
        // null child as nothing to insert, so a missing title or desc produces no element.
        Element titleElement = createTextElement( "title", model.getAttribute( "title" ) );
        Element descElement = createTextElement( "desc", model.getAttribute( "desc" ) );
        // desc goes to position 0 first and title to position 0 after it, so the final order is
        // title, desc, then the earlier children.
        insertChildAt( svgRoot, 0, descElement );
        insertChildAt( svgRoot, 0, titleElement );
    }

    /**
     * insert a child into a node at the specified position
     * @param   parent root node
     * @param   index  position to insert at
     * @param   child  node to insert
     * @throws  ArrayIndexOutOfBoundsException
     */
    private static void insertChildAt(Node parent, int index, Node child)
            throws ArrayIndexOutOfBoundsException
    {
        // A null parent or a null child makes the call a silent no-op.
        if ((child != null) && (parent != null))
        {
            if (parent.hasChildNodes())
            {
                // An index equal to the child count means appending at the end, e.g. index 3 on a
                // parent with 3 children.
                if (index == parent.getChildNodes().getLength())
                {
                    parent.appendChild(child);
                }
                else
                {
                    // NodeList.item returns null for an index outside 0..length-1, and that null
                    // case becomes the exception below.
                    Node existingChild = parent.getChildNodes().item(index);

                    if (existingChild == null)
                    {
                        throw new ArrayIndexOutOfBoundsException(index);
                    }
                    else
                    {
                        parent.insertBefore(child, existingChild);
                    }
                }
            }
            else
            {
                // With no children, only an index of 0 or less is accepted, and the child is
                // appended. For example, index 1 on an empty parent throws.
                if (index > 0)
                {
                    throw new ArrayIndexOutOfBoundsException(index);
                }
                else
                {
                    parent.appendChild(child);
                }
            }
        }
    }

    private static void setNonZeroAttribute( Element element, String name, float value )
    {
        // Zero is left out, so a rect with square corners gets no rx or ry. Negative zero compares
        // equal to 0 and is left out too.
        if( value != 0 )
        {
            setNumberAttribute( element, name, value );
        }
    }

    private void setPaintAttribute(Element element, String name, Paint paint)
    {
        // The branches are tested in order and the first match wins. Anything that is not a
        // gradient, pattern or color falls back to the paint's own toString.
        if( paint instanceof LinearGradient )
        {
            // gradients are not written out
        }
        else if( paint instanceof Pattern2 )
        {
            Pattern2 pattern = (Pattern2)paint;
            // A pattern is written as a reference to its image's id, e.g. "#" followed by that id.
            setStringAttribute( element, name, "#" + pattern.getImage().getId() );
        }
        else if( paint instanceof ColorPaint )
        {
            setColorAttribute( element, name, ((ColorPaint)paint).getColor() );
        }
        else
        {
            setStringAttribute( element, name, paint.toString() );
        }
    }

    private static void setStrokeLinecapAttribute( Element element, String name, StrokeLinecap value )
    {
    }

    private static void setStrokeLinejoinAttribute( Element element, String name, StrokeLinejoin value )
    {
    }

    private static void setFontStyleAttribute( Element element, String name, FontStyle value )
    {
    }

    private static void setFontWeightAttribute( Element element, String name, FontWeight value )
    {
    }

    private static void setTextDecorationAttribute( Element element, String name, TextDecoration value )
    {
    }

    /**
     * write a float, leaving out the fraction when the value is whole
     */
    private static void setNumberAttribute( Element element, String name, float value )
    {
        // The cast drops the fraction, so equality means the value is whole. For example, 12.0f
        // gives "12" and 12.5f gives "12.5". A value outside int range does not survive the cast
        // and keeps its float form.
        if( value == (int)value )
        {
            setStringAttribute( element, name, String.valueOf( (int)value ) );
        }
        else
        {
            setStringAttribute( element, name, String.valueOf( value ) );
        }
    }

    /**
     * scale a time value from milliseconds to seconds
     */
    private static void setScaledAttribute( Element element, String name, float value )
    {
        // Divides the millisecond value by 1000. For example, 1500 gives "1.5" and 2000 gives
        // "2.0", because the float is printed directly with no whole-number trimming.
        setStringAttribute( element, name, String.valueOf( value / 1000 ) );
    }

    private static void setStringAttribute( Element element, String name, String value )
    {
        // A null value skips the attribute entirely, so callers can pass getters that may return
        // null without checking them first.
        if( value != null )
        {
            element.setAttribute( name, value );
        }
    }

    private static void setColorAttribute( Element element, String name, Color color )
    {
        // A null color writes nothing. Any other color becomes an rgb() triple.
        if( color != null )
        {
            setStringAttribute( element, name, colorToString( color ) );
        }
    }

    private static void setHotspotWrap( Element element, boolean wrap )
    {
        if( !wrap )
        {
            // only the non-default value is written
            setBooleanAttribute( element, "hotspot-wrap", false );
        }
    }

    /**
     * write a boolean as a string with a given name
     * @param   element target node
     * @param   name    key
     * @param   value   value
     */
    private static void setBooleanAttribute( Element element, String name, boolean value )
    {
        // The value is written as the text "true" or "false".
        setStringAttribute( element, name, String.valueOf( value ) );
    }

    /**
     * write one of two strings depending on a boolean
     * @param   element    target node
     * @param   name       key
     * @param   value      value
     * @param   whenFalse  for false
     * @param   whenTrue   for true
     */
    private static void setChoiceAttribute( Element element, String name, boolean value, String whenFalse, String whenTrue )
    {
        // For example, true with whenFalse "hidden" and whenTrue "visible" writes "visible". A
        // null choice is omitted by setStringAttribute.
        setStringAttribute( element, name, value ? whenTrue : whenFalse );
    }

    /**
     * create an Element that is of the form <name>text</name>
     */
    private Element createTextElement( String name, String text )
    {
        // A null text gives a null element rather than an empty one, so the caller can tell that
        // nothing should be inserted.
        if( text != null )
        {
            Element element = document.createElement( name );
            element.appendChild( document.createTextNode( text ) );
            return element;
        }
        else
        {
            return null;
        }
    }

    /**
     * walk the scene graph and allocate a unique id for each svg element
     */
    private void registerIds()
    {
        // The scene tree is registered before the behaviors. Generated ids are numbered in this
        // visiting order, so reordering these steps changes which node gets which number.
        registerNode( model.getRoot() );
        // allocate ids for the behaviors of the list and the timed behaviors too
        for( Iterator it = model.getBehaviors().iterator(); it.hasNext(); )
        {
            registerId( (ModelNode)it.next() );
        }
        for( Iterator it = model.timingIterator(); it.hasNext(); )
        {
            registerId( (ModelNode)it.next() );
        }
    }

    private void registerNode( RenderableNode node )
    {
        // Pre-order: a node is registered before its children, so a parent's generated id is taken
        // before any of its children's.
        registerId( (ModelNode)node );
        if( node instanceof ContainerElement )
        {
            if( ((ContainerElement)node).hasChildren() )
            {
                for( Iterator it = ((ContainerElement)node).childIterator(); it.hasNext(); )
                {
                    registerNode( (RenderableNode)it.next() );
                }
                return;
            }
        }
    }

    private void registerId( ModelNode node )
    {
        // A null node does nothing. A node already mapped keeps its first id, so visiting it again
        // changes nothing.
        if( node != null && idByObject.get( node ) == null )
        {
            String id = node.getId();
            if( id == null )
            {
                // Only nodes without their own id get a generated one, built from the node's name
                // as the prefix.
                id = generateId( node.getName() );
            }
            idByObject.put( node, id );
            // The id is reserved here rather than in generateId, so later generation skips it
            // whether it was given or generated.
            usedIds.add( id );
        }
    }

    private String generateId( String prefix )
    {
        String id = null;
        // The loop tries the next counter value until it finds an unused id. For example, with
        // prefix "circle", no counter yet, and "unnamed_circle_0" already used: 0 is taken, the
        // counter becomes 1, "unnamed_circle_1" is free and is returned, and the counter is left
        // at 2.
        while( id == null || usedIds.contains( id ) )
        {
            Integer counter = (Integer)idCounters.get( prefix );
            if( counter == null )
            {
                counter = new Integer( 0 );
            }
            id = "unnamed_" + prefix + "_" + counter;
            idCounters.put( prefix, new Integer( counter.intValue() + 1 ) );
        }
        return id;
    }

    private void visitModel( SceneDocument model )
    {
    }

    /**
     * recursive routine to walk the scene graph and emit an xml structure
     */
    private void appendNode( Element parent, RenderableNode node )
    {
        // The element name is the node's own name, e.g. a node named "circle" becomes a circle
        // element.
        Element element = document.createElement( node.getName() );

        // Shape and image nodes first get their type-specific attributes, including their id. The
        // common attributes follow for every node.
        if( node instanceof ElementProcessor )
        {
            setShapeAttributes( element, (ElementProcessor)node );
        }
        else if( node instanceof Image )
        {
            setImageAttributes( element, (Image)node );
        }
        setCommonAttributes( element, node );

        if( node instanceof ContainerElement )
        {
            if( ((ContainerElement)node).hasChildren() )
            {
                for( Iterator it = ((ContainerElement)node).childIterator(); it.hasNext(); )
                {
                    // Children are built into this element in iteration order, before the element
                    // itself is attached, so sibling order in the output matches the model.
                    appendNode( element, (RenderableNode)it.next() );
                }
            }
        }

        if( parent == null )
        {
            // Only the root reaches this branch, and it becomes the document element.
            document.appendChild( element );
        }
        else
        {
            parent.appendChild( element );
        }
    }

    private void setCommonAttributes( Element element, RenderableNode node )
    {
        // Shape and image nodes are excluded here because their own attribute methods already
        // wrote id.
        if( !( node instanceof ElementProcessor ) && !( node instanceof Image ) )
        {
            setStringAttribute( element, "id", (String)idByObject.get( node ) );
        }
        if( node.getTransform() != null )
        {
            if( node.getTransform().getTransform() != null )
            {
                // Identity transforms are skipped, so untransformed nodes carry no transform
                // attribute.
                if( ! node.getTransform().getTransform().isIdentity() )
                {
                    double[] matrix = new double[6];
                    // getMatrix fills the array as scaleX, shearY, shearX, scaleY, translateX,
                    // translateY. That is the a b c d e f order SVG expects. For example, a
                    // translation by (10,20) writes "matrix(1.0 0.0 0.0 1.0 10.0 20.0 )".
                    node.getTransform().getTransform().getMatrix( matrix );
                    setStringAttribute( element, "transform", "matrix(" + matrix[0] + ' ' + matrix[1] + ' ' +
                            matrix[2] + ' ' +  matrix[3] + ' ' +  matrix[4] + ' ' +  matrix[5] + ' ' + ')' );
                }
            }
        }
        // Opacity is always written, even when it is fully opaque. For example, 1.0 writes "1".
        setNumberAttribute( element, "opacity", node.getOpacity() );
        // visibility and rendering hints only apply to renderable elements
        if( node instanceof RenderableNode )
        {
            setVisibilityAttributes( element, node );
        }
    }

    private void setShapeAttributes( Element element, ElementProcessor object )
    {
        // The visual flag decides, after the type checks, whether the presentation attributes
        // below are written. Only the final else branch clears it.
        boolean visual = true;

        setStringAttribute( element, "id", (String)idByObject.get( object ) );
        // The first matching type wins, so a subtype must be tested before any of its supertypes
        // further down. A polyline gets no geometry here, only the presentation attributes.
        if( object instanceof ConnectedLineSet )
        {
            ;
        }
        else if( object instanceof Ellipse )
        {
            Ellipse ellipse = (Ellipse)object;
            setNumberAttribute( element, "cx", ellipse.getCenterX() );
            setNumberAttribute( element, "cy", ellipse.getCenterY() );
            // A single r is written only when the node is named "circle" and both radii are equal.
            // For example, rx=ry=5 gives r="5", while rx=5, ry=3 gives rx and ry.
            if( ellipse.getName().equals( "circle" ) && ellipse.getRadiusX() == ellipse.getRadiusY() )
            {
                setNumberAttribute( element, "r", ellipse.getRadiusX() );
            }
            else
            {
                setNumberAttribute( element, "rx", ellipse.getRadiusX() );
                setNumberAttribute( element, "ry", ellipse.getRadiusY() );
            }
        }
        else if( object instanceof ShapeElement )
        {
            element.setNodeValue( "g" );
            setFontAttributes( element, (ShapeElement)object );
        }
        else if( object instanceof Path )
        {
            // The path geometry becomes an SVG d attribute.
            setPathData( element, ((Path)object).getPath() );
        }
        else if( object instanceof Rectangle2 )
        {
            Rectangle2 rect = (Rectangle2)object;
            setNumberAttribute( element, "x", rect.getX() );
            setNumberAttribute( element, "y", rect.getY() );
            setNumberAttribute( element, "width", rect.getWidth() );
            setNumberAttribute( element, "height", rect.getHeight() );
            // Corner radii are written only when they are non-zero.
            setNonZeroAttribute( element, "rx", rect.getRx() );
            setNonZeroAttribute( element, "ry", rect.getRy() );
        }
        else if( object instanceof Svg )
        {
            Svg svg = (Svg)object;
            // Remembered so that animations and the title and desc can later be added under this
            // element.
            svgRoot = element;
            setNumberAttribute( element, "x", svg.getTranslateX() );
            setNumberAttribute( element, "y", svg.getTranslateY() );
            setSizeAttributes( element, (SizedNode)object );
            setStringAttribute( element, "zoomAndPan", svg.getZoomAndPan() );
            setColorAttribute( element, "background-fill", svg.getBackground() );
            setFontAttributes( element, svg );
            if( svg.hasViewBox() )
            {
                // viewBox and preserveAspectRatio are written only when the root declares a view
                // box.
                setViewBoxAttributes( element, (ResourceElement)svg );
            }
            String wrapAttribute = "hotspot-wrap";
            // isClip supplies the wrap flag, so false writes hotspot-wrap="false" and true writes
            // nothing.
            setHotspotWrap( element, svg.isClip() );
        }
        else if( object instanceof SwitchGroup )
        {
            SwitchGroup switchElement = (SwitchGroup)object;
            setFontAttributes( element, switchElement );
            if( switchElement.getSelected() != null )
            {
                // currentChild takes the selected child's own getId. When that is null,
                // setStringAttribute omits the attribute.
                setStringAttribute( element, "currentChild", switchElement.getSelected().getId() );
            }
        }
        else if( object instanceof FlowContent )
        {
            FlowContent text = (FlowContent)object;
            // The label becomes the element's text content, which XmlWriter escapes when writing.
            element.appendChild( document.createTextNode( text.getLabel() ) );
            // x is written only when isEnabled is true, taking getWeight. y is written only when
            // isLocked is true, taking getMargin.
            if( text.isEnabled() )
            {
                setNumberAttribute( element, "x", text.getWeight() );
            }
            if( text.isLocked() )
            {
                setNumberAttribute( element, "y", text.getMargin() );
            }
            // dx and dy are always written, from getX and getY.
            setNumberAttribute( element, "dx", text.getX() );
            setNumberAttribute( element, "dy", text.getY() );
            setFontAttributes( element, text );
        }
        else if( object instanceof FieldElement )
        {
            setTextAttributes( element, (FieldElement)object );
        }
        else if( object instanceof Flow )
        {
            Flow nested = (Flow)object;
            if( nested.isScroll() )
            {
                // overflow is written only for scrolling elements. Otherwise it is left out.
                setStringAttribute( element, "overflow", "scroll" );
            }
            setFontAttributes( element, nested );
        }
        else if( object instanceof ShapeElement )
        {
            // Groups and anchors have no geometry of their own, only the presentation attributes
            // below.
            visual = true;
        }
        else
        {
            visual = false;
        }
        // Each property is written only when the object sets it itself. An inherited property is
        // left off so the parent's value applies.
        if( visual )
        {
            if( !object.isPropertyInherited( PresentationAttribute.fill ))
            {
                setPaintAttribute( element, "fill", object.getFill() );
            }
            if( !object.isPropertyInherited( PresentationAttribute.fillOpacity ) )
            {
                setNumberAttribute( element, "fill-opacity", object.getFillOpacity() );
            }
            if( !object.isPropertyInherited( PresentationAttribute.stroke ) )
            {
                setPaintAttribute( element, "stroke", object.getStroke() );
            }
            if( !object.isPropertyInherited( PresentationAttribute.strokeOpacity ) )
            {
                setNumberAttribute( element, "stroke-opacity", object.getStrokeOpacity() );
            }
            if( !object.isPropertyInherited( PresentationAttribute.strokeWidth ) )
            {
                setNumberAttribute( element, "stroke-width", object.getStrokeWidth() );
            }
            if( !object.isPropertyInherited( PresentationAttribute.strokeMiterlimit ) )
            {
                setNumberAttribute( element, "stroke-miterlimit", object.getStrokeMiterLimit() );
            }
            if( !object.isPropertyInherited( PresentationAttribute.strokeLinecap ) )
            {
                setStrokeLinecapAttribute( element, "stroke-linecap", object.getStrokeLinecap() );
            }
            if( !object.isPropertyInherited( PresentationAttribute.strokeLinejoin ) )
            {
                setStrokeLinejoinAttribute( element, "stroke-linejoin", object.getStrokeLinejoin() );
            }
        }
        else
        {
            // The element is still emitted, but without presentation attributes, and the class
            // name is printed to standard output.
            System.out.println( "unrecognized visual object " + object.getClass().getName() );
        }
    }

    private void setPathData( Element element, GeneralPath path )
    {
        // An identity transform leaves the coordinates unchanged.
        PathIterator pathIterator = path.getPathIterator( new AffineTransform() );
        String pathData = "";

        while( !pathIterator.isDone() )
        {
            // Each segment fills a new six-slot array. MOVETO and LINETO use 2 slots, QUADTO uses
            // 4, CUBICTO uses 6 and CLOSE uses none.
            double[] segment = new double[6];
            int segType = pathIterator.currentSegment( segment );

            // For example, a 10 by 10 square gives "M 0.0 0.0 L 10.0 0.0 L 10.0 10.0 L 0.0 10.0 Z
            // ", with a trailing space. An empty path gives an empty d.
            switch( segType )
            {
                case PathIterator.SEG_CUBICTO:
                    pathData = pathData + "C " + segment[0] + " " + segment[1] + " " + segment[2] + " " + segment[3]
                            + " " + segment[4] +" " + segment[5] + " ";
                    break;
                case PathIterator.SEG_CLOSE:
                    pathData = pathData + "Z ";
                    break;
                case PathIterator.SEG_LINETO:
                    pathData = pathData + "L " + segment[0] + " " + segment[1] + " ";
                    break;
                case PathIterator.SEG_MOVETO:
                    pathData = pathData + "M " + segment[0] + " " + segment[1] + " ";
                    break;
                case PathIterator.SEG_QUADTO:
                    pathData = pathData + "Q " + segment[0] + " " + segment[1] + " " + segment[2] + " " + segment[3] + " ";
                    break;
            }

            pathIterator.next();
        }
        setStringAttribute( element, "d", pathData );
    }

    private void setImageAttributes( Element element, Image image )
    {
        // The id comes from the registered map, because image nodes are excluded from the id step
        // in setCommonAttributes.
        setStringAttribute( element, "id", (String)idByObject.get( image ) );
        setStringAttribute( element, "xlink:href", image.getHref() );
        setNumberAttribute( element, "x", image.getX() );
        setNumberAttribute( element, "y", image.getY() );
        setSizeAttributes( element, (SizedNode)image );
        // viewBox is written only when the image declares a region.
        if( image.hasRegion() )
        {
            setViewBoxAttributes( element, (ResourceElement)image );
        }
    }

    private void setTextAttributes( Element element, FieldElement pme )
    {
        setNumberAttribute( element, "x", pme.getX() );
        setNumberAttribute( element, "y", pme.getY() );
        // The size is written with a percent sign where flagged, just like svg roots and images.
        setSizeAttributes( element, (SizedNode)pme );
        if( pme.hasViewport() )
        {
            setViewBoxAttributes( element, (ResourceElement)pme );
        }
        // With no parameter text there is nothing left to process.
        if( pme.getParam() == null )
        {
            return;
        }
        // The parameter text is split into lines on newline, carriage return and form feed. Blank
        // lines give no tokens.
        StringTokenizer tok = new StringTokenizer( pme.getParam(), "\n\r\f");

        // the parameter tokens are not written out
        while( tok.hasMoreTokens() )
        {
            tok.nextToken();
        }
    }

    /**
     * view coordinate values for use with a drawable
     */
    private void setViewBoxAttributes( Element element, ResourceElement drawable )
    {
        // The four view values are joined with commas in the order x, y, width, height, each in
        // its default string form.
        setStringAttribute( element, "viewBox", drawable.getViewX() + ","
                                              + drawable.getViewY() + ","
                                              + drawable.getViewWidth() + ","
                                              + drawable.getViewHeight() );
        if( drawable.getAspectRatio() != null )
        {
            // preserveAspectRatio needs an align value. meetOrSlice is appended after a space only
            // when present and is never written on its own.
            if( drawable.getAspectRatio().getAlign() != null )
            {
                String aspect = drawable.getAspectRatio().getAlign().getValue();
                if( drawable.getAspectRatio().getMeetOrSlice() != null )
                {
                    aspect += " " + drawable.getAspectRatio().getMeetOrSlice().getValue();
                }
                setStringAttribute( element, "preserveAspectRatio", aspect );
            }
        }
    }

    /**
     * write display, visibility and rendering hints
     */
    private void setVisibilityAttributes( Element element, RenderableNode renderable )
    {
        // A node that is not focusable gets display="none".
        if( !renderable.isFocusable() )
        {
            setStringAttribute( element, "display", "none" );
        }
        // visibility is always written, as "visible" or "hidden".
        setChoiceAttribute( element, "visibility", renderable.isVisible(), "hidden", "visible" );
        // Each rendering hint is omitted when null.
        ImageRendering imageRendering = renderable.getImageRendering();
        if( imageRendering != null )
        {
            setStringAttribute( element, "image-rendering", imageRendering.getValue() );
        }
        ShapeRendering shapeRendering = renderable.getShapeRendering();
        if( shapeRendering != null )
        {
            setStringAttribute( element, "shape-rendering", shapeRendering.getValue() );
        }
        TextRendering textRendering = renderable.getTextRendering();
        if( textRendering != null )
        {
            setStringAttribute( element, "text-rendering", textRendering.getValue() );
        }
    }

    /**
     * set the font properties on the elements that have them
     */
    private void setFontAttributes( Element element, RenderableNode node )
    {
        // Callers must pass a node that is a StyledObject, or this cast throws ClassCastException.
        ContentElement styled = (ContentElement)node;
        if( !node.isPropertyInherited( PresentationAttribute.fontFamily) )
        {
            setStringAttribute( element, "font-family", styled.getFontFamily() );
        }
        if( !node.isPropertyInherited( PresentationAttribute.fontSize ) )
        {
            // The size and its unit are joined with a single space.
            setStringAttribute( element, "font-size", styled.getFontSize() + " " + styled.getFontSizeUnit() );
        }
        if( !node.isPropertyInherited( PresentationAttribute.fontStyle ) )
        {
            setFontStyleAttribute( element, "font-style", styled.getFontStyle() );
        }
        if( !node.isPropertyInherited( PresentationAttribute.fontWeight) )
        {
            setFontWeightAttribute( element, "font-weight", styled.getFontWeight() );
        }
        if( !node.isPropertyInherited( PresentationAttribute.textDecoration ) )
        {
            setTextDecorationAttribute( element, "text-decoration", styled.getTextDecoration() );
        }
    }

    private void setSizeAttributes( Element element, SizedNode clickable )
    {
        // A percent sign is appended when the flag is set, e.g. 50 flagged as a percentage gives
        // "50%". Width and height are always both written.
        String width = String.valueOf( clickable.getWidth() ) + ( clickable.isWidthPercentage() ? "%" : "" );
        String height = String.valueOf( clickable.getHeight() ) + ( clickable.isHeightPercentage() ? "%" : "" );
        setStringAttribute( element, "width", width );
        setStringAttribute( element, "height", height );
    }

    private void appendAnimations( Iterator iterator )
    {
        while( iterator.hasNext() )
        {
            AnimationBehavior behavior = (AnimationBehavior)iterator.next();
            Element element;
            // The first matching type picks the element name. Any other behavior becomes a plain
            // animate element.
            if( behavior instanceof KeyFrameAnimation )
            {
                element = document.createElement( "animateTransform" );
            }
            else if( behavior instanceof ColorAnimation )
            {
                element = document.createElement( "animateColor" );
            }
            else if( behavior instanceof AudioBehavior )
            {
                element = document.createElement( "audio" );
            }
            else if( behavior instanceof Hyperlink )
            {
                element = document.createElement( "a" );
            }
            else
            {
                element = document.createElement( "animate" );
            }
            setAnimationAttributes( element, behavior );
            // Appended only after setAnimationAttributes returns. For a parallel behavior, its
            // nested animations have already been appended to svgRoot by then, so they come before
            // their parent's element.
            svgRoot.appendChild( element );
        }
    }

    private void setAnimationAttributes( Element element, AnimationBehavior behavior )
    {
        if( behavior == null )
        {
            // A null behavior leaves the element without attributes, but the caller still appends
            // it.
            return;
        }
        setStringAttribute( element, "id", (String)idByObject.get( behavior ) );

        if( behavior.getRestartMode() != null )
        {
            setStringAttribute( element, "restart", behavior.getRestartMode().getValue() );
        }
        // begin comes from the start triggers. It is omitted when there are none.
        setTimingAttribute( element, behavior.triggerIterator(), "begin" );

        if( behavior instanceof EndTimed )
        {
            EndTimed endTimed = (EndTimed)behavior;

            Timing timing = endTimed.getTimingValues();
            // The repeat attributes must be written before the audio branch below, because that
            // branch may remove them.
            setRepeatAttributes( element, timing );
            setTimingAttribute( element, endTimed.endTriggerIterator(), "end" );

            if( endTimed instanceof AudioBehavior )
            {
                AudioBehavior audio = (AudioBehavior)endTimed;
                setStringAttribute( element, "xlink:href", audio.getSource() );
                if( audio.getVolume() != 1 ) // 1 is the default volume
                {
                    setNumberAttribute( element, "volume", audio.getVolume() );
                }
                // a single play with an indefinite repeat duration needs no repeat attributes
                if( timing != null )
                {
                    // Both repeat attributes are removed only when the repeat count is exactly 1
                    // and the repeat duration is indefinite. dur stays.
                    if( timing.getRepeatCount() == 1 &&
                        Timing.isIndefiniteRepeatDur( timing.getRepeatDur() ) )
                    {
                        element.removeAttribute( "repeatCount" );
                        element.removeAttribute( "repeatDur" );
                    }
                }
            }
            else if( endTimed instanceof ParallelBehavior )
            {
                ParallelBehavior parallel = (ParallelBehavior)endTimed;
                // The nested animations go through the same loop, so they are also appended
                // directly under svgRoot.
                appendAnimations( parallel.getAnimations() );
            }
            else if( endTimed instanceof Animation2 )
            {
                setAnimateAttributes( element, (Animation2)endTimed );
            }
        }
        else if( behavior instanceof Hyperlink )
        {
            Hyperlink load = (Hyperlink)behavior;
            // A scene load is written as a link target.
            setStringAttribute( element, "xlink:href", load.getHref() );
        }
        else if( behavior instanceof CommandBehavior )
        {
            CommandBehavior message = (CommandBehavior)behavior;
        }
    }

    /**
     * entries of this iterator are not written out
     */
    private void emitNothing( Iterator iterator )
    {
    }

    /**
     * adds the symbolic trigger event times to an element
     * @param   element  target for trigger
     * @param   iterator iterator over the triggers
     * @param   name     attribute name
     */
    private void setTimingAttribute( Element element, Iterator iterator, String name )
    {
        // Stays null when there are no triggers, so no attribute is written. Otherwise the entries
        // are joined with ";".
        String timingText = null;

        while( iterator.hasNext() )
        {
            DataEntry entry = (DataEntry)iterator.next();
            String triggerText;
            // An access-key trigger is tested by its type before any class check, and is written
            // as accessKey(c) with the key character.
            if( entry.getType() == TriggerType.ACCESS_KEY )
            {
                triggerText = "accessKey(" + ((AccessKeyTrigger)entry).getKeyStroke().getKeyChar() + ")";
            }
            else if( entry instanceof ExpressionRef )
            {
                ExpressionRef trigger = (ExpressionRef)entry;
                if( trigger.getType() == null )
                {
                    // A trigger without a type is reported on standard error and contributes
                    // nothing to the list.
                    System.err.println( "XMLOutput: Trigger Event type is null" );
                    continue;
                }
                triggerText = trigger.getType().getName();
                if( trigger.getType() == TriggerType.REPEAT )
                {
                    // A repeat trigger appends its count in parentheses after the event name, e.g.
                    // a count of 2 appends "(2)".
                    triggerText = triggerText + "(" + ((OffsetRef)trigger).getCount() + ")";
                }
                String elementName = trigger.getEventName();
                // The trigger's event name is preferred. The element's generated id is the
                // fallback, and when both are missing no "element." prefix is added.
                if( elementName == null && trigger.getElement() != null )
                {
                    elementName = (String)idByObject.get( trigger.getElement() );
                }
                if( elementName != null )
                {
                    triggerText = elementName + "." + triggerText;
                }
            }
            else if( entry instanceof RefEntry )
            {
                triggerText = "custom(" + ((RefEntry)entry).getData() + ")";
            }
            else
            {
                // Other entries contribute no text, so only their offset, if any, is written.
                triggerText = "";
            }

            // The offset is in milliseconds and is written in seconds with its sign. For example,
            // 1500 appends "+1.5" and -500 appends "-0.5".
            float offset = entry.getOffset();
            if( offset != 0 )
            {
                if( offset > 0 )
                {
                    triggerText = triggerText + '+';
                }
                triggerText = triggerText + ( offset / 1000 );
            }
            // A bare positive offset loses its leading plus. For example, an empty trigger with
            // offset 2000 becomes "2.0" rather than "+2.0".
            if( triggerText.startsWith( "+" ))
            {
                triggerText = triggerText.substring( 1 );
            }
            if( timingText == null )
            {
                timingText = triggerText;
            }
            else
            {
                timingText += ";" + triggerText;
            }
        }
        setStringAttribute( element, name, timingText );
    }

    /**
     * write duration and repeat times to the xml
     * @param element   repeat attribute source
     * @param timing    timing data
     */
    private void setRepeatAttributes( Element element, Timing timing )
    {
        if( timing == null )
        {
            return;
        }
        // A duration is either the word "indefinite" or milliseconds scaled to seconds, e.g. 3000
        // becomes "3.0".
        if( Timing.isIndefiniteDuration( timing.getDuration() ) )
        {
            setStringAttribute( element, "dur", "indefinite" );
        }
        else
        {
            setScaledAttribute( element, "dur", timing.getDuration() );
        }
        if( Timing.isIndefiniteRepeatCount( timing.getRepeatCount() ) )
        {
            setStringAttribute( element, "repeatCount", "indefinite" );
        }
        else
        {
            // A whole count drops its fraction, e.g. 2 writes "2" and 2.5 writes "2.5".
            setNumberAttribute( element, "repeatCount", timing.getRepeatCount() );
        }
        if( Timing.isIndefiniteRepeatDur( timing.getRepeatDur() ) )
        {
            setStringAttribute( element, "repeatDur", "indefinite" );
        }
        else
        {
            setScaledAttribute( element, "repeatDur", timing.getRepeatDur() );
        }
    }

    private void setAnimateAttributes( Element element, Animation2 animate )
    {
        // freeze, accumulate and additive are written only when set, so an unset flag stays at the
        // SVG default.
        if( animate.isFreeze() )
        {
            setStringAttribute( element, "fill", "freeze" );
        }
        if( animate.isAccumulate() )
        {
            setStringAttribute( element, "accumulate", "sum" );
        }
        if( animate.isAdditive() )
        {
            setStringAttribute( element, "additive", "sum" );
        }
        setStringAttribute( element, "attributeName", animate.getAttributeName() );
        if( animate.getCalcMode() != null )
        {
            setStringAttribute( element, "calcMode", animate.getCalcMode().toString() );
        }

        // The behavior's own target name is preferred.
        String targetName = animate.getTargetName();
        // fall back to the generated id of the target
        if( targetName == null )
        {
            targetName = (String)idByObject.get( animate.getTarget() );
        }
        if( targetName != null )
        {
            // The target is referenced by fragment, e.g. "#" followed by the id.
            setStringAttribute( element, "xlink:href", "#" + targetName );
        }
        // keyTimes are joined with ";" and no spaces.
        setArrayAttribute( element, "keyTimes", animate.getKeyTimes() );

        String values = null;
        // values are joined with "; ". Colors become rgb() triples and everything else uses its
        // toString. With no values the attribute is omitted.
        for( Iterator it = animate.valueIterator(); it.hasNext(); )
        {
            if( values == null )
            {
                values = valueToString( it.next() );
            }
            else
            {
                values += "; " + valueToString( it.next() );
            }
        }
        setStringAttribute( element, "values", values );
    }

    /**
     * make a string out of an attribute value depending on its type
     */
    private static String valueToString( Object value )
    {
        if( value instanceof Color )
        {
            return colorToString( (Color)value );
        }
        return value.toString();
    }

    private static String colorToString( Color color )
    {
        // Only red, green and blue are written, so alpha is dropped. For example, (255,128,0)
        // gives "rgb(255,128,0)".
        return "rgb(" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + ")";
    }

    private static void setArrayAttribute( Element element, String name, double[] values )
    {
        if( values == null )
        {
            return;
        }
        // An empty array leaves this null and the attribute is omitted. For example, {0.0, 0.5,
        // 1.0} gives "0.0;0.5;1.0".
        String result = null;
        for( int i = 0; i < values.length; i++ )
        {
            if( result == null )
            {
                result = String.valueOf( values[i] );
            }
            else
            {
                result += ";" + String.valueOf( values[i] );
            }
        }
        setStringAttribute( element, name, result );
    }

    /**
     * the parsed model
     */
    private SceneDocument model;
    /**
     * unique id bookkeeping - id of each scene element
     */
    private Map idByObject = new HashMap();
    /**
     * unique id bookkeeping - for filling 'id' attributes of unnamed nodes
     */
    private Set usedIds = new HashSet();
    /**
     * next counter for generated ids, per prefix
     */
    private Map idCounters = new HashMap();
    /**
     * new parse tree here
     */
    private Document document;
    /**
     * Stays null until appendNode meets an SvgRoot. After that, animations and the title and desc
     * are added to it.
     */
    private Element svgRoot;

    public static final String VERSION_ID = "$Id: //depot/projects/workshop/3.0/src/com/vendor/product/internal/mediaengine/model/object/v1_0/TestXMLOutput_10.java#1 $";
}
