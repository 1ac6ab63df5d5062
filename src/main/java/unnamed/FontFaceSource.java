package unnamed;

/**
 * Implementation for handling external @font-face rules (the DOM representation).
 **/
public class FontFaceSource extends ModelNode
{
    // Revision String.  Source control system stamps this.
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/FontFaceSource.java#1 $";

    private String fontFamily;
    private String src;


    /**
     * Constructor.
     *
     **/
    public FontFaceSource(String id, String fontfamily, String src)
    {
        super(id);
        this.fontFamily = fontfamily;
        this.src = src;
    }

    /**
     * Getter method for the src.
     *
     * @return src.
     **/
    public String getSrc()
    {
        return(src);
    }

    /**
     * Getter method for the FontFamily
     *
     * @return fontFamily.
     **/
    public String getFontFamily()
    {
        return(fontFamily);
    }
}
