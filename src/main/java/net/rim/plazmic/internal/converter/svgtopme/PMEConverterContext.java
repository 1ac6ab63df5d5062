/*
 * Holds converter settings taken from a Properties object under keys that start with "svgc." and
 * answers typed questions about them. The constructor copies the properties into an unmodifiable
 * map and then parses the three comma-separated extension lists into sets. An absent list becomes
 * the "*" wildcard, which accepts any extension. The extension translation table is built lazily
 * from the map on the first getTranslatedExtension call, unless setTranslationTable installed one
 * before that. Flag getters share parseFlag, so only the text "true", in any case, counts as true,
 * while each getter picks its own default when the key is absent.
 */
package net.rim.plazmic.internal.converter.svgtopme;

import java.awt.Color;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import unnamed.ColorParser;
import unnamed.PMEVersion;
import unnamed.ConverterContext;

public class PMEConverterContext implements ConverterContext
{
    static public final String rcsid =
        "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/PMEConverterContext.java#4 $";

    /**
     * Copy of the constructor's properties made with putAll, so later changes to the Properties
     * object are not seen here. Values are not always strings: getBgColor also accepts an Integer.
     */
    private final Map properties;
    /**
     * Stays null until the first lookup builds it or a caller sets it. Setting null through
     * setTranslationTable makes the next lookup rebuild it from the properties.
     */
    private Map translationTable = null;
    /**
     * Filled once by parseExtensionLists in the constructor. A "*" entry in any of these three
     * sets lets every extension of that kind pass.
     */
    private final HashSet supportedImageExtensions =
                            new HashSet();
    private final HashSet supportedAudioExtensions =
                            new HashSet();
    private final HashSet supportedHyperlinkExtensions =
                            new HashSet();


    static public final Color DEFAULT_BG_COLOR = Color.black;
    /**
     * svgc is an acronym for SVGC(ompiler).
     */
    static private final String SVGC_PREFIX = "svgc";

    /**
     * Each key is the prefix, a dot and a name, so this one is "svgc.bgColor".
     */
    static public final String SVGC_BGCOLOR_PROPERTY =
        SVGC_PREFIX +'.'+"bgColor";
    /**
     * Used as a prefix rather than a whole key. With "svgc.translateExtension.bmp" set to "png",
     * bmp maps to png, because the text after the prefix and one separator character names the
     * original extension.
     */
    static public final String SVGC_TRANSLATE_EXTENSION =
        SVGC_PREFIX +'.'+"translateExtension";
    static public final String SVGC_SUPPORTED_AUDIO_EXTENSIONS =
        SVGC_PREFIX +'.'+"supportedAudioExtensions";
    static public final String SVGC_SUPPORTED_IMAGE_EXTENSIONS =
        SVGC_PREFIX +'.'+"supportedImageExtensions";
    static public final String SVGC_SUPPORTED_HYPERLINK_EXTENSIONS =
        SVGC_PREFIX +'.'+"supportedHyperlinkExtensions";
    static public final String SVGC_ERRORLEVEL =
        SVGC_PREFIX +'.'+"errorLevel";
    static public final String SVGC_SPLITCOMPLEX =
        SVGC_PREFIX +'.'+"splitcomplex";
    static public final String SVGC_OUTPUTENCODING =
        SVGC_PREFIX +'.'+"outputencoding";
    static public final String SVGC_VALIDATESVG =
        SVGC_PREFIX +'.'+"validatesvg";
    static public final String SVGC_SVGDTDLOCATION =
        SVGC_PREFIX +'.'+"svgDTDLocation";
    static public final String SVGC_PMEVERSION =
        SVGC_PREFIX +'.'+"pmeVersion";
    static public final String SVGC_PMB_OUTPUT =
        SVGC_PREFIX +'.'+"pmbOutput";
    static public final String SVGC_SVG_URL =
        SVGC_PREFIX +'.'+"svgURL";
    static public final String SVGC_INCLUDE_VERSION =
        SVGC_PREFIX +'.'+"includeVersion";


    /**
     * The map must be assigned before parseExtensionLists runs, because that method reads the
     * extension list keys from it.
     */
    public PMEConverterContext( Properties props )
    {
        Map temp = new HashMap();
        temp.putAll( props );
        this.properties = Collections.unmodifiableMap( temp );

        parseExtensionLists();
    }

    public boolean isSpecified( String key ) {
        return properties.get( key ) != null;
    }

    /**
     * Unknown extensions come back unchanged: with only the bmp-to-png rule, "bmp" yields "png"
     * and "jpg" yields "jpg".
     */
    public String getTranslatedExtension( String original ) {

        String result = null;

        if( translationTable == null ) {
            buildTranslationTable();
        }

        result = (String) translationTable.get( original );

        if( result == null ) {
            result = original;
        }

        return result;
    }

    public void setTranslationTable( Map table ) {
        this.translationTable = table;
    }


    /**
     * Scans every property key and keeps those that start with the translate prefix. Both the
     * extension cut from the key and the value are trimmed before they are stored.
     */
    private void buildTranslationTable() {

        translationTable = new HashMap();

        Iterator i = properties.keySet().iterator();
        int start = SVGC_TRANSLATE_EXTENSION.length() + 1;
        while( i.hasNext() ) {

            String s = (String) i.next();

            if( s.startsWith( SVGC_TRANSLATE_EXTENSION ) ) {

                String original = s.substring( start ).trim();
                String extension = (String) properties.get( s );
                extension = extension.trim();
                translationTable.put( original, extension );
            }
        }
    }

    /**
     * A String value goes to ColorParser.parseColor, which may throw ParseException. Any other
     * non-null value is cast to Integer and read as packed RGB, so 0xFF0000 gives red. With no
     * value, the default black is returned.
     */
    public Color getBgColor()
        throws ParseException
    {
        Color result = DEFAULT_BG_COLOR;

        String bgColorStr = "";
        Object bgColor = properties.get( SVGC_BGCOLOR_PROPERTY );
        if( bgColor != null ) {

            if( bgColor instanceof String ) {
                bgColorStr = (String) properties.get( SVGC_BGCOLOR_PROPERTY );
                if( bgColorStr != null ) {
                    result = ColorParser.parseColor( bgColorStr );
                }
            }
            else {
                Integer tempColor = (Integer)
                    properties.get( SVGC_BGCOLOR_PROPERTY );
                if( tempColor != null ) {
                    result = new Color( tempColor.intValue() );
                }
            }
        }

        return result;
    }

    public boolean getSplitComplex() {
        return parseFlag( SVGC_SPLITCOMPLEX );
    }

    /**
     * Unlike the flags read through parseFlag, this defaults to true when the key is missing. A
     * present value other than "true" in any case, such as "yes", gives false.
     */
    public boolean getValidateSVG() {
        boolean result = true;
        String temp = (String) properties.get( SVGC_VALIDATESVG );
        if( temp != null ) {
            result = temp.compareToIgnoreCase( "true" ) == 0;
        }
        return result;
    }

    public String getOutputEncoding() {
        String result = null;
        String temp;

        if( (temp = (String) properties.get( SVGC_OUTPUTENCODING )) != null ) {
            result = temp;
        }

        return result;
    }

    public String getSvgDTDLocation() {
        String result = null;
        String temp;

        if( (temp = (String) properties.get( SVGC_SVGDTDLOCATION )) != null ) {
            result = temp;
        }

        return result;
    }

    /**
     * Each list is split on commas and each piece is trimmed, so "gif, png" gives {"gif", "png"}.
     * A key present with an empty value leaves its set empty with no wildcard, and every extension
     * of that kind is then rejected.
     */
    private void parseExtensionLists() {

        if( properties.containsKey( SVGC_SUPPORTED_IMAGE_EXTENSIONS ) ) {
            StringTokenizer st = new StringTokenizer( (String)properties.get( SVGC_SUPPORTED_IMAGE_EXTENSIONS ), "," );
            while( st.hasMoreTokens() ) {
                String t = st.nextToken().trim();
                supportedImageExtensions.add( t );
            }
        }
        else {
            supportedImageExtensions.add( "*" );
        }

        if( properties.containsKey( SVGC_SUPPORTED_AUDIO_EXTENSIONS ) ) {
            StringTokenizer st = new StringTokenizer( (String)properties.get( SVGC_SUPPORTED_AUDIO_EXTENSIONS ), "," );
            while( st.hasMoreTokens() ) {
                String t = st.nextToken().trim();
                supportedAudioExtensions.add( t );
            }
        }
        else {
            supportedAudioExtensions.add( "*" );
        }

        if( properties.containsKey( SVGC_SUPPORTED_HYPERLINK_EXTENSIONS ) ) {
            StringTokenizer st = new StringTokenizer( (String)properties.get( SVGC_SUPPORTED_HYPERLINK_EXTENSIONS ), "," );
            while( st.hasMoreTokens() ) {
                String t = st.nextToken().trim();
                supportedHyperlinkExtensions.add( t );
            }
        }
        else {
            supportedHyperlinkExtensions.add( "*" );
        }
    }

    /**
     * Matching is exact and case-sensitive, so a set of {"png"} rejects "PNG". The audio and
     * hyperlink checks below follow the same rule.
     */
    public boolean validateImageExtension( String currentExt ) {

        boolean result = true;

        if( !supportedImageExtensions.contains( currentExt ) &&
            !supportedImageExtensions.contains( "*" ) )
        {
            result = false;
        }
        return result;
    }

    public boolean validateAudioExtension( String currentExt ) {

        boolean result = true;

        if( !supportedAudioExtensions.contains( currentExt ) &&
            !supportedAudioExtensions.contains( "*" ) )
        {
            result = false;
        }
        return result;
    }

    public boolean validateHyperlinkExtension( String currentExt ) {

        boolean result = true;

        if( !supportedHyperlinkExtensions.contains( currentExt ) &&
            !supportedHyperlinkExtensions.contains( "*" ) )
        {
            result = false;
        }
        return result;
    }

    /**
     * The raw value, or null when it is unset, is handed unchanged to PMEVersion.fromString.
     */
    public PMEVersion getPMEVersion() {
        return PMEVersion.fromString( (String)properties.get( SVGC_PMEVERSION ) );
    }

    public boolean isPMBOutput() {
        return parseFlag( SVGC_PMB_OUTPUT );
    }

    /**
     * Defaults to true when the key is absent, whereas isPMBOutput and getSplitComplex default to
     * false.
     */
    public boolean includeVersion() {
        if (!isSpecified(SVGC_INCLUDE_VERSION))
            return true;
        else
            return parseFlag( SVGC_INCLUDE_VERSION );
    }

    public URL getSVGURL()
        throws MalformedURLException
    {
        String urlString = (String) properties.get( SVGC_SVG_URL );
        return new URL( urlString );
    }



    /**
     * A missing key gives null, which Boolean.valueOf reads as false.
     */
    private boolean parseFlag( String key ) {
        String temp = (String) properties.get( key );
        return Boolean.valueOf( temp ).booleanValue();
    }

}
