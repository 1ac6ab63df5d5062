package unnamed;

/**
 * The name SceneBuilder2 uses for SvgShapeBuilder.
 */
public class ShapeFactory extends SvgShapeBuilder {

    public ShapeFactory(SvgEnvironment environment) {
        super(environment);
    }
}
