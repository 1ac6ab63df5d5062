package unnamed;

import java.awt.Color;
import java.io.Serializable;
import java.util.Vector;

/**
 * A scene: its size, background colour, root objects and
 * title/description metadata.
 */
public class Scene implements Serializable, Constants
{
    // class specific stuff
    public static final String revision = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v0_0/Scene.java#3 $";

    // default values, enums, etc
    public static final Color DEFAULT_COLOR = Color.black;
    
    // property length limits
    public static final int MAX_TITLE_LENGTH = 16;
    public static final int MAX_DESCRIPTION_LENGTH = 256;
    public static final int MAX_ENTRIES = 10;
    public static final int MAX_KEY_LENGTH = 16;
    public static final int MAX_VALUE_LENGTH = 256;
    
    // implementation keys to particular pieces of data
    private static final String TITLE_KEY          = "Title";
    private static final String DESCRIPTION_KEY    = "Descritption";

    // set at construction
    private int width;
    private int height;
    private Color backgroundColor;

    // The root of the scene's resource tree, if any
    private VisualNode rootNode;
    // The root node of the scene's animation hierarchy, if any
    private AnimationNode       rootObject;
    
    private Vector objects = new Vector();

    // configuration info
    private boolean autoPlay;

    // metadata
    private String[] propertyKeys;
    private String[] propertyValues;
    private int propertyCount;

    public Scene()
    {
    }

    public Scene( int width, int height ) throws IllegalArgumentException
    {
        this( width, height, DEFAULT_COLOR, false, null, null );
    }

    public Scene( int width, int height,
                  Color backgroundColor, boolean autoPlay, VisualNode root, AnimationNode rootNode )
        throws IllegalArgumentException
    {
         // configure variables
        setWidth( width );
        setHeight( height );
        setBackgroundColor( backgroundColor );
        setRootNode( root );
        setRootObject( rootNode );
        
        // initialize metadata vars
        propertyCount = 0;
        propertyKeys = new String[ MAX_ENTRIES ];
        propertyValues = new String[ MAX_ENTRIES ];

        // configation info
        setAutoPlay( autoPlay );
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth( int width ) throws IllegalArgumentException
    {
        if( width > 0 )
        {
            this.width = width;
        }
        else
        {
            throw new IllegalArgumentException( "width must be > 0. (29)" );
        }
    }

    public int getHeight()
    {
        return height;
    }

    public void setHeight( int height ) throws IllegalArgumentException
    {
        if( height > 0 )
        {
            this.height = height;
        }
        else
        {
            throw new IllegalArgumentException( "height must be > 0. (30)" );
        }
    }

    public Color getBackgroundColor()
    {
        return backgroundColor;
    }

    public void setBackgroundColor( Color backgroundColor )
    {
        this.backgroundColor = backgroundColor;
    }

    public VisualNode getRootNode()
    {
        return rootNode;
    }

    public void setRootNode( VisualNode rootNode )
    {
        this.rootNode = rootNode;
    }

    public AnimationNode getRootObject()
    {
        return rootObject;
    }

    public void setRootObject( AnimationNode rootObject )
    {
        this.rootObject = rootObject;
    }    
    
    //
    // metadata
    // 

    public String getTitle()
    {
        return getProperty( TITLE_KEY );
    }

    public void setTitle( String title )
    {
        if( title == null )
        {
            title = "";
        }

        if( title.length() <= MAX_TITLE_LENGTH )
        {
            putProperty( TITLE_KEY, title );
        }
        else 
        {
            throw new IllegalArgumentException( title + " may not have more than " + MAX_TITLE_LENGTH + " characters. (31)" );
        }
    }


    public String getDescription()
    {
        return getProperty( DESCRIPTION_KEY );
    }

    public void setDescription( String description )
    {
        if( description == null )
        {
            description = "";
        }

        if( description.length() <= MAX_DESCRIPTION_LENGTH )
        {
            putProperty( DESCRIPTION_KEY, description );
        }
        else
        {
            throw new IllegalArgumentException( description + " may not have more than " + MAX_DESCRIPTION_LENGTH + " characters. (32)" );
        }
    }


    //
    // configuration info
    //
    public void setAutoPlay( boolean autoPlay )
    {
        this.autoPlay = autoPlay;
    }

    public void putProperty( String key, String value )
    {
        // ignore the request if the key is bigger than alowed, or the value is bigger than allowed
        if( ( key.length() > MAX_KEY_LENGTH ) || ( value.length() > MAX_VALUE_LENGTH ) )
        {
            return;
        }

        // if this is an update, then don't add a new property
        for( int i = 0; i < propertyCount; i++ )
        {
            if( propertyKeys[ i ].equals( key ) )
            {
                propertyValues[ i ] = value;
                return;
            }
        }

        // coerce key and value to "" if null
        if( key == null )
        {
            key = "";
        }
        if( value == null )
        {
            value = "";
        }

        // ignore a new property if we are at max capacity
        if( propertyCount >= MAX_ENTRIES )
        {
            return;
        }

        // add value
        propertyKeys[ propertyCount ] = key;
        propertyValues[ propertyCount ] = value;
        propertyCount++;
    }

    private String getProperty( String key )
    {
        String result = "";
        
        // optimistic return
        if( key == null )
        {
            return result;
        }

        for( int i = 0; i < propertyKeys.length; i++ )
        {
            if( key.equals( propertyKeys[ i ] ) )
            {
                result = propertyValues[ i ];
                break; // optimistic return, not found result will be ""
            }
        }

        return result;
    }
}
