/*
 * Converter context that hands element conversion to AnimationBase and exposes two fixed sets of
 * attribute names. The sets are static, so every constructor call rebuilds them and replaces them
 * for all instances. getSupportedElements answers with the inheritable names and
 * getSupportedProperties with the non-inheritable ones. Each getter returns the live shared set
 * rather than a copy.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * The <code>SvgEnvironment2</code> extends the
 * <code>ConverterContext</code> to support the context required by the element
 * converters.
 */
public class SvgEnvironment2 extends ConverterEnvironment {
    /**
     * String indicating the Perforce revision of this file.
     */
    public static final String revisionId =
        "$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/converter/svgtopme/svgtopme_20/Environment_20.java#1 $";

    /**
     * The set of attributes that are inheritable.
     */
    private static HashSet inheritableAttributes;

    /**
     * The set of attributes that are non-inheritable.
     */
    private static HashSet nonInheritableAttributes;

    /**
     * Constructs the environment and initializes the attribute sets.
     */
    public SvgEnvironment2() {
        // Runs on every construction and replaces the static sets. A set obtained earlier from a
        // getter keeps its old contents but is no longer the one that later getters return.
        initAttributeSets();
    }

    /**
     * Does not use this environment's own state. The caller's context goes straight to
     * AnimationBase.createAnimation, so the converter is built against that context, which need
     * not be this object.
     */
    public Behaviour createConverter(Element elem, ConverterEnvironment context) {
        return AnimationBase.createAnimation(elem, context);
    }

    /**
     * Returns the shared inheritable-name set itself. Adding or removing entries through it
     * changes what every instance reports until the next constructor call rebuilds the set.
     */
    public Set getSupportedElements() {
        return inheritableAttributes;
    }

    /**
     * Follows the same sharing rule as above, but for the non-inheritable names filled in by
     * initAttributeSets.
     */
    public Set getSupportedProperties() {
        return nonInheritableAttributes;
    }

    /**
     * Initializes the inheritable and non-inheritable attributes sets.
     */
    private void initAttributeSets() {
        // A fresh set is allocated before filling, so no names carry over from an earlier
        // construction.
        inheritableAttributes = new HashSet<>();

        inheritableAttributes.add("fill");
        inheritableAttributes.add("stroke");
        inheritableAttributes.add("stroke-width");

        // Lookups against these sets match exact, case-sensitive strings, because a HashSet of
        // Strings compares with String.equals.
        inheritableAttributes.add("font-family");
        inheritableAttributes.add("font-style");
        inheritableAttributes.add("font-weight");
        inheritableAttributes.add("font-size");

        // these are the non inheritable attributes
        nonInheritableAttributes = new HashSet<>();

        // Each name is placed in only one of the two sets. A name added to both would be returned
        // by both getters.
        nonInheritableAttributes.add("assignment-baseline");
        nonInheritableAttributes.add("baseline-shift");
        nonInheritableAttributes.add("clip");
        nonInheritableAttributes.add("clip-path");
        nonInheritableAttributes.add("clip-rule");
        nonInheritableAttributes.add("color");
        nonInheritableAttributes.add("color-interpolation");
        nonInheritableAttributes.add("color-interpolation-filters");
        nonInheritableAttributes.add("color-profile");
        nonInheritableAttributes.add("color-rendering");
        nonInheritableAttributes.add("cursor");
        nonInheritableAttributes.add("direction");
        nonInheritableAttributes.add("display");
        nonInheritableAttributes.add("dominant-baseline");
        nonInheritableAttributes.add("enable-background");
        nonInheritableAttributes.add("fill-rule");
        nonInheritableAttributes.add("filter");
        nonInheritableAttributes.add("flood-color");
        nonInheritableAttributes.add("flood-opacity");
        nonInheritableAttributes.add("font");
        nonInheritableAttributes.add("font-size-adjust");
        nonInheritableAttributes.add("font-stretch");
        nonInheritableAttributes.add("font-variant");
        nonInheritableAttributes.add("glyph-orientation-horizontal");
        nonInheritableAttributes.add("glyph-orientation-vertical");
        nonInheritableAttributes.add("kerning");
        nonInheritableAttributes.add("letter-spacing");
        nonInheritableAttributes.add("lighting-color");
        nonInheritableAttributes.add("marker");
        nonInheritableAttributes.add("marker-end");
        nonInheritableAttributes.add("marker-mid");
        nonInheritableAttributes.add("marker-start");
        nonInheritableAttributes.add("mask");
        nonInheritableAttributes.add("overflow");
        nonInheritableAttributes.add("pointer-events");
        nonInheritableAttributes.add("stop-color");
        nonInheritableAttributes.add("stop-opacity");
        nonInheritableAttributes.add("stroke-dasharray");
        nonInheritableAttributes.add("stroke-dashoffset");
        nonInheritableAttributes.add("stroke-miterlimit");
        nonInheritableAttributes.add("text-anchor");
        nonInheritableAttributes.add("text-decoration");
        nonInheritableAttributes.add("unicode-bidi");
        nonInheritableAttributes.add("word-spacing");
        nonInheritableAttributes.add("writing-mode");

        // These names form a separate group but go into the same non-inheritable set. Insertion
        // order has no effect, because a HashSet keeps no order and ignores repeats.
        nonInheritableAttributes.add("fill-opacity");
        nonInheritableAttributes.add("image-rendering");
        nonInheritableAttributes.add("opacity");
        nonInheritableAttributes.add("shape-rendering");
        nonInheritableAttributes.add("stroke-linecap");
        nonInheritableAttributes.add("stroke-linejoin");
        nonInheritableAttributes.add("stroke-opacity");
        nonInheritableAttributes.add("text-rendering");
        nonInheritableAttributes.add("visibility");
    }
}
