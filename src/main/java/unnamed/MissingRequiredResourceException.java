/*
 * Checked exception for a required resource that is absent, built either bare or wrapping an
 * underlying cause.
 */
package unnamed;

/**
 * Thrown when a required resource is missing.
 */
public class MissingRequiredResourceException
    extends Exception
{
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/com/example/media/internal/util/MissingRequiredResourceException.java#1 $";
    
	public MissingRequiredResourceException()
	{
		super();
	}
	public MissingRequiredResourceException(Throwable a_cause)
	{
		super(a_cause);
	}
}
