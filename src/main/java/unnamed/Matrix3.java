package unnamed;

public class Matrix3 {
   
   public static final String versionId = "$Id:$";
   
   /**
    * An identity matrix which is used to initialize the transform matrices.
    * Matrix representation as follows:
    * <pre>
    * [ 1 0 0]
    * [ 0 1 0]
    * [ 0 0 1]
    * </pre>
    */
   private final double[] identityMatrix = {   1.0d,    0.0d,    0.0d,
                                                    	0.0d,    1.0d,    0.0d,
                                                    	0.0d,    0.0d,    1.0d };
   
   
   /**
    * The number of elements in the transform matrix.
    */
   private final int size = 9;

   /**
    * A fixed point scale factor (2^16).
    */
   private final double fixedPointScale = Math.pow(2, 16);
   
   /**
    * The current cumulative image transformation matrix.
    */
   private double[] currentMatrix;

   
   /**
    * The previous transformation matrix.
    */
   private double[] previousMatrix;
   
   
   
   /**
    * Create a new <code>Matrix3</code>.
    */
   public Matrix3() {
      currentMatrix = new double[size];
      previousMatrix = new double[size];
      
      // initialize both matrices to the identity matrix
      System.arraycopy(identityMatrix, 0,  previousMatrix, 0, size);
      System.arraycopy(identityMatrix, 0,  currentMatrix, 0, size);
   }//end of constructor. 
   
}//end of Matrix3 class.-----------------------------------------------------------------
