package unnamed;

/**
 * The name SceneBuilder2 uses for SvgAnimationParser.
 */
public class ContainerFactory extends SvgAnimationParser {

    public ContainerFactory(SvgEnvironment environment) {
        super(environment);
    }
}
