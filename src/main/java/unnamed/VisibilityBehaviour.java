/*
 * Turns a set or animate element on the visibility attribute into a looping sequence of on/off
 * switches for the target. computeValues fills visibilities with one flag per key frame, appending
 * the base visibility from resolveVisibility as the last flag unless fill is freeze. createNode
 * runs it, then builds a Loop that, for each key time, waits out the gap since the previous one
 * and then applies a ChannelModifier whose operation depends on the flag. All the modifiers share
 * one channel bound to the target's media resource.
 */
package unnamed;

import java.util.StringTokenizer;

import org.w3c.dom.Element;

public class VisibilityBehaviour extends AnimationBase {
  public static final String versionId = "$Id: //depot/main/advancedgraphics/src/net/rim/plazmic/internal/converter/svgtopme/animation/VisibilityBehaviour.java#4 $";

	private boolean[] visibilities;

	private static final String VALUE_HIDDEN = "hidden";
	private static final String VALUE_VISIBLE = "visible";

	public VisibilityBehaviour(Element element, ConverterEnvironment context) {
		super(element, context);
		
	}

	private void computeValues() {
		int fillFix = 1;		

		String from = AttributeUtil.getAttribute(element, "from", null);
		String to = AttributeUtil.getAttribute(element, "to", null);
		String by = AttributeUtil.getAttribute(element, "by", null);
		String values = AttributeUtil.getAttribute(element, "values", null);
		String fill = AttributeUtil.getAttribute(element, "fill", null);
		if (fill != null && fill.toLowerCase().equals("freeze"))
			fillFix = 0;
		
		String baseValue = resolveVisibility(element, context);
		boolean baseVisibility = true;
		
		// Only the exact value "hidden" makes the base invisible; any other text counts as
		// visible.
		if (baseValue.equals(VALUE_HIDDEN))
			baseVisibility = false;

		int typeCode = ElementTypes.getElementCode(element.getTagName());

		if (typeCode == ElementTypes.CODE_SET) {
			if (to != null) {
				// Any to other than "visible" gives hidden frames.
				if (to.equals(VALUE_VISIBLE)) {
					if (fillFix == 1) 
						visibilities = new boolean[] { true, true, baseVisibility };
					else
						visibilities = new boolean[] { true, true };
				}
				else {
					if (fillFix == 1) 
						visibilities = new boolean[] { false, false, baseVisibility };
					else
						visibilities = new boolean[] { false, false };
				}
			}
			else {
				context.reportMissingAttribute(tagName, id, "values");				
			}
		}
		
		if (typeCode == ElementTypes.CODE_ANIMATE) {
			if (values != null) {
				StringTokenizer stringTok = new StringTokenizer(values, ";");
				visibilities = new boolean[stringTok.countTokens() + fillFix];
						
				boolean invalid = false;
				
				// Tokens other than visible or hidden keep the default false and cause a single
				// report naming the whole string.
				for (int i = 0; i < visibilities.length - fillFix; i++) {
					String value = stringTok.nextToken().trim();
					
					if (value.equals(VALUE_VISIBLE))
						visibilities[i] = true;
					else if (value .equals(VALUE_HIDDEN))								
						visibilities[i] = false;
					else
						invalid = true;
				} 
				
				if (invalid)
					context.reportInvalidAttribute(tagName, id, "values", values);
				
				if (fillFix == 1) 
					visibilities[visibilities.length - 1] = baseVisibility;								
				return;
			}
			else if (from != null && to != null) {
				if (fillFix == 1) 
					visibilities = new boolean[] { false, false, baseVisibility };
				else
					visibilities = new boolean[] { false, false };
				
				if (from.equals(VALUE_VISIBLE))
					visibilities[0] = true;

				if (to.equals(VALUE_VISIBLE))
					visibilities[1] = true;
			}			
			else if (to != null && by == null) {
				if (fillFix == 1) 
					visibilities = new boolean[] { false, false, baseVisibility };
				else
					visibilities = new boolean[] { false, false };
				
				if (to.equals(VALUE_VISIBLE)) {
					visibilities[0] = true;
					visibilities[1] = true;
				}
			}
			else {
				context.reportMissingAttribute(tagName, id, "values");				
			}
		}
	}

	public AnimationNode createNode(Target target) {
		Loop loop = new Loop();
		loop.setCount(repeatCount);

		computeValues();
		
		// The loop is returned without children when there is no target, the target is unresolved,
		// or no flags were computed.
		if (target != null && !reportUnresolvedTarget(target) && visibilities != null) {
			Channel channel = new ChannelModifier((byte) 20).getChannel();

			for (int i = 0; i < keyTimes.length; i++) {
				DoubleArrayNode node;
				
				if (i != 0) {
					int from = 0;
					// Example: keyTimes 0, 500, 1200 give delay nodes of 500 and 700 before the
					// second and third switches; the first switch has no delay.
					int to = (keyTimes[i] - keyTimes[i - 1]);
				
					// unbound node that only spans the time between two key times
					node = new DoubleArrayNode(new int[] { 0, to }, new double[] {0, 0});
					node.bind(null, AttributeType.DELAY);
					loop.add(node);
				}
				
				AnimationNode animationNode = new ChannelModifier((byte) 10);
				((ChannelModifier)animationNode).setChannel(channel);
				
				// The operation is set to 20 only for visible frames; hidden frames keep the
				// modifier's default.
				if (visibilities[i])
					((ChannelModifier)animationNode).setOperation((byte) 20);
				
				loop.add(animationNode);
			}
			
			ConvertedElement convertedElement = (ConvertedElement)target.getValue();
			VisualNode mediaResource = convertedElement.getMediaResource();
			
			// Binding happens once after the loop, so every modifier acts on the same channel and
			// resource.
			channel.addObject(mediaResource);			
			convertedElement.getConverterContext().bindAnimation(mediaResource, channel);
		}
		
		return loop;
	}
	
	/**
	 * Returns the visibility attribute of the parent (when there is no href) or of the
	 * #id-referenced element, and "visible" when neither lookup applies.
	 */
	private String resolveVisibility(Element element, ConverterEnvironment context) {
		String result = VALUE_VISIBLE;

		String href = element.getAttribute("xlink:href");
		element.getAttribute("attributeName");
		if (href.equals("")) {
			Element parentElement = (Element)element.getParentNode();
			if (parentElement != null)
				result = parentElement.getAttribute("visibility");
		}
		else if (href.startsWith("#")) {
			ConvertedElement referencedElement =  context.getObject(href.substring(1));
			if (referencedElement != null)
				result = referencedElement.getElement().getAttribute("visibility");
		}
		
		return result;
	}	
}
