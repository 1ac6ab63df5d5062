/*
 * Holds SVG conversion state: fixed tables of presentation, inheritable and per-element allowed
 * attribute names, a name-to-node map, a name-to-paint registry and a stack of element styles.
 * Callers register paints with registerNamedObject or putObject(String, Paint) and record by-name
 * references with registerAttributeName or registerPropertyName. They then run the two resolve
 * passes, which set each found paint, report each missing name and clear the pending map. Many
 * report methods only forward their arguments, sometimes reordered, to other report methods. Apart
 * from entries, blockedNames and extraEntries, all state is static and shared by every instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Element;

public class SvgEnvironment extends ConverterEnvironment {
   public static final String VERSION_ID = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/svgtopme_383/Environment_383.java#7 $";
   /**
    * Per-instance map from name to ModelNode, written by putValue and read by getValue.
    */
   private Map entries = new HashMap();
   /**
    * Names for which getValue throws. Being a Vector, contains is a linear scan and duplicates are
    * kept.
    */
   private List blockedNames = new Vector();
   /**
    * Collection appended to by addExtraEntries and exposed only through extraEntriesIterator.
    */
   private List extraEntries = new Vector();
   
   /**
    * These six tables are static and are rebuilt on every constructor call. The getters hand out
    * the live objects, so a caller that changes one changes it for all instances.
    */
   private static Set presentationAttributes;
   private static Set inheritableAttributes;
   private static Map elementInheritance;
   private static Map inheritedAttributesByElement;
   private static Set allowedAttributes;
   private static Map allowedAttributesByElement;
   
   /**
    * The constructor replaces these with empty ones, so creating another SvgEnvironment discards
    * paints, pending references and stack entries registered through any earlier instance.
    */
   private static HashMap namedObjects;
   private static HashMap attributeNamesByObject;
   private static HashMap propertyNamesByObject;
   private static List elementStack;
   
   public SvgEnvironment() {
      initPresentationAttributes();
      initAllowedAttributes();
      initElementInheritance();
      initInheritedAttributes();
      
      attributeNamesByObject = new HashMap();
      propertyNamesByObject = new HashMap();
      namedObjects = new HashMap();
      elementStack = new ArrayList();
   }
   
   /**
    * @return the elementStack
    */
   public List getElementStack() {
      // Returns the live static list, so a caller's changes affect pushElement and popElement.
      return elementStack;
   }

   /**
    * Each push must be matched by one popElement; the most recent style sits at the end of the
    * list.
    */
   public void pushElement( SvgStyle svgstyle ) {
       elementStack.add( svgstyle );
   }
   
   /**
    * On an empty stack, remove(-1) throws IndexOutOfBoundsException.
    */
   public void popElement() {
      // stop tracking the most recently pushed element
       elementStack.remove( elementStack.size() - 1 );
   }
   
   /**
    * Registering the same name again replaces the earlier paint.
    */
   public void registerNamedObject(String name, Paint value) {
      namedObjects.put(name, value);
   }
   
   /**
    * Returns null when no paint is registered under the name; both resolve passes treat that as a
    * missing reference.
    */
   public Paint getNamedObject(String name) {
      return (Paint) namedObjects.get(name);
   }
   
   /**
    * This environment does not create converters.
    * @param element the element to create a converter for
    * @return always null
    */
   public Behaviour createConverter(Element element, ConverterEnvironment environment) {
      return null;
   }

   /**
    * @return the presentationAttributes
    */
   public Set getSupportedElements() {
      return presentationAttributes;
   }

   /**
    * @return the inheritableAttributes
    */
   public Set getSupportedProperties() {
      return inheritableAttributes;
   }

   /**
    * @return the inheritedAttributesByElement
    */
   public Map getInheritedAttributesByElement() {
      return inheritedAttributesByElement;
   }

   /**
    * @return the elementInheritance
    */
   public Map getElementInheritance() {
      return elementInheritance;
   }
   
   /**
    * A later call for the same object replaces its pending name. The key must also be an
    * ElementProcessor, because resolveAttributeNames casts each key to that type.
    */
   public void registerAttributeName(AttributeName attributeName, String name) {
      attributeNamesByObject.put(attributeName, name);
   }
   /**
    * Call after all paints are registered. For example, an object registered with "grad1" gets
    * setAttributeValue(paint) if "grad1" was registered earlier; otherwise reportElementNotFound
    * receives its tag, id and "grad1". The order follows HashMap iteration and is not defined.
    */
   public void resolveAttributeNames() {
      // set each registered object's attribute to the named paint, or report the missing name
      for (Iterator itr = attributeNamesByObject.keySet().iterator(); itr.hasNext();){
         ElementProcessor eproc = (ElementProcessor)itr.next();
         String str = (String)attributeNamesByObject.get(eproc);
         
         Paint paint = getNamedObject(str);
         if (paint != null){
            eproc.setAttributeValue(paint);
         }
         else{
            reportElementNotFound(eproc.getTagName(), eproc.getId(), str);
         }
      }
      // Clearing afterwards means a second call does nothing and unresolved references are not
      // retried.
      attributeNamesByObject.clear();
      
   }
   
   /**
    * As with registerAttributeName, the target must also be an ElementProcessor, because
    * resolvePropertyNames casts each key to that type.
    */
   public void registerPropertyName(FillTarget target, String name) {
      propertyNamesByObject.put(target, name);
   }
   
   /**
    * Same pass as resolveAttributeNames but calls setPropertyValue. The two pending maps are
    * independent, so both passes must be run.
    */
   public void resolvePropertyNames() {
      // set each registered object's property to the named paint, or report the missing name
      for (Iterator itr = propertyNamesByObject.keySet().iterator(); itr.hasNext();){
         ElementProcessor eproc = (ElementProcessor)itr.next();
         String str = (String)propertyNamesByObject.get(eproc);
         
         Paint paint = getNamedObject(str);
         if (paint != null){
            eproc.setPropertyValue(paint);
         }
         else{
            reportElementNotFound(eproc.getTagName(), eproc.getId(), str);
         }
      }
      propertyNamesByObject.clear();
      
   }
   
   /**
    * Builds two sets: the nineteen names returned by getSupportedElements and the larger set
    * returned by getSupportedProperties. HashSet ignores duplicates and keeps no order.
    */
   private void initPresentationAttributes() {
      presentationAttributes = new HashSet();
      presentationAttributes.add("fill");
      presentationAttributes.add("fill-rule");
      presentationAttributes.add("stroke");
      presentationAttributes.add("fill-opacity");
      presentationAttributes.add("stroke-opacity");
      presentationAttributes.add("opacity");
      presentationAttributes.add("stroke-linecap");
      presentationAttributes.add("stroke-linejoin");
      presentationAttributes.add("stroke-width");
      presentationAttributes.add("font-family");
      presentationAttributes.add("font-style");
      presentationAttributes.add("font-weight");
      presentationAttributes.add("font-size");
      presentationAttributes.add("image-rendering");
      presentationAttributes.add("shape-rendering");
      presentationAttributes.add("text-decoration");
      presentationAttributes.add("text-rendering");
      presentationAttributes.add("visibility");
      presentationAttributes.add("display");
      
      inheritableAttributes = new HashSet();
      inheritableAttributes.add("assignment-baseline");
      inheritableAttributes.add("baseline-shift");
      inheritableAttributes.add("clip");
      inheritableAttributes.add("clip-path");
      inheritableAttributes.add("clip-rule");
      inheritableAttributes.add("color");
      inheritableAttributes.add("color-interpolation");
      inheritableAttributes.add("color-interpolation-filters");
      inheritableAttributes.add("color-profile");
      inheritableAttributes.add("color-rendering");
      inheritableAttributes.add("cursor");
      inheritableAttributes.add("direction");
      inheritableAttributes.add("dominant-baseline");
      inheritableAttributes.add("enable-background");
      inheritableAttributes.add("filter");
      inheritableAttributes.add("flood-color");
      inheritableAttributes.add("flood-opacity");
      inheritableAttributes.add("font");
      inheritableAttributes.add("font-size-adjust");
      inheritableAttributes.add("font-stretch");
      inheritableAttributes.add("font-variant");
      inheritableAttributes.add("glyph-orientation-horizontal");
      inheritableAttributes.add("glyph-orientation-vertical");
      inheritableAttributes.add("kerning");
      inheritableAttributes.add("letter-spacing");
      inheritableAttributes.add("lighting-color");
      inheritableAttributes.add("marker");
      inheritableAttributes.add("marker-end");
      inheritableAttributes.add("marker-mid");
      inheritableAttributes.add("marker-start");
      inheritableAttributes.add("mask");
      inheritableAttributes.add("overflow");
      inheritableAttributes.add("pointer-events");
      inheritableAttributes.add("stop-color");
      inheritableAttributes.add("stop-opacity");
      inheritableAttributes.add("stroke-dasharray");
      inheritableAttributes.add("stroke-dashoffset");
      inheritableAttributes.add("stroke-miterlimit");
      inheritableAttributes.add("text-anchor");
      inheritableAttributes.add("unicode-bidi");
      inheritableAttributes.add("word-spacing");
      inheritableAttributes.add("writing-mode");
   }
   
   /**
    * g, a and svg map to one shared list instance, so adding to one element's list changes the
    * lists of all three.
    */
   private void initElementInheritance() {
      elementInheritance = new HashMap();
      List attrs = new Vector();
      attrs.add("opacity");
      
      // these inherit 'opacity'
      elementInheritance.put("g", attrs);
      elementInheritance.put("a", attrs);
      elementInheritance.put("svg", attrs);
   }
   
   /**
    * input and select1 share one list. textarea gets a copy extended with rows and columns, so
    * changing it leaves the other two alone.
    */
   private void initInheritedAttributes() {
      inheritedAttributesByElement = new HashMap();
      List attrs = new Vector();
      attrs.add("background-color");
      
      // these inherit 'background-color'
      inheritedAttributesByElement.put("input", attrs);
      inheritedAttributesByElement.put("select1", attrs);
      
      List attrsForTextarea = new Vector();
      attrsForTextarea.addAll(attrs);
      attrsForTextarea.add("rows");
      attrsForTextarea.add("columns");
      
      inheritedAttributesByElement.put("textarea", attrsForTextarea);
   }
   
   /**
    * Builds each element's allowed list from shared groups (common, fill, stroke, font, viewport),
    * plus a union set of all names. Every element list is a fresh Vector, while the fixed-size
    * Arrays.asList groups are only copied from. For example, circle gets the six common names,
    * fill and fill-opacity, the six stroke names, then cx, cy, opacity and r.
    */
   private void initAllowedAttributes() {
      List attrsAll = Arrays.asList(new String[] { "display",
                                                 "image-rendering", 
                                                 "shape-rendering", 
                                                 "text-rendering", 
                                                 "transform",
                                                 "visibility" });
      List attrsFill = Arrays.asList(new String[] {"fill", "fill-opacity" });
      List attrsStroke = Arrays.asList(new String[] {"stroke",
                                                     "stroke-linecap",
                                                     "stroke-linejoin",
                                                     "stroke-miterlimit",
                                                     "stroke-opacity",
                                                     "stroke-width" });
      List attrsFont = Arrays.asList(new String[] {"font-family",
                                                   "font-size",
                                                   "font-style",
                                                   "font-weight",
                                                   "text-decoration" });
      
      List attrsElementsVP = new Vector();
      attrsElementsVP.add("height");
      attrsElementsVP.add("preserveAspectRatio");
      attrsElementsVP.add("width");
      attrsElementsVP.add("x");
      attrsElementsVP.add("y");
      attrsElementsVP.add("viewBox");
      
      List attrsPresentation = new Vector();
      attrsPresentation.addAll(attrsFill);
      attrsPresentation.addAll(attrsStroke);
      
      allowedAttributes = new HashSet();
      allowedAttributesByElement = new HashMap();
      
      List attrsCircle = new Vector();
      attrsCircle.addAll(attrsAll);
      attrsCircle.addAll(attrsPresentation);
      attrsCircle.add("cx");
      attrsCircle.add("cy");
      attrsCircle.add("opacity");
      attrsCircle.add("r");
      allowedAttributesByElement.put("circle", attrsCircle);
      allowedAttributes.addAll(attrsCircle);
      
      List attrsEllipse = new Vector();
      attrsEllipse.addAll(attrsAll);
      attrsEllipse.addAll(attrsPresentation);
      attrsEllipse.add("cx");
      attrsEllipse.add("cy");
      attrsEllipse.add("opacity");
      attrsEllipse.add("rx");
      attrsEllipse.add("ry");
      allowedAttributesByElement.put("ellipse", attrsEllipse);
      allowedAttributes.addAll(attrsEllipse);
      
      List attrsForeignObject = new Vector();
      attrsForeignObject.addAll(attrsAll);
      attrsForeignObject.addAll(attrsElementsVP);
      // Vector.remove(Object) drops the first match. The viewport group holds preserveAspectRatio
      // once, so foreignObject keeps height, width, x, y and viewBox.
      attrsForeignObject.remove("preserveAspectRatio");
      allowedAttributesByElement.put("foreignObject", attrsForeignObject);
      allowedAttributes.addAll(attrsForeignObject);
      
      List attrsG = new Vector();
      attrsG.addAll(attrsAll);
      attrsG.addAll(attrsFont);
      attrsG.addAll(attrsFill);
      attrsG.addAll(attrsStroke);
      allowedAttributesByElement.put("g", attrsG);
      allowedAttributes.addAll(attrsG);
      
      List attrsImage = new Vector();
      attrsImage.addAll(attrsElementsVP);
      attrsImage.addAll(attrsAll);
      attrsImage.add("opacity");
      allowedAttributesByElement.put("image", attrsImage);
      allowedAttributes.addAll(attrsImage);
      
      List attrsLine = new Vector();
      attrsLine.addAll(attrsAll);
      attrsLine.addAll(attrsStroke);
      attrsLine.add("opacity");
      allowedAttributesByElement.put("line", attrsLine);
      allowedAttributes.addAll(attrsLine);
      
      List attrsA = new Vector();
      attrsA.addAll(attrsAll);
      attrsA.addAll(attrsFont);
      attrsA.addAll(attrsFill);
      attrsA.addAll(attrsStroke);
      allowedAttributesByElement.put("a", attrsA);
      allowedAttributes.addAll(attrsA);
      
      List attrsPath = new Vector();
      attrsPath.addAll(attrsAll);
      attrsPath.addAll(attrsPresentation);
      attrsPath.add("opacity");
      allowedAttributesByElement.put("path", attrsPath);
      allowedAttributes.addAll(attrsPath);
      
      List attrsPolygon = new Vector();
      attrsPolygon.addAll(attrsAll);
      attrsPolygon.addAll(attrsPresentation);
      attrsPolygon.add("opacity");
      allowedAttributesByElement.put("polygon", attrsPolygon);
      allowedAttributes.addAll(attrsPolygon);
      
      List attrsPolyline = new Vector();
      attrsPolyline.addAll(attrsAll);
      attrsPolyline.addAll(attrsPresentation);
      attrsPolyline.add("opacity");
      allowedAttributesByElement.put("polyline", attrsPolyline);
      allowedAttributes.addAll(attrsPolyline);
      
      List attrsRect = new Vector();
      attrsRect.addAll(attrsAll);
      attrsRect.addAll(attrsPresentation);
      attrsRect.add("height");
      attrsRect.add("opacity");
      attrsRect.add("width");
      attrsRect.add("x");
      attrsRect.add("y");
      allowedAttributesByElement.put("rect", attrsRect);
      allowedAttributes.addAll(attrsRect);
      
      List attrsSvg = new Vector();
      attrsSvg.addAll(attrsAll);
      attrsSvg.addAll(attrsFont);
      attrsSvg.addAll(attrsElementsVP);
      
      attrsSvg.add("background-fill");
      attrsSvg.addAll(attrsFill);
      attrsSvg.addAll(attrsStroke);
      allowedAttributesByElement.put("svg", attrsSvg);
      allowedAttributes.addAll(attrsSvg);
      
      List attrsSwitch = new Vector();
      attrsSwitch.addAll(attrsAll);
      attrsSwitch.addAll(attrsFont);
      attrsSwitch.add("currentChild");
      attrsSwitch.add("fill-opacity");
      attrsSwitch.add("stroke-opacity");
      // The key is the exact string switchGroup, and isAttributeAllowed looks elements up by this
      // key.
      allowedAttributesByElement.put("switchGroup", attrsSwitch);
      allowedAttributes.addAll(attrsSwitch);
      
      List attrsTspan = new Vector();
      attrsTspan.addAll(attrsFill);
      attrsTspan.addAll(attrsAll);
      attrsTspan.addAll(attrsFont);
      attrsTspan.add("dx");
      attrsTspan.add("dy");
      attrsTspan.add("x");
      attrsTspan.add("y");
      attrsTspan.add("opacity");
      allowedAttributesByElement.put("tspan", attrsTspan);
      allowedAttributes.addAll(attrsTspan);
      
      List attrsText = new Vector();
      attrsText.addAll(attrsFill);
      attrsText.addAll(attrsAll);
      attrsText.addAll(attrsFont);
      attrsText.add("dx");
      attrsText.add("dy");
      attrsText.add("x");
      attrsText.add("y");
      attrsText.add("opacity");
      allowedAttributesByElement.put("text", attrsText);
      allowedAttributes.addAll(attrsText);
   }
   
   /**
    * Consults only the per-element map, not the union set. An unknown element or attribute yields
    * false; e.g. ("rect", "x") is true but ("circle", "x") is false.
    */
   public boolean isAttributeAllowed(String element, String attribute) {
      boolean result = false;
      Collection allowedAttributes = (Collection)allowedAttributesByElement.get(element);
      if (allowedAttributes != null) {
         result = allowedAttributes.contains(attribute);
      }
      return result;
   }
   
   /**
    * A null name is ignored. A null value is stored and later read back as null.
    */
   public void putValue(String name, ModelNode value) {
      if (name != null) {
         entries.put(name, value);
      }
   }
   
   /**
    * The blocked check runs first, so a blocked name throws even when an entry exists. If null has
    * been blocked, getValue(null) throws too.
    */
   public ModelNode getValue(String name) throws ReferenceRestrictedException {
      if (blockedNames.contains(name)) {
         throw new ReferenceRestrictedException();
      }
      if (name == null) {
         return null;
      }
      return (ModelNode)entries.get(name);
   }
   
   /**
    * Blocking lasts for the life of the instance; no method here removes a name.
    */
   public void blockName(String name) {
      blockedNames.add(name);
   }
   
   /**
    * Appends the given elements. A null collection makes addAll throw NullPointerException.
    */
   public void addExtraEntries(Collection extraEntries) {
      this.extraEntries.addAll(extraEntries);
   }
   
   /**
    * Iterates the live list, so adding entries during iteration makes the iterator throw
    * ConcurrentModificationException.
    */
   public Iterator extraEntriesIterator() {
      return extraEntries.iterator();
   }
   
   /**
    * Stores nothing; it only prints a message through reportUnsupported.
    */
   public void putObject(String name, ConvertedElement node) {
      reportUnsupported("addEntry(String, PMEElement) : void");
   }
   
   public void registerElement(String name, Element element, ConvertedElement node) {
      reportUnsupported("addAnimationEntry(String, Element, PMEElement) : void");
   }
   
   /**
    * Prints the message and then still returns the superclass result.
    */
   public ConvertedElement getObject(String name) {
      reportUnsupported("getEntry(String) : PMEElement");
      return super.getObject(name);
   }
   
   public Element getElementById(String name) {
      reportUnsupported("getAnimationEntry(String) : Element");
      return super.getElementById(name);
   }
   
   /**
    * The text is the given message, then " is not supported in ", then the runtime class name, so
    * a subclass reports its own name.
    */
   public void reportUnsupported(String message) {
      System.err.println(message + " is not supported in " + getClass().getName());
   }
   
   // the names the builders report under

   public void registerStyle(String tagname, String id, SvgStyle style) {
      // Stores nothing; it only passes tag, id and style on for reporting.
      reportUnsupportedStyle(tagname, id, style);
   }

   public void reportUnsupportedStyle(String tagname, String id, String property, String styleProps) {
      reportUnsupportedStyleProperty(tagname, id, property, styleProps);
   }

   public void reportException(String tagname, String id, ConversionException2 e) {
      reportInvalidAttribute(tagname, id, e);
   }

   public void reportInvalidValue(String tagname, String id, String attribute, String value) {
      reportInvalidAttribute(tagname, id, attribute, value);
   }

   /**
    * Arguments arrive value first but are passed on in tag, id, attribute, value order, the same
    * order reportInvalidValue uses.
    */
   public void reportInvalidAttributeValue(String value, String attribute, String tagname, String id) {
      reportInvalidAttribute(tagname, id, attribute, value);
   }

   /**
    * The exception's two conflicting attribute/value pairs end up in reportMismatchedAttributes
    * through reportAttributeConflict.
    */
   public void reportInvalidAttribute(String tagname, String id, ParseAttributeException e) {
      reportAttributeConflict(tagname, id, e);
   }

   public void reportIgnoredAttribute(String tagname, String id, String attribute, int level) {
      reportUnsupportedAttribute(tagname, id, attribute, level);
   }

   public void reportNestedElement(String parentTag, String parentId, String childTag, String childId) {
      reportUnsupportedNesting(parentTag, parentId, childTag, childId);
   }

   public void reportInvalidFlowStructure(String parentId, String parentTag, String childTag, String childId) {
      reportInvalidFlowShape(parentId, parentTag, childTag, childId);
   }

   public void reportUnexpectedChild(String parentId, String parentTag, String childTag) {
      reportInvalidFlowObject(parentId, parentTag, childTag);
   }

   public void reportUnsupportedFontSize(String tagname, String id, String value) {
      reportFontSizeTooSmall(tagname, id, value);
   }

   public void registerFontFamily(String family, String tagname, String id) {
      reportFontFamilyAttribute(tagname, id, family);
   }

   public void reportDocumentError(DocumentError error) {
      reportDocumentException(error);
   }

   /**
    * Reuses the allowed-attribute table, so an attribute is animatable exactly when
    * isAttributeAllowed accepts it for that element.
    */
   public boolean isAnimatable(String element, String attribute) {
      return isAttributeAllowed(element, attribute);
   }

   /**
    * The overload is picked by argument type: a Paint is registered for name resolution, while a
    * ConvertedElement goes to the putObject above that stores nothing.
    */
   public void putObject(String name, Paint value) {
      registerNamedObject(name, value);
   }

   public void reportUnsupportedValue(String tagname, String id, String value) {
      // The attribute name is fixed, so every value reported here is attributed to
      // preserveAspectRatio.
      reportUnsupportedAttributeValue(tagname, id, "preserveAspectRatio", value);
   }

   public void reportDeprecatedValue(String value, String attribute, String tagname, String id) {
      // Builds the warning here, passing the id through nameOrUnnamed before placing it in the
      // argument array.
      reportWarning(new ConversionMessage("Old Syntax is deprecated.", "deprecate_old_syntax",
            new Object[] { tagname, ConverterEnvironment.nameOrUnnamed(id), attribute, value }));
   }

   public void reportMissingContent(String tagname, String id) {
      // Passes the id before the tag name, with the literal "content" as the third argument.
      reportMissingRequiredChild(id, tagname, "content");
   }

   public void clearValue(String name) {
      // the node just registered under this name stays reachable by getValue
   }

   public void reportAttributeConflict(String tagname, String id, ParseAttributeException e) {
      // Uses a fixed level of 3, so every conflict reported this way goes to reportError.
      reportMismatchedAttributes(tagname, id, e.getAttribute1(), e.getValue1(), e.getAttribute2(), e.getValue2(), 3);
   }   
   
   public void reportMismatchedAttributes(String tagname, String id, String attribute1, String value1, String attribute2, String value2, int level) {
      String idText = ConverterEnvironment.nameOrUnnamed(id);
      // For tag rect, width 10 and height -1, the message reads "The value 10 for attribute width
      // and the value -1 for attribute height of element <rect> named", followed by the id text
      // and "are incompatible."
      String message = "The value " + value1 + " for attribute " + attribute1 + 
                       " and the value " + value2 + " for attribute " + attribute2 +
                       " of element <" + tagname + "> named " + idText + 
                       " are incompatible.";
      // The event is built before the level check, so a level other than 1, 2 or 3 creates it but
      // reports nothing.
      ErrorEvent event = new ErrorEvent(message, "mismatched_attributes", new Object[] { attribute1, value1, attribute2, value2, tagname, idText } );
      // level: 1 = info, 2 = warning, 3 = error
      if (level == 1) {
         reportInfo(event);
      } else if (level == 2) {
         reportWarning(event);
      } else if (level == 3) {
         reportError(event);
      }
   }

}
