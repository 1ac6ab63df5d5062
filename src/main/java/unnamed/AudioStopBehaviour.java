package unnamed;

import org.w3c.dom.Element;

/**
 * Class AudioStopBehaviour
 */
public class AudioStopBehaviour extends Behaviour {
	/** Revision id */
	public static final String REVISION_ID =
		"$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/"
			+ "svgtopme/animation/AudioStopBehaviour.java#1 $";

	/**
	 * Constructor AudioStopBehaviour
	 *
	 * @param element the document fragment representing this animation
	 * @param cc the converter context
	 */
	public AudioStopBehaviour(
		final Element           element,
		final ConverterEnvironment  cc)
	{
		super(element, cc);
	}


	public void parseKeyTimes() {
	}

	public void parseRepeatCount() {
	}

	public AnimationNode createNode(Target aniNode) {
		return new AudioStopAnimation();
	}
}
