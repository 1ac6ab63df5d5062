/*
 * Converts an SVG document read from a stream into a scene written by a PmeWriter, while
 * subclasses supply element conversion, attribute filters, the environment and the writer. convert
 * parses the SVG, then buildScene converts the element tree recursively through convertElement,
 * with each element bracketed by InheritanceSupport push and pop calls. buildScene next converts
 * registered animations and links, resolves the animation state and applies inheritance. The
 * writer is created and the scene written only if no error was reported. Errors are reported
 * through the ConverterEnvironment, and a reported error ends in a ConversionException. The
 * inheritance and visibility state are created once per instance, in the constructor.
 */
package unnamed;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import net.rim.plazmic.internal.converter.ConversionException;
import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class PMEConverter implements GenericConverter {

    //
    // constants
    //

    public static final String ID = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/PMEConverter.java#5 $";

    public static final String VERSION_LABEL =  "SVGC Version";
    public static final String VERSION = "3.0.0.";

    private static final ConversionDescriptor CONTENT_TYPE = new ConversionDescriptor("image/svg+xml","pme");

    //
    // member data
    //

    private PMEConverterContext m_context = null;

    /**
     * Guarded by synchronizing on the Vector itself both when a listener is added and when
     * listeners are copied into a new environment.
     */
    public Vector listeners = null;
    public InheritanceSupport inheritance;

    /**
     * Holds resource names reported while the writer runs. collectResults empties it at the start
     * of each write.
     */
    public List results;

    /**
     * Maps each converted node to the visibility parsed from its element, and is passed to
     * resolveAnimationState.
     */
    private StaticVisibilityMap visibilityFilter;

    /**
     * Grows for the life of the converter, so the first unnamed animation ever registered becomes
     * "unnamedanim1", the second "unnamedanim2", and so on.
     */
    private int anonymousCount = 0;

    //
    // constructors
    //

    public PMEConverter () {
        super();

        listeners = new Vector();
        results = new Vector();

        InheritanceFilter inheritable = new InheritanceFilter();
        InheritanceFilter knownAttributes = new InheritanceFilter();

        // The filters are handed over empty and filled afterwards by initFilters. This works
        // because InheritanceSupport keeps these same objects.
        inheritance = new InheritanceSupport(inheritable, knownAttributes);

        // initFilters runs inside this constructor, before any subclass field initializers or
        // constructor body, so an override cannot rely on the subclass's own fields.
        initFilters(inheritable, knownAttributes);

        visibilityFilter = new StaticVisibilityMap();
    }

    //
    // GenericConverter implementation
    //

    public ConverterContext getConverterContext() {
        return m_context;
    }

    public void setConverterContext(ConverterContext context) {
        // Any context that is not a PMEConverterContext fails here with a ClassCastException.
        m_context = (PMEConverterContext)context;
    }

    public void addListener(ErrorListener listener) {
        synchronized (listeners) {
           listeners.add(listener);
        }
    }

    //
    // public Methods
    //

    public void convert(InputStream in,OutputStream out) throws ConversionException{
        // m_context stays null until setConverterContext is called; parseSvg accepts a null
        // context.
        convert(in,out,m_context);
    }

    public void convert(InputStream in,OutputStream out,ConverterContext context) throws ConversionException {
        PMEConverterContext pmeContext = (PMEConverterContext)context;
        ConverterEnvironment conversionContext = createConversion(pmeContext);

        try {
            Element doc = parseSvg(in,conversionContext,pmeContext);
            PmeWriter writer = null;
            Scene scene = buildScene(doc,conversionContext);
            // Writing is skipped when parsing or scene building reported errors, and the check
            // after the try then throws.
            if (!conversionContext.hasErrors()) {
                writer = createWriter(out);
                // The listener is attached before write so that every resource name met during
                // writing lands in results.
                collectResults(writer);
                writer.setFileName(conversionContext.getEncoding());
                writer.write(scene);
                writer.close();
                writer.open();
            }
        } catch (StreamValueOutOfBoundsException bt1) {
            conversionContext.reportError(new ConversionMessage(bt1.getMessage(),"streamValueError",
                                                                new Object[]{new Integer(bt1.getMin()),
                                                                             new Integer(bt1.getMax()),
                                                                             new Integer(bt1.getValue()) }));

            throw new ConversionException(bt1.getMessage());

        } catch (PmeExceedsMaxFileSizeException bu1) {
            conversionContext.reportError(new ConversionMessage(bu1.getMessage(),"pmefilesize_error",new Object[]{}));

            throw new ConversionException(bu1.getMessage());
        } catch (UnsupportedEncodingException e) {
            conversionContext.reportError(new ConversionMessage(e.getMessage(),"unsupported_encoding",new Object[]{e.getMessage()}));
        } catch (Exception e) {
            conversionContext.reportError(new ConversionMessage(e.getMessage(),"compile_error",new Object[]{e.getMessage()}));

            throw new ConversionException(e.getMessage());
        }

        // Catches errors that were reported without an exception being thrown, for example during
        // parsing or scene building.
        if (conversionContext.hasErrors()) {
            throw new ConversionException();
        }
    }


    /**
     * Returns the element's href, possibly with a translated extension, or null if there is none.
     * With no dot, x is 0 and the URI comes back unchecked. For "pic.PNG", x is 4 and uri_ext is
     * "png". If translateExtension maps that to a different extension, the text after the dot is
     * replaced and a warning names both URIs.
     */
    public static String validateUri(Element element, ConverterEnvironment context) {
        String uri = HrefUtil.getHref(element);
        if (uri==null) return null;

        int x = uri.lastIndexOf('.')+1;

        String uri_ext = null;
        if (x>=1) {
            uri_ext=uri.substring(x).toLowerCase();
            String ext = context.translateExtension(uri_ext);
            if (ext != null && !uri_ext.equals(ext)) {
                String new_uri=uri.substring(0,x)+ext;
                context.reportWarning(new ConversionMessage("URI named "+uri+" is being translated to "+new_uri,
                                                         "translated_uri",
                                                         new Object[]{uri,"xlink:href",
                                                                      element.getTagName(),
                                                                      new_uri}));
                uri=new_uri;
            }
            // Validity is checked against the translated extension. An invalid one is reported as
            // an error, but the URI is still returned.
            if (!context.isValidExtension(ext.trim(),element)) {
                context.reportError(new ConversionMessage("extension named "+ext+" is not supported",
                                                           "invalid_attribute_unsupported_extension",
                                                           new Object[]{uri,"xlink:href",element.getTagName(),
                                                                        AttributeUtil.getAttribute(element,"id"),ext}));
            }

            // A backslash only raises a warning; the URI is left as is.
            if (uri.indexOf("\\")!=-1) {
                context.reportWarning(new ConversionMessage("URL named "+uri+" contains a backslash",
                                                             "backslash_notify",
                                                             new Object[]{uri,"xlink:href",element.getTagName()}));
            }
        }
        return uri;
    }

    /**
     * Visibility is parsed before pushElement, because pushElement may overwrite visibility on g
     * and a. pushElement runs before convertNode, so the subclass sees inherited attributes
     * already written. popElement runs only after all children, so they still see this element's
     * values. A child is converted even when it or this node converts to null, but it is then left
     * out of the tree.
     */
    public ConvertedElement convertElement(Element element, ConverterEnvironment context, ConvertedElement parent) {

        Boolean render = StaticVisibilityMap.parseVisibility(element);

        inheritance.pushElement(element);

        ConvertedElement node = convertNode(element, context, parent);
        inheritance.registerNode(node);

        visibilityFilter.set(node, render);


        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof Element) {
                ConvertedElement childNode = convertElement((Element)child, context, node);
                if (childNode != null && node != null) {
                    node.addChild(childNode);
                    childNode.setParent(node);
                }
            }
        }

        inheritance.popElement();
        return node;
    }

    /**
     * The root element must convert to a BaseElement. processElements runs after the whole tree is
     * converted, so every element is already registered. applyInheritance runs after
     * resolveAnimationState because it walks the resolved animation tree. The title and
     * description come from the values stored by applyTitle and applyDescription.
     */
    public Scene buildScene(Element element, ConverterEnvironment context) {

        BaseElement baseElement = (BaseElement)convertElement(element, context, null);

        VisualNode rootNode = baseElement.getResource();
        processElements(context);
        AnimationNode rootObject = context.resolveAnimationState(rootNode,visibilityFilter);
        Scene scene = new Scene(baseElement.getWidth(),baseElement.getHeight());
        scene.setRootNode(rootNode);
        scene.setRootObject(rootObject);
        inheritance.applyInheritance(rootNode, rootObject);
        String s = context.getCurrentId();
        if (s!=null)
            scene.setTitle(s);
        s = context.getCurrentTag();
        if (s!=null)
            scene.setDescription(s);
        Color c;
        // A background color that cannot be parsed falls back to the default and raises a warning
        // instead of failing.
        try {
            c=context.getBackgroundColor();
        } catch (ParseException e) {
            c = PMEConverterContext.DEFAULT_BG_COLOR;
            context.reportWarning(new ConversionMessage("Default backgroud colour will be used",
                                                        "default_backgroud",
                                                        new Object[0]));
        }
        scene.setBackgroundColor(c);
        return scene;
    }

    public abstract void initFilters(InheritanceFilter inh, InheritanceFilter knw);

    public abstract ConvertedElement convertNode(Element element, ConverterEnvironment context, ConvertedElement parent);

    /**
     * Only the first title with text is used, since any later call sees a non-null current id and
     * does nothing. For a trimmed 20-character title, the tag keeps characters 0 to 15. The
     * warning quotes characters 6 to 19 and the kept part from 6 to 15. The ElementInfo uses ""
     * for a missing id, while the warning passes the raw attribute.
     */
    public void applyTitle(Element element, ConverterEnvironment context) {
        // keeps the first 16 chars; the warning quotes up to 24 chars from offset 6
        String tag;
        if (context.getCurrentId() == null) {
            String text = AttributeUtil.getText(element);
            if (text != null) {
                String id = AttributeUtil.getAttribute(element,"id");
                if (id==null) id = "";
                context.addElementInfo(new ElementInfo("title", id));
                String trueText = text.trim();
                if (trueText.length() <= 16)
                    tag = trueText;
                else {
                    String warn;
                    warn = trueText.substring(6);
                    if (warn.length() > 24)
                        warn = warn.substring(0,24);
                    tag = trueText.substring(0,16);
                    context.reportWarning(new ConversionMessage("Truncated title","truncate_warning",new Object[]{"title",AttributeUtil.getAttribute(element,"id"), "..."+warn+"...", "..."+tag.substring(6), new Integer(16)}));
                }
            } else {
                tag = null;
            }
            context.setCurrentId(tag);
        }
    }

    /**
     * Only the first description counts. For a trimmed 300-character text, the tag keeps
     * characters 0 to 255, and both quoted fragments are characters 232 to 255, that is 24
     * characters.
     */
    public void applyDescription(Element element, ConverterEnvironment context) {
        String tag;
        if (context.getCurrentTag() == null) {
            String text = AttributeUtil.getText(element);
            if (text != null) {
                String id = AttributeUtil.getAttribute(element,"id");
                if (id==null) id = "";
                context.addElementInfo(new ElementInfo("desc", id));
                String trueText = text.trim();
                if (trueText.length() <= 256)
                    tag = trueText;
                else {
                    String warn;
                    warn = trueText.substring(232);
                    tag = trueText.substring(0,256);
                    if (warn.length() > 24)
                        warn = warn.substring(0,24);
                    context.reportWarning(new ConversionMessage("Truncated description","truncate_warning",new Object[]{"desc",AttributeUtil.getAttribute(element,"id"),"..."+warn+"...","..."+tag.substring(232),new Integer(256)}));
                }
            } else {
                tag = null;
            }
            context.setCurrentTag(tag);
        }
    }

    /**
     * Elements without an id are registered under a generated name. The ElementInfo still receives
     * the raw id, which may be null.
     */
    public void registerAnimation(Element element, ConverterEnvironment context, ConvertedElement parent) {
        String id = AttributeUtil.getAttribute(element, "id");
        String tag = element.getTagName();
        if (id != null) {
            context.registerElement(id, element, parent);
        } else {
            context.registerElement("unnamedanim"+String.valueOf(++anonymousCount), element, parent);
        }
        context.addElementInfo(new ElementInfo(tag,id));
    }

    /**
     * Only the audiostop element code is reported as not renderable.
     */
    public boolean isRenderable(Element element) {
        int etype = ElementTypes.getElementCode(element.getTagName());
        boolean renderable = true;
        switch (etype) {
            case ElementTypes.CODE_AUDIOSTOP:
                renderable = false;
                break;
            default:
                break;
        }
        return renderable;
    }

    /**
     * Called once at the start of every convert call, so each conversion gets its own environment.
     */
    public abstract ConverterEnvironment createConversion(PMEConverterContext context);

    /**
     * Gives a new environment the conversion's options and every registered listener.
     */
    protected ConverterEnvironment prepareEnvironment(ConverterEnvironment environment, PMEConverterContext context) {
        environment.setContext(context);
        synchronized (listeners) {
            for (Iterator i = listeners.iterator(); i.hasNext();) {
                environment.addListener((ErrorListener) i.next());
            }
        }
        return environment;
    }

    public abstract void convertLink(Element link, ConverterEnvironment context, ConvertedElement parent);

    public abstract void convertAnimation(Element animation, ConverterEnvironment context, ConvertedElement parent);

    public abstract void finishConversion(ConverterEnvironment context);

    public abstract PmeWriter createWriter(OutputStream out) throws IOException,StreamValueOutOfBoundsException,
                                                                       PmeExceedsMaxFileSizeException,UnsupportedEncodingException;

    /**
     * Walks every element id registered during tree conversion and passes whatever the environment
     * stored for that element to the subclass handlers. finishConversion runs once, after the
     * loop, and only if at least one animateMotion element was seen.
     */
    private void processElements(ConverterEnvironment context) {
        boolean hasPaths = false;
        for (Iterator i = context.getElementIds().listIterator(0);i.hasNext();) {
            Element element = context.getElementById((String)i.next());
            ConvertedElement node = context.getObjectForElement(element);

            int elementCode = ElementTypes.getElementCode(element.getTagName());
            switch (elementCode) {
            case ElementTypes.CODE_ANIMATE_COLOR:
            case ElementTypes.CODE_ANIMATE_TRANSFORM:
            case ElementTypes.CODE_ANIMATE:
            case ElementTypes.CODE_SET:
            case ElementTypes.CODE_AUDIOCLIP:
            case ElementTypes.CODE_AUDIOSTOP:
            case ElementTypes.CODE_LOAD_SCENE:
            case ElementTypes.CODE_AUDIO:
                convertAnimation(element, context, node);
                break;
            case ElementTypes.CODE_ANIMATE_MOTION:
                hasPaths = true;
                convertAnimation(element, context, node);
                break;
            case ElementTypes.CODE_A:
                convertLink(element, context, node);
                break;
            default:
                break;
            }

        }
        if (hasPaths)
            finishConversion(context);
    }

    /**
     * Converts an XML document read from a stream into a DOM Element.
     * Calls ConverterDocument to do the actual work.
     *
     * @param str the input stream from which to read the XML content.
     * @param context the conversion state that receives the encoding and content version of the document.
     * @param pmeContext supplies the SVG DTD location; may be null.
     *
     * @return an Element representing the SVG document.
     */
    public Element parseSvg(InputStream str, ConverterEnvironment context, PMEConverterContext pmeContext) {
        String dtdLocation = null;
        if (pmeContext != null) {
            dtdLocation = pmeContext.getSvgDTDLocation();
        }
        ConverterDocument doc = new ConverterDocument(str, context, dtdLocation);
        context.setEncoding(doc.getXmlVersion());
        context.setContentVersion(doc.getPlazmicVersion());
        return doc.getSvgElement();
    }

    public Iterator iterateResults() {
        return results.iterator();
    }

    /**
     * Earlier results are discarded. Each call adds one more listener to the given engine, and
     * names are appended in the order met, duplicates included.
     */
    public void collectResults(ResourceEventEngine engine) {
        results.clear();
        engine.addListener(new ResourceListener() {
            public void handleResource(ResourceEncounteredEvent e) {
                results.add(e.getResourceName());
            }
        });

    }

}
