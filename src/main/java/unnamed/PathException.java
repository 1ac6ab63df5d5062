package unnamed;

/**
 * Exception specific to the path converter, used by other classes.
 */
public class PathException extends RuntimeException{
   /**
    * version id.
    */
   public static final String versionId = "$Id:  $";
   
   
}//end of PathException class.-------------------------------------------------------------------
