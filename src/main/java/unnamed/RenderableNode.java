/*
 * Abstract base for visual scene elements. It combines a VisualAttributeStore for the visibility,
 * focus and rendering flags, an AnimateValues object that holds the style, class and id strings,
 * an affine transform, a group opacity, and the set of style properties set locally.
 * overriddenProperties drives inheritance: a StyleFlag in the set was set on this element, and one
 * absent from it must come from an ancestor. Setters for inheritable properties, here and in
 * subclasses, add their flag right after storing the value (the focusable flag, which holds the
 * display property, under display); the core strings are stored without touching the set.
 */
package unnamed;

import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.KeyStroke;

/**
 * Base class for visual scene elements, holding their visual flags,
 * core attributes, transform, opacity and overridden style properties.
 *
 */
public abstract class RenderableNode extends ModelNode
      implements VisualAttributes, AnimateValueSource
{
  public static final String revisionId =
      "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/VisualObject.java#1 $";
  
  // visual flag attributes
  private VisualAttributeStore attributeStore;
  
  // core attributes
  private AnimateValues coreAttributes;
  
  // transform attribute
  private TransformValue transform = new TransformValue();
  
  // Opacity (used for the opacity effects tags)
  private float opacity = 1.0f;

  // the set of styling properties that are explicitly set on the element.
  // If a property is not set here, then its value (if any) must be inherited
  // for use in rendering the element
  private HashSet overriddenProperties = new HashSet();

  /**
   * Constructs an object named by the input Id.
   *
   * @param Id   The ID of this object
   */
  public RenderableNode( String Id ) {
    // ConverterValue is built first; then each element gets its own store and core attribute
    // holder, so no two nodes share them.
    super( Id );
    this.attributeStore = new VisualAttributeStore();
    this.coreAttributes = new AnimateValues();
  }
  
  /**
   * Determines if the specified property is inherited from other SVG elements.
   * The CSS and SVG specifications use the term "not overridden" to define
   * when a property is inherited.  If there is no value present locally on
   * this element then the property must be inherited.
   *
   * @param  styleFlag the flag that indicates the property
   *
   * @return true if the property is inherited and thus still not set for 
   *         this element; false otherwise
   */
  public boolean isPropertyInherited( PresentationAttribute styleFlag ) {
    // Absent from the set means inherited, so a fresh node reports every property as inherited
    // until some setter adds it.
    return !overriddenProperties.contains( styleFlag );
  }

  /**
   * Updates the overriding state of the property on the element.
   *
   * @param  styleFlag the flag that indicates the property
   * @param  overrideNow false marks the property as set on this element;
   *         true marks it as inherited again
   */
  public void setPropertyOverridden ( PresentationAttribute styleFlag, boolean overrideNow ) {
    // Adding a flag that is already present has no effect because the set holds each StyleFlag
    // once, and removing an absent flag is likewise harmless.
    if ( overrideNow == false )  //insert or remove the property as indicated
      overriddenProperties.add( styleFlag );
    else
      overriddenProperties.remove( styleFlag );
  }

  // Transform value methods
  
  /**
   * Sets the Affine transform
   *
   * @param	transform	Affine transform
   */
  public void setTransform( TransformValue transform ){
    // Stored by reference and may be null, replacing the identity TransformValue built by the
    // field initialiser.
    this.transform = transform;
  }
  
  /**
   * Gets the Affine transform
   *
   * @return	Affine transform
   */
  public TransformValue getTransform() {
    // Returns the held object itself, so changes to its AffineTransform affect this node.
    return this.transform;
  }
  /**
   * Retrives the Opacity value
   */
   
  public float getOpacity(){
    return this.opacity;
  }
  
  /**
   * Sets the Opacity value to specified value, value must be in the range [0,1]
   */
   
  public void setOpacity( float opacity ){
    // Both bounds are inclusive: 0 and 1 pass, while 1.01 or -0.1 throw and keep the old opacity;
    // NaN passes because both comparisons are false.
    if((opacity < 0) || (opacity > 1))
      throw new IllegalArgumentException( "opacity value must be between 0 and 1 inclusive" );
    this.opacity = opacity;
  }

  /**
   * Sets the visibility state of the element as specified.  If it is not
   * visible then it will be ignored by the renderer and not drawn.
   *
   * @param	visible	true or false
   */

  public void setVisible( boolean visible ){
    this.attributeStore.setVisible( visible );
    // Marks visibility as set, so isPropertyInherited(StyleFlag.visibility) turns false even when
    // the value equals the default.
    this.setPropertyOverridden( PresentationAttribute.visibility, false );
  }

  /**
   *Gets the visibility state of the element.  If it is not visible then
   *it will be ignored by the renderer and not drawn.
   *
   *@return	true if this element is visible
   */
  public boolean isVisible() {
    return attributeStore.isVisible();
  }
  
  /**
   * Sets the focusability state of this element, which holds its display
   * property (false for display="none").
   *
   * @param	focusable	true or false
   */
  public void setFocusable( boolean focusable ){
    // The focusable flag holds the display property, recorded under PresentationAttribute.display.
    this.attributeStore.setFocusable( focusable );
    this.setPropertyOverridden( PresentationAttribute.display, false );
  }
  
  /**
   * Gets the focusability state of the element.
   *
   * @return	true if this element is focusable
   */
  public boolean isFocusable() {
    return attributeStore.isFocusable();
  }
  
  /**
   * Sets the text-rendering hint on this object.
   *
   * @param    textRendering   the text-rendering hint
   */
  
  public void setTextRendering(TextRendering textRendering){
    this.attributeStore.setTextRendering(textRendering);
    this.setPropertyOverridden( PresentationAttribute.textRendering, false );
  }

  /**
   * Retrieves the text-rendering hint on this object.
   *
   * @return   the text-rendering hint
   */
  
  public TextRendering getTextRendering(){
    return this.attributeStore.getTextRendering();
  }
  
  /**
   * Sets the image-rendering hint on this object.
   *
   * @param    imageRendering   the image-rendering hint
   */
  
  public void setImageRendering(ImageRendering imageRendering){
    this.attributeStore.setImageRendering(imageRendering);
    this.setPropertyOverridden( PresentationAttribute.imageRendering, false );

  }
  
  /**
   * Retrieves the image-rendering hint on this object.
   */
  
  public ImageRendering getImageRendering(){
    return this.attributeStore.getImageRendering();
  }
  
  /**
   * Sets the shape-rendering hint on this object.
   *
   * @param  shapeRendering   the shape-rendering hint
   */
  
  public void setShapeRendering(ShapeRendering shapeRendering){
    this.attributeStore.setShapeRendering(shapeRendering);
    this.setPropertyOverridden( PresentationAttribute.shapeRendering, false );
  }
  
  /**
   * Gets the shape-rendering hint on this object.
   * 
   * @return a ShapeRendering value, the shape-rendering hint of this object
   *
   */
  public ShapeRendering getShapeRendering(){
    return this.attributeStore.getShapeRendering();
  }

  /**
   *
   * Gets the style property
   *
   * @return	style attribute
   */
  
  public String getStyle(){
    // The style string is kept in the by slot of coreAttributes, the same slot setStyle writes.
    return this.coreAttributes.getBy();
  }
  
  /**
   *
   *      Gets the class name property
   *
   * @return	class name attribute
   */
  
  public String getClassName(){
    // The class name is kept in the from slot, which isSelectable also reads.
    return this.coreAttributes.getFrom();
  }
  
  /**
   *
   *      Gets the Id property
   *
   * @return	id interface
   */
  
  public String getId2(){
    // The id is kept in the to slot; setId writes only this slot, and the Id given to the
    // constructor went to ConverterValue and is not read here.
    return this.coreAttributes.getTo();
  }
  
  /**
   * Returns <code>true</code> if this element is selectable.
   */
  public boolean isSelectable(){
    // Reports whether coreAttributes holds a from value, the slot that setClassName writes.
    return this.coreAttributes.isFromSet();
  }
  
  /**
   * Returns <code>true</code> if this element is enabled.
   */
  public boolean isEnabled(){
    // Reports whether the by slot, which setStyle writes, holds a value.
    return this.coreAttributes.isBySet();
  }
 
  /**
   *
   *      Sets the Style property to specified CSS style description.
   *
   *      @param StyleDescription   String  the CSS style description.
   */
  
  public void setStyle(String StyleDescription ){
    // None of the three core setters touches overriddenProperties.
    this.coreAttributes.setBy( StyleDescription );
  }
  
  /**
   *
   *      Sets the Class property to specified class identifier.
   *
   *      @param ClassID   String   the class identifier
   */
  
  public void setClassName( String ClassID ){
    this.coreAttributes.setFrom( ClassID );
  }
  
  /**
   *
   *      Sets the Id property to specified identifier.
   *
   *      @param ObjectId   String  the identifier
   */
  
  public void setId( String ObjectId ){
    this.coreAttributes.setTo( ObjectId );
  }

  // Other names of the accessors above, as the builders and writers call them.

  public void setInherited( PresentationAttribute styleFlag, boolean overrideNow ) { setPropertyOverridden( styleFlag, overrideNow ); }

  public boolean isDefault( PresentationAttribute styleFlag ) { return isPropertyInherited( styleFlag ); }

  public boolean hasFlag( PresentationAttribute styleFlag ) { return isPropertyInherited( styleFlag ); }

  public boolean isAttributeSet( PresentationAttribute styleFlag ) { return isPropertyInherited( styleFlag ); }

  public void setVisibility( boolean visible ) { setVisible( visible ); }

  public boolean getVisibility() { return isVisible(); }

  public void setDisplayed( boolean displayed ) { setFocusable( displayed ); }

  public boolean isDisplay() { return isFocusable(); }

  public boolean hasExtraFlag() { return isFocusable(); }

  // The conditional attributes the builder copies from the element.

  private String requiredExtensions;
  private String requiredFeatures;
  private String systemLanguage;

  public void setRequiredExtensions(String value) { requiredExtensions = value; }

  public void setRequiredFeatures(String value) { requiredFeatures = value; }

  public void setSystemLanguage(String value) { systemLanguage = value; }

  // The clip, navigation index, access key, behaviors and animations of the element, which a Flow
  // hands on to the field that stands for it. Svg keeps its clip (the hotspot wrap) itself.

  private boolean clip;
  private int navIndex = -1;
  private KeyStroke accessKey;
  private List behaviors = new Vector();
  private List animations = new Vector();

  public void setClip(boolean clip) { this.clip = clip; }

  public boolean isClip() { return clip; }

  public boolean getClip() { return isClip(); }

  public void setNavIndex(int navIndex) { this.navIndex = navIndex; }

  public int getNavIndex() { return navIndex; }

  public boolean hasNavIndex() { return navIndex != -1; }

  public void setAccessKey(KeyStroke accessKey) { this.accessKey = accessKey; }

  public KeyStroke getAccessKey() { return accessKey; }

  public boolean hasAccessKey() { return accessKey != null; }

  public void setBehaviors(List behaviors) { this.behaviors = behaviors; }

  public List getBehaviors() { return behaviors; }

  public void setAnimations(List animations) { this.animations = animations; }

  public List getAnimations() { return animations; }
}
