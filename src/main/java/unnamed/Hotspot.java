package unnamed;

/*
* Hotspot reserved child slots (up to MAX_CHILDREN).
*/
public class Hotspot extends AnimationSet
{
    // class specific stuff
    public static final String revision = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v0_0/Hotspot.java#2 $";

    private static final int MAX_CHILDREN = 5;

    // Hotspot specific slots
    private static final int SLOT_FIRST = 0; // first animation to run
    private static final int SLOT_SECOND = 1; // second animation to run
    private static final int SLOT_THIRD = 2; // third animation to run
    private static final int SLOT_FOURTH = 3; // fourth animation to run

    // hotspot specific flag bits
    public final static int FLAG_BIT_6 = 0x00000040;
    public final static int FLAG_BIT_5 = 0x00000020;
    public final static int FLAG_BIT_4 = 0x00000010;
    public final static int FLAG_BIT_3 = 0x00000008;
    public final static int FLAG_BIT_1 = 0x00000002;
    public final static int FLAG_BIT_2 = 0x00000004;

    private boolean enabled;

    public Hotspot()
    {
        super();
        setEnabled( true );
    }

    public AnimationNode getFirstChild()
    {
        return getChild( SLOT_FIRST );
    }

    public AnimationNode getSecondChild()
    {
        return getChild( SLOT_SECOND );
    }

    public AnimationNode getThirdChild()
    {
        return getChild( SLOT_THIRD );
    }

    public void addChild( AnimationNode child )
    {
        // attempts to add beyond MAX_CHILDREN are ignored
        if( childCount() < MAX_CHILDREN )
        {
            try
            {
                super.addChild( child );
            }
            catch( IllegalArgumentException ex )
            {
                // the child was rejected; report it and carry on.
                System.out.println( "Only support for 3 hotspot children" );
            }
        }
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled( boolean setting )
    {
        this.enabled = setting;
    }
}
