/*
 * Pairs one source DOM element with the visual node it converts into, and links it to its parent
 * and to the shared ConverterEnvironment. Construction guarantees an id: a missing id is generated
 * from the environment's counter and written back into the element, and the node is registered in
 * the environment under that id. The content of child nodes is collected into an ArrayNode group.
 * Parsed transform key frames are either applied to the content as specific translate, scale,
 * rotate and skew calls, or filtered out with warnings when unsupported. Conversion errors become
 * warnings on the same environment.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

public abstract class ConvertedElement {


    /**
     * PME specific data/functions
     */

    public static final String pmeRevisionTag =
            "$Id: //depot/projects/workshop/3.0/src/" +
            "net/example/vector/internal/converter/svgtopme/PMEElement.java#2 $";

    /**
     * Public and mutable; the constructor may add an id attribute to it.
     */
    public Element element;
    public ConvertedElement parent = null;

    /**
     * Set to a non-null id by the constructor; getId still guards against null.
     */
    private String elementId = null;

    /**
     * The converted output; applyTransforms and addChild work on it, and applyTransforms needs it
     * set first.
     */
    public VisualNode content = null;
    public AnimationNode clip = null;

    /**
     * Shared across nodes: it supplies id numbers, holds the registry from id to node and receives
     * warnings.
     */
    public ConverterEnvironment context = null;

    public ConvertedElement(Element e, ConverterEnvironment context) {

        this.element = e;
        this.context = context;
        // The id is read before deciding whether to generate one, so an authored id is kept
        // unchanged.
        this.elementId = AttributeUtil.getAttributeOrNull(this.element, AttributeUtil.idAttributeName);

        // ID attribute could be null
        if (this.elementId == null) {
            // if not provided in original document, assign a unique one
            String id = "$unnamed$" + context.nextNumber();
            // The generated id is also written into the DOM, so later reads of the id attribute on
            // this element see the same value.
            this.element.setAttribute(AttributeUtil.idAttributeName, id);
            this.elementId = id;
        }
        // Registration must come after the id is settled, so the key matches getId().
        getContext().putObject(this.elementId, this);
    }

    public final VisualNode getContent() {
        return content;
    }

    public final void setContent(VisualNode content) {
        this.content = content;
    }

    /**
     * addChild
     *
     * @param child PMEElement
     */
    public void addChild(ConvertedElement child) {

        // A child with no content adds nothing. If this node has no content yet, a new ArrayNode
        // becomes its content and holds the child. If the content is an ArrayNode, the child is
        // appended. Any other existing content is left as it is, and the child's content is not
        // added.
        VisualNode childObject = child.getContent();

        if (childObject != null) {
            if (content == null) {
                content = new ArrayNode();
                ((ArrayNode)content).addChild(childObject);
            } else if (content instanceof ArrayNode) {
              ((ArrayNode)content).addChild(child.getContent());
            }
        }
    }

    /**
     * setParent
     *
     * @param parent PMEElement
     */
    public void setParent(ConvertedElement parent) {
        this.parent = parent;
    }

    public ConvertedElement getParent() {
        return parent;
    }

    /**
     * getId
     *
     * @return String
     */
    public String getId() {
        return (elementId != null ? elementId : "");
    }

    /**
     * getContext
     *
     * @return ConverterEnvironment
     */
    public ConverterEnvironment getContext() {
        return context;
    }

    /**
     * getElement
     *
     * @return Element
     */
    public Element getElement() {
        return element;
    }

    /**
     * Applies the given transform key frames to the content.
     *
     * @param modifiers List of KeyFrame
     */
     public void applyTransforms(List modifiers){
         //get a default transform object
         Matrix3 transform = new Matrix3();
         double [] v;
         // Key frames are applied in list order, each read through its iterator of Double
         // arguments, and kinds not tested below are passed over. The list must hold only KeyFrame
         // objects, since the loop casts each element.
         for(KeyFrame transformWrap : (List<KeyFrame>)modifiers){
             Iterator modArgs = transformWrap.getIterator();
             if( transformWrap instanceof MatrixOperation ){
                 // The matrix arguments are copied into a nine-slot array in iterator order;
                 // unused slots stay 0.
                 v = new double [9];
                 int position = 0;
                 while(modArgs.hasNext()){
                     v[position] = ((Double)modArgs.next()).doubleValue();
                     position++;
                 }
                 content.addTransform((double[])v);
                 
             }else if( transformWrap instanceof TranslateOperation){
                 double tx = 0;
                 double ty = 0;
                 tx = ((Double)modArgs.next()).doubleValue();
                 if(modArgs.hasNext()){
                     ty = ((Double)modArgs.next()).doubleValue();
                 }
                 //if translation values available apply this view
                 if(tx != 0 || ty != 0){
                     // Each translation uses the narrowest call: translate(5) or translate(5,0)
                     // gives addHorizontal(5), translate(0,5) gives addVertical(5), translate(5,5)
                     // gives addDiagonal(5), and translate(3,7) gives addHorizontal(3) then
                     // addVertical(7). translate(0,0) adds nothing.
                     if(ty == 0) content.addHorizontal(tx);
                     else if(tx == 0) content.addVertical(ty);
                     else if(tx==ty) content.addDiagonal(tx);
                     else{
                         content.addHorizontal(tx);
                         content.addVertical(ty);
                     }
                 }
             }else if( transformWrap instanceof ScaleOperation){
                 double sx = 0;
                 double sy = 0;
                 // scale(2) and scale(2,2) both give addScale(2); scale(2,3) gives addScaleX(2)
                 // then addScaleY(3).
                 sx = ((Double)modArgs.next()).doubleValue();
                 if(modArgs.hasNext()){
                     sy = ((Double)modArgs.next()).doubleValue();
                     //if the two factors differ
                     if( sx != sy){
                         //apply horizontal scaling
                         content.addScaleX(sx);
                         //now apply vertical scaling
                         content.addScaleY(sy);
                     }else{
                         //else do overall scaling <sy == sx>
                         content.addScale(sx);
                     }
                 }else{
                     content.addScale(sx);
                 }

             }else if( transformWrap instanceof RotateOperation){
                 double angle = ((Double)modArgs.next()).doubleValue();
                 double x = 0;
                 double y = 0;
                 // rotate(a) rotates about the origin; rotate(a, x, y) reads both centre
                 // coordinates and calls addRotationAbout.
                 if(modArgs.hasNext()){
                     x = ((Double)modArgs.next()).doubleValue();
                     y = ((Double)modArgs.next()).doubleValue();
                     content.addRotationAbout(angle, x, y);
                 }else{
                     content.addRotation(angle);
                 }
             }else if( transformWrap instanceof SkewXOperation){
                 // Skews take their single angle argument.
                 double angle = ((Double)modArgs.next()).doubleValue();
                 content.addSkewX(angle);
             }else if (transformWrap instanceof SkewYOperation){
                 double angle = ((Double)modArgs.next()).doubleValue();
                 content.addSkewY(angle);
             }
         }
     }

     /**
      * Removes matrix, rotate, scale and skew key frames from the list and
      * reports a warning for each.
      * @param kfs List of KeyFrame
      */
     public List removeUnsupportedTransforms(List kfs){
         // Removes entries through the iterator, so the caller's own list is changed and then
         // returned. Afterwards only translate key frames, and any kinds not named here, remain.
         for (Iterator transformations = kfs.iterator(); transformations.hasNext(); ) {
             KeyFrame kf = (KeyFrame)transformations.next();
             if(kf instanceof MatrixOperation ||
                kf instanceof RotateOperation ||
                kf instanceof ScaleOperation ||
                kf instanceof SkewXOperation ||
                kf instanceof SkewYOperation){

                 transformations.remove();
                 // One warning is reported per removed key frame, with its type, the transform
                 // attribute name, "a" and this node's id as message arguments.
                 ErrorEvent ee = new ErrorEvent("Unsupported attribute value " +
                                                             kf.getType(),
                                                             "unsupported_attribute_value",
                                                             new Object[]{kf.getType(),
                                                             DomUtil.attrTransform,
                                                             "a",
                                                             getId()});
                 context.reportWarning(ee);
             }
         }
         return kfs;
     }

    /**
     * reportError
     * formats and sends the exception
     * @param ee Exception
     */
    public void reportError(Exception ee) {
        // Only ConversionException2 is reported, as an invalid_attribute warning carrying the bad
        // value, the attribute name, the element tag and the node id. Other exception types
        // produce no report.
        if (ee instanceof ConversionException2){
            ConversionException2 ce = (ConversionException2)ee;
            ErrorEvent fromException = new ErrorEvent(ee.getMessage(),
                       "invalid_attribute",
                       new Object[]{ce.getAttributeValue(),ce.getAttributeName(),element.getTagName(),getId()});
            context.reportWarning(fromException);
        }
    }

    

    // The names the converters use for the members above.
    public VisualNode getResource() { return content; }
    public VisualNode getMediaResource() { return content; }
    public VisualNode getNode() { return content; }
    public VisualNode getVisualNode() { return content; }
    public void setVisualNode(VisualNode node) { content = node; }
    public VisualNode getPath() { return content; }
    public ConverterEnvironment getListener() { return context; }
    public ConverterEnvironment getConverterContext() { return context; }
    public void attach(ConvertedElement parent) { setParent(parent); }
}
