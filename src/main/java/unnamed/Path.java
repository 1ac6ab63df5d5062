package unnamed;

import java.awt.geom.GeneralPath;

/**
 * Represents a &lt;path&gt;.
 */
public class Path
    extends ElementProcessor
{
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/com/example/media/internal/mediaengine/model/object/v1_0/Path.java#1 $";
    private GeneralPath path;
    
	/**
     * Constructs a Path element.
     *
	 * @param id id of path element
	 * @param path geometry of the path
	 */
	public Path(String id, GeneralPath path)
	{
		super(id);
		setPath(path);
	}
	
    public GeneralPath getPath()
    {
        return path;
    }
    
    public void setPath(GeneralPath path)
    {
        this.path = path;
    }
}
