/*
 * Turns each SVG element into a PME 0.2 node, choosing the node class by the element's code, and
 * gathers animation and link elements into Animation records on the ConverterEnvironment.
 * convertNode picks the node class, hands the elements of some codes to registerAnimation and adds
 * every non-empty id to the environment's ignored keys. convertAnimation and convertLink each
 * build a Trigger, a Behaviour and a Target, and add the result only when the needed parts exist.
 * initFilters, createConversion and createWriter set up the attribute filters, a SvgEnvironment2
 * and a MediaEngineWriter around this.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Converts SVG into PME 0.2 content.
 */
public class PMEConverter20 extends PMEConverter {

    private static final String[] INHERITED = {
        "fill", "stroke", "font-size", "font-family", "font-weight", "font-style"
    };

    /**
     * Registers each of the six names for g, a and switchGroup on inh, 18 calls in all, and three
     * svg attributes on knw.
     */
    public void initFilters(InheritanceFilter inh, InheritanceFilter knw) {
        for (int i = 0; i < INHERITED.length; i++) {
            inh.addAttribute("g", INHERITED[i]);
            inh.addAttribute("a", INHERITED[i]);
            inh.addAttribute("switchGroup", INHERITED[i]);
        }
        knw.addAttribute("svg", "visibility");
        knw.addAttribute("svg", "fill");
        knw.addAttribute("svg", "stroke");
    }

    public ConvertedElement convertNode(Element element, ConverterEnvironment context, ConvertedElement parent) {
        ConvertedElement node = null;

        switch (SvgElements.getElementCode(element.getTagName())) {
        case 23:
            node = new SvgElement20(element, context);
            break;
        case 13:
            node = new GElement20(element, context);
            break;
        case 5:
            node = new AElement20(element, context);
            // This element is registered against its own new node, while the codes further down
            // use the parent passed in.
            registerAnimation(element, context, node);
            break;
        case 35:
            node = new SwitchGroup20(element, context);
            break;
        case 20:
            node = new RectConverter(element, context);
            break;
        case 6:
            node = new Circle20Element(element, context);
            break;
        case 10:
            node = new Ellipse20Element(element, context);
            break;
        case 15:
            node = new LineElement20(element, context);
            break;
        case 19:
            node = new Polyline20Element(element, context);
            break;
        case 18:
            node = new Polygon20Element(element, context);
            break;
        case 17:
            node = new ElementConverter(element, context);
            break;
        case 27:
            node = new TextElement20(element, context);
            break;
        case 14:
            node = new ImageElement20(element, context);
            break;
        case 28:
            applyTitle(element, context);
            break;
        case 9:
            applyDescription(element, context);
            break;
        case 1:
        case 2:
        case 3:
        case 4:
        case 22:
        case 33:
        case 34:
        case 36:
        case 45:
            // These codes make no node, so convertNode returns null for them, as it does for
            // title, description and unknown codes.
            registerAnimation(element, context, parent);
            break;
        default:
            break;
        }

        // the ids that begin and xlink:href values may refer to
        String id = element.getAttribute("id");
        // DOM getAttribute gives an empty string when id is absent, so only elements with an id
        // are recorded, whatever the switch chose.
        if (!id.equals("")) {
            context.addIgnoredKey(id);
        }
        return node;
    }

    public ConverterEnvironment createConversion(PMEConverterContext context) {
        return prepareEnvironment(new SvgEnvironment2(), context);
    }

    public void convertAnimation(Element animation, ConverterEnvironment context, ConvertedElement parent) {
        Trigger trigger = Trigger.parse(animation, context);
        Behaviour behaviour = context.createConverter(animation, context);
        // an audio stop has no target
        boolean audioStop = behaviour instanceof AudioStopBehaviour;
        Target target = audioStop ? null : Target.create(animation, context, parent);
        // An animation with no behaviour, or one that needs a target Target.create did not give,
        // is dropped without a message.
        if (behaviour != null && (audioStop || target != null)) {
            context.addAnimation(new Animation(animation.getAttribute("id"), trigger, behaviour, target));
        }
    }

    public void convertLink(Element link, ConverterEnvironment context, ConvertedElement parent) {
        // the link is activated through its first renderable child
        String hotspotId = parent.getId();
        // Falls back to the parent's id when no child element is renderable; a renderable child
        // without an id yields the empty string.
        for (Node n = link.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && SvgElements.isRenderable(((Element) n).getTagName())) {
                hotspotId = ((Element) n).getAttribute("id");
                break;
            }
        }
        Trigger trigger = Trigger.createActivate(hotspotId, link, context);
        Behaviour behaviour = context.createConverter(link, context);
        Target target = Target.create(link, context, parent);
        // Unlike convertAnimation, only the target is checked here, so a null behaviour still goes
        // into the Animation.
        if (target != null) {
            context.addAnimation(new Animation(link.getAttribute("id"), trigger, behaviour, target));
        }
    }

    public void finishConversion(ConverterEnvironment context) {
    }

    public PmeWriter createWriter(OutputStream out) throws IOException {
        return new MediaEngineWriter(out);
    }
}
