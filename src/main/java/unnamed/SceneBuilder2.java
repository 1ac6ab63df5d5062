/*
 * Converts a DOM element tree into a SceneDocument. The tree mixes SVG elements with elements from
 * the form-model namespace. convert walks the elements depth-first with a TreeWalker, and each
 * element goes to processSvgElement or processXformsElement by namespace. Those methods fill a
 * per-element ConversionState that tells walkChildren whether to attach the built node, register
 * it by id, skip its children or pop the reporter afterwards. Links, unmatched form actions,
 * switch groups and form controls are gathered during the walk and settled in ordered passes
 * afterwards, because a target may appear later in the document. All factories share the
 * SvgEnvironment, which receives every error and warning.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;


import org.apache.xerces.dom.TreeWalkerImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.TreeWalker;

/**
 * Converts DOM elements from an SVG document into elements that we support and
 * can easily use for DOM traversal.
 * 
 */
public class SceneBuilder2 {

	/**
     * A source control identifier that associates this file with a version
     * of this code.
     */
	public static final String VERSION_ID 
	= "$Id: //depot/projects/workshop/3.0/src/net/example/vectorkit/internal/converter/svgtopme/svgtopme_383/SceneBuilder.java#7 $";

	/**
	 * Builds the visual nodes: shapes, text, images, switch groups, flow elements, anchors and
	 * form controls.
	 */
	private ShapeFactory shapes;

	/**
	 * Builds animation behaviors, generated rotations, fonts and sounds, and combines motions with
	 * keyframe animations.
	 */
	private ContainerFactory containers;

	/**
	 * Builds form models, submissions and submit/reset actions.
	 */
	private FormFactory forms;

	/**
	 * The document under construction; convert replaces it on each call, and the later passes read
	 * and modify it.
	 */
	private SceneDocument scene;

	/**
	 * Holds the first Svg built during the walk; while it is null, walkChildren passes a null
	 * parent to children, so nothing they build is attached.
	 */
	private Svg rootElement;

	/**
	 * Maps a model id to a Set of BindingResult actions that were built before their model
	 * existed; a model element drains its entry, and validateForms reports any entries still left.
	 */
	private Map pendingActions;

	/**
	 * findTarget mode in which a target that is itself an AnimationBehavior is reported as an
	 * invalid reference.
	 */
	private static final int NO_FLAG = 0;

	/**
	 * findTarget mode that accepts behaviors as targets; trigger resolution uses it.
	 */
	private static final int YES_FLAG = 1;

	// these fields are not synchronized. They are used during conversion only.
	private List pendingLinks;

	/**
	 * XFormsControlNode wrappers collected during the walk; validateForms checks each one against
	 * its model.
	 */
	private List controls;

	/**
	 * SwitchGroup nodes whose selected child resolveSwitchChildren sets after the walk, once every
	 * id is known.
	 */
	private List switchElements;

	/**
	 * Shared environment: error sink, id registry (getValue, putObject), the element stack that
	 * popElement unwinds, and the extra-entry list.
	 */
	private SvgEnvironment reporter;
	
	/**
	 * One Boolean per open element; pushed when the element is processed and popped at the end of
	 * its walkChildren iteration.
	 */
	private Stack whitespaceStack;
	
	/**
	 * Counts the rotate animations generated during the walk; applyTransforms subtracts it when it
	 * picks where to insert combined animations.
	 */
	private int skippedCount = 0;

	/**
	 * Scene building may be the entry point for the conversion process. This
	 * constructor requires that an ErrorReporter is passed. In general, this is
	 * created at the highest level and passed into the conversion machinery.
	 * This allows the scene builder and all the other components to be stateless
	 * in terms of exception handling where the ErrorReporter acts like a
	 * central repository for things that go wrong during conversion. Because it
	 * is tightly coupled with the conversion objects, this object should only be
	 * accessed in a thread unsafe manner.
	 */
	public SceneBuilder2(SvgEnvironment reporter) {
		// The three factories get the same reporter, so problems from any of them land in one
		// place.
		shapes = new ShapeFactory(reporter);
		containers = new ContainerFactory(reporter);
		forms = new FormFactory(reporter);

		controls = new ArrayList();
		pendingActions = new HashMap();
		pendingLinks = new ArrayList();
		switchElements = new ArrayList();
		this.reporter = reporter;
		whitespaceStack = new Stack();
	}

	/**
	 * Convert is the primary entry point for this class. When passed a DOM tree
	 * it will create a Model structure that represents the various elements
	 * found in the DOM tree. The generated Model uses PME elements to describe
	 * the document and any errors that were detected will be stored in the
	 * Exception Handler.
	 */
	public SceneDocument convert(Element ele) throws ConversionException2 {
		scene = new SceneDocument(); // start with a fresh document scene
		// The output charset comes from the environment's encoding.
		scene.setCharset(reporter.getEncoding());
		// Cleared so that the first Svg met in this walk becomes the root.
		rootElement = null; // this should be the first defined SVG element

		if (ele != null) {
			// With SHOW_ELEMENT the walker skips text and comment nodes when it moves to a child
			// or sibling, and it starts positioned on ele itself.
			TreeWalker walker = new TreeWalkerImpl(ele,
				NodeFilter.SHOW_ELEMENT, null, // do not filter
				true); // expand entity references

			// if the ele has no content (i.e. an empty svg tag) than this
			// wont get run through the loop below
			if (walker.getCurrentNode() != null) {
				// Starts with a null parent and the defs flag off; the do-while processes ele
				// itself first, and the walker root has no siblings, so the top-level loop runs
				// once.
				walkChildren(walker, null, false);
			} // if there are elements within the root
		} // no root

		// Stays null when the tree contains no svg element.
		scene.setRoot(rootElement);
		// Runs before the animation passes: it reports models without an instance or submission,
		// controls with a bad model or ref, and actions whose model never appeared.
		validateForms();

		// now we go through and sort out all the elements
		// that have been created and ensure all the required
		// elements and attributes are present
		resolveChildBindings();
		// Runs after resolveChildBindings, so the entries that Sequences were expanded into are
		// already in the animation list and get their targets and triggers resolved here.
		processElements(scene.getAnimations());
		// Runs after processElements, so the motion path references have been attached before
		// motions are combined with keyframe animations.
		applyTransforms(scene.getAnimations());
		resolveSwitchChildren();
		reporter.resolveAttributeNames();
		reporter.resolvePropertyNames();
		// Runs last, because it treats the extra entries recorded by resolveChildBindings as
		// restricted link targets.
		resolveLinks();
		return scene;
	}

	public SceneDocument getScene() {		
		if (scene != null) {
			// record the converter version in the document metadata
			String prefix = "3.0.0.";
			String suffix = "11";
			scene.addProperty("SVGC Version", prefix.concat(suffix));
		}
		return scene;
	}

	/**
	 * Processes the walker's current node and each following sibling, recursing into children. The
	 * boolean is true only under a defs element, because CODE_DEFS sets hasClip; in that mode
	 * built nodes are registered by id instead of attached.
	 */
	private void walkChildren(TreeWalker walker, ModelNode parent,
			boolean preserveWhitespace) throws ConversionException2 {
		do {
			// A fresh state for each element keeps flags from leaking between siblings.
			ConversionState state = new ConversionState();

			processNode(walker.getCurrentNode(), parent, state,
					preserveWhitespace);

			if (state.paint != null) {
				// title/desc text is stored only when it sits directly under the root and nothing
				// is registered under its id yet, so the first one wins; the wrapped reference is
				// stored, not the wrapper.
				if (state.hasMask) {
					if (rootElement == parent
							&& scene.getObject(state.paint.getId()) == null) {
						scene.putObject(state.paint.getId(),
								((NamedPaintReference) state.paint).reference);
					}
				} else if (preserveWhitespace) {
					// inside a definitions block elements are only
					// registered with the scene by id
					scene.putObject(state.paint.getId(), state.paint);
				} else if (!(state.paint instanceof AnimationBehavior && !(parent instanceof ParallelBehavior))
						&& !(state.paint instanceof FormModel)
						&& parent instanceof ContainerElement) {
					ModelNode node = state.paint;
					try {
						((ContainerElement) parent).addChild(node);
					} catch (ClassCastException cce) {
						// A container that rejects the child type throws ClassCastException; the
						// walk reports it as an unsupported nesting and continues.
						reporter.reportUnsupportedNesting(parent.getName(),
								parent.getId(), node.getName(), node.getId());
					}
				}
			} // state.paint

			// Any Svg met before this point had no root, so its children were walked with a null
			// parent.
			if (rootElement == null && state.paint instanceof Svg) {
				rootElement = (Svg) state.paint;
			}

			// hasOpacity marks elements whose children must not be walked (text, switch,
			// animateMotion, font-face, form controls); parentNode afterwards puts the walker back
			// at this level so nextSibling continues correctly.
			if (!state.hasOpacity && walker.firstChild() != null) {
				// Example: for <svg><g><rect/></g></svg>, svg becomes root, g is walked with svg
				// as parent, and rect is attached to g.
				walkChildren(walker, rootElement == null ? null : state.paint,
						state.hasClip ? true : preserveWhitespace);
				walker.parentNode();
			}

			if (state.needsPop && state.paint != null) { // a builder that failed pushed no style
				reporter.popElement();
			}
			// Balances the push that processSvgElement or processXformsElement made for this
			// element, and runs whether or not a node was built.
			popWhitespaceMode();
		} while (walker.nextSibling() != null);
	}

	private void processNode(Node node, ModelNode parent,
			ConversionState state, boolean preserveWhitespace)
			throws ConversionException2 {

		// An element with no namespace compares unequal here and is handled as SVG.
		if (FormModelTypes.NAMESPACE.equals(node.getNamespaceURI())) {
			processXformsElement(node, parent, state, preserveWhitespace);
		} else {
			processSvgElement(node, parent, state, preserveWhitespace);
		}
	}

	/**
	 * A null child (a builder that failed) is ignored. Top-level behaviors go into the scene's
	 * list; under a ParallelBehavior a child is added to the parent, except that a nested
	 * ParallelBehavior is added to neither.
	 */
	private void attachChild(AnimationBehavior child, ModelNode parent) {
		if (child != null) {
			if (!(parent instanceof ParallelBehavior)) {
				scene.addBehavior(child);
			} else if (!(child instanceof ParallelBehavior)) {
				((ParallelBehavior) parent).addChild(child);
			}
		}
	}

	private void processSvgElement(Node node, ModelNode parent,
			ConversionState state, boolean preserveWhitespace)
			throws ConversionException2 {
		// Cleared so that elements which build no node (animations, defs, patterns, unknown tags)
		// leave walkChildren nothing to attach.
		state.paint = null;

		if (node instanceof Element) {
			Element ele = (Element) node;

			// Pushed before any builder runs, so builders that call isWhitespacePreserved see this
			// element's own xml:space.
			pushWhitespaceMode(node); // check for xml:space = preserve | default

			MotionAnimation generatedRotate = null;
			// element type codes come from ElementTypes
			switch (ElementTypes.typeOf(ele.getTagName())) {
				case ElementTypes.CODE_ANIMATE_COLOR:
					attachChild(containers.parseAnimateColor(ele, parent), parent);
					break;
	
				// A motion without a path reference gets its rotate generated now; one with a path
				// gets it in processElements, once the path is attached.
				case ElementTypes.CODE_ANIMATE_MOTION:
					MotionAnimation motion = containers.buildMotion(ele, parent);
					attachChild(motion, parent);
					if (motion != null) {
						if (motion.getPathRef() == null) {
							generatedRotate = containers.createRotate(motion);
							if (generatedRotate != null) {
								// counted so that applyTransforms inserts
								// its animations ahead of the generated rotates
								attachChild(generatedRotate, parent);
								skippedCount++;								
							}
						}
					}
					// Children of animateMotion are not walked.
					state.hasOpacity = true;
					break;
	
				case ElementTypes.CODE_ANIMATE_TRANSFORM:
					attachChild(containers.parseAnimateTransform(ele, parent), parent);
					break;
	
				case ElementTypes.CODE_ANIMATE:
					attachChild(containers.parseAnimate(ele, parent), parent);
					break;
	
				case ElementTypes.CODE_A:
					// processHref queues the anchor's href so resolveLinks can add activation
					// triggers once all ids are known.
					state.paint = shapes.buildAnchor(ele);
					processHref(ele, state.paint);
					state.needsPop = true;
					break;

				case ElementTypes.CODE_CIRCLE:
					state.paint = shapes.buildCircle(ele);
					break;

				case ElementTypes.CODE_DEFS:
					// children are registered by id instead of being attached
					state.hasClip = true;
					break;

				case ElementTypes.CODE_DESC:
					state.paint = new NamedPaintReference(this, "desc",
						shapes.collectText(ele, isWhitespacePreserved()));
					// hasMask makes walkChildren store only the collected text reference, and only
					// at root level.
					state.hasMask = true;
					break;

				case ElementTypes.CODE_ELLIPSE:
					state.paint = shapes.buildEllipse(ele);
					break;

				case ElementTypes.CODE_G:
					state.paint = shapes.buildGroup(ele);
					state.needsPop = true;
					break;

				case ElementTypes.CODE_IMAGE:
					state.paint = shapes.buildImage(ele);
					break;

				case ElementTypes.CODE_LINE:
					state.paint = shapes.buildLine(ele);
					break;

				case ElementTypes.CODE_PATH:
					state.paint = shapes.buildPath(ele);
					break;

				case ElementTypes.CODE_POLYGON:
					state.paint = shapes.buildPolygon(ele);
					break;

				case ElementTypes.CODE_POLYLINE:
					state.paint = shapes.buildPolyline(ele);
					break;

				case ElementTypes.CODE_RECT: {
					// Inside a FlowRegion a rect is allowed only as its first child; a second one
					// is reported, and the break leaves the case with no node built.
					boolean insideBlock = false;
					if (parent instanceof FlowRegion) {
						if (((FlowRegion) parent).getChildCount() != 0) {
							reporter.reportUnexpectedChild(parent.getId(), "flowRegion", "rect");
							break;
						}
						insideBlock = true;
					}
					state.paint = shapes.buildRect(ele, insideBlock);
					break;
				}

				case ElementTypes.CODE_SET:
					attachChild(containers.parseSet(ele, parent), parent);
					break;

				case ElementTypes.CODE_SVG:
					// Every svg element, nested ones included, writes its viewBox to the scene,
					// and a later one overwrites an earlier one; the background is copied only
					// when one was parsed.
					state.paint = shapes.buildSvg(ele);
					if (state.paint instanceof Svg) {
						Svg root = (Svg) state.paint;
						Color background = root.getBackgroundColor();
						if (background != null) {
							this.scene.setBackground(background);
						}
						this.scene.setViewBox(root.getViewBox());
					}
					state.needsPop = true;
					break;

				case ElementTypes.CODE_SWITCH:
					// Only the first direct foreignObject child is built, and the switch's
					// children are not walked.
					state.paint = findForeignObject(ele, parent);
					state.hasOpacity = true;
					break;

				case ElementTypes.CODE_TEXT:
					// The text builder receives the element with its current whitespace mode, and
					// its children are not walked.
					state.paint = shapes.buildText(ele, isWhitespacePreserved());
					state.hasOpacity = true;
					break;

				case ElementTypes.CODE_TITLE:
					state.paint = new NamedPaintReference(this, "title",	shapes.collectText(ele, isWhitespacePreserved()));
					state.hasMask = true;
					break;

				case ElementTypes.CODE_AUDIOCLIP:
					// A deprecated audioclip is warned about but still built the same way as
					// audio.
					reporter.reportWarning(
						new ConversionMessage(
							"Found <audioclip> which is no longer supported.",
							"audioclip_deprecated",
							new Object[] { "audioclip" }));
					attachChild(containers.buildSound(ele, parent), parent);
					break;

				case ElementTypes.CODE_SWITCH_GROUP:
					SwitchGroup switchElement = shapes.buildSwitch(ele);
					state.paint = switchElement;
					if (switchElement != null) {
						// Recorded for resolveSwitchChildren, because the selected child may be
						// defined later in the document.
						switchElements.add(switchElement);
					}
					state.needsPop = true;
					break;

				case ElementTypes.CODE_LOAD_SCENE:
					attachChild(containers.parseLoadScene(ele, parent), parent);
					break;

				case ElementTypes.CODE_FONT_FACE:
					state.hasOpacity = true;
					// The font definition goes to the scene rather than into the tree, and its
					// children are not walked.
					FontFaceSource def = containers.buildFont(ele, parent);
					if (def != null) {
						this.scene.addFontDefinition(def);
					}
					break;

				case ElementTypes.CODE_PATTERN:
					// A pattern outside defs is reported but still processed; processPattern
					// registers the pattern by id itself, so no node is left for walkChildren.
					if (!preserveWhitespace) {
						reporter.reportUnsupportedNestingOutside(
							"defs",
							ele.getLocalName(),
							AttributeUtil.getString(ele, "id"));
					}
					// process patterns even if they are not in defs
					processPattern(ele);
					break;

				case ElementTypes.CODE_AUDIO:
					attachChild(containers.buildSound(ele, parent), parent);
					break;

				case ElementTypes.CODE_FLOW:
					// CODE_FLOW and CODE_FLOW_ROOT both build a flow root.
					state.paint = shapes.buildFlowRoot(ele);
					break;

				case ElementTypes.CODE_FLOW_REGION:
					// A flowRegion must sit directly under a Flow, and a Flow may hold only one;
					// an extra one is reported and builds no node.
					if (!(parent instanceof Flow)) {
						reporter.reportUnsupportedNestingOutside("flow", ele.getLocalName(), AttributeUtil.getString(ele, "id"));
						break;
					}
					if (!((Flow) parent).hasRegion()) {
						state.paint = shapes.buildFlowRegion(ele);
						break;
					}
					reporter.reportUnexpectedChild(parent.getId(), "flow", "flowRegion");
					break;

				case ElementTypes.CODE_FLOW_PARA:
					// A flowPara is accepted only under a FlowDiv and only as its first child.
					if (!(parent instanceof FlowDiv)) {
						reporter.reportUnsupportedNestingOutside("flowDiv", ele.getLocalName(), AttributeUtil.getString(ele, "id"));
						break;
					}
					if (((FlowDiv) parent).getChildCount() == 0) {
						state.paint = shapes.buildFlowPara(ele, isWhitespacePreserved());
						break;
					}
					reporter.reportUnexpectedChild(parent.getId(), "flowDiv", "flowPara");
					break;

				case ElementTypes.CODE_FLOW_DIV:
					// A Flow may hold one flowDiv; the check mirrors the flowRegion case.
					if (!(parent instanceof Flow)) {
						reporter.reportUnsupportedNestingOutside("flow", ele.getLocalName(), AttributeUtil.getString(ele, "id"));
						break;
					}
					if (!((Flow) parent).hasDivision()) {
						state.paint = shapes.buildFlowDiv(ele);
						break;
					}
					reporter.reportUnexpectedChild(parent.getId(), "flow", "flowDiv");
					break;

				case ElementTypes.CODE_FLOW_ROOT:
					state.paint = shapes.buildFlowRoot(ele);
					break;

				case ElementTypes.CODE_SEQ:
					// The seq is attached as a behavior and also kept as the node, so its children
					// are walked with the seq as parent.
					state.paint = containers.parseSeq(ele, parent);
					attachChild((AnimationBehavior) state.paint, parent);
					break;

				default:
					// The element builds nothing, so its children are walked with a null parent
					// and none of them are attached.
					ConversionMessage error = new ConversionMessage("Unsupported Element type: " + ele.getTagName(), "unsupported_element", new Object[] { ele.getTagName() });
					reporter.reportWarning(error);
					break;
				} // switch on element
		} // node is element
	}// processSvgElement

	private ModelNode findForeignObject(Element fo, ModelNode parent) {
		if (fo == null) {
			return null;
		}
		
		FieldElement returnNode = null;
		// getElementsByTagName searches every descendant, so the parent check below keeps only
		// direct children, and the first one found wins.
		NodeList nl = fo.getElementsByTagName("foreignObject");
		if (nl.getLength() > 0) {
			for (int i = 0; i < nl.getLength(); i++) {
				Element child = (Element)nl.item(i);
				if (child.getParentNode() == fo) {
					returnNode = shapes.buildForeignObject(child);
					break;
				}
			}
		}
		// getChildNodes counts text nodes as well as elements, so a switch holding a single
		// foreignObject between whitespace text nodes still triggers the warning.
		if (fo.getChildNodes().getLength() > 1) {
			String objectId = ConverterContext.nameOrUnnamed(AttributeUtil.getString(fo, "id"));
			ConversionMessage error = new ConversionMessage("switch_children_ignored", "switch_children_ignored", new Object[] {
				objectId } );
			reporter.reportWarning(error);
		}
		return returnNode;
	}

	private void processXformsElement(Node node, ModelNode parent,
			ConversionState state, boolean preserveWhitespace)
			throws ConversionException2 {
		Vector animations = null;
		List animElements = null;
		state.paint = null;

		if (node instanceof Element) {
			Element ele = (Element) node;
			pushWhitespaceMode(node); // keeps the pop in walkChildren balanced
			// element type codes come from FormModelTypes
			switch (FormModelTypes.typeOf(ele.getLocalName())) {
				case FormModelTypes.INPUT_ID:
					// The visual control becomes the node placed in the tree, while the wrapper is
					// kept so validateForms can check its model and ref.
					XFormsControlNode inputNode = shapes.buildXFormsControl(ele,
						"input", FormModelTypes.INPUT_ID);
					if (inputNode != null) {
						state.paint = inputNode.getControl();
						this.controls.add(inputNode);
					}
					state.hasOpacity = true;

					break;

				case FormModelTypes.INSTANCE_ID:
					// The instance is expected directly under a model, and each model takes at
					// most one; a second one is reported as an unexpected child.
					FormModel parentModel = (FormModel) parent;
					if (parent == null) {
						reporter.reportUnsupportedNestingOutside(
							"model",
							"instance",
							AttributeUtil.getString(ele, "id"));
					} else if (parentModel.getInstance() != null) {
						reporter.reportDocumentError(
										   new DocumentError(
															 "unexpected_children",
										new Object[] { "model",
											parentModel.getId(), "1",
											"instance" }));
					} else {
						// The field names collected here are what validateForms later checks
						// control refs against.
						parentModel.setInstance(forms.collectChildNames(ele,
							node));
					}
					state.hasOpacity = true;

					break;

				case FormModelTypes.MODEL_ID:
					// Models are expected inside defs; one elsewhere is reported but still built.
					if (!preserveWhitespace) {
						reporter.reportUnsupportedNestingOutside(
							"defs",
							"model",
							AttributeUtil.getString(ele, "id"));
					}
					FormModel model = null;
					model = forms.buildElement(ele);
					if (model != null) {
						// Actions built before this model appeared are taken out of the pending
						// map and attached now, so each queued group is attached once.
						Iterator cachedFormActions = removePendingActions((Object) model.getId());
						if (cachedFormActions != null) {
							Object custom = null;
							while (cachedFormActions.hasNext()) {
								custom = cachedFormActions.next();
								if (custom instanceof BindingResult) {
									this.attachCustomAction(
										(BindingResult) custom, model);
								}
							}
						}
						// Adding the model to the scene lets findModel resolve actions met later
						// in the walk without queueing them.
						scene.addModel(model);
					}
					// walkChildren never attaches a FormModel but does walk its children with the
					// model as parent, which lets instance and submission reach it.
					state.paint = model;

					break;

				case FormModelTypes.SELECT1_ID:
					XFormsControlNode selectNode = shapes
						.buildXFormsControl(ele, "select1", FormModelTypes.SELECT1_ID);
					if (selectNode != null) {
						state.paint = selectNode.getControl();
						this.controls.add(selectNode);
					}
					state.hasOpacity = true;

					break;

				case FormModelTypes.SUBMISSION_ID:
					FormModel submitModel = (FormModel) parent;
					if (parent == null) {
						reporter.reportUnsupportedNestingOutside(
							"model",
							"instance",
							AttributeUtil.getString(ele, "id"));
					} else if (forms.buildAction(ele) != null) {
						// A submission is added to the model only when the built action is
						// non-null.
						submitModel.addSubmission(forms.buildAction(ele));
					}
					state.hasOpacity = true;

					break;

				case FormModelTypes.SUBMIT_ID:
					if (!preserveWhitespace) {
						reporter.reportUnsupportedNestingOutside(
										   "defs",
							ele.getLocalName(),
							AttributeUtil.getString(ele, "id"));
					}
					// The built submit action is attached to its model now, or queued until the
					// model appears.
					resolveCustomAction(forms.buildSubmit(ele));
					state.hasOpacity = true;

					break;

				case FormModelTypes.TEXTAREA_ID:
					XFormsControlNode textAreaNode = shapes.buildXFormsControl(
						ele, "textarea", FormModelTypes.TEXTAREA_ID);
					if (textAreaNode != null) {
						state.paint = textAreaNode.getControl();
						this.controls.add(textAreaNode);
					}
					state.hasOpacity = true;

					break;

				case FormModelTypes.TRIGGER_ID:
					if (!preserveWhitespace) {
						reporter.reportUnsupportedNestingOutside(
										   "defs",
							ele.getLocalName(),
							AttributeUtil.getString(ele, "id"));
					}
					// A trigger builds a reset action and is resolved the same way as submit.
					resolveCustomAction(forms.buildReset(ele));
					state.hasOpacity = true;
					break;

				default:
					// Other form elements build nothing, but their children are still walked.
					break;
			}
		}
	}

	/**
	 * Only ButtonBehavior and CheckBehavior actions are handled. If the model already exists the
	 * action is attached at once; otherwise it waits in pendingActions under the model id.
	 */
	private void resolveCustomAction(BindingResult action) {
		if (action != null) {
			CommandBehavior actionBinding = action.getAction();
			if (actionBinding != null
					&& (actionBinding instanceof ButtonBehavior || actionBinding instanceof CheckBehavior)) {
				FormModel model = findModel(actionBinding.getModelId());
				if (model != null) {
					attachCustomAction(action, model);
				} else {
					this.addPendingAction(actionBinding.getModelId(), action);
				}
			}
		}
	}

	private void attachCustomAction(BindingResult action, FormModel model) {
		CommandBehavior actionBinding = action.getAction();
		String id;
		if (actionBinding != null
				&& (actionBinding instanceof ButtonBehavior || actionBinding instanceof CheckBehavior)) {
			if (actionBinding instanceof ButtonBehavior) {
				id = ((ButtonBehavior) actionBinding).getSubmission();
				// A submit whose submission id is unknown to the model is reported, but it is
				// still attached below.
				if (model.findSubmission(id) == null) {
					reporter.reportUnsupportedAttributeValue(
						"submit",
						actionBinding.getId(),
						"submission", id);
				}
			}
			applyCustomAction(action, model);
			// The binding value goes to the model and the action to the scene.
			this.scene.addAction(actionBinding);
		}
	}

	private FormModel findModel(String id) {
		// A null id returns null without a lookup, so the action is queued under a null key.
		if (id == null) {
			return null;
		}
		return this.scene.getForm(id);
	}

	private void applyCustomAction(BindingResult action, FormModel model) {
		if (action != null && model != null) {
			if (action.getValue() != null) {
				model.addBinding(action.getValue());
			}
		}
	}

	/**
	 * Rejects null, which keeps the sets free of null entries for validateForms; an identical
	 * action under the same key collapses into one Set entry.
	 */
	private void addPendingAction(Object key, BindingResult action)
			throws IllegalArgumentException {
		if (action == null) {
			throw new IllegalArgumentException(
				"Cannot add a null custom action container to the collection of unresolved custom actions");
		}
		addToSet(this.pendingActions, key, action);
	}

	private Iterator removePendingActions(Object key)
			throws IllegalArgumentException {
		if (key == null) {
			throw new IllegalArgumentException(
				"Cannot resolve custom actions for a null key");
		}
		Iterator actions = null;
		// Removing the entry means a second model with the same id finds no queued actions.
		Set actionSet = (Set) this.pendingActions.remove(key);
		if (actionSet != null) {
			actions = actionSet.iterator();
		}
		return actions;
	}

	/**
	 * Builds a Pattern2 whose only allowed content is one image that fills the whole tile, and
	 * registers it by id only when such an image is found.
	 */
	private void processPattern(Element p) {
		String id = AttributeUtil.getString(p, "id");

		TreeWalker walker = new TreeWalkerImpl(p, NodeFilter.SHOW_ELEMENT,
				null, // do not filter
				true); // expand entity references

		String display = null;
		float x = 0f;
		float y = 0f;
		float width = 0f;
		float height = 0f;

		TransformValue transform = null;

		// tolerate invalid attributes
		display = AttributeUtil.getString(p, "patternUnits");
		if (display == null) {}
		else if (!display.equals("userSpaceOnUse")) {
			reporter.reportInvalidAttributeValue(display, "patternUnits",
			    p.getLocalName(), AttributeUtil.getString(p, "id"));
		}
		if (AttributeUtil.getString(p, "viewBox") != null) {
			reporter.reportUnsupportedAttribute(p.getLocalName(), AttributeUtil.getString(p, "id"), "viewBox");
		}
		if (AttributeUtil.getString(p, "preserveAspectRatio") != null) {
			reporter.reportIgnoredAttribute(p.getLocalName(), AttributeUtil.getString(p, "id"), "preserveAspectRatio", 3);
		}

		boolean hasImage = false;
		// Any parse failure in the geometry or transform reports the error and drops the pattern,
		// which is then never registered.
		try {
			x = AttributeUtil.getFloat(p, "x", 0f);
			y = AttributeUtil.getFloat(p, "y", 0f);
			width = AttributeUtil.getFloat(p, "width", 0f);
			height = AttributeUtil.getFloat(p, "height", 0f);
			transform = shapes.parsePatternTransform(p,
				ElementParser.getTransform(p));
		} catch (ConversionException2 ae) {
			reporter.reportInvalidAttribute(p.getLocalName(), AttributeUtil.getString(p, "id"), ae);
			return;
		}

		Pattern2 pNode = new Pattern2(id, GradientUnits.fromString(display), x, y,
							  transform);

		// The walker moves only across the pattern's direct element children.
		for (Node c = walker.firstChild(); c != null; c = walker.nextSibling()) {
			String name = c.getLocalName();

			if (name.equals("image")) {
				// Only the first image is used; later ones are warned about.
				if (hasImage) {
					ConversionMessage error = new ConversionMessage("pattern_children_ignored", "pattern_children_ignored", new Object[] {
						ConverterContext.nameOrUnnamed(id) } );
					reporter.reportWarning(error);
				} else {
					Image image = shapes.buildImage((Element) c);
					if (image != null) {
						if (image.getId() != null) {
							reporter.blockName(image.getId());
						}
						// the image must fill the whole pattern tile
						if (image.getHeight() != height || image.getWidth() != width) {
							reporter.reportInvalidPatternImageSize(AttributeUtil.getString(p, "id"),
								AttributeUtil.getString((Element) c, "id"));
							return;
						}
						// A non-zero offset is reported, but the image is still used.
						if (image.getX() != 0f || image.getY() != 0f) {
							reporter.reportInvalidPatternImageOffset(AttributeUtil.getString(p, "id"),
								image.getId());
						}
						pNode.addChild(image);
						hasImage = true;
						// Registered under the pattern id only after a valid image has been added.
						reporter.putObject(id, pNode);
					}
				}
			} else {
				if (c instanceof Element) {
					Element child = (Element)c;
					reporter.reportUnsupportedNesting(p.getTagName(), id,
				    	c.getLocalName(), AttributeUtil.getString(child, "id"));
				}
			}
		}
		// A pattern that ends with no accepted image is reported as invalid.
		if (!hasImage) {
			reporter.reportInvalidPattern(id);
		}
	}

	private static Set lookupSet(Map map, Object key) {
		// Returns null when the key is absent, so addToSet knows to create a new set.
		return (map.containsKey(key) ? (Set) map.get(key) : null);
	}

	/**
	 * Map from key to a HashSet of values; a set is created on the first value for each key.
	 */
	private static void addToSet(Map map, Object key, Object value) {
		Set set = lookupSet(map, key);
		if (set == null) {
			set = new HashSet();
			map.put(key, set);
		}
		set.add(value);
	}

	private void processHref(Element ele, ModelNode parent) {
		// Queues each href of an anchor; a "#" target keeps the local id after the hash, and any
		// other target is represented by a Hyperlink object.
		String name = ElementParser.getHref(ele);

		if (name != null) {
			// This trigger is a template; resolveLinks copies its type and offset for each child
			// of the anchor.
			ExpressionRef trigger = new ExpressionRef(parent,
					TriggerType.ACTIVATE, 0f);
			String linkId;

			if (name.startsWith("#")) {
				pendingLinks.add(new UnresolvedAnchor(name.substring(1),
						trigger, parent));
			} else {
				// external targets are represented by a hyperlink object
				String id = AttributeUtil.getString(ele, "id");
				// The key joins the anchor id, "^link" and the href, so for id "a1" and href
				// "page.svg" it is "a1^linkpage.svg"; an existing Hyperlink with that key is
				// reused.
				linkId = new StringBuffer().append(id).append("^link").append(
						name).toString();
					
				Hyperlink link = (Hyperlink)scene.getById(linkId); 
				if (link == null) {
					link = new Hyperlink(linkId, "a", name);
					scene.addObject(link);
				}
				pendingLinks.add(new UnresolvedAnchor(link.getId(), trigger, parent));
			}
		}
	} // end processHref

	// a pass is used to cleanup
	// certain classes where we
	// need to know more than
	// 1 thing about a particular
	// element and we cannot do
	// all the work in one
	// processing pass.
	private void resolveLinks() {
		int skipCount = 0;
		UnresolvedAnchor value;

		for (Iterator i = pendingLinks.iterator(); i.hasNext();) {
			value = (UnresolvedAnchor) i.next();
			ModelNode element = value.getElement();
			String resolvedValue = value.getName();

			boolean restricted = false;
			// Names that resolveChildBindings recorded as extra entries may not be link targets;
			// they are reported instead of linked.
			for (Iterator j = this.reporter.extraEntriesIterator(); j.hasNext(); ) {
				if (resolvedValue.equals((String)j.next())) {
					restricted = true;
				}
			}
			if (restricted) {
				reporter.reportRestrictedTarget(
					element.getName(),
					element.getId(),
					resolvedValue);				
			} else {
		 		AnimationBehavior behavior = scene.getById(resolvedValue);
				if (behavior == null) {
					reporter.reportElementNotFound(element.getName(),
							element.getId(), resolvedValue);
				} else {
					// The target behavior is resolved before any trigger is added to it.
					behavior.resolve();

					ExpressionRef trigger = (ExpressionRef) value
							.getTrigger();
					ModelNode node = value.getElement();
					// Each child of the anchor gets its own trigger on the target behavior and is
					// added to the scene objects; an anchor that is not a ContainerElement adds no
					// trigger.
					if (node instanceof ContainerElement) {
						for (Iterator j = ((ContainerElement) node)
								.iterator(); j.hasNext();) {
							node = (ModelNode) j.next();
							behavior.addTrigger(new ExpressionRef(node,
									trigger.getTriggerType(), trigger
											.getOffset()));
							scene.addObject(node);
						}
					}
				}
			}
		}
	}

	/**
	 * For each motion animation that is not a rotate, finds the keyframe animations aimed at its
	 * path reference id and lets containers.combineMotion produce combined animations.
	 */
	private void applyTransforms(Iterator iterator) {
		if (iterator == null) {
			return;
		}
		AnimationBehavior node;

		// Results are collected here and inserted after the loop, so the scene's animation list is
		// not changed while it is being iterated.
		Vector transformAnimations = new Vector();

		while (iterator.hasNext()) {
			node = (AnimationBehavior) iterator.next();
			if (node instanceof EndTimed) {
				EndTimed force = (EndTimed) node;
				if (force instanceof MotionAnimation) {
					MotionAnimation motion = (MotionAnimation) force;
					if (motion.getType() != TransformType.ROTATE) {
						List animations = findAnimations(motion.getPathRef());
						if (animations != null) {
							int k = 0;
							Animation2 animate;
							KeyFrameAnimation value;
							for (; k < animations.size(); k++) {
								animate = (Animation2) animations.get(k);
								if (animate instanceof KeyFrameAnimation) {
									value = (KeyFrameAnimation) animate;
									containers.combineMotion(value,
											motion,
											transformAnimations);
								}
							}
						}
					} // is rotating
				} // is motion animate
			} // force
		} // while more nodes
		
		// The index skips the counted generated rotates: with scene.size() of 10 and 2 rotates,
		// insertion is at 7; a negative or out-of-range index appends instead.
		insertElements(transformAnimations, scene.size() - skippedCount - 1);
	}

	/**
	 * Returns null for a null reference or when the scene has no animation iterator; otherwise a
	 * possibly empty list of KeyFrameAnimations whose target id equals the reference.
	 */
	private List findAnimations(String elementRef) {
		if (elementRef == null) {
			return null;
		}
		Iterator iterator = scene.getAnimations();
		AnimationBehavior node;
		List elements = null;
		if (iterator != null) {
			elements = new Vector();

			while (iterator.hasNext()) {
				node = (AnimationBehavior) iterator.next();
				if (node instanceof EndTimed) {
					EndTimed force = (EndTimed) node;
					if (force instanceof KeyFrameAnimation) {
						Animation2 animate = (KeyFrameAnimation) force;
						if ((animate.getTargetId() != null)
								&& animate.getTargetId().equals(elementRef)) {
							elements.add(animate);
						} // has correct target
					} // instanceof KeyFrameAnimation
				} // instanceof EndTimed
					
			} // while more nodes are in the scene 
			
			return elements;
		} // has animation children
		return elements;
	} // findAnimations

	/**
	 * This code goes through and resolves all the pending Animation elements.
	 * It also resolves or matches up the targets that each animate Behavior,
	 * or the child Behaviors of parallel behaviors, will operate against.
	 */
	private void processElements(Iterator iterator) {
		// Resolves the begin triggers of every behavior and the end triggers of each EndTimed
		// behavior. It also resolves and checks targets and queues extra animations, which are
		// appended once the iteration ends.
		if (iterator == null) {
			return;
		}
		ModelNode node;
		EndTimed force;
		AnimationBehavior behavior;

		List toInsert = new Vector();

		while (iterator.hasNext()) {
			behavior = (AnimationBehavior) iterator.next();
			applyEndTimes(behavior.getTriggers(), behavior);

			if (behavior instanceof EndTimed) {
				force = (EndTimed) behavior;

				applyEndTimes(force.getEnd(), force);

				if (force instanceof Animation2) {
					Animation2 animate = (Animation2) force;
					// A missing target is looked up by id and set only when the attribute can be
					// animated on it; a preset target is only checked.
					if (animate.getTarget() == null) {
						String animateId = animate.getTargetId();
						node = findTarget(animateId, animate, NO_FLAG);
						if (node != null) {
							if (checkAnimatable(animate.getAttribute(), node,
									animate)) {
								animate.setTarget(node);
							}
						}
					} else {
						checkAnimatable(animate.getAttribute(), animate
								.getTarget(), animate);
					}

					if (animate.getAttribute().equals("currentChild")) {
						// A currentChild animation can only switch among the children of its
						// SwitchGroup target.
						checkAnimationValues(animate);
					} else if (animate.getAttribute().equals("r")) {
						/*
						 * an animation of r is split into one animation of rx
						 * and a copy that animates ry
						 */
						Animation2 rYAnimate = NumericalInterpolator.copyOf(
								(NumericalInterpolator) animate, true);
						// Example: an animation of r from 5 to 10 becomes an animation of rx from
						// 5 to 10 plus a copy animating ry over the same values.
						rYAnimate.setAttribute("ry");
						toInsert.add(rYAnimate);
						animate.setAttribute("rx");
					}

					if (animate instanceof MotionAnimation) {
						MotionAnimation motion = (MotionAnimation) animate;
						if (motion.getPathRef() != null) {
							String pathRefId = motion.getPathRef();
							// A motion's path element is resolved like a target; when it is found
							// and animatable the path is attached and a rotate is generated, which
							// is not counted in skippedCount.
							node = findTarget(pathRefId, animate, NO_FLAG);
							if (node != null) {
								if (checkAnimatable(animate.getAttribute(),
										node, animate)) {
									containers.attachPath(node,
											motion);
									MotionAnimation generatedRotate = (MotionAnimation) animate;
									toInsert.add(containers.createRotate(generatedRotate));
								}
							}
						}
					}
				} else if (behavior instanceof ParallelBehavior) {
					// A ParallelBehavior reached here is handled recursively; that call appends
					// its own generated animations before this level's.
					processElements(((ParallelBehavior) behavior).getChildren());
				}
			} // animate behavior
		} // looping through animations

		// -1 never falls in range, so insertElements appends every queued animation.
		insertElements(toInsert, -1);
	} // processElements

	private void insertElements(List animations, int i) {
		Animation2 animate;
		for (int k = 0; k < animations.size(); k++) {
			animate = (Animation2) animations.get(k);
			// Every animation in the list goes to the same index i when it is in range; otherwise
			// each is appended.
			if (i >= 0 && i < scene.size()) {
				scene.insertAnimation(animate, i);
			} else {
				scene.addAnimation(animate);
			}
		}
	}

	private void applyEndTimes(Iterator triggers, AnimationBehavior behavior) {
		// Used for begin triggers as well as end times; entries that are not ExpressionRef are
		// left as they are.
		while (triggers.hasNext()) {
			DataEntry trigger = (DataEntry) triggers.next();
			if (trigger instanceof ExpressionRef) {
				ExpressionRef elementTrigger = (ExpressionRef) trigger;
				if (elementTrigger.getTarget() == null) {
					// YES_FLAG lets a trigger point at another behavior without being reported by
					// findTarget.
					ModelNode found = findTarget(elementTrigger.getTargetId(), behavior, YES_FLAG);
					if (found != null) {
						elementTrigger.setTarget(found);
					}
				}
				ModelNode target = elementTrigger.getTarget();
				TriggerType type = elementTrigger.getTriggerType();
				// A behavior target is valid only for a trigger type that accepts behaviors;
				// otherwise the trigger is reported and skipped.
				if (target instanceof AnimationBehavior && !type.acceptsBehavior()) {
					String targetId = ConverterContext.nameOrUnnamed(elementTrigger.getTargetId());
					String name = behavior.getName();
					String id = ConverterContext.nameOrUnnamed(behavior.getId());
					ConversionMessage error = new ConversionMessage("invalid_visual_reference_id: " + targetId,
						"invalid_visual_reference_id", new Object[] { targetId, "begin", name, id, targetId });
					reporter.reportError(error);
					continue;
				}
				// A visual target is kept in the scene objects when the trigger type accepts
				// visuals, and reported otherwise; if no target was found, findTarget has already
				// reported it and neither branch runs.
				if (target instanceof RenderableNode) {
					if (type.acceptsVisual()) {
						scene.addObject(elementTrigger.getTarget());
						continue;
					}
					String targetId = ConverterContext.nameOrUnnamed(elementTrigger.getTargetId());
					String name = behavior.getName();
					String id = ConverterContext.nameOrUnnamed(behavior.getId());
					ConversionMessage error = new ConversionMessage("invalid_behavior_reference_id: " + targetId,
						"invalid_behavior_reference_id", new Object[] { targetId, "begin", name, id, targetId });
					reporter.reportError(error);
				}
			}
		}
	}

	// with NO_FLAG a behavior is reported when it is referenced as a target
	private ModelNode findTarget(String id, AnimationBehavior behavior, int mode) {
		// The environment's registry is searched first and the scene second; a restricted id is
		// reported and yields null. Under NO_FLAG a behavior target is reported but still returned
		// to the caller.
		ModelNode target;
		try {
			target = reporter.getValue(id);
		} catch (ReferenceRestrictedException re) {
			reporter.reportRestrictedReference(behavior.getName(), behavior.getId(), id);
			return null;
		}
		if (target == null) {
			target = scene.getById(id);
		}
		if (target == null) {
			reporter.reportElementNotFound(behavior.getName(), behavior.getId(), id);
		} else if (target instanceof AnimationBehavior && mode == NO_FLAG) {
			String targetId = ConverterContext.nameOrUnnamed(id);
			String name = behavior.getName();
			String behaviorId = ConverterContext.nameOrUnnamed(behavior.getId());
			String attribute = null;
			if (target instanceof Animation2) {
				attribute = ((Animation2) target).getAttribute();
			}
			// The message names the target animation's attribute, or "begin" when the target has
			// none.
			if (attribute == null) {
				attribute = "begin";
			}
			ConversionMessage error = new ConversionMessage("Invalid reference id: " + targetId,
				"invalid_reference_id", new Object[] { targetId, attribute, name, behaviorId, targetId });
			reporter.reportError(error);
		}
		return target;
	}

	private boolean checkAnimatable(String attribute, ModelNode target, AnimationBehavior animation) {
		// Whether an attribute may be animated depends only on the target's element name and the
		// attribute name; the caller decides what to do with a false result.
		boolean animatable = reporter.isAnimatable(target.getName(), attribute);
		if (!animatable) {
			String targetName = target.getName();
			String message = "The \"" + attribute + "\" attribute of <" + targetName
				+ "> elements cannot be animated.  The element <" + targetName + "> named \""
				+ ConverterContext.nameOrUnnamed(target.getId()) + "\" is targeted by the <"
				+ animation.getName() + "> element named "
				+ ConverterContext.nameOrUnnamed(animation.getId()) + ".";
			reporter.reportError(new ConversionMessage(message, "invalid_target_animate", new Object[] {
				attribute, targetName, ConverterContext.nameOrUnnamed(target.getId()),
				animation.getName(), ConverterContext.nameOrUnnamed(animation.getId()) }));
		}
		return animatable;
	}

	// every value of a currentChild animation must name a child of the switch
	private void checkAnimationValues(Animation2 animate) {
		if (animate instanceof Animation2) {
			ModelNode target = animate.getTarget();
			// Only SwitchGroup targets are checked. For values ["a", "none", "b"] on a switch
			// whose only child is "a", just "b" is reported.
			if (target instanceof SwitchGroup) {
				SwitchGroup switchElement = (SwitchGroup) target;
				Object[] choices = animate.getValuesArray();
				for (int k = 0; k < choices.length; k++) {
					String choice = choices[k].toString();
					if ("none".equals(choice)) {
						// "none" selects no child
					} else if (switchElement.getChildById(choice) == null) {
						reporter.reportUnsupportedAttributeValue(animate.getName(), animate.getId(), "values", choices[k].toString());
					}
				}
				return;
			}
		}
	}
	
	/**
	 * Copies into a list, so resolveChildBindings can add and remove scene animations while it
	 * iterates the copy.
	 */
	private static List toList(Iterator iterator) {
		List list = new Vector();
		while (iterator.hasNext()) {
			list.add(iterator.next());
		}
		return list;
	}
	
	private void resolveSwitchChildren() {
		Object obj = null;
		SwitchGroup se;
		for (int i = 0; i < switchElements.size(); i++) {
			se = (SwitchGroup)switchElements.get(i);
			// A null or "none" selection leaves the switch unchanged; any other id is looked up
			// through the environment, not the scene, and the result is cast to RenderableNode.
			String currentId = se.getSelectedId();
			
			if (currentId != null && !currentId.equals("none")) {
				try {
					obj = reporter.getValue(currentId);
					if (obj != null) {
						se.select((RenderableNode)obj);
					} else {
						reporter.reportUnsupportedAttributeValue("switchGroup", se.getId(), "currentChild", currentId);
					}
				} catch (ReferenceRestrictedException re) {
					reporter.reportRestrictedReference(se.getName(), se.getId(), currentId);
				}
			}
		}
	}

	private void resolveChildBindings() {
		// Each Sequence is expanded into entries that are added to the scene, after which its
		// children are removed from the scene.
		List list = toList(scene.getAnimations());

		for (Iterator j = list.iterator(); j.hasNext();) {
			
			AnimationBehavior behavior = (AnimationBehavior) j.next();
			if (behavior instanceof Sequence) {
				Sequence force = (Sequence) behavior;
				
				try {
					Vector entries = new Vector();

					// force.toList fills entries as a side effect, and those are handed to the
					// environment as extra entries, which resolveLinks refuses as link targets.
					scene.addAll(force.toList(scene, entries, false));
					scene.removeChildren(force);
					reporter.addExtraEntries(entries);
				} catch (ChildAttributeException cae) {
					ConversionMessage error = new ConversionMessage(cae.getMessage(), "invalid_child_attribute", new Object[] {
						cae.getAttributeName(), cae.getAttributeValue(), cae.getChildName(),
						ConverterContext.nameOrUnnamed(cae.getChildId()), cae.getParentName(),
						ConverterContext.nameOrUnnamed(cae.getParentId()) } );
					reporter.reportError(error);
				} catch (DocumentError de) {
					ConversionMessage error = new ConversionMessage(de.getMessage(), de.getErrorKey(), de.getArguments());
					reporter.reportError(error);
				}
			}
		}
	}

	/*
	 * Checks form models, controls and custom actions whose model was
	 * never found.
	 */
	private void validateForms() {
		FormModel model;

		for (Iterator i = this.scene.getModels(); i.hasNext();) {
			model = (FormModel) i.next();
			if (model.getInstance() == null) {
				reporter.reportMissingRequiredChild(model.getId(), "model", "instance");
			}
			if (model.getSubmissions().size() == 0) {
				reporter.reportMissingRequiredChild(model.getId(), "model",
					"submission");
			}
		}

		XFormsControlNode control;
		for (Iterator i = this.controls.iterator(); i.hasNext();) {
			control = (XFormsControlNode) i.next();
			// AttributeException is thrown and caught inside each iteration, so one bad control is
			// reported without stopping the checks on the rest.
			try {
				FormModel node = this.scene.getForm(control.getModelId());

				if (node == null) {
					throw new AttributeException(
							"Control must refer to existing form model",
							"model", control.getModelId());
				}
				// The ref must name a field of the model's instance; a model without an instance
				// fails this check.
				boolean valid = node.getInstance() != null
						&& node.getInstance().hasField(control.getRef());
				if (!valid) {
					throw new AttributeException(
							"Control must refer to existing field", "ref",
							control.getRef());
				}
			} catch (AttributeException ae) {
				reporter.reportInvalidAttribute(control.getControl().getName(),
						control.getControl().getId(), ae);
			}
		}
		// Whatever is still in pendingActions had no model of that id anywhere in the document;
		// each queued action is reported once.
		if (!this.pendingActions.isEmpty()) {
			for (Iterator i = this.pendingActions.values().iterator(); i
				.hasNext();) {
				for (Iterator sublist = ((Set) i.next()).iterator(); sublist
						.hasNext();) {
					BindingResult pending = (BindingResult) sublist.next();
					reporter.reportUnsupportedAttributeValue(
						pending.getAction().getName(),
						pending.getAction().getId(),
						"model",
						pending.getAction().getModelId());

				}
			}
		}
	}
	
	/**
	 * Pushes one entry for every element: xml:space="preserve" pushes false, any other xml:space
	 * value pushes true, and no attribute repeats the current top.
	 */
	private void pushWhitespaceMode(Node node) {
		NamedNodeMap attrs = node.getAttributes();
		if (attrs != null) {
			Node attr = attrs.getNamedItem("xml:space");
			if (attr != null) {
				if (attr.getNodeValue().equals("preserve")) {
					whitespaceStack.add(new Boolean(false));
				} else {
					whitespaceStack.add(new Boolean(true));
				}
				return;
			}
		}
		whitespaceStack.add(new Boolean(isWhitespacePreserved()));
	}
	
	/**
	 * With an empty stack, as before the first element, the answer is true.
	 */
	private boolean isWhitespacePreserved() {
		if (!whitespaceStack.isEmpty()) {
			return ((Boolean)whitespaceStack.peek()).booleanValue();
		}
		return true;
	}
	
	private void popWhitespaceMode() {
		// The guard keeps an unbalanced pop from throwing EmptyStackException.
		if (!whitespaceStack.isEmpty()) {
		    whitespaceStack.pop();
		}
	}
}
