/*
 * Holds the model of one scene: a root element, a parallel timing container of behaviors, plain
 * lists of behaviors, forms, handlers and focusable items, and string attributes. Forms, handlers and timing
 * behaviors are each kept twice, in an ordered list and in a map keyed by form id, font family or
 * behavior id. The add methods are the only place that keeps each list and its map in step. The
 * timing container is created empty, with blank id and name, in the constructor and lasts as long
 * as the scene.
 */
package unnamed;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Scene represents the individual scenes in a plazmic document. A scene
 * contains a root element, a timing container, a list of behaviors, forms and
 * handlers.
 */
public class SceneDocument {
    public static final String SOURCE_ID = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/Scene.java#4 $"; // $NON-NLS-1$

    private Svg root;
    /**
     * Timing behaviors go through insertTimingBehavior so they are also indexed in timingById;
     * behaviors added straight to getTiming() cannot be found by id.
     */
    private ParallelBehavior timing;
    private List behaviors;
    private List forms;
    private List handlers;
    private List focusableItems;
    private Map attributes;
    private Map elementsByName;
    private Map timingById;
    private Map formsByName;
    private Map handlersByName;
    private Map lookupCache;

    private Color backgroundColor; // the background color of the scene
    private boolean started;
    private boolean ended;
    private boolean visible;

    /**
     * Constructs a Scene object. The child instances are all initialized in
     * this constructor.
     */
    public SceneDocument() {
        behaviors = new Vector();
        forms = new Vector();
        handlers = new Vector();
        focusableItems = new Vector();
        attributes = new HashMap();
        elementsByName = new HashMap();
        timing = new ParallelBehavior("", "");
        timingById = new HashMap();
        formsByName = new HashMap();
        handlersByName = new HashMap();
        lookupCache = new HashMap();
    }

    public void setRoot(Svg root) {
        this.root = root;
    }

    public Svg getRoot() {
        return root;
    }

    public void putAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void putElement(String name, ModelNode element) {
        elementsByName.put(name, element);
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isEnded() {
        return ended;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Returns the list of behaviors of this scene.
     *
     * @return the behavior list
     */
    public List getBehaviors() {
        return behaviors;
    }

    /**
     * Adds a behavior that is not timed (a link or a form command) to the behavior list.
     */
    public void addUntimedBehavior(AnimationBehavior behavior) {
        // Deduplicates with List.contains, which relies on equals, so adding the same behavior
        // twice keeps one entry.
        if (!behaviors.contains(behavior)) {
            behaviors.add(behavior);
        }
    }

    /**
     * Adds a timed behavior to the timing container.
     */
    public void addBehavior(ModelNode behavior) {
        // A behavior already in the timing container is not added a second time.
        if (behavior.getParent() != timing) {
            addTimingBehavior((AnimationBehavior) behavior);
        }
    }

    /**
     * Adds a visual element that a focus trigger refers to; each is kept once.
     */
    public void addObject(ModelNode item) {
        if (!focusableItems.contains(item)) {
            focusableItems.add(item);
        }
    }

    public List getFocusableItems() {
        return focusableItems;
    }

    public Map getAttributes() {
        return attributes;
    }

    public String getAttribute(String name) {
        return (String) attributes.get(name);
    }

    public void addForm(FormModel form) {
        forms.add(form);
        // A second form with the same id replaces the first in the map while both stay in the
        // list, so getForm returns the later one.
        formsByName.put(form.getId(), form);
    }

    public Iterator formIterator() {
        return forms.iterator();
    }

    public FormModel getForm(String id) {
        return (FormModel) formsByName.get(id);
    }

    public void addHandler(FontFaceSource handler) {
        handlers.add(handler);
        handlersByName.put(handler.getFontFamily(), handler);
    }

    public Iterator handlerIterator() {
        return handlers.iterator();
    }

    public int handlerCount() {
        return handlers.size();
    }

    public final void addTimingBehavior(AnimationBehavior behavior) {
        // Appends by inserting at the current count; e.g. with three timing children the new
        // behavior goes to index 3.
        insertTimingBehavior(behavior, timing.childCount());
    }

    public void insertTimingBehavior(AnimationBehavior behavior, int index) {
        // A null behavior is ignored; a behavior without an id is still added but cannot be found
        // by getTimingBehavior.
        if (behavior != null) {
            timing.insertChild(index, behavior);

            if (behavior.getId() != null) {
                this.timingById.put(behavior.getId(), behavior);
            }
        }
    }

    public void removeTimingBehavior(AnimationBehavior behavior) {
        timing.removeChild(behavior);
        if (behavior != null && behavior.getId() != null && timingById.get(behavior.getId()) == behavior) {
            timingById.remove(behavior.getId());
        }
    }

    public Iterator timingIterator() {
        return timing.childIterator();
    }

    public int timingCount() {
        return timing.childCount();
    }

    public AnimationBehavior getTimingBehavior(String behaviorId) {
        // A null id short-circuits to null instead of looking up a null key; an unknown id also
        // yields null.
        return (behaviorId == null) ? null : (AnimationBehavior) timingById.get(behaviorId);
    }

    public ParallelBehavior getTiming() {
        return timing;
    }

    // Other names of the accessors above, as the builder and the writers call them.

    public void addAnimation(AnimationBehavior behavior) { addTimingBehavior(behavior); }

    public void insertAnimation(AnimationBehavior behavior, int index) { insertTimingBehavior(behavior, index); }

    public void addAll(AnimationBehavior behavior) { addBehavior(behavior); }

    public void addAction(CommandBehavior action) { addUntimedBehavior(action); }

    public void addObject(Hyperlink link) { addUntimedBehavior(link); }

    public void removeChildren(AnimationBehavior behavior) { removeTimingBehavior(behavior); }

    /** A timing behavior or, failing that, a behavior of the list with the id. */
    public AnimationBehavior getById(String behaviorId) {
        AnimationBehavior behavior = getTimingBehavior(behaviorId);
        for (Iterator it = behaviors.iterator(); behavior == null && it.hasNext();) {
            AnimationBehavior next = (AnimationBehavior) it.next();
            if (next.getId() != null && next.getId().equals(behaviorId)) {
                behavior = next;
            }
        }
        return behavior;
    }

    public Iterator getAnimations() { return timingIterator(); }

    public int size() { return timingCount(); }

    public ParallelBehavior getAuxiliaryRoot() { return getTiming(); }

    public void addProperty(String name, String value) { putAttribute(name, value); }

    public Map getProperties() { return getAttributes(); }

    public void putObject(String name, String value) { putAttribute(name, value); }

    public String getObject(String name) { return getAttribute(name); }

    public void putObject(String name, ModelNode element) { putElement(name, element); }

    public void setBackground(Color color) { setBackgroundColor(color); }

    public Color getBackground() { return getBackgroundColor(); }

    public void addModel(FormModel form) { addForm(form); }

    public Iterator getModels() { return formIterator(); }

    public Iterator getMetadata() { return formIterator(); }

    public Svg getFormModels() { return getRoot(); }

    public void addFontDefinition(FontFaceSource font) { addHandler(font); }

    public Iterator getFonts() { return handlerIterator(); }

    // Read from the root svg element: its clip flag and its zoomAndPan value.

    public boolean isHotspotWrap() { return root.isClip(); }

    public boolean isPannable() { return !"disable".equals(root.getZoomAndPan()); }

    public boolean isZoomable() { return isPannable(); }

    // Read by the binary writers: the font definitions and forms, the number of font definitions,
    // and the header flags: whether the scene has properties, and the character set of its strings
    // (the converter's output encoding, which SceneBuilder2 gives the scene).

    public Iterator getDefinitions() {
        List definitions = new Vector(handlers);
        definitions.addAll(forms);
        return definitions.iterator();
    }

    public int getResourceCount() { return handlerCount(); }

    public int getElementCount() { return handlerCount(); }

    public boolean hasHeader() { return !attributes.isEmpty(); }

    private String charset;

    public void setCharset(String charset) { this.charset = charset; }

    public String getCharset() { return charset; }

    private AspectRatio viewBox;

    public void setViewBox(AspectRatio viewBox) { this.viewBox = viewBox; }
}
