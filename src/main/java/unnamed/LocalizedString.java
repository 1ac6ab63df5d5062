/*
 * Looks up user-facing text by key in a ResourceBundle chosen for a locale, and fills message
 * templates with MessageFormat. create loads the bundle and turns a missing bundle into
 * MissingRequiredResourceException, while createEmpty uses a bundle with no entries, so every
 * lookup yields null. lookup, lookupOrDefault and format turn a missing key into null or the given
 * default instead of throwing. One MessageFormat per instance is reused for every format call,
 * with the template swapped in each time, so concurrent format calls on one instance would
 * interfere.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A repository of strings that should show up in dialogs that are displayed
 * to the end user. These should all be translatable using J2SE.
 */
public class LocalizedString
{
  public static final String revisionId =
      "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/util/LocalizedString.java#1 $";
      
  /**
   * an empty ResourceBundle, for use when creating an empty text repository.
   */
  private static final ResourceBundle emptyBundle =
    new ListResourceBundle()
    {
      // Holds no key-value pairs, so getString on this bundle throws MissingResourceException for
      // any key, which lookup and format turn into null.
      private Object[][] contents = new Object[0][0];

      public Object[][] getContents() { return contents; }
    };

  private final ResourceBundle bundle;
  private final MessageFormat formatter;

  /** Creates a new instance */
  private LocalizedString(ResourceBundle bundle, Locale locale) {
    this.bundle = bundle;
    // The pattern starts empty and is replaced on each format call; the locale governs how number
    // and date arguments are formatted.
    formatter = new MessageFormat("", locale);
  }
  
  /**
   * Creates a new instance of text from a J2SE resource bundle.
   *
   * @param baseBundleName the fully-qualified name of the base bundle
   *
   * @param locale the target locale
   *
   * @return a new instance, containing text for the desired locale if available;
   *         otherwise, text for the defaulted locale (see the J2SE
   *         ResourceBundle documentation for details).
   *
   * @throws MissingRequiredResourceException if the bundle is not available
   */
  public static LocalizedString create(String baseBundleName, Locale locale) 
          throws MissingRequiredResourceException
  {
    try {
      // ResourceBundle.getBundle falls back through the candidate locales to the base bundle and
      // throws only when none is found.
      ResourceBundle bundle = ResourceBundle.getBundle(baseBundleName, locale);
      return new LocalizedString(bundle, locale);
    }
    catch (MissingResourceException e)
    {
      // The MissingResourceException is wrapped, so callers see a single checked exception type
      // for a missing bundle.
      throw new MissingRequiredResourceException( e );
    } //end try/catch
  } //end create
  
  /** Creates a new instance of text from a J2SE resource bundle.
   *
   * @param baseBundleName the fully-qualified name of the base bundle
   *
   * @return a new instance, containing text for the default locale
   *
   * @throws MissingRequiredResourceException if the bundle is not available
   */
  public static LocalizedString create(String baseBundleName) 
          throws MissingRequiredResourceException
  {
    // Locale.getDefault() is read at call time; a later change to the default does not affect an
    // instance already created.
    return create(baseBundleName, Locale.getDefault());
  } //end create

  /**
   * Returns a bare bones implementation that has no resource bundle.
   * Calls to lookup() will always return null.  This is useful for when
   * a domain object needs to be created before there is enough information
   * available to know which resource bundle to use.
   */
  public static LocalizedString createEmpty() {
    // Every instance made here shares the one static emptyBundle.
    return new LocalizedString(emptyBundle, Locale.getDefault());
  } //end createEmpty

  /**
   * Gets the localized text corresponding to the in given key.
   *
   * @param key the key for the message in question
   *
   * @return the localized form of the text
   *         if none, null is returned
   *
   * @see ResourceBundle
   */
  public String lookup(String key) {
    String str = null;
    try {
      // getString also throws ClassCastException for a non-string entry and NullPointerException
      // for a null key; neither is caught here.
      str = bundle.getString(key);
    }
    catch (MissingResourceException e) {
      // no entry for the key; null is returned
    }
    return str;
  }

  /**
   * Gets the localized text corresponding to the given key. If it is not
   * available then return the default, which may be a fully-localized string.
   *
   * @param key the key for the message in question
   *
   * @return the localized form of the text
   *
   * @param defaultString the text to use if bundle doesn't have an entry
   *        for the key
   */
  public String lookupOrDefault(String key, String defaultString) {
    String ret = lookup(key);
    // A key present with an empty string is returned as is; only a missing key picks up
    // defaultString, which may itself be null.
    if (ret == null) {
      ret = defaultString;
    }
    return ret;
  }

  /**
   * Looks up the appropriate MessageFormat template and applies the replacement
   * strings to it.
   *
   * @param key the key for the template in question.
   *
   * @param args the array of replacement strings. They should be already localized.
   *
   * @return the formatted text, or null if the bundle has no entry for the key
   */
  public String format(String key, Object[] args) {
    String ret = null;
    try {
      String template = bundle.getString(key);
      // applyPattern throws IllegalArgumentException for a malformed template, and that escapes
      // this method; only a missing key gives null.
      formatter.applyPattern(template);
      // Each argument fills its numbered placeholder: the template "{0} of {1}" with args {3, 5}
      // gives "3 of 5". Extra arguments are ignored, and a placeholder with no argument stays as
      // written.
      ret = formatter.format(args);
    }
    catch (MissingResourceException e) {
      // no entry for the key; null is returned
    }
    return ret;
  }

  /**
   * Creates a new Array of Objects with obj0 at the first index and the content
   * of args appended after the first index. Then this.format(key, retObjArray) 
   * is called on the new copied retObjArray Object Array and the result is returned.
   *
   * @param key the key for the template in question.
   *
   * @param obj0 the Object to be added to the beginning of the new args array
   *
   * @param args the array of replacement strings. They should be already localized.
   */      
  public String formatWithLeadingArg( String key, Object obj0, Object[] args ) {
    int insertIndex = 0; 
    
    // One extra slot at index 0 holds obj0; args must be non-null, or args.length throws
    // NullPointerException.
    Object[] retObjArray = new Object[ args.length + 1 ];
    retObjArray[ insertIndex ] = obj0;
    
    // args shifts up by one, so placeholder {0} receives obj0 and {1} receives args[0]: the
    // template "{0}: {1}" with obj0 "File" and args {"x"} gives "File: x".
    System.arraycopy( args, 0, retObjArray, 1, args.length );  
    
    // A missing key still yields null, as in format.
    return this.format( key, retObjArray );
  } //end formatWithLeadingArg

  // The names Main calls these by.
  public static LocalizedString load(String baseBundleName) throws MissingRequiredResourceException { return create(baseBundleName); }
  public static LocalizedString createDefault() { return createEmpty(); }
  public String getString(String key) { return lookup(key); }
  public String getStringOrDefault(String key, String defaultString) { return lookupOrDefault(key, defaultString); }
  public String formatWithPrefix(String key, Object prefix, Object[] args) { return formatWithLeadingArg(key, prefix, args); }

}
