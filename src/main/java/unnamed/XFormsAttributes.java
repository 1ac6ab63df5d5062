/*
 * String constants for the attribute names that XForms containers and controls carry: the model
 * and submission a control refers to, its data reference, its x and y position, and the HTTP
 * method and target URL of a submission. The class adds no behavior beyond what it inherits from
 * AttributeUtil.
 */
package unnamed;

/**
 * Defines the names of attributes used by XForms containers and controls.
 */
public class XFormsAttributes extends AttributeUtil
{
  public static final String revisionId =
      "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/dataformat/xforms/XFormsAttributes.java#2 $";
  
  /**
   * Name of the model attribute.
   */
  public static final String modelName = "model";

  /**
   * Name of the submission attribute.
   */
  public static final String submissionName = "submission";

  /**
   * Name of the ref attribute.
   */
  public static final String refName = "ref";

  /**
   * Name of the x location attribute.
   */
  public static final String xName = "x";

  /**
   * Name of the y location attribute.
   */
  public static final String yName = "y";

  /**
   * Name of the attribute giving the HTTP method used for a submission.
   */
  public static final String methodName = "method";

  /**
   * Name of the attribute giving the URL to which a submission is sent.
   */
  public static final String actionName = "action";
}
