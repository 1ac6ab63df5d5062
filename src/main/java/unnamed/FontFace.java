package unnamed;

/**
 * A font and style applied to a range of characters of a Text2.
 */
public class FontFace
{
}
