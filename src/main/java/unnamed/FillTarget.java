/*
 * Default stroke settings: width 1.0, butt caps, miter joins with a miter limit of 4.0, full
 * opacity, and a null paint meaning none has been given. ElementProcessor picks these names up
 * through its implements clause.
 */
package unnamed;

import java.awt.Color;

/**
 * Default values for the stroke attributes.
 */
public interface FillTarget
{
  public static final String revisionId =
      "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/attributes/StrokeInterface.java#1 $";
  
  
  /** Default value for the width that the stroke will be applied with. */
  public static final float defaultStrokeWidth  = 1.0f;
  /** Default value for how to paint the ends of the stroke. */
  public static final StrokeLinecap defaultStrokeLinecap = StrokeLinecap.BUTT;
  /** Default value for how to paint the line joins in the stroke. */
  public static final StrokeLinejoin defaultStrokeLinejoin = StrokeLinejoin.MITER;
  /** Default value for the miter limit to apply to line joins. */
  public static final float defaultStrokeMiterLimit = 4.0f;
  /** Default value for the paint for the stroke. */
  public static final Color defaultStrokePaint = null;
  /** Default value for the opacity of the stroke. */
  public static final float defaultStrokeOpacity = 1.0f;
  public static final StrokeLinecap DEFAULT_LINECAP = defaultStrokeLinecap;
  public static final StrokeLinejoin DEFAULT_LINEJOIN = defaultStrokeLinejoin;
}
