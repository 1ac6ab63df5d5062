package unnamed;

import java.awt.Color;
import java.text.ParseException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;

import org.w3c.dom.Element;

/**
 * The environment tracks the current state of the conversion and stores
 * computed values as they are exchanged between nodes.
 */
public abstract class ConverterEnvironment {

    public static final String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/Environment.java#7 $";

    private Map objectsById;
    private Map elementsById;
    private Map elementToObject;
    private List elementIds;
    private SceneBuilder animations;
    private PMEConverterContext context;
    private boolean hasErrors;
    private ErrorListenerSupport messageLog;
    
    // a map of elementnames to the behaviour handler
    private Map handlersByKey = null;
    
    // a set of keys (element tags, property names) to ignore when visiting a tag
    private Set ignoredKeys = null;
    
    private String currentId;
    private String currentTag;

    private int counter;
    private String encoding;
    private int contentVersion;
    private static final String DEFAULT_ENCODING = "UTF-8";
    
    public static final String UNNAMED = "$unnamed$";

    public ConverterEnvironment() {
        objectsById = new HashMap();
        elementsById = new HashMap();
        elementToObject = new HashMap();
        elementIds = new LinkedList();
        animations = new SceneBuilder();
        messageLog = new ErrorListenerSupport();
        currentId = null;
        currentTag = null;
        hasErrors = false;
        counter = 0;
        context = null;
        encoding = DEFAULT_ENCODING;
        contentVersion = 3;
        handlersByKey = new HashMap();
        ignoredKeys = new HashSet();
    }
    
    public abstract Set getSupportedElements();
    
    public abstract Set getSupportedProperties();
    
    public void addIgnoredKey(String key) {
        ignoredKeys.add(key);
    }
    
    public boolean isIgnoredKey(String key) {
        return ignoredKeys.contains(key);
    }
    
    public void addHandler(String key, ElementHandler handler) {
        List l = null;
        if (handlersByKey.containsKey(key)) {
            // add the handler to the existing list
            l = (List) handlersByKey.get(key);
        }
        else {
            // first behaviour for this element
            l = new LinkedList();
        }
        l.add(handler);
        handlersByKey.put(key, l);
    }
    
    public List getHandlers(String elementTag) {
        return (List) handlersByKey.get(elementTag);
    }
    
    public boolean hasHandlers(String elementTag) {
        return handlersByKey.containsKey(elementTag);
    }

    /**
     * Returns a integer each time it is called with a unique value.
     */
    public int nextNumber() {
        return counter++;
    }

    public void putObject(String localId, ConvertedElement node) {
        objectsById.put(localId, node);
    }

    public ConvertedElement getObject(String localId) {
        return (ConvertedElement)objectsById.get(localId);
    }

    /**
     * Adds the element to the internal records.
     *
     * @param id        The original element ID.
     * @param element   The Element being recorded.
     * @param currentNode The PME node being recorded.
     */
    public void registerElement(String id, Element element, ConvertedElement currentNode) {
        elementIds.add(id);
        elementsById.put(id, element);
        elementToObject.put(element, currentNode);
    }

    /**
     * Returns the list of element IDs in the order they are encountered in the document.
     */
    public List getElementIds() {
        return elementIds;
    }

    /**
     * Returns the PME node corresponding to the given top-level element.
     *
     * @param element   The element being looked.
     * @return The PME node corresponding to the element or <tt>null</tt> if not found.
     */
    public ConvertedElement getObjectForElement(Element element) {
        return (ConvertedElement)elementToObject.get(element);
    }

    /**
     * Retrieves an element with the specified id.
     * @param localId String id of the element.
     * @return the element or <tt>null</tt> if unable to find the element.
     */
    public Element getElementById(String localId) {
        return (Element)elementsById.get(localId);
    }


    public void addListener(ErrorListener listener) {
        messageLog.addListener(listener);
    }


    public void reportInfo(ErrorEvent errorEvent) {
        messageLog.notifyListeners((byte) LEVEL_MESSAGE, errorEvent);
    }

    public void reportError(ErrorEvent errorEvent) {
        hasErrors = true;
        messageLog.notifyListeners((byte) LEVEL_ERROR, errorEvent);
    }

    public void reportWarning(ErrorEvent errorEvent) {
        messageLog.notifyListeners((byte) LEVEL_WARNING, errorEvent);
    }

    /**
     * Reports errors for attribute value conversion exceptions.
     *
     * @param element   The tag of the current SVG element.
     * @param id        The 'id' attribute value of the current SVG element.
     * @param exception The exception to be interpreted
     */
    public void reportInvalidAttribute(String element, String id, ConversionException2 exception) {
        reportInvalidAttribute(element, id, exception.getAttributeName(), exception.getAttributeValue());
    }

    /**
     * Reports errors for attribute value conversion exceptions.
     *
     * @param element   The tag of the current SVG element.
     * @param id        The 'id' attribute value of the current SVG element.
     * @param attribute The tag of the current SVG attribute.
     * @param value     The value of the current SVG attribute.
     */
    public void reportInvalidAttribute(String element, String id, String attribute, String value) {
        reportInvalidAttribute(element, id, attribute, value, LEVEL_ERROR);
    }
    
    public void reportInvalidAttribute(String element, String id, String attribute, String value, int level) {
        String message, name;
        
        name = nameOrUnnamed(id);
        message = "The value "+value+" for attribute "
                +attribute+" of element <"+element+"> named "+name+" "
                +"is invalid.";

        ErrorEvent errorEvent = new ErrorEvent(message, "invalid_attribute", new Object[] {value, attribute, element, name});
        
        if (level == LEVEL_MESSAGE) {
            reportInfo(errorEvent);
        } else if (level == LEVEL_WARNING) {
            reportWarning(errorEvent);
        } else if (level == LEVEL_ERROR) {
            reportError(errorEvent);
        }
    }

    /**
     * Reports errors for missing required attributes.
     *
     * @param element   The tag of the current SVG element.
     * @param id        The 'id' attribute value of the current SVG element.
     * @param attribute The name of the missing attribute.
     */
    public void reportMissingAttribute(String element, String id, String attribute) {
        reportMissingAttribute(element, id, attribute, LEVEL_ERROR);
    }
    
    public void reportMissingAttribute(String element, String id, String attribute, int level) {
        String message, name;
        
        name = nameOrUnnamed(id);
        message = "The attribute "+attribute+" of element <"+element+"> named "
                +name+" is missing (it is required).";

        ErrorEvent errorEvent = new ErrorEvent(message, "missing_required_attribute", new Object[] {attribute, element, name});

        if (level == LEVEL_MESSAGE) {
            reportInfo(errorEvent);
        } else if (level == LEVEL_WARNING) {
            reportWarning(errorEvent);
        } else if (level == LEVEL_ERROR) {
            reportError(errorEvent);
        }
    }
    
    public void reportUnsupportedAttribute(String element, String id, String attribute, int level) {
        String message = "Unsupported attribute "+attribute+" in element <"+element
                            +"> named "+nameOrUnnamed(id);
        ErrorEvent errorEvent = new ErrorEvent(message, "unsupported_attribute", 
                new Object[] {attribute, element, nameOrUnnamed(id)});
        
        if (level == LEVEL_MESSAGE) {
            reportInfo(errorEvent);
        } else if (level == LEVEL_WARNING) {
            reportWarning(errorEvent);
        } else if (level == LEVEL_ERROR) {
            reportError(errorEvent);
        }
    }
    
    public void reportUnsupportedAttribute(String element, String id, String attribute) {
        reportUnsupportedAttribute(element, id, attribute, LEVEL_WARNING);
    }
    
    public void reportUnsupportedStyleProperty(String element, String id, String property, String styleProps) {
        if (styleProps==null || styleProps.trim().equals("")) {
            reportUnsupportedAttribute(element, id, property);
        }
        else {
            reportWarning(new ErrorEvent("unsupported style property encountered",
                     "unsupported_properties", 
                     new Object[] {styleProps, "style", element, nameOrUnnamed(id), property}));
        }                
    }
    
    public void reportUnsupportedNesting(String parentTag, String parentId, String childTag, String childId) {
        String child     = nameOrUnnamed(childId);
        String parent    = nameOrUnnamed(parentId);

        ErrorEvent error = new ErrorEvent("unsupported_nesting", "unsupported_nesting", 
           new Object[] {childTag, child, parentTag, parent});
        
        reportError(error);
    }

    public void reportUnsupportedNestingOutside(String parent, String childTag, String childId) {
        String child     = nameOrUnnamed(childId);
        
        ErrorEvent error = new ErrorEvent("unsupported_nesting_outside", "unsupported_nesting_outside", 
           new Object[] {childTag, child, parent});
        
        reportError(error);
    }
    
    public void reportUnsupportedStyle(String element, String id, SvgStyle style) {
        Iterator ignoredProperties = style.getIgnoredProperties();
        Iterator unknownProperties = style.getUnknownProperties();
        
        reportUnsupportedStyleProperties(element, id, style, ignoredProperties, (byte)LEVEL_WARNING);
        reportUnsupportedStyleProperties(element, id, style, unknownProperties, (byte)LEVEL_ERROR);
    }
    
    private void reportUnsupportedStyleProperties(String element, String id, SvgStyle style, 
                                                    Iterator properties, byte level) {
        List styleProps = new Vector();
        
        while (properties.hasNext()) {
            String property = properties.next().toString();
            // each specified property has a mapping to the attribute which contained it
            String attr = style.getSourceAttribute(property);
            if (attr==null) {
                throw new RuntimeException("the invalid property must be present in the Style object");
            }
            if (attr.equals("style")) {
                styleProps.add(property);
            }
            else if (attr.equals(property)) {
                // an attribute that is not supported
                reportUnsupportedAttribute(element, id, attr, level);
            }
            else {
                throw new RuntimeException("unknown attribute");
            }
        }
        
        // check for any unsupported style properties
        if (!styleProps.isEmpty()) {
            // there is at least one style property
            String styleProp = styleProps.remove(0).toString();
            while (!styleProps.isEmpty()) {
                styleProp = styleProp+", "+styleProps.remove(0).toString();
            }

            // check the level and switch to report the correct message 
            String key = (level==LEVEL_WARNING) ? "unsupported_properties" 
                                                : "invalid_attribute_unsupported_properties";            
            
            // report in the correct level
            ErrorEvent message = new ErrorEvent(key, key,
                    new Object[] {style.getStyleAttribute(), "style", element, nameOrUnnamed(id), styleProp});
            
            if (level == LEVEL_WARNING) {
                reportWarning(message);
                return;
            }
            reportError(message);
        }
        
    }
    
    public void reportUnsupportedAttributeValue(String element, String id, String attribute, String value) {
        
        String idString = nameOrUnnamed(id);
        
        ErrorEvent error = new ErrorEvent("Unsupported attribute value", 
                "unsupported_attribute_value",
                new Object[] {value, attribute, element, idString});
        
        reportWarning(error);
        
    }
    
    public void reportFontSizeTooSmall(String element, String attribute, String value) {
        
        String valueString = nameOrUnnamed(attribute);
        
        ErrorEvent error = new ErrorEvent("Font size too small to display", 
                "unsupported_font_size",
                new Object[] {element, valueString, value});
        
        reportWarning(error);
        
    }

    public void reportInvalidFlowObject(String child0, String parent, String current) {
        
        String child = nameOrUnnamed(child0);
        
        String message = "Error: Element \"<"+parent+">\" named \""+child
                            +"\" can only contain ONE \"<"+current+">\".";
        
        ErrorEvent error = new ErrorEvent(message,"invalid_flow_object",
                                  new Object[] {parent, child, current});
        
        reportError(error);
    }
    
    public void reportInvalidFlowShape(String child0, String parent, String current, String child1) {
        
        String child = nameOrUnnamed(child0);
        String shape = nameOrUnnamed(child1);
        
        String message = "Error: Element \"<"+parent+">\" named \""
                + child +"\" can only contain Rectangle.  "
                +"<"+current+"> named \""+shape+"\" is a round rectangle.";
        
        ErrorEvent error = new ErrorEvent(message,"invalid_flow_shape",
                                  new Object[] {parent, child, current});
        
        reportError(error);
    }

    public void reportMissingRequiredChild(String child0, String parent, String current) {
        String child = nameOrUnnamed(child0);
        
        ErrorEvent error = new ErrorEvent("Element must have at least one child.",
                                          "missing_required_child",
                                          new Object[] {child, parent, current});
        reportError(error);
    }
    
    public void reportDocumentException(DocumentError error) {
        ErrorEvent event = new ErrorEvent("Document exception", error.getMessageText(), error.getArguments());
        reportError(event);
    }
    
    public void reportMissingRequiredAttribute(String elementId, String attribute) {
        String child = nameOrUnnamed(elementId);
        ErrorEvent event = new ErrorEvent("Element must have at least one child.",
                                          "missing_required_attribute",
                                          new Object[] {child, attribute});
        reportWarning(event);
    }
    
    public void reportElementNotFound(String tag, String id, String reference) {
        String elementId = nameOrUnnamed(id);
        String ref       = nameOrUnnamed(reference);
       
        Object[] params = { tag, elementId, ref };
        
        ErrorEvent event = new ErrorEvent("The element <"+tag+"> named \""
                      +elementId +"has a reference to \""+ref+"\"which is not found.",
                                           "element_not_found", params);
        reportError(event);
    }
    
    public void reportRestrictedReference(String tag, String id, String reference) {
        String elementId = nameOrUnnamed(id);
        String ref       = nameOrUnnamed(reference);
       
        Object[] params = { ref, tag, elementId };
        
        ErrorEvent event = new ErrorEvent("restricted_reference",
                                          "restricted_reference", params);
        reportError(event);
    }
    
    public void reportRestrictedTarget(String tag, String id, String reference) {
        String elementId = nameOrUnnamed(id);
        String target    = nameOrUnnamed(reference);
       
        Object[] params = { target, tag, elementId };
        
        ErrorEvent event = new ErrorEvent("restricted_target",
                                          "restricted_target", params);
        reportError(event);
    }
    
    /**
     * @param pattern the id of the pattern
     * @param imageId the id of the image element
     */
    public  void reportInvalidPatternImageOffset(String pattern, String imageId) {
        pattern         = nameOrUnnamed(pattern);
        imageId         = nameOrUnnamed(imageId);
        String message = "Warning: The x or y coordinates of image \""
                            +imageId+"\" used in pattern \""+pattern+"\" are not equal to 0.";
        
        ErrorEvent event = new ErrorEvent(message, "invalid_pattern_image_offset", 
                new Object[] {imageId, pattern});
        
        reportWarning(event);
    }
    
    /**
     * @param pattern the id of the pattern
     * @param imageId the id of the image element
     */
    public  void reportInvalidPatternImageSize(String pattern, String imageId) {
        pattern         = nameOrUnnamed(pattern);
        imageId         = nameOrUnnamed(imageId);
        String message = "Error: The size of image \""
                            +imageId+"\" does not match the size of pattern \""+pattern+"\".";
        
        ErrorEvent event = new ErrorEvent(message, "invalid_pattern_image_size", 
                new Object[] {imageId, pattern});
        
        reportError(event);
    }
    
    /**
     * @param pattern the id of the pattern
     */
    public  void reportInvalidPattern(String pattern) {
        pattern = nameOrUnnamed(pattern);
        
        String message = "Error: Pattern does not contain image.";
                   
        ErrorEvent event = new ErrorEvent(message, "invalid_pattern",new Object[] {pattern});
        
        reportError(event);
    }
    
    /**
     * @param elementType the type of the PME element
     * @param id the id of the element
     * @param fontFamily the name of the font family
     */
    public void reportFontFamilyAttribute(String elementType, String id, String fontFamily) {
        fontFamily = nameOrUnnamed(fontFamily);
        ErrorEvent event = new ErrorEvent("font_family_attribute",
                "font_family_attribute", new Object[] {elementType, id, fontFamily} );
        
        reportWarning(event);
    }
    
    /**
     * Returns the name, or if the name is empty or <code>null</code> the string
     * "$unnamed$".
     */
    public static String nameOrUnnamed(String name) {
        return ((name==null || name.trim().equals("")) ? UNNAMED : name);
    }
    
    public void setContext(PMEConverterContext context) {
        this.context = context;
    }
    
    public void setContentVersion(String version) {
        if (version==null) {
            // do nothing; the content version stays unchanged
        } else if (version.equals("1.0")) {
            contentVersion = 1;
        } else if (version.equals("1.1")) {
            contentVersion = 2;
        } else if (version.equals("2.0")) {
            contentVersion = 3;
        } else {
            reportWarning(new ErrorEvent(
                    "invalid_content_version",
                    "invalid_content_version", new Object[] {version}));
        }
    }
    
    public void setEncoding(String defaultEncoding) {
        String encoding = null;
        // check the context for an encoding
        if (context != null) {
            encoding = context.getOutputEncoding();
        }
        
        // use the defaultEncoding in the case the context gave none
        if (encoding==null) {
            encoding = defaultEncoding;
        }
        
        if (encoding != null) {
            this.encoding = encoding;
        }
    }
    
    public String translateExtension(String ext) {
        if (context != null) {
            return context.getTranslatedExtension(ext);
        }
        
        return ext;
    }
    
    public Color getBackgroundColor() throws ParseException {
        Color bgColor = PMEConverterContext.DEFAULT_BG_COLOR;
        
        if (context != null) {
            bgColor = context.getBgColor();
        }
        
        return bgColor;
    }
    
    public boolean isSplitComplex() {
        if (context != null) {
            return context.getSplitComplex();
        }
        
        // default
        return false;
    }
    
    public String getEncoding() {
        return this.encoding;
    }

    public boolean isValidateSvg() {
        // by default, validation occurs
        boolean validate = true;
        
        if (context != null) {
            validate = context.getValidateSVG();
        }
        return validate;
    }
    
    public String getCurrentId() {
        return currentId;
    }
    
    public void setCurrentId(String id) {
        currentId = id;
    }
    
    public String getCurrentTag() {
        return currentTag;
    }
    
    public void setCurrentTag(String tag) {
        currentTag = tag;
    }
    
    public boolean hasErrors() {
        return hasErrors;
    }
    
    public void addAnimation(Animation item) {
        try {
            animations.addItem(item);   
        } catch (CircularDependencyException ex) {
            reportError(new ErrorEvent(
                            "The <animate> element with id " + ex.getAnimationId()
                            + "references the id " + ex.getReferencedId() + " "
                            + "which is the cause of a circular dependency.",
                            "circular_dependency", 
                            new Object[] { ex.getAnimationId(), ex.getReferencedId() }
                        ));
        }
    }
    
    public void addAnimations(List list) throws CircularDependencyException {
        animations.addItems(list);
    }
    
    public void registerAnimation(Animation animation) {
        animations.removeItem(animation);
    }
    
    public AnimationNode resolveAnimationState(VisualNode node, StaticVisibilityMap visibility) {
        return animations.build(this, node, visibility);
    }
    
    public void bindAnimation(VisualNode node, Channel channel) {
        animations.applyStyle(node, channel);
    }
    
    public Animation getAnimation(String id) {
        return animations.getItem(id);
    }
    
    /**
     * Creates and returns a <tt>Behaviour</tt> which will handle the behaviour
     * processing
     */
    public abstract Behaviour createConverter(Element e, ConverterEnvironment environment);
    
    /**
     * Returns true if the extension is valid for the element.
     * @param e the element
     */
    public boolean isValidExtension(String extension, Element e) {
        boolean valid = true;
        
        if (context == null) {
            return valid;
        }
        
        // element codes: 5 and 36 link elements, 14 image, 33 audio
        switch (SvgElements.getElementCode(e.getTagName())) {
            case 5:
            case 36:
                valid = context.validateHyperlinkExtension(extension);
                break;
            case 14:
                valid = context.validateImageExtension(extension);
                break;
            case 33:
                valid = context.validateAudioExtension(extension);
                break;
        }
        
        return valid;
    }
    
    public final static int LEVEL_MESSAGE = 0x01;
    public final static int LEVEL_WARNING = 0x02;
    public final static int LEVEL_ERROR   = 0x03;

    // The names the converters use for the members above.
    public void addElementInfo(ElementInfo info) { reportInfo(info); }
    public void elementFound(ElementInfo info) { reportInfo(info); }
    public void report(ErrorEvent errorEvent) { reportError(errorEvent); }
    public Set getStyleSheet() { return getSupportedElements(); }
    public Set getStyleDefaults() { return getSupportedProperties(); }
    public void reportInvalidAttributeValue(String element, String id, String attribute, String value) { reportInvalidAttribute(element, id, attribute, value); }
}
