/*
 * Converts an SVG path element. The PathElement constructor first reads style and parses the d
 * data into pathShape. This class then splits that shape into polylines and triangulates them into
 * content. Afterwards it applies the element's transform list, but only when no entry had to be
 * removed as unsupported. Triangulation and transform failures are reported to the context rather
 * than thrown.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * A Converter for SVG path elements.  Splits the parsed path into polylines,
 * triangulates them into the converted content and applies the element's
 * transforms.
 */
public class ElementConverter extends PathElement {
    /**
     * the revision ID for the svg path
     */
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/example/vectorlab/internal/converter/svgtopme/svgtopme_20/PathElement_20.java#1 $";

    /**
     * create a path element and convert it
     */
    public ElementConverter(Element element, ConverterEnvironment ctx) {
        super(element, ctx);
        // Must follow super, because it reads pathShape and the style fields that the base
        // constructor fills.
        buildTriangulation();

        // apply the transforms only if none of them had to be removed
        try
        {
            List t = ElementParser.parseTransform(element);
            if(t != null)
            {
                int tSize = t.size();
                removeUnsupportedTransforms(t);
                // If removeUnsupportedTransforms shortened the list, no transform is applied at
                // all, so the element keeps its untransformed coordinates rather than a partial
                // transform.
                if(tSize == t.size())
                {
                    applyTransforms(t);
                }
            }
        }
        catch(Exception e)
        {
            // Any exception from parsing or applying transforms, unchecked ones included, is
            // reported here and construction completes.
            reportError(e);
        }
    }


    private void buildTriangulation() {
        // The same colours, opacities and flags are passed to both the polylines and the
        // ShapeBuilder.
        Polyline lineSegments[] = PathParser.toPolylines(pathShape, stroke, fill, visible, displayed, strokeOpacity, fillOpacity, opacity);
        for (int i = 0; i < lineSegments.length; i++) {
            lineSegments[i].setStrokeWidth(lineCap);
            lineSegments[i].setStrokeCap(StrokeUtils.capStyle(capName));
            lineSegments[i].setStrokeJoin(StrokeUtils.joinStyle(joinName));
        }
        Vector polylines = toVector(lineSegments);
        ShapeBuilder shapeBuilder = new ShapeBuilder(context, polylines, stroke, fill, visible, displayed, strokeOpacity, fillOpacity, opacity);
        try {
            // On PathException content is not assigned here, and the failure is reported as
            // self-intersecting edges.
            content = shapeBuilder.build();
        } catch(PathException e) {
          ConversionMessage message = new ConversionMessage("The points specified for edges must not intersect itself when triangulating",
                                                            "intersecting_edges_error",
                                                            new Object[] {"path", getId()});
            this.getContext().reportError(message);
        }
    }

    /**
     * Copies the array in order into a Vector for ShapeBuilder; a null array throws
     * NullPointerException on length.
     */
    private Vector toVector(Polyline pLines[]) {
        Vector vec = new Vector();
        for(int i = 0; i < pLines.length; i++) {
            vec.add(pLines[i]);
        }
        return vec;
    }
}
