/*
 * Checked exception signalling a restricted reference; it declares no constructors or fields of
 * its own, so callers must catch or declare it.
 */
package unnamed;

/**
 * An exception signalling that a reference is restricted.
 */
public class ReferenceRestrictedException extends Exception
{
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/example/vectorlab/internal/converter/svgtopme/svgtopme_383/ReferenceRestrictedException.java#1 $";
}
