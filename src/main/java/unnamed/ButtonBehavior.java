/*
 * Command behavior for firing a form submission, which needs both a target form and a submission
 * element id.
 */
package unnamed;

/**
 * Information about an XForms submission.
 *
 */
public class ButtonBehavior extends CommandBehavior
{
  public static final String revisionId =
      "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/behavior/FormSubmit.java#2 $";

  /**
   * Creates a new object.
   * @param targetForm the ID of the <code>model</code> element which defines the submission that is to be fired
   * @param submissionElementId the ID of the submission that is to be fired, as set in the <code>submission</code> element of the target form
   * */
  public ButtonBehavior(String id, String type, String targetForm, String submissionElementId) throws IllegalArgumentException {
    // The superclass stores the values before the checks below run, so a rejected argument aborts
    // construction only after the base part is built.
    super(id, type, targetForm, submissionElementId);

    // A null targetForm aborts construction with IllegalArgumentException.
    if (targetForm == null || targetForm.length() == 0) {
      throw new IllegalArgumentException("target form for a submission action cannot be null or the empty string");
    } //end if

    // A null submissionElementId likewise throws IllegalArgumentException.
    if(submissionElementId == null || submissionElementId.length() == 0) {
      throw new IllegalArgumentException("submission behaviour must have a valid submission element id");
    } //end if
  }

  public String getSubmission() { return getSubmissionElementId(); }
}
