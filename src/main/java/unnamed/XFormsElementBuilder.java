package unnamed;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds XForms related objects (binds, actions and button behaviors) from
 * the elements of the svg DOM.
 */
public class XFormsElementBuilder {
    public static final String REVISION =
    "$Id: //depot/projects/workshop/3.0/src/com/example/vectorkit/internal/converter/svgtopme/svgtopme_383/xforms/XFormsElementBuilder.java#2 $";
    
    private SvgEnvironment reporter;
    
    /**
     * Constructor
     * 
     * @param listener is notified of missing attributes found.
     */
    public XFormsElementBuilder(SvgEnvironment listener) {
        reporter = listener;
    }

    /**
     * Builds a Bind object from the Element found in the svg DOM.
     * 
     * @param e the Element.
     * @return the Bind object, if the xforms element was valid.
     * @throws IllegalArgumentException if the element is null.
     */
    public FormModel buildElement(Element e) throws IllegalArgumentException {
        if (e == null) {
            throw new IllegalArgumentException("element parameter was null");
        }
        
        // Collect all of the character data from this element as the value
        String value = ElementContent.getContent(e, true);

        if (value == null) {
            return null; // let's not report this for now
        }
        else {
            String id = AttributeUtil.getAttribute(e, "id");        
            if (id == null || id.trim().equals("")) {
                reporter.reportMissingAttribute(e.getNodeName(), id, "id");
                return null;
            }
            
            FormModel ret = new FormModel(id, value);
            ret.setTagName(e.getTagName());
            return ret;
        }
    }
    

    /**
     * Builds a list of the local names of the root's children.
     * @param base the base element (not used).
     * @param root the root element (a model element).
     * @return a list with the local names of the root's children.
     */
    public LocalNames collectChildNames(Element base, Node root) {
        LocalNames children = new LocalNames();
        
        NodeList kids = root.getChildNodes();
        
        for (int i=0; i < kids.getLength(); i++) {
            Node n = kids.item(i);
            
            if (n.getLocalName() != null) {
                children.addName(n.getLocalName());
            }
        }
        
        return children;
    }
    
    
    /**
     * Builds an action object from the xforms parameters 
     *
     * @param e - the svg element that contained the event
     * @return the action, or null if the id, method or action is missing
     */
    public Action buildAction(Element e) {
        String id = AttributeUtil.getAttribute(e, "id");
        String method =
            AttributeUtil.getAttributeNS(e,
            						     XFormsConstants.NAMESPACE,
            						     "method");
    	String veAction = AttributeUtil.getAttributeNS(e,
    											  XFormsConstants.NAMESPACE,
    											  "action");
    	
    	if(id == null || id.trim().equals("")) {
            reporter.reportMissingAttribute(e.getNodeName(),
            								id,
            								"id");
            return null;
    	}
    	
    	if(method == null || method.trim().equals("")) {
            reporter.reportMissingAttribute(e.getNodeName(),
            								id,
            								"method");
            return null;
    	}
    	
    	if(veAction == null || veAction.trim().equals("")) {
            reporter.reportMissingAttribute(e.getNodeName(),
            								id,
            								"action");
            return null;
    	}
        
        return new Action(id, veAction, method);
    }

    /**
     * Builds the behavior of a submit button together with the element's
     * content.
     */
    public BindingResult buildSubmit(Element e) throws ConversionException2 {
        String id = AttributeUtil.getAttribute(e, "id");
    	String type = e.getTagName();
    	String model =
            AttributeUtil.getAttributeNS(e, XFormsConstants.NAMESPACE, "model");
    	
    	if(model == null) {
            reporter.reportMissingAttribute(e.getNodeName(),
            	                            id,
            	                            "model");
            return null;
    	}
    	
    	String submission = AttributeUtil.getAttributeNS(e,
    													   XFormsConstants.NAMESPACE,
    													   "submission");
    	
    	if(submission == null) {
            reporter.reportMissingAttribute(e.getTagName(),
            	                            id,
            	                            "submission");
            return null;
    	}
    	
    	final ButtonBehavior buttonBehavior =
            new ButtonBehavior(id, type, model, submission);

        // Collect all of the character data from this element as the value
        final String value = ElementContent.getContent(e, true);
    	
    	BindingResult bindingResult = new BindingResult() {
    		private CommandBehavior behavior = buttonBehavior;
    		private String content = value;
    		
            public CommandBehavior getBehavior() {
    			return behavior;
    		}
    		public String getContent() {
                return content;
            }
    	};
    	
    	return bindingResult;
    }


    /**
     * Builds the behavior of a reset button together with the element's
     * content.
     */
    public BindingResult buildReset(Element e) {
        String id = AttributeUtil.getAttribute(e, "id");
    	String type = e.getTagName();
    	
    	//selecting the button resets the model member with
    	//the default data found in the xforms model
    	String model = findResetModel(e);
    	
    	if(model == null) {
            reporter.reportMissingAttribute(e.getNodeName(),
            								id,
            								"model");
            return null;	
    	}
    	
        final CheckBehavior checkBehavior =
            new CheckBehavior(id, type, model);

        // Collect all of the character data from this element as the value
        final String value = ElementContent.getContent(e, true);
    	
    	BindingResult bindingResult = new BindingResult() {
    		private CommandBehavior behavior = checkBehavior;
    		private String content = value;
    		
            public CommandBehavior getBehavior() {
    			return behavior;
    		}
    		public String getContent() {
                return content;
            }
    	};
    	
    	return bindingResult;
    }

    
    
    

    //---------------------------------> PRIVATE <------------------------------
    
    /**
     * Digs out the model attribute of the first xforms reset element below
     * the given element.
     * 
     * @param resetElem the element to search
     * @return the model reference, or null if there is no reset element
     */
    private String findResetModel(Element resetElem) {
    	String model = null;
    	
    	NodeList resetElements = resetElem.getElementsByTagNameNS(
    			XFormsConstants.NAMESPACE, "reset");
    	
    	int size = resetElements.getLength();
    	
    	if(size > 0) {
    		//return the first model discovered    		
    		Element xformResetElem = (Element)resetElements.item(0);
    		
    		model = AttributeUtil.getAttributeNS(xformResetElem,
    								   XFormsConstants.NAMESPACE,
    								   "model");
    	}
    	
    	return model;
    }
}
