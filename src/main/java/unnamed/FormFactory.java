package unnamed;

/**
 * The name SceneBuilder2 uses for XFormsElementBuilder.
 */
public class FormFactory extends XFormsElementBuilder {

    public FormFactory(SvgEnvironment environment) {
        super(environment);
    }
}
