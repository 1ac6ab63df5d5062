package unnamed;

import java.util.List;

import org.w3c.dom.Element;

public class RectConverter extends ShapeConverterBase
{
	// Revision String.  Source control system stamps this.
	public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/svgtopme_20/Rect_20.java#1 $";

	public RectConverter(Element element, ConverterEnvironment environment)
	{
		super(element, environment);
		if (pathDrawn == true) {
		    // the path converter has applied the transforms already
		    initialize(element, environment);
		    return;
		}

		try
		{
		    List transforms = DomUtil.parseTransform(element);
		    if ( transforms != null )
		    {
			    int initLength = transforms.size();
			    removeUnsupportedTransforms(transforms);

			    // If the size is unchanged, none of the transforms was removed.
			    if(transforms.size() == initLength)
			    {
				    applyTransforms(transforms);
			    }
		    }
		}
		catch(Exception e)
		{
			reportError(e);
		}
	}

	public void initialize(Element element, ConverterEnvironment environment)
	{
		ElementConverter tpe = new ElementConverter(element, environment);
		this.content = tpe.getPath();
		environment.putObject(getId(), this);
		this.pathDrawn = false;
	}
}
