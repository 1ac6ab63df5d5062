package unnamed;

import java.awt.Point;
import java.util.StringTokenizer;

import org.w3c.dom.Element;

/**
 * Class TransformInterpolatorBehaviour
 *
 * @version	   $Id: //depot/main/advancedgraphics/src/net/rim/plazmic/internal/converter/svgtopme
 * /animation/TransformInterpolatorBehaviour.java#6 $
 */
public class TransformInterpolatorBehaviour extends AnimationBase {

/** Revision id */
    public static final String REVISION_ID = 
        "$Id: //depot/main/advancedgraphics/src/net/rim/plazmic/internal/converter/" +
        "svgtopme/animation/TransformInterpolatorBehaviour.java#6 $";
        
    public static final boolean DEBUG = false;

    private Point keyPoints[];


	private static final byte X_COMPONENT = 0x01;
	private static final byte Y_COMPONENT = 0x02;

	/* calcMode support */
	private static final String CALC_LINEAR = "linear";
	private static final String CALC_DISCRETE = "discrete";
	private static final String CALC_PACED = "paced";
	private static final String CALC_SPLINE = "spline";

	/**
	 * Constructor TransformInterpolatorBehaviour.
	 *
	 * @param element The document fragment representing this behaviour
	 * @param context This object's enclosing converter context.
	 */
	public TransformInterpolatorBehaviour(
		final Element           element,
		final ConverterEnvironment  context)
	{
		super(element, context);
	}

	private void computeKeyPoints() {
	    
		// [1]
		// Extract the animation attributes
	
		String from      = AttributeUtil.getStringAttribute(element, "from", null);
		String to        = AttributeUtil.getStringAttribute(element, "to", null);
		String by        = AttributeUtil.getStringAttribute(element, "by", null);
		String values    = AttributeUtil.getStringAttribute(element, "values", null);
		
		String fill                   = AttributeUtil.getStringAttribute(element, "fill", null);
		String accumulate = AttributeUtil.getStringAttribute(element, "accumulate", null);

		//
		// Warn if the accumulate attribute is not the default
		//
		if (accumulate != null && accumulate.equals("sum"))
		    context.reportUnsupportedAttribute(tagName, id, "accumulate");

		//
		// The last key point in a sequence of transforms is the original transform point
		//
		Point original = new Point(0, 0);
        
        //
		// [2]
		// We do not need to extend the list of key points if it must be frozen.
		//
		int adaptor;
		
		if (fill != null && fill.toLowerCase().equals("freeze")) {
			adaptor = 0;
		} else {
		    
		    //
			// Extract the original transform point
			//
		    
		    original = resolveReferenceOffset (element, context);
		    
			// Set a flag to augment the array of key points
			adaptor = 1;
		}

		// [3]
		// There is a "values" component. Most other attributes shall be ignored.
		// We build the key points array from the "values"
		//
		if (values != null) {
		    
			StringTokenizer st = new StringTokenizer(values, ";");
			keyPoints = new Point[st.countTokens() + adaptor];
            
			for (int i=0; i < keyPoints.length - adaptor; i++) {
    			String point = st.nextToken();
    			try {
    			    keyPoints[i] = parseTransformPoint(point);
    			} catch (AttributeException e) {
    			    keyPoints[i] = new Point(0, 0);   // Default value
    			    context.reportInvalidAttribute(tagName, id, e);
    			}
			}

			if (adaptor == 1)
			    keyPoints[keyPoints.length - 1] = resolveReferenceOffset(element, context);

			return;
		}

		// [4]
		// There is a "from" and a "to".
		// We build the key points from these two. The original point is
		// appended unless the animation must be frozen after the end.
		//
		if (from != null && to != null) {
		    
			Point fromP = new Point(0, 0);
			Point toP = new Point(0, 0);

			try {
			    fromP = parseTransformPoint(from);
			    toP = parseTransformPoint(to);
			} catch (AttributeException e) {
			    context.reportInvalidAttribute(tagName, id, e);
			}
			
			if (adaptor == 1)   // animation not frozen
			    keyPoints = new Point[] {fromP, toP, original};
			else
			    keyPoints = new Point[] {fromP, toP};
		}

		// "from" and "by" are specified but not "to"
		else if (from != null && by != null) {
			int nKeyPoints = 2;
            
			if (super.keyTimes != null)
			    nKeyPoints = super.keyTimes.length;

			Point fromP = null;
			Point byP = null;
            
			try {
			    fromP = parseTransformPoint(from);
			    byP = parseTransformPoint(by);
			} catch (AttributeException e) {
			    fromP = new Point(0, 0); 
			    byP = new Point(0, 0);
			    context.reportInvalidAttribute(tagName, id, e);
			}
			
			keyPoints = new Point[nKeyPoints];

			//
			// When we have more than 2 key points, fill them by adding "by"
			//
			for (int i=0; i < keyPoints.length - adaptor; i++) {
				keyPoints[i] = new Point(0, 0);
				keyPoints[i].x = fromP.x + i * byP.x;
				keyPoints[i].y = fromP.y + i * byP.y;
			}

			//
			// If needed, compute the translate vector to apply to freeze the
			// animation (i.e. to bring it back to the original translate).
			//
			if (adaptor == 1) {
			    keyPoints[nKeyPoints-1] = new Point(0, 0);
			    keyPoints[nKeyPoints-1].x = original.x;
			    keyPoints[nKeyPoints-1].y = original.y;
			}
		}

		//
		// only "to" is specified
		//
		else if (to != null) {
			Point toP  = new Point(0, 0);
			try {
			    toP = ElementParser.parseTransform(element, "to");
			} catch (Exception e) {
			    context.reportInvalidAttribute(tagName, id, "to", to);
			}
			if (adaptor == 1)
		    	keyPoints = new Point[] {original, toP, original};
			else
			    keyPoints = new Point[] {original, toP};
		}
		
		// [5]
		// if we reach here it is because we do not know how to handle what we have
		else {
		    if (from != null && to == null && by == null) {
    			// <animateTransform> : missing required attributes ("values")
    	        context.reportMissingAttribute(tagName, id, "values");
		    } else {
    			// <animateTransform> : missing required attributes ("values")
    	        context.reportMissingAttribute(tagName, id, "values");
		    }
		}
	}


	/**
	 * Recode the results of running this behaviour on the target animation object. 
	 */
	public AnimationNode createNode(Target aniNode) {
		computeKeyPoints();

		InternalTarget internal = (InternalTarget) aniNode;
		AnimationSet allFork = new AllFork();

		if (aniNode != null && !reportUnresolvedTarget(aniNode) && keyPoints != null) {
    		Object o = aniNode.getValue();
    		int offsetX=0, offsetY=0;
    		// if it is a path Element, Path offset will be 0
    		if(!(o instanceof PathElement)){
    			ConvertedElement node  = (ConvertedElement) o;
    			// get the offset from the node's media resource
    			VisualNode media = node.getNode();
    			offsetX = media.getOffsetX();
    			offsetY = media.getOffsetY();
    		}
    			
    		double XPoints[] = extractComponent(keyPoints, X_COMPONENT);
    		double YPoints[] = extractComponent(keyPoints, Y_COMPONENT);
    
    		for(int i=0;i<XPoints.length; i++)
    			XPoints[i] += offsetX;
    		for(int i=0;i<YPoints.length; i++)
    			YPoints[i] += offsetY;
    
    		/* ********************************************************************
    		 * This node has two child: one control abscissa and one control ordinate
    		 **********************************************************************/
    
    		DoubleArrayNode aniX = new DoubleArrayNode(super.keyTimes, XPoints);
    		DoubleArrayNode aniY = new DoubleArrayNode(super.keyTimes, YPoints);
    		// set repeat count
    		aniX.setRepeatCount(super.repeatCount);
    		aniY.setRepeatCount(super.repeatCount);
    		// set calculation mode
    		byte calcMode = readCalcMode();
    
    		aniX.setCalcMode(calcMode);
    		aniY.setCalcMode(calcMode);
    		// bind the curves to the target
    		attachCurves(aniNode, aniX, aniY);
    
    		allFork.addChild(aniX);
    		allFork.addChild(aniY);
		}

		
		return allFork;
	}


	private byte readCalcMode() {
		int calcMode = 20;
		String mode = AttributeUtil.getStringAttribute(element, "calcMode", CALC_LINEAR);
		if (mode.equals(CALC_LINEAR))
			calcMode = 20;
		else if (mode.equals(CALC_DISCRETE))
			calcMode = 10;
		else {
			context.reportInvalidAttribute(tagName, id, "calcMode", mode);

		}
		return (byte) calcMode;
	}

	/**
	 * DoubleArrayNodes ask for a double array of values. Extract this array
	 * from the list of points.
	 */
	private double[] extractComponent(Point points[], byte component) {
		double data[] = new double[points.length];
		for (int i = 0; i < data.length; i++) {
			if (component == X_COMPONENT)
				data[i] = points[i].x;
			else if (component == Y_COMPONENT)
				data[i] = points[i].y;
		}
		return data;
	}

	/**
	 * Reads the transform and href to calculate the transform offset of the object.
	 *
	 * @param   e     The element for which the offset is desired.
	 * @param   cc    The context in which the element is being converted.
	 * @return  The transform offset.
	 */
	private Point resolveReferenceOffset(Element e, ConverterEnvironment cc) {
		Point point = new Point(0,0);

		String xlink = e.getAttribute("xlink:href");

        if (xlink.equals("")) {
            // Transformation applied to the object directly
            try {
                point = ElementParser.parseTransform((Element) e.getParentNode(), "transform");
            } catch (Exception eExct) {
            }
        }
        else if (xlink.startsWith("#")) {    // It should always start with a #
			ConvertedElement node = cc.getObject(xlink.substring(1));
            try {
			    point = ElementParser.parseTransform(node.getElement(), "transform");
            } catch (Exception eExct) {
            }
        }

		return point;
	}


	/**
	 * Binds the X and Y curves to the media resource of the animated element.
	 */
	private void attachCurves(
		Target aniNode,
		DoubleArrayNode aniX,
		DoubleArrayNode aniY) {
		ConvertedElement node = (ConvertedElement) aniNode.getValue();
		VisualNode shape = node.getNode();
		aniX.bind(shape, AttributeType.X);
		aniY.bind(shape, AttributeType.Y);
	}

	private static Point parseTransformPoint(String s)
		throws AttributeException {
		return parsePoint(s, "transform");
	}

	private static Point parsePoint(String s, String attrName)
		throws AttributeException {
		Point pt = null;
		StringTokenizer st = new StringTokenizer(s, ", "); // delimiter is space or comma

		if (st.hasMoreTokens()) {
			// Read x
			pt = new Point(0, 0);
			String xString = st.nextToken();
			try {
				pt.x = Math.round(Float.parseFloat(xString));
			} catch (NumberFormatException e) {
				throw new AttributeException(e.getMessage(), attrName, xString);
			}
			// Read y
			if (st.hasMoreTokens()) {
				String yString = st.nextToken();
				try {
					pt.y = Math.round(Float.parseFloat(yString));
				} catch (NumberFormatException e) {
					throw new AttributeException(
						e.getMessage(),
						attrName,
						yString);
				}
			}
		}

		return pt;
	}
}
