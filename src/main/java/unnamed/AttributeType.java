package unnamed;

public class AttributeType
{
    private int value;

    public static final AttributeType TYPE_0 = new AttributeType( 0 );
    public static final AttributeType TYPE_1 = new AttributeType( 1 );
    public static final AttributeType TYPE_2 = new AttributeType( 2 );
    public static final AttributeType TYPE_3 = new AttributeType( 3 );
    public static final AttributeType TYPE_4 = new AttributeType( 4 );
    public static final AttributeType TYPE_5 = new AttributeType( 5 );
    public static final AttributeType TYPE_6 = new AttributeType( 6 );
    public static final AttributeType TYPE_7 = new AttributeType( 7 );
    public static final AttributeType TYPE_8 = new AttributeType( 8 );
    public static final AttributeType TYPE_9 = new AttributeType( 9 );
    public static final AttributeType TYPE_10 = new AttributeType( 10 );
    public static final AttributeType TYPE_11 = new AttributeType( 11 );
    public static final AttributeType TYPE_12 = new AttributeType( 12 );
    public static final AttributeType TYPE_13 = new AttributeType( 13 );
    public static final AttributeType TYPE_14 = new AttributeType( 14 );
    public static final AttributeType TYPE_15 = new AttributeType( 15 );
    public static final AttributeType TYPE_16 = new AttributeType( 16 );
    public static final AttributeType TYPE_17 = new AttributeType( 17 );
    public static final AttributeType TYPE_18 = new AttributeType( 18 );
    public static final AttributeType TYPE_19 = new AttributeType( 19 );
    public static final AttributeType TYPE_20 = new AttributeType( 20 );
    public static final AttributeType TYPE_21 = new AttributeType( 21 );
    public static final AttributeType TYPE_22 = new AttributeType( 22 );
    public static final AttributeType TYPE_23 = new AttributeType( 23 );
    public static final AttributeType TYPE_24 = new AttributeType( 24 );
    public static final AttributeType TYPE_25 = new AttributeType( 25 );
    public static final AttributeType TYPE_26 = new AttributeType( 26 );
    public static final AttributeType TYPE_27 = new AttributeType( 27 );
    public static final AttributeType TYPE_28 = new AttributeType( 28 );
    public static final AttributeType TYPE_29 = new AttributeType( 29 );
    public static final AttributeType TYPE_30 = new AttributeType( 30 );
    public static final AttributeType TYPE_31 = new AttributeType( 31 );
    public static final AttributeType TYPE_32 = new AttributeType( 32 );
    public static final AttributeType TYPE_33 = new AttributeType( 33 );
    public static final AttributeType TYPE_34 = new AttributeType( 34 );
    public static final AttributeType TYPE_35 = new AttributeType( 35 );
    public static final AttributeType TYPE_36 = new AttributeType( 36 );
    public static final AttributeType TYPE_37 = new AttributeType( 37 );
    public static final AttributeType TYPE_38 = new AttributeType( 38 );
    public static final AttributeType TYPE_39 = new AttributeType( 39 );
    public static final AttributeType TYPE_40 = new AttributeType( 40 );

    private AttributeType( int value )
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
