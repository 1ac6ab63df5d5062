/*
 * Command behavior for resetting a form, which needs only a target form and passes null for the
 * other value.
 */
package unnamed;

/**
 * Information about a form reset action.
 *
 */
public class CheckBehavior extends CommandBehavior
{
  public static final String revisionId =
      "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/behavior/FormReset.java#1 $";
  
  /**
   * Creates a new object.
   * @param targetForm the ID of the <code>model</code> element for which the
   *          data model document's form values should be reset
   * */
  public CheckBehavior(String id, String type, String targetForm) {
    // The superclass stores its values before the check below runs.
    super(id, type, targetForm, null);

    // A null targetForm aborts construction with IllegalArgumentException.
    if (targetForm == null || targetForm.length() == 0) {
      throw new IllegalArgumentException("target form for a submission action cannot be null or the empty string");
    } //end if
  }
}
