/*
 * Tests SceneBuilder2.convert by parsing short SVG strings into DOM elements and checking the
 * SceneDocument it returns: the shape tree, timing behaviours, forms, behaviours and the messages
 * reported. Every test goes through convert. It wraps the body in the fixed root start tag HEAD
 * plus any extra root attributes, builds an SvgEnvironment with the shared Recorder as its
 * listener, and converts the root element. The recorder is an instance field, and JUnit 4 makes a
 * new instance for each test method, so each test starts with empty lists. A test that calls
 * convert twice adds to the same lists. recorder.keys() covers errors only, so warnings are
 * checked by reading the warnings list directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * SceneBuilder2.convert on small SVG documents, with an environment whose listener records each
 * message as Main's does.
 */
public class Builder1xSceneTest {

    /**
     * The start tag is left open so convert can append extra root attributes before closing it
     * with ">". It binds the default SVG namespace and the xlink, xf and pz prefixes the tests
     * use, and gives the root the id 'root', a 100 by 80 size and fill-rule evenodd.
     */
    private static final String HEAD = "<svg xmlns='http://www.w3.org/2000/svg'"
        + " xmlns:xlink='http://www.w3.org/1999/xlink' xmlns:xf='http://www.w3.org/2002/xforms'"
        + " xmlns:pz='http://www.plazmic.com/plazmic_extents'"
        + " id='root' width='100' height='80' fill-rule='evenodd'";

    /** Records the messages by level. */
    static class Recorder implements ErrorListener {
        /**
         * Filled by error(); keys() reads only this list.
         */
        final List<ErrorEvent> errors = new ArrayList<ErrorEvent>();
        final List<ErrorEvent> warnings = new ArrayList<ErrorEvent>();

        public void warning(ErrorEvent m) { warnings.add(m); }
        public void error(ErrorEvent m) { errors.add(m); }
        /**
         * Fatal messages are dropped, so no test can see one through the recorder.
         */
        public void fatalError(ErrorEvent m) { }

        /**
         * Gives each error as its key, its parameters in list form and a trailing space, for
         * example "invalid_attribute[0.0, r, circle, c2] ". An empty string means no error was
         * reported.
         */
        String keys() {
            StringBuilder b = new StringBuilder();
            for (ErrorEvent e : errors) b.append(e.getKey()).append(Arrays.asList(e.getParams())).append(' ');
            return b.toString();
        }
    }

    private Recorder recorder = new Recorder();

    /**
     * attrs is appended straight after HEAD, so it must begin with a space, as in " viewBox='0 0
     * 100 80'". context may be null.
     */
    private SceneDocument convert(String attrs, String body, PMEConverterContext context) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Without namespace awareness the prefixed xf:, xlink: and pz: names would not carry their
        // namespace URIs in the DOM.
        f.setNamespaceAware(true);
        Element svg = f.newDocumentBuilder().parse(new InputSource(new StringReader(
            HEAD + attrs + ">" + body + "</svg>"))).getDocumentElement();
        SvgEnvironment env = new SvgEnvironment();
        env.setContext(context);
        env.addListener(recorder);
        // The builder is given the root svg element, not the Document.
        return new SceneBuilder2(env).convert(svg);
    }

    private SceneDocument convert(String body) throws Exception {
        // No extra root attributes and a null context.
        return convert("", body, null);
    }

    @Test
    public void eachElementReachesItsOwnBuilder() throws Exception {
        // One element of each kind, in an order that fixes each one's child index under the root.
        // The title and the animate produce no child, so the rect is child 0 and the switch ends
        // up at index 13.
        SceneDocument scene = convert(" viewBox='0 0 100 80'", "<title>Shapes</title>"
            + "<rect id='r' x='1' y='2' width='30' height='40' fill='red'/>"
            + "<circle id='c' cx='5' cy='6' r='7' fill='red'/>"
            + "<ellipse id='e' cx='8' cy='9' rx='10' ry='11' fill='red'/>"
            + "<line id='l' x1='0' y1='0' x2='5' y2='5' stroke='red'/>"
            + "<polyline id='pl' points='0,0 1,1 2,0' stroke='red'/>"
            + "<polygon id='pg' points='0,0 1,1 2,0 3,3' fill='red'/>"
            + "<path id='p' d='M0,0 L10,10 Z' fill='red'/>"
            + "<text id='t' x='3' y='4'>Hi <tspan id='ts'>there</tspan></text>"
            + "<flowRoot id='f' overflow='scroll'><flowRegion id='fr'>"
            + "<rect id='frr' x='0' y='0' width='50' height='20' fill='red'/></flowRegion>"
            + "<flowDiv id='fd'><flowPara id='fp'>words</flowPara></flowDiv></flowRoot>"
            + "<image id='i' x='3' y='4' width='20' height='10' xlink:href='pic.png'/>"
            + "<g id='g'><rect id='gr' x='0' y='0' width='5' height='5' fill='red'/></g>"
            + "<a id='a' xlink:href='#anim'><rect id='ar' x='0' y='0' width='5' height='5' fill='red'/></a>"
            + "<switchGroup id='sw' currentChild='s2'><rect id='s1' x='0' y='0' width='5' height='5' fill='red'/>"
            + "<rect id='s2' x='0' y='0' width='6' height='6' fill='red'/></switchGroup>"
            + "<switch id='sx'><foreignObject id='fo' x='1' y='2' width='10' height='10'><p>hi</p></foreignObject></switch>"
            + "<animate id='anim' xlink:href='#r' attributeName='x' from='1' to='9' dur='1s' begin='indefinite'/>",
            null);
        assertEquals("", recorder.keys());
        Svg root = scene.getRoot();
        // The title becomes a scene attribute, not a child.
        assertEquals("Shapes", scene.getAttribute("title"));

        Rectangle2 rect = (Rectangle2) root.getChild(0);
        assertEquals(30f, rect.getWidth(), 0f);
        assertEquals(40f, rect.getHeight(), 0f);
        // A circle is built as an Ellipse named "circle" whose y radius is r, here 7.
        Ellipse circle = (Ellipse) root.getChild(1);
        assertEquals("circle", circle.getName());
        assertEquals(7f, circle.getRadiusY(), 0f);
        Ellipse ellipse = (Ellipse) root.getChild(2);
        assertEquals(11f, ellipse.getRadiusY(), 0f);
        // The line becomes a Polyline2 holding its two end points, the polyline holds its 3 points
        // and the polygon its 4.
        assertEquals(2, ((Polyline2) root.getChild(3)).getPointCount());
        assertEquals(3, ((Polyline2) root.getChild(4)).getPointCount());
        assertEquals(4, ((Polygon) root.getChild(5)).getPointCount());
        assertEquals("p", ((Path) root.getChild(6)).getId());
        Text text = (Text) root.getChild(7);
        // The tspan is the text's second child, after the text that precedes it.
        assertEquals("there", ((TSpan) text.getChild(1)).getLabel());
        Flow flow = (Flow) root.getChild(8);
        assertTrue(flow.hasRegion());
        assertEquals("pic.png", ((Image) root.getChild(9)).getHref());
        // The group and the link are both plain ShapeElements, told apart only by getName.
        ShapeElement group = (ShapeElement) root.getChild(10);
        assertEquals("g", group.getName());
        assertEquals("gr", group.getChild(0).getId());
        ShapeElement link = (ShapeElement) root.getChild(11);
        assertEquals("a", link.getName());
        SwitchGroup switchGroup = (SwitchGroup) root.getChild(12);
        // currentChild='s2' selects the second rect, not the first child.
        assertEquals("s2", switchGroup.getSelected().getId());
        // The switch is represented by its foreignObject as a FieldElement carrying the id 'fo'.
        assertEquals("fo", ((FieldElement) root.getChild(13)).getId());

        // the link to the animation makes activating the link's child one of its begin triggers
        ExpressionRef activate = (ExpressionRef) scene.getTimingBehavior("anim").getTrigger(0);
        assertSame(TriggerType.ACTIVATE, activate.getType());
        assertEquals("ar", activate.getElement().getId());
    }

    @Test
    public void animationsGetTheirModelClassesTargetsAndTriggers() throws Exception {
        // a1 is nested in its target and refers forward to a2 in its end. The others target r2
        // through xlink:href, and a5 syncs to a1's begin.
        SceneDocument scene = convert("<rect id='r' x='1' y='2' width='30' height='40' fill='red'>"
            + "<animate id='a1' attributeName='x' from='1' to='10' dur='2s' begin='r.activate' end='a2.end'/></rect>"
            + "<rect id='r2' x='1' y='2' width='30' height='40' fill='red'/>"
            + "<animateColor id='a2' xlink:href='#r2' attributeName='fill' values='red;#0000ff' dur='1s' begin='3s'/>"
            + "<animateTransform id='a3' xlink:href='#r2' attributeName='transform' type='rotate' from='0' to='90' dur='1s'/>"
            + "<animateMotion id='a4' xlink:href='#r2' path='M0,0 L10,10' dur='1s' rotate='45'/>"
            + "<set id='a5' xlink:href='#r2' attributeName='visibility' to='hidden' dur='1s' begin='a1.begin+1s'/>");
        assertEquals("", recorder.keys());

        NumericalInterpolator a1 = (NumericalInterpolator) scene.getTimingBehavior("a1");
        assertEquals("r", a1.getTarget().getId());
        // from and to become Double values, 1.0 and 10.0.
        assertEquals(Arrays.asList(new Object[] { 1.0, 10.0 }), Arrays.asList(a1.getValuesArray()));
        // no calcMode, restart or fill: the defaults, not null, and not frozen
        assertSame(CalcMode.LINEAR, a1.getCalcMode());
        assertSame(RestartMode.ALWAYS, a1.getRestartMode());
        assertFalse(a1.isFreeze());
        ExpressionRef begin = (ExpressionRef) a1.getTrigger(0);
        assertSame(TriggerType.ACTIVATE, begin.getType());
        assertEquals("r", begin.getElement().getId());
        // a2 comes later in the document, yet the end trigger is still bound to it.
        ExpressionRef end = (ExpressionRef) a1.getEndTrigger(0);
        assertSame(TriggerType.END, end.getType());
        assertEquals("a2", end.getElement().getId());

        ColorAnimation a2 = (ColorAnimation) scene.getTimingBehavior("a2");
        assertEquals("r2", a2.getTarget().getId());
        // The values list 'red;#0000ff' is parsed into Color.red and Color.blue.
        assertEquals(Arrays.asList(new Object[] { Color.red, Color.blue }), Arrays.asList(a2.getValuesArray()));
        DataEntry clock = a2.getTrigger(0);
        assertSame(TriggerType.TIME, clock.getType());
        // A plain clock value is a TIME trigger in milliseconds: '3s' gives 3000.
        assertEquals(3000f, clock.getOffset(), 0f);

        assertSame(TransformType.ROTATE, ((KeyFrameAnimation) scene.getTimingBehavior("a3")).getType());
        assertEquals("r2", ((MotionAnimation) scene.getTimingBehavior("a4")).getTarget().getId());
        // A numeric rotate='45' is kept as an angle of 45.
        assertEquals(45.0, ((MotionAnimation) scene.getTimingBehavior("a4")).getRotateAngle(), 0.0);

        BooleanInterpolator a5 = (BooleanInterpolator) scene.getTimingBehavior("a5");
        // set to='hidden' on visibility becomes Boolean.FALSE.
        assertEquals(Boolean.FALSE, a5.getValuesArray()[0]);
        ExpressionRef sync = (ExpressionRef) a5.getTrigger(0);
        assertSame(TriggerType.BEGIN, sync.getType());
        // 'a1.begin+1s' gives a BEGIN trigger on a1 with an offset of 1000 ms.
        assertEquals(1000f, sync.getOffset(), 0f);
        assertEquals("a1", sync.getElement().getId());
    }

    @Test
    public void motionAlongAnAnimatedPathIsCombinedOnceNotForItsRotation() throws Exception {
        // The motion path p is itself rotated by t, and the rect follows p with rotate='auto'.
        SceneDocument scene = convert("<path id='p' d='M0,0 L10,10'/>"
            + "<animateTransform id='t' xlink:href='#p' attributeName='transform' type='rotate' from='0' to='90' dur='1s'/>"
            + "<rect id='r' x='1' y='2' width='3' height='4' fill='red'/>"
            + "<animateMotion id='m' xlink:href='#r' dur='1s' rotate='auto'><mpath xlink:href='#p'/></animateMotion>");
        assertEquals("", recorder.keys());
        // keyFrames counts KeyFrameAnimations that are not MotionAnimations. rotations counts
        // MotionAnimations of type ROTATE.
        int keyFrames = 0, rotations = 0;
        for (java.util.Iterator it = scene.timingIterator(); it.hasNext();) {
            Object b = it.next();
            if (b instanceof KeyFrameAnimation && !(b instanceof MotionAnimation)) keyFrames++;
            if (b instanceof MotionAnimation && ((MotionAnimation) b).getType() == TransformType.ROTATE) rotations++;
        }
        // t and the one animation combined from t and the motion; the auto-rotation adds none
        assertEquals(2, keyFrames);
        assertEquals(1, rotations);
    }

    @Test
    public void xformsModelSubmissionAndSubmitAreJoined() throws Exception {
        // The model, with instance field name and submission send, and the submit control all sit
        // in defs. Only the input is outside them.
        SceneDocument scene = convert("<defs><xf:model id='form1'><xf:instance><name/></xf:instance>"
            + "<xf:submission id='send' xf:action='http://example.com/s' xf:method='post'/></xf:model>"
            + "<xf:submit id='go' xf:model='form1' xf:submission='send'>Go</xf:submit></defs>"
            + "<xf:input id='in' xf:model='form1' xf:ref='name' pz:x='1' pz:y='2' pz:width='50' pz:height='10'/>");
        assertEquals("", recorder.keys());
        FormModel form = scene.getForm("form1");
        // The instance child element 'name' is registered in the form's model.
        assertTrue(form.getModel().isRegistered("name"));
        assertEquals("send", form.getControl("send").getLocalName());
        // The submit's label text ends up in the form markup.
        assertTrue(form.getMarkup().indexOf("Go") >= 0);
        ButtonBehavior submit = null;
        // Keeps the last ButtonBehavior found. The test expects it to be the submit, bound to
        // form1 and the submission send.
        for (Object b : scene.getBehaviors()) if (b instanceof ButtonBehavior) submit = (ButtonBehavior) b;
        assertEquals("form1", submit.getTargetForm());
        assertEquals("send", submit.getSubmissionElementId());
        // defs adds no child, so the input is child 0 as a FieldElement.
        FieldElement input = (FieldElement) scene.getRoot().getChild(0);
        assertEquals("in", input.getId());
    }

    @Test
    public void rootAttributesReachTheScene() throws Exception {
        SceneDocument scene = convert("", "", null);
        // With no hotspot-wrap attribute, wrapping is on.
        assertTrue(scene.isHotspotWrap());
        scene = convert(" background-fill='#00ff00' hotspot-wrap='false'", "", null);
        // background-fill is parsed as a colour, and #00ff00 equals Color.green.
        assertEquals(Color.green, scene.getBackgroundColor());
        assertFalse(scene.isHotspotWrap());
    }

    @Test
    public void badAttributeValuesAreReportedWithTheirKeys() throws Exception {
        // A negative width, an unknown colour on a group, and a spline calcMode that is kept but
        // downgraded.
        SceneDocument scene = convert("<rect id='r' x='1' y='2' width='-5' height='4' fill='red'/>"
            + "<g id='g' fill='nocolor'><rect id='in' x='1' y='2' width='5' height='4' fill='red'/></g>"
            + "<animate id='s' xlink:href='#in' attributeName='x' values='1;2' dur='1s' calcMode='spline'/>");
        // Errors come in document order, so index 0 is the rect and index 1 is the group.
        ErrorEvent width = recorder.errors.get(0);
        assertEquals("invalid_attribute", width.getKey());
        // The value is reported in float form, "-5.0", then the attribute name, the element name
        // and the id.
        assertEquals(Arrays.asList(new Object[] { "-5.0", "width", "rect", "r" }), Arrays.asList(width.getParams()));
        // a group that fails pushes no style, so none is popped for it
        assertEquals(Arrays.asList(new Object[] { "nocolor", "fill", "g", "g" }),
            Arrays.asList(recorder.errors.get(1).getParams()));
        // neither the bad rect nor the bad group is in the scene
        assertFalse(scene.getRoot().hasChildren());
        // spline is replaced by linear and reported with the value, attribute, element and id
        ErrorEvent spline = recorder.warnings.get(recorder.warnings.size() - 1);
        assertEquals("unsupported_attribute_value", spline.getKey());
        assertEquals(Arrays.asList(new Object[] { "spline", "calcMode", "animate", "s" }), Arrays.asList(spline.getParams()));
        assertSame(CalcMode.LINEAR, ((Animation2) scene.getTimingBehavior("s")).getCalcMode());
    }

    @Test
    public void ordinaryInputsBuildOrGiveOnlyTheirOwnMessages() throws Exception {
        // Each line should either build cleanly or report only its own problem: an r animation
        // with timing and restart, a switchGroup with no currentChild, a fill-less flow region, an
        // external link, an input with no xf:model, a circle with no r, and an animate with no id
        // and a bad value.
        SceneDocument scene = convert("<circle id='c' cx='50' cy='50' r='10' fill='red'><animate id='ar'"
            + " attributeName='r' from='10' to='30' dur='1s' begin='2s' end='5s' restart='never'/></circle>"
            + "<switchGroup id='sg'><rect id='o1' width='5' height='5' fill='red'/></switchGroup>"
            + "<flowRoot id='f' overflow='scroll'><flowRegion><rect width='50' height='40'/></flowRegion>"
            + "<flowDiv><flowPara>w</flowPara></flowDiv></flowRoot>"
            + "<a xlink:href='next.svg'><rect id='btn' width='5' height='5' fill='red'/></a>"
            + "<xf:input id='in1' xf:ref='name'/><circle id='c2' cx='5' cy='5' fill='red'/>"
            + "<animate xlink:href='#o1' attributeName='stroke-linecap' values='butt;foo' dur='1s'/>");
        // Exactly three errors. The input lacks xf:model, the circle's missing r counts as 0.0,
        // and the id-less animate is reported under "$unnamed$".
        assertEquals("missing_required_attribute[model, input, in1] invalid_attribute[0.0, r, circle, c2]"
            + " invalid_attribute[foo, values, animate, $unnamed$] ", recorder.keys());
        // the ry copy of the r animation keeps its timing; the link is no timed behavior
        assertEquals(3, scene.timingCount());
        // Child 2 of the timing is the copy of the r animation made for the ry attribute.
        Animation2 ry = (Animation2) scene.getTiming().getChild(2);
        assertEquals("ry", ry.getAttributeName());
        // '2s' and '5s' become offsets of 2000 and 5000 ms, and restart='never' carries over to
        // the copy.
        assertEquals(2000f, ry.getTrigger(0).getOffset(), 0f);
        assertEquals(5000f, ry.getEndTrigger(0).getOffset(), 0f);
        assertSame(RestartMode.NEVER, ry.getRestartMode());
        // The link to another file, rather than to a local #id, becomes a Hyperlink behaviour.
        assertTrue(scene.getBehaviors().get(0) instanceof Hyperlink);
        // a region without fill still opens the style's quote; the field gets the flow's nav index
        Flow flow = (Flow) scene.getRoot().getChild(2);
        // The nav index is set before buildContent so the built field takes it: 3 in, 3 out.
        flow.setNavIndex(3);
        FieldElement field = flow.buildContent();
        // The param string is the failure message, so a mismatch shows what was built.
        assertTrue(field.getParam(), field.getParam().contains("style=\"rows:"));
        assertEquals(3, field.getNavIndex());
    }

    @Test
    public void flowKeepsItsFontFamilyApartFromTheSizeUnit() throws Exception {
        SceneDocument scene = convert("<flowRoot id='f' overflow='scroll' font-family='Arial' font-size='12pt'>"
            + "<flowRegion><rect width='50' height='40'/></flowRegion><flowDiv><flowPara>w</flowPara></flowDiv></flowRoot>");
        Flow flow = (Flow) scene.getRoot().getChild(0);
        // font-size='12pt' must not leak into the family: the family stays "Arial" and the unit is
        // "pt".
        assertEquals("Arial", flow.getFontFamily());
        assertEquals("pt", flow.getFontSizeUnit());
    }

    @Test
    public void flowPartsOutsideAFlowAreReportedNotCast() throws Exception {
        convert("<flowRegion id='fr'><rect width='5' height='5'/></flowRegion><g id='g'><flowDiv id='fd'/></g>");
        // Both flow parts are reported with the element name, their id and "flow", in document
        // order. The flowDiv is reported even though it is nested in a g.
        assertEquals("unsupported_nesting_outside[flowRegion, fr, flow]"
            + " unsupported_nesting_outside[flowDiv, fd, flow] ", recorder.keys());
    }

    @Test
    public void patternWhoseImageFailsIsReportedInvalid() throws Exception {
        convert("<defs><pattern id='p' patternUnits='userSpaceOnUse' width='10' height='10'>"
            + "<image id='im' x='abc' width='10' height='10' xlink:href='a.png'/></pattern></defs>");
        // Only checks that invalid_pattern is among the errors. The image's bad x may add others.
        assertTrue(recorder.keys(), recorder.keys().contains("invalid_pattern"));
    }

    @Test
    public void xformsControlKeepsTheParentsWhitespaceMode() throws Exception {
        // The input sits before the text inside a group with xml:space='preserve'.
        SceneDocument scene = convert("<defs><xf:model id='form1'><xf:instance><name/></xf:instance>"
            + "<xf:submission id='send' xf:action='http://example.com/s' xf:method='post'/></xf:model></defs>"
            + "<g id='g' xml:space='preserve'><xf:input id='in' xf:model='form1' xf:ref='name'"
            + " pz:x='1' pz:y='2' pz:width='50' pz:height='10'/><text id='t' x='1' y='3'> a  b </text></g>");
        ShapeElement group = (ShapeElement) scene.getRoot().getChild(0);
        // The doubled inner space and the spaces at both ends survive, so handling the XForms
        // control did not change the group's whitespace mode.
        assertEquals(" a  b ", ((Text) group.getChild(1)).getLabel());
    }
}
