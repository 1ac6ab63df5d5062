/*
 * Turns a set or animate element into one numeric key-frame animation node bound to a target
 * attribute. computeValues first lets convertOldSyntax rewrite switchGroup child names in to,
 * from, by and values into child indices on the element itself. It then parses the attributes into
 * the values array, appending the attribute's current integer value from resolveIntAttribute as a
 * final frame unless fill is freeze. createNode runs computeValues, wraps values and the inherited
 * keyTimes in a DoubleArrayNode, and binds it to the target's media resource, with special
 * handling for size and for rounded shapes.
 */
package unnamed;

import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class InterpolatorBehaviour extends AnimationBase {
  public static final String versionId = "$Id: //depot/main/advancedgraphics/src/net/rim/plazmic/internal/converter/svgtopme/animation/InterpolatorBehaviour.java#4 $";

	public static final int ADDITIVE_NONE = 0;
	/**
	 * Key-frame numbers assigned by computeValues; not assigned when a bare from or no usable
	 * combination is reported as missing, or when the tag is neither set nor animate.
	 */
	private double[] values;

	private static final String CALC_LINEAR = "linear";
	private static final String CALC_DISCRETE = "discrete";
	private static final String CALC_PACED = "paced";
	private static final String CALC_SPLINE = "spline";
	

	public InterpolatorBehaviour(Element element, ConverterEnvironment context) {
		super(element, context);
	}

	private void computeValues() {
		// 1 reserves a trailing frame for the base value, 0 under fill="freeze"; sizes and loop
		// bounds add or subtract it.
		int fillFix = 1;
		
		// Must come before the attribute reads, because it may rewrite to, from, by and values in
		// the DOM.
		convertOldSyntax(getTarget());
		
		String from = AttributeUtil.getAttribute(element, "from", null);
		String to = AttributeUtil.getAttribute(element, "to", null);
		String by = AttributeUtil.getAttribute(element, "by", null);
		String values = AttributeUtil.getAttribute(element, "values", null);
		String fill = AttributeUtil.getAttribute(element, "fill", null);

		int baseValue = 0;
		if (fill != null && fill.toLowerCase().equals("freeze"))
			fillFix = 0;
		else
			baseValue = resolveIntAttribute(element, context);
		
		int typeCode = ElementTypes.getElementCode(element.getTagName());

		if (typeCode == ElementTypes.CODE_SET) {
			if (to != null) {
				// A set holds its value, so that value is repeated for the start and end frames;
				// without to, both frames are 0.
				float setValue = parseValue("to", to);

				if (fillFix == 1) 
					this.values = new double[] { setValue, setValue, baseValue };
				else
					this.values = new double[] { setValue, setValue };
			}
			else {
				if (fillFix == 1) 
					this.values = new double[] { 0, 0, baseValue };
				else
					this.values = new double[] { 0, 0 };
			}
		}
		
		if (typeCode == ElementTypes.CODE_ANIMATE) {
			if (values != null) {
				StringTokenizer stringTok = new StringTokenizer(values, ";");
				// Example: values "1;4" without freeze gives {1, 4, base}; a token that is not a
				// float becomes 0 and the whole values string is reported.
				this.values = new double[stringTok.countTokens() + fillFix];
				
				for (int i = 0; i < this.values.length - fillFix; i++) {
					String nextValue = stringTok.nextToken();
					
					try {
						float floatValue = Float.parseFloat(nextValue.trim());
						this.values[i] = floatValue;
					}
					catch(NumberFormatException ne) {
						this.values[i] = 0;
						context.reportInvalidAttribute(tagName, id, "values", values);
					}
				}
				
				if (fillFix == 1) 
					this.values[this.values.length - 1] = baseValue;								
				return;
			}
			else if (from != null && to != null && by != null) {
				float fromValue = parseValue("from", from);
				float toValue = parseValue("to", to);
				
				if (fillFix == 1) 
					this.values = new double[] { fromValue, toValue, baseValue };
				else
					this.values = new double[] { fromValue, toValue };
			}			
			else if (from != null && to != null) {
				float fromValue = parseValue("from", from);
				float toValue = parseValue("to", to);
				
				if (fillFix == 1) 
					this.values = new double[] { fromValue, toValue, baseValue };
				else
					this.values = new double[] { fromValue, toValue };
			}
			else if (from != null && by != null) {
				float fromValue = parseValue("from", from);
				float increment = parseValue("by", by);

				int numSteps = 2;
				// The frame count follows keyTimes, less the base slot; without keyTimes there are
				// two frames.
				if (super.keyTimes != null)
					numSteps = super.keyTimes.length - fillFix;
				
				this.values = new double[numSteps + fillFix];
				
				for (int i = 0; i < this.values.length - fillFix; i++) {
					// Builds an arithmetic series. Example: from 5 by 2 with three keyTimes and no
					// freeze gives numSteps 2, so the frames are 5, 7, then the base value.
					this.values[i] = fromValue + (i * increment);
				}
				
				if (fillFix == 1) 
					this.values[this.values.length - 1] = baseValue;				
				return;
			}
			else if (from != null && to == null && by == null) {
				// A lone from, or none of the usable combinations, is reported as a missing values
				// attribute and leaves values unassigned.
				context.reportMissingAttribute(tagName, id, "values");				
			}
			else {
				context.reportMissingAttribute(tagName, id, "values");				
			}
		}
	}
	
	/** The number in the attribute's value; 0, reported as invalid, when it is not one. */
	private float parseValue(String attributeName, String value) {
		try {
			return Float.parseFloat(value);
		} catch(Exception e) {
			context.reportInvalidAttribute(tagName, id, attributeName, value);
			return 0;
		}
	}

	/**
	 * Reads the animated attribute's current value as an integer, from the parent's attribute when
	 * there is no xlink:href or from the element referenced by a #id href. Absent or non-integer
	 * text gives 0, except for a SwitchGroup2 target animating currentChild: there a child name
	 * becomes that child's index when getChildIndex finds it.
	 */
	private int resolveIntAttribute(Element element, ConverterEnvironment context) {
		int result = 0;
		String numberToRead = null;
		String href = element.getAttribute("xlink:href");
		String attributeName = element.getAttribute("attributeName");
		ConvertedElement referencedElement = null;
		if (href.equals("")) {
			Node parentElement = element.getParentNode();
			Node numberNode = parentElement.getAttributes().getNamedItem(attributeName);
			if (numberNode != null)
				numberToRead = numberNode.getNodeValue();
		}
		else if (href.startsWith("#")) {
			referencedElement =  context.getObject(href.substring(1));
			
			if (referencedElement != null)
				numberToRead = referencedElement.getElement().getAttribute(attributeName);
		}
		
		if (numberToRead != null) {
			try {
				result = (new Integer(numberToRead)).intValue();
			}
			catch(Exception e) {
				result = 0;
				if (referencedElement instanceof SwitchGroup2 &&
					 "currentChild".equals(attributeName) &&
					 !"".equals(numberToRead)) {
					Integer inv = ((SwitchGroup2)referencedElement).getChildIndex(numberToRead);
					if (inv != null)
						result = inv.intValue();
				}
			}
		}		
		return result;
	}
	
	public AnimationNode createNode(Target target) {
		InternalTarget internalTarget = (InternalTarget) target;
		// Must run before the node is built, since it fills values.
		computeValues();

		DoubleArrayNode node = new DoubleArrayNode(keyTimes, values);
		node.setRepeatCount(repeatCount);
		
		// An unresolved target yields an empty AllFork in place of the node.
		if(reportUnresolvedTarget(target)) {
			return new AllFork();
		}
		if(target != null) {
			ConvertedElement celem = (ConvertedElement)internalTarget.getValue();
			// A size target drives width and height together from the same frames.
			if(internalTarget.getAttributeType().getValue() == AttributeType.SIZE.getValue()) {
				node.bind(celem.getMediaResource(), AttributeType.WIDTH);
				node.bind(celem.getMediaResource(), AttributeType.HEIGHT);
			}
			else {
				Element el = celem.getElement();
				int rx, ry;
				try {
					// Rounded-corner radii of the target element; unreadable ones count as 0.
					rx = AttributeUtil.getIntAttribute(el,"rx", 0);
					ry = AttributeUtil.getIntAttribute(el,"ry", 0);
				}
				catch(ConversionException2 ae) {
					rx = ry = 0;
				}
				// Width or height of a shape with rx or ry above 0 is not animated: an error
				// naming both ids is reported and the node is returned unbound.
				if(celem instanceof ShapeConverterBase  && (
					internalTarget.getAttributeType().getValue() == AttributeType.WIDTH.getValue() ||
					internalTarget.getAttributeType().getValue() == AttributeType.HEIGHT.getValue()) &&
					(rx > 0 || ry > 0)) {
						String param = "";
						if(internalTarget.getAttributeType().getValue() == AttributeType.WIDTH.getValue())
							param = "width";
						else
							param = "height";
						ConversionMessage msg = new ConversionMessage("Error animating a <rect> object with rx or ry > 0.","rect_transform_error",new Object[]{param,AttributeUtil.getAttribute(celem.getElement(), "id",null),AttributeUtil.getAttribute(element,"id",null)});
						context.reportError(msg);
				}
				else
					node.bind(celem.getMediaResource(), internalTarget.getAttributeType());
			}
		}
		// linear maps to 20 and discrete to 10; any other mode is reported and keeps 20.
		node.setOperation(getCalcMode());
		return node;
	}

	private byte getCalcMode() {
		byte calcMode = 20;
		String calcModeString = AttributeUtil.getAttribute(element, "calcMode", CALC_LINEAR);
		
		if (calcModeString.equals(CALC_LINEAR))
			calcMode = 20;
		else if (calcModeString.equals(CALC_DISCRETE))
			calcMode = 10;
		else
			context.reportInvalidAttribute(tagName, id, "calcMode", calcModeString);
		
		return calcMode;
	}
	
  /**
   * Looks up the animated element by the id after the first character of xlink:href. Without an
   * href it uses the parent when the parent is a switchGroup, and returns null otherwise.
   */
  public ConvertedElement getTarget() {
    String href = ElementParser.getHref(element);
    ConvertedElement target;

    if(href == null)
      if(((Element)element.getParentNode()).getTagName().equals("switchGroup"))
        target = context.getObject(((Element)element.getParentNode()).getAttribute("id"));
      else
        target = null;
    else
      target = context.getObject(href.substring(1));

    return target;
  }
  /**
   * For a switchGroup target, rewrites to, from and by from child names to child indices on the
   * element. An already-integer value counts as the deprecated old syntax and draws a warning.
   * Names that getChildIndex does not know are left unchanged.
   */
  public void convertOldSyntax(ConvertedElement target) {
    if(target == null || !target.getElement().getTagName().equals("switchGroup"))
      return;
    String to = AttributeUtil.getAttribute(element,"to",null);
    String from = AttributeUtil.getAttribute(element,"from",null);
    String by = AttributeUtil.getAttribute(element,"by",null);
    String values = AttributeUtil.getAttribute(element,"values",null);

    if(to != null) {
      to = to.trim();
      try {
        Integer.parseInt(to);
        ConversionMessage msg = new ConversionMessage("Old Syntax is deprecated.","deprecate_old_syntax",new Object[]{element.getTagName(),AttributeUtil.getAttribute(element,"id",null),"to",to});
        context.reportWarning(msg);
      }
      catch(Exception e) {
        Integer childIndex = ((SwitchGroup2)target).getChildIndex(to);
        if(childIndex != null)
          element.setAttribute("to",childIndex.toString());
      }
    }
    if(from != null)  {
      from = from.trim();
      try {
        Integer.parseInt(from);
        ConversionMessage msg = new ConversionMessage("Old Syntax is deprecated.","deprecate_old_syntax",new Object[]{element.getTagName(),AttributeUtil.getAttribute(element,"id",null),"from",from});
        context.reportWarning(msg);
      }
      catch(Exception e) {
        Integer childIndex = ((SwitchGroup2)target).getChildIndex(from);
        if(childIndex != null)
          element.setAttribute("from",childIndex.toString());
      }
    }
    if(by != null)  {
      by = by.trim();
      try {
        Integer.parseInt(by);
        ConversionMessage msg = new ConversionMessage("Old Syntax is deprecated.","deprecate_old_syntax",new Object[]{element.getTagName(),AttributeUtil.getAttribute(element,"id",null),"by",by});
        context.reportWarning(msg);
      }
      catch(Exception e) {
        Integer childIndex = ((SwitchGroup2)target).getChildIndex(by);
        if(childIndex != null)
          element.setAttribute("by",childIndex.toString());
      }
    }
    if(values != null) {
      // Each token is prefixed with a separator and the leading one is dropped at the end.
      // Example: "2; a", where a is child 0, builds ";2;0", which is stored as "2;0" with one
      // warning for 2.
      String valueStr = "";
      StringTokenizer stringTok = new StringTokenizer(values,";");
      int count = stringTok.countTokens();
      for(int i = 0 ; i < count;i++) {
        valueStr += ";";
        String tmp = stringTok.nextToken().trim();
        try {
            Float.parseFloat(tmp);
            valueStr += tmp;
            ConversionMessage msg = new ConversionMessage("Old Syntax is deprecated.","deprecate_old_syntax",new Object[]{element.getTagName(),AttributeUtil.getAttribute(element,"id",null),"values",tmp});
            context.reportWarning(msg);
        }
        catch(NumberFormatException e) {
          Integer childIndex = ((SwitchGroup2)target).getChildIndex(tmp);
          if(childIndex != null)
            valueStr += childIndex.toString();
          else
            valueStr += tmp;
        }
      }
      if(valueStr.length() > 0)
        element.setAttribute("values",valueStr.substring(1));
    }
  }
}
