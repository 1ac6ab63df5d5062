/*
 * matrix keyframe holding exactly six values a b c d e f, the affine matrix
 * [a c e; b d f]. combine concatenates the two matrices into a new operation.
 */
package unnamed;

import java.awt.geom.AffineTransform;
import java.text.ParseException;
import java.util.Iterator;

public class MatrixOperation extends KeyFrame
{
    /**
     * Takes the values as given with no count check, unlike the String constructor; combine always
     * passes the six entries that AffineTransform.getMatrix fills.
     */
    public MatrixOperation ( double[] aValues )
    {
        super();
        for (int i = 0; i < aValues.length; i++)
        {
            addValue( new Double( aValues[i] ) );
        }
    }

    public MatrixOperation ( String aValues )
        throws ParseException
    {
        super ( aValues );

        // Checked after the superclass has parsed the text, so five or seven numbers fail here
        // with offset 0.
        if ( getValueCount() != 6 )
        {
            throw new ParseException ( "matrix transform must have exactly 6 values", 0 );
        }
    }

    /**
     * Values a b c d e f sit at indices 0 to 5, matching AffineTransform's flat order m00 m10 m01
     * m11 m02 m12, which the getters name.
     */
    public double getM00()
    {
        return getValue( 0 ).doubleValue();
    }

    public double getM10()
    {
        return getValue( 1 ).doubleValue();
    }

    public double getM01()
    {
        return getValue( 2 ).doubleValue();
    }

    public double getM11()
    {
        return getValue( 3 ).doubleValue();
    }

    public double getM02()
    {
        return getValue( 4 ).doubleValue();
    }

    public double getM12()
    {
        return getValue( 5 ).doubleValue();
    }

    public TransformType getType()
    {
        return TransformType.MATRIX;
    }

    public int getArity()
    {
        return 6;
    }

    public Iterator getValueIterator()
    {
        return getIterator();
    }

    public KeyFrame combine ( KeyFrame aTa )
    {
        if (aTa == null || !(aTa instanceof MatrixOperation))
        {
            throw new IllegalArgumentException ("ta must be of type" + this.getClass().getName());
        }
        MatrixOperation mo = (MatrixOperation)aTa;
        AffineTransform at = new AffineTransform( getM00(), getM10(), getM01(), getM11(), getM02(), getM12() );
        // Concatenation applies the argument first: this translate(10,0), values 1 0 0 1 10 0,
        // combined with scale 2, values 2 0 0 2 0 0, gives 2 0 0 2 10 0, so (1,1) maps to (12,2).
        at.concatenate( new AffineTransform( mo.getM00(), mo.getM10(), mo.getM01(), mo.getM11(), mo.getM02(), mo.getM12() ) );
        double[] m = new double[6];
        at.getMatrix( m );
        return new MatrixOperation( m );
    }
}
