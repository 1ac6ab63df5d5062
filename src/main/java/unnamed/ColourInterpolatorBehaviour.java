/*
 * Turns an SVG-style colour animation element (set, animate or animateColor) into three
 * per-channel numeric animations. computeValues reads from, to, by, values and fill from the
 * element and fills the colours array with one Color per key frame. Unless fill is "freeze", it
 * appends the element's base colour as a last frame; resolveColour finds that colour on the parent
 * or on the element named by xlink:href. createNode calls computeValues first, then splits colours
 * into red, green and blue arrays with sampleChannel. It binds each array to the target's stroke
 * or fill channel, sharing the inherited keyTimes and repeat count.
 */
package unnamed;

import java.awt.Color;
import java.text.ParseException;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ColourInterpolatorBehaviour extends AnimationBase {
  public static final String versionId = "$Id: //depot/main/advancedgraphics/src/net/rim/plazmic/internal/converter/svgtopme/animation/ColourInterpolatorBehaviour.java#4 $";

	/**
	 * Selector codes passed to sampleChannel; they only need to be distinct from one another.
	 */
	private static final byte CHANNEL_RED = 1;
	private static final byte CHANNEL_GREEN = 2;
	private static final byte CHANNEL_BLUE = 3;
	
	/**
	 * Key-frame colours assigned by computeValues and read by createNode; when fill is not freeze
	 * the last entry is the base colour.
	 */
	private Color[] colours;	

	private static final String CALC_LINEAR = "linear";
	private static final String CALC_DISCRETE = "discrete";
	private static final String CALC_PACED = "paced";
	private static final String CALC_SPLINE = "spline";
	

	public ColourInterpolatorBehaviour(Element element, ConverterEnvironment context) {
		super(element, context);
	}
	
	private void computeValues() {
		// 1 while a trailing frame is reserved for the base colour, 0 when fill is freeze so the
		// last animated colour is held; every array size and loop bound below adds or subtracts
		// it.
		int fillFix = 1;		
		
		String from = AttributeUtil.getAttribute(element, "from", null);
		String to = AttributeUtil.getAttribute(element, "to", null);
		String by = AttributeUtil.getAttribute(element, "by", null);
		String values = AttributeUtil.getAttribute(element, "values", null);
		AttributeUtil.getAttribute(element, "keyTimes", null);
		String fill = AttributeUtil.getAttribute(element, "fill", null);
		// The comparison ignores case, so "Freeze" also drops the trailing frame.
		if (fill != null && fill.toLowerCase().equals("freeze"))
			fillFix = 0;
		
		// Black when the animated attribute has no colour, is "none" or cannot be parsed; see
		// resolveColour.
		Color baseColour = resolveColour(element, context);
				
		int typeCode = ElementTypes.getElementCode(element.getTagName());

		// A set holds one colour over its span, so that colour is repeated to give a start frame
		// and an end frame.
		if (typeCode == ElementTypes.CODE_SET) {
			if (to != null) {
				Color setColour = Color.black;
				
				try {
					setColour = ColorParser.parseColor(to);
				} catch (ParseException e) {
					// An unparsable to is reported and both set frames stay black.
					context.reportInvalidAttribute(element.getTagName(), id, "to", to);
				}
				
				if (fillFix == 1) 
					colours = new Color[] { setColour, setColour, baseColour };
				else
					colours = new Color[] { setColour, setColour };
			}
			else {
				// Without to, the set frames are the base colour followed by black.
				Color color = Color.black;

				if (fillFix == 1) 
					colours = new Color[] { baseColour, color, baseColour };
				else
					colours = new Color[] { baseColour, color };
			}
		}
		
		// Branch order sets precedence: values wins over from/to, which wins over from/by; a lone
		// from, or no usable combination, is reported as a missing values attribute and falls back
		// to two black frames.
		if (typeCode == ElementTypes.CODE_ANIMATE || typeCode == ElementTypes.CODE_ANIMATE_COLOR) {
			if (values != null) {
				StringTokenizer stringTok = new StringTokenizer(values, ";");
				// Example: values "red;blue" without freeze gives three slots, two parsed colours
				// followed by the base colour.
				colours = new Color[stringTok.countTokens() + fillFix];
				
				for (int i = 0; i < colours.length - fillFix; i++) {
					String colorString = stringTok.nextToken();
					try {
						colours[i] = ColorParser.parseColor(colorString);
					}
					catch (ParseException e) {
						colours[i] = Color.black;
						// Each bad token is reported with the whole values string, and its frame
						// becomes black so the frame count still matches the token count.
						context.reportInvalidAttribute(element.getTagName(), id, "values", values);
					}
				}
				
				if (fillFix == 1) 
					colours[colours.length - 1] = baseColour;								
				return;
			}
			else if (from != null && to != null) {
				Color startColour = null;
				Color endColour = null;
				
				try {
					startColour = ColorParser.parseColor(from);
					endColour = ColorParser.parseColor(to);
				}
				catch(ParseException e) {
					String attributeName = "to";
					String value = to;

					// from is parsed first, so a null startColour means from failed; otherwise to
					// failed.
					if (startColour == null) {
						attributeName = "from";
						value = from;
					}
					context.reportInvalidAttribute(element.getTagName(), id, attributeName, value);
					startColour = Color.black;
					endColour = Color.black;
				}
				
				if (fillFix == 1) 
					colours = new Color[] { startColour, endColour, baseColour };
				else
					colours = new Color[] { startColour, endColour };
			}			
			else if (from != null && by != null) {
				Color startColour = null;
				Color endColour = null;
				
				// Without keyTimes two frames are built; with keyTimes the frame count follows
				// them, less the slot kept for the base colour.
				int numSteps = 2;
				if (super.keyTimes != null)
					numSteps = super.keyTimes.length - fillFix;
				
				try {
					startColour = ColorParser.parseColor(from);
					// by is parsed as a colour whose channels act as per-step increments.
					endColour = ColorParser.parseColor(by);
				}
				catch(ParseException e) {
					String attributeName = "by";
					String value = by;

					if (startColour == null) {
						attributeName = "from";
						value = from;
					}
					context.reportInvalidAttribute(element.getTagName(), id, attributeName, value);
					startColour = Color.black;
					endColour = Color.black;
				}
				
				int fromRed = startColour.getRed();
				int fromGreen = startColour.getGreen();
				int fromBlue = startColour.getBlue();

				int byRed = endColour.getRed();
				int byGreen = endColour.getGreen();
				int byBlue = endColour.getBlue();
				
				colours = new Color[numSteps + fillFix];
				
				for (int i = 0; i < colours.length - fillFix; i++) {
					// Frame i adds i times the by colour to from, channel by channel, capped at
					// 255. Example: from (10,0,0) by (100,0,0) with four keyTimes and no freeze
					// gives three steps with red 10, 110 and 210, then the base colour.
					int red = fromRed + i * byRed;
					int green = fromGreen + i * byGreen;
					int blue = fromBlue + i * byBlue;

					colours[i] = new Color(Math.min(red, 255), Math.min(green, 255), Math.min(blue, 255));
				}
				
				if (fillFix == 1) 
					colours[colours.length - 1] = baseColour;				
				return;
			}
			else if (from != null && to == null && by == null) {
				context.reportMissingAttribute(tagName, id, "values");				
				colours = new Color[] { Color.black, Color.black };
			}
			else {
				context.reportMissingAttribute(tagName, id, "values");				
				colours = new Color[] { Color.black, Color.black };
			}
		}
	}
	
	public AnimationNode createNode(Target target) {
		// Must run before sampling, since colours is only assigned there.
		computeValues();
		byte calcMode = getCalcMode();

		// Returned with no children when the target is null or reportUnresolvedTarget returns
		// true.
		AnimationSet parentNode = new AllFork();

		if (target != null && !reportUnresolvedTarget(target)) {
			VisualNode mediaResource = ((ConvertedElement)target.getValue()).getMediaResource();
			// Only the attribute name "stroke" selects the stroke channels; any other name drives
			// the fill channels.
			boolean doingStroke = ((InternalTarget)target).getAttributeName().equals("stroke");
			
			DoubleArrayNode redNode = null;
			DoubleArrayNode greenNode = null;
			DoubleArrayNode blueNode = null;
			
			if (doingStroke) {
				// All three nodes share the inherited keyTimes and get one sample per colours
				// entry.
				redNode = new DoubleArrayNode(super.keyTimes, sampleChannel(colours, CHANNEL_RED));
				greenNode = new DoubleArrayNode(super.keyTimes, sampleChannel(colours, CHANNEL_GREEN));
				blueNode = new DoubleArrayNode(super.keyTimes, sampleChannel(colours, CHANNEL_BLUE));

				redNode.bind(mediaResource, AttributeType.STROKE_RED);
				blueNode.bind(mediaResource, AttributeType.STROKE_BLUE);
				greenNode.bind(mediaResource, AttributeType.STROKE_GREEN);				
			} else {
				redNode = new DoubleArrayNode(super.keyTimes, sampleChannel(colours, CHANNEL_RED));
				greenNode = new DoubleArrayNode(super.keyTimes, sampleChannel(colours, CHANNEL_GREEN));
				blueNode = new DoubleArrayNode(super.keyTimes, sampleChannel(colours, CHANNEL_BLUE));

				redNode.bind(mediaResource, AttributeType.FILL_RED);
				blueNode.bind(mediaResource, AttributeType.FILL_BLUE);
				greenNode.bind(mediaResource, AttributeType.FILL_GREEN);				
			}
			
			redNode.setRepeatCount(super.repeatCount);
			greenNode.setRepeatCount(super.repeatCount);
			blueNode.setRepeatCount(super.repeatCount);

			// getCalcMode maps linear to 20 and discrete to 10, and forces discrete for set.
			redNode.setOperation(calcMode);
			greenNode.setOperation(calcMode);
			blueNode.setOperation(calcMode);
			
			parentNode.add(redNode);
			parentNode.add(greenNode);
			parentNode.add(blueNode);
		}
		return parentNode;
	}

	/**
	 * Copies one channel of each colour, in the range 0 to 255, into a double array of the same
	 * length; an unknown code leaves zeros.
	 */
	private double[] sampleChannel(Color[] colours, byte channelCode) {
		double[] data = new double[colours.length];
		
		for (int i = 0; i < data.length; i++) {
			if (channelCode == CHANNEL_RED)
				data[i] = colours[i].getRed();
			else if (channelCode == CHANNEL_GREEN)
				data[i] = colours[i].getGreen();
			else if (channelCode == CHANNEL_BLUE)
				data[i] = colours[i].getBlue();
		}
		
		return data;
	}

	private byte getCalcMode() {
		// The default 20 is kept for paced, spline or any other unknown value, after that value is
		// reported as invalid.
		byte calcMode = 20;
		String calcModeString = AttributeUtil.getAttribute(element, "calcMode", CALC_LINEAR);
		
		// A set always animates discretely, whatever calcMode says.
		if (ElementTypes.getElementCode(element.getTagName()) == ElementTypes.CODE_SET)
			calcModeString = CALC_DISCRETE;
		
		if (calcModeString.equals(CALC_LINEAR))
			calcMode = 20;
		else if (calcModeString.equals(CALC_DISCRETE))
			calcMode = 10;
		else
			context.reportInvalidAttribute(tagName, id, "calcMode", calcModeString);
		
		return calcMode;
	}
	
	/**
	 * Finds the current colour of the animated attribute. With no xlink:href it reads the parent's
	 * attribute of that name, or else the same-named property in the parent's style. With a #id
	 * href it reads the referenced element's attribute, or else its style. Black is returned when
	 * nothing is found, the value is "none", or parsing fails.
	 */
	private Color resolveColour(Element element, ConverterEnvironment context) {
		Color colour = Color.black;
		
		String colourString = null;

		String href = element.getAttribute("xlink:href");
		String attributeName = element.getAttribute("attributeName");
		
		if (href.equals("")) {
			Node parentElement = element.getParentNode();
			Node numberNode = parentElement.getAttributes().getNamedItem(attributeName);
			
			if (numberNode != null)
				colourString = numberNode.getNodeValue();
			else {
				numberNode = parentElement.getAttributes().getNamedItem("style");
				
				if (numberNode != null)
					colourString = AttributeUtil.getStyleProperty(numberNode.getNodeValue(), ";", attributeName);
			}
		}
		else {
			if (href.startsWith("#")) {
				ConvertedElement referencedElement =  context.getObject(href.substring(1));
				
				if (referencedElement != null)
					colourString = referencedElement.getElement().getAttribute(attributeName);
				
				if ("".equals(colourString))
					colourString = AttributeUtil.getStyleProperty(referencedElement.getElement().getAttribute("style"), ";", attributeName);
			}
		}
		
		if (colourString != null && !colourString.equals("none")) {
			try {
				colour = ColorParser.parseColor(colourString);
			} catch (ParseException e) {
				colour = Color.black;
			}
		}
		
		return colour;
	}	
}
