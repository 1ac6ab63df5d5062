package unnamed;

public class Image2 extends VisualNode {

    public static final String versionId =
        "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v0_0/Image.java#2 $";

    /** The URL of the image. */
    private String url;
    
    private boolean preserveAspect = false;

    private boolean smoothing = false;

    private boolean cached = false;
    
    private int layer = 0;
    
    private double startValue = -1.0d;
    
    private double endValue = -1.0d;
   
    
    /**
     * Creates a new instance of <code>Image2</code> with all the object fields initialized
     * to default values.
     */
    public Image2() {}


    /**
     * Create an image for the given URL.
     */
    public Image2(final String url) {
   	 setUrl(url);
   	 }//end of constructor. 
   	 
   	 
    /**
	 * Create an image for the given URL, offset and opacity.
	 *
	 * @throws NullPointerException is thrown if the url is <code>null</code>.
	 *
	 */
	public Image2(final String url,
            	    final int offsetX,
            	    final int offsetY,
            	    final float globalOpacity) {
        this(url);
        // offset of the image
        setOffsetX(offsetX);
        setOffsetY(offsetY);
        // opacity settings
        setOpacity(toColorComponent(globalOpacity));      
    }//end of constructor. 
   

    /**
     * Get the URL of this image.
     */
    public String getUrl(){
  		return url;
  	 }//end of getUrl method.----------------------------------------------------------------------
  	 
    /**
     * Set the URL of this image.
     */
    public void setUrl(final String urlArg){
       if(urlArg != null){
         url = urlArg;
       } else {
         throw new NullPointerException("url may not be null. (12)");
       }//end of else.
     }//end of setUrl method.---------------------------------------------------------------------

}//end of Image2 class.--------------------------------------------------------------------------
