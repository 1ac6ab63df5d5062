/*
 * The name SceneBuilder2 uses for XFormsConstants.
 */
package unnamed;

public class FormModelTypes extends XFormsConstants
{
    public static int typeOf(String name) { return getElementId(name); }
}
