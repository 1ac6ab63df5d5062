/*
 * Solid paint holding one java.awt.Color; its kind is always PaintKind.SOLID.
 */
package unnamed;

import java.awt.Color;

public class ColorPaint extends Paint
{
	public static final String REVISION = "$Id: //depot/projects/workshop/3.0/src/org/example/graphics/internal/mediaengine/model/object/v1_0/attributes/SolidColor.java#1 $";
	
	public ColorPaint ( Color aColor )
	{
		color = aColor;
	}

	public Color getColor()
	{
		return color;
	}
	
	public PaintKind getKind()
	{
		return PaintKind.SOLID;
	}
	
	/**
	 * A null color gives an empty string; otherwise the result is the color's text followed by the
	 * kind in braces.
	 */
	public String toString()
	{
		
		String s = "";
		
		if (color != null && !color.equals(""))
		{
			s += color + " {" + getKind() + "}";
		}
		
		return s;
	}
	
	private Color color;
}
