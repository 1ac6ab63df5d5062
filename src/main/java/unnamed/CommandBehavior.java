/*
 * Abstract base for form command behaviors that adds a target form and a submission element id to
 * the id and type kept by BehaviorBase. The constructor fills both through their setters, and
 * subclasses then validate the arguments.
 */
package unnamed;

/**
 * Some general information about an action that must be executed.
 *
 */
public abstract class CommandBehavior extends AnimationBehavior
{
  public static final String revisionId =
      "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/behavior/CustomAction.java#1 $";
 
  private String targetForm;
  private String submissionElementId;  

  /**
   * Creates a new object.
   */
  public CommandBehavior(String id, String type, String targetForm, String submissionElementId) {
    // Both values are assigned through the public setters, so a subclass overriding a setter would
    // see that call during construction.
    super(id, type);
    this.setTargetForm(targetForm);
    this.setSubmissionElementId(submissionElementId);
  }

  public String getTargetForm() {
      return targetForm;
  }


  public void setTargetForm(String targetForm) {
      this.targetForm = targetForm;
  }


  public String getSubmissionElementId() {
      return submissionElementId;
  }


  public void setSubmissionElementId(String submissionElementId) {
      this.submissionElementId = submissionElementId;
  }
  
  // Other names of the accessors above, as the builders and writers call them.

  public String getModelId() { return getTargetForm(); }

  public String getAction() { return getTargetForm(); }

  public String getTargetId() { return getTargetForm(); }

  public String getCommand() { return getName(); }

  public String getMessage() { return getName(); }

  public String getReferencedElement() { return getTargetForm(); }
}
