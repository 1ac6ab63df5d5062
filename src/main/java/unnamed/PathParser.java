/*
 * Reads SVG path data (the d attribute, and the path of animateMotion) into a GeneralPath: every
 * command of the path grammar, absolute (upper case) and relative (lower case), with implicit
 * repeats (extra pairs after a moveto are linetos) and elliptical arcs as Bezier curves. Data that
 * does not follow the grammar is a ConversionException2 naming the attribute and the whole value.
 * The static helpers turn a path into the shapes the converters take: integer polylines per
 * subpath, the points of a motion path, and per-subpath point lists.
 */
package unnamed;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

public class PathParser
{
    /** Largest distance allowed between a curve and the straight segments that replace it. */
    private static final double FLATNESS = 1.0;

    private final String data;
    private int pos;

    private PathParser( String data )
    {
        this.data = data;
        this.pos = 0;
    }

    /**
     * Parses path data. An empty or blank value gives an empty path.
     *
     * @param d the path data
     * @param attr the name of the attribute it came from, used in the exception
     * @throws ConversionException2 if the data does not start with a moveto or breaks the grammar
     */
    public static GeneralPath parse( String d, String attr )
        throws ConversionException2
    {
        try
        {
            return new PathParser( d ).parsePath();
        }
        catch ( IllegalArgumentException e )
        {
            throw new ConversionException2( e.getMessage(), attr, d );
        }
    }

    public static GeneralPath empty()
    {
        return new GeneralPath();
    }

    /**
     * One v0_0 Polyline per subpath of the flattened path, at integer points; a closed subpath
     * ends on its first point. Subpaths of fewer than two distinct points are left out.
     */
    public static Polyline[] toPolylines( GeneralPath path, Color stroke, Color fill,
                                          boolean visible, boolean displayed,
                                          float strokeOpacity, float fillOpacity, float opacity )
    {
        List contours = new ArrayList();
        List points = new ArrayList();
        Point start = null;
        for ( PathIterator pi = path.getPathIterator( null, FLATNESS ); !pi.isDone(); pi.next() )
        {
            float[] c = new float[6];
            int type = pi.currentSegment( c );
            Point p = new Point( Math.round( c[0] ), Math.round( c[1] ) );
            if ( type == PathIterator.SEG_MOVETO )
            {
                addContour( contours, points );
                points = new ArrayList();
                start = p;
                points.add( p );
            }
            else if ( type == PathIterator.SEG_LINETO )
            {
                if ( !p.equals( points.get( points.size() - 1 ) ) )
                {
                    points.add( p );
                }
            }
            else if ( type == PathIterator.SEG_CLOSE )
            {
                if ( !start.equals( points.get( points.size() - 1 ) ) )
                {
                    points.add( start );
                }
                addContour( contours, points );
                points = new ArrayList();
                points.add( start );
            }
        }
        addContour( contours, points );

        Polyline[] result = new Polyline[contours.size()];
        for ( int i = 0; i < result.length; i++ )
        {
            result[i] = new Polyline( (Point[])contours.get( i ), 0, 0, stroke, fill, visible,
                                      displayed, fillOpacity, strokeOpacity, opacity );
        }
        return result;
    }

    private static void addContour( List contours, List points )
    {
        if ( points.size() > 1 )
        {
            contours.add( points.toArray( new Point[points.size()] ) );
        }
    }

    /**
     * The points of the flattened path in order, rounded to integers, as the positions of a
     * motion; a closed subpath ends on its first point.
     */
    public static Point[] toPathData( GeneralPath path )
    {
        List points = new ArrayList();
        Point start = null;
        for ( PathIterator pi = path.getPathIterator( null, FLATNESS ); !pi.isDone(); pi.next() )
        {
            float[] c = new float[6];
            int type = pi.currentSegment( c );
            if ( type == PathIterator.SEG_MOVETO )
            {
                start = new Point( Math.round( c[0] ), Math.round( c[1] ) );
                points.add( start );
            }
            else if ( type == PathIterator.SEG_LINETO )
            {
                points.add( new Point( Math.round( c[0] ), Math.round( c[1] ) ) );
            }
            else if ( type == PathIterator.SEG_CLOSE && !start.equals( points.get( points.size() - 1 ) ) )
            {
                points.add( start );
            }
        }
        return (Point[])points.toArray( new Point[points.size()] );
    }

    /**
     * One PathPointList per subpath, at integer points. As in FrameLayout, type 0
     * (PathPoint.TYPE_MOVE) marks a point on the path, 1 a quadratic and 2 a cubic control point.
     * A subpath that was closed is marked closed.
     */
    public static PathPointList[] split( GeneralPath path )
    {
        List lists = new ArrayList();
        List points = new ArrayList();
        boolean closed = false;
        for ( PathIterator pi = path.getPathIterator( null ); !pi.isDone(); pi.next() )
        {
            float[] c = new float[6];
            int type = pi.currentSegment( c );
            if ( type == PathIterator.SEG_MOVETO )
            {
                addList( lists, points, closed );
                points = new ArrayList();
                closed = false;
                points.add( point( c[0], c[1], PathPoint.TYPE_MOVE ) );
            }
            else if ( type == PathIterator.SEG_LINETO )
            {
                points.add( point( c[0], c[1], PathPoint.TYPE_MOVE ) );
            }
            else if ( type == PathIterator.SEG_QUADTO )
            {
                points.add( point( c[0], c[1], PathPoint.TYPE_LINE ) );
                points.add( point( c[2], c[3], PathPoint.TYPE_MOVE ) );
            }
            else if ( type == PathIterator.SEG_CUBICTO )
            {
                points.add( point( c[0], c[1], PathPoint.TYPE_CURVE ) );
                points.add( point( c[2], c[3], PathPoint.TYPE_CURVE ) );
                points.add( point( c[4], c[5], PathPoint.TYPE_MOVE ) );
            }
            else if ( type == PathIterator.SEG_CLOSE )
            {
                closed = true;
            }
        }
        addList( lists, points, closed );
        return (PathPointList[])lists.toArray( new PathPointList[lists.size()] );
    }

    private static PathPoint point( float x, float y, int type )
    {
        return new PathPoint( new Point( Math.round( x ), Math.round( y ) ), type );
    }

    private static void addList( List lists, List points, boolean closed )
    {
        if ( !points.isEmpty() )
        {
            lists.add( new PathPointList( (PathPoint[])points.toArray( new PathPoint[points.size()] ), closed ) );
        }
    }

    // ----------   the path grammar   ---------- //

    private GeneralPath parsePath()
    {
        GeneralPath path = new GeneralPath();
        // current point, start of the subpath, last control point
        double x = 0, y = 0, startX = 0, startY = 0, ctrlX = 0, ctrlY = 0;
        char cmd = 0;
        char prev = 0;
        boolean afterClose = false;

        skipSpace();
        while ( pos < data.length() )
        {
            char c = data.charAt( pos );
            if ( "MmZzLlHhVvCcSsQqTtAa".indexOf( c ) >= 0 )
            {
                cmd = c;
                pos++;
            }
            else if ( cmd == 0 || cmd == 'Z' || cmd == 'z' )
            {
                throw new IllegalArgumentException( "Unexpected character '" + c + "' at " + pos + " in path data" );
            }
            else if ( cmd == 'M' )
            {
                cmd = 'L';
            }
            else if ( cmd == 'm' )
            {
                cmd = 'l';
            }
            if ( prev == 0 && cmd != 'M' && cmd != 'm' )
            {
                throw new IllegalArgumentException( "Path data must begin with a moveto" );
            }

            boolean rel = Character.isLowerCase( cmd );
            double ox = rel ? x : 0;
            double oy = rel ? y : 0;
            char upper = Character.toUpperCase( cmd );

            // a subpath closed and followed by a drawing command starts again at the same point
            if ( afterClose && upper != 'M' && upper != 'Z' )
            {
                path.moveTo( (float)startX, (float)startY );
            }
            afterClose = false;

            switch ( upper )
            {
            case 'M':
                x = ox + number();
                y = oy + number();
                path.moveTo( (float)x, (float)y );
                startX = x;
                startY = y;
                break;
            case 'Z':
                path.closePath();
                x = startX;
                y = startY;
                afterClose = true;
                break;
            case 'L':
                x = ox + number();
                y = oy + number();
                path.lineTo( (float)x, (float)y );
                break;
            case 'H':
                x = ox + number();
                path.lineTo( (float)x, (float)y );
                break;
            case 'V':
                y = oy + number();
                path.lineTo( (float)x, (float)y );
                break;
            case 'C':
            case 'S':
            {
                double x1, y1;
                if ( upper == 'C' )
                {
                    x1 = ox + number();
                    y1 = oy + number();
                }
                else if ( prev == 'C' || prev == 'S' )
                {
                    x1 = 2 * x - ctrlX;
                    y1 = 2 * y - ctrlY;
                }
                else
                {
                    x1 = x;
                    y1 = y;
                }
                ctrlX = ox + number();
                ctrlY = oy + number();
                x = ox + number();
                y = oy + number();
                path.curveTo( (float)x1, (float)y1, (float)ctrlX, (float)ctrlY, (float)x, (float)y );
                break;
            }
            case 'Q':
            case 'T':
                if ( upper == 'Q' )
                {
                    ctrlX = ox + number();
                    ctrlY = oy + number();
                }
                else if ( prev == 'Q' || prev == 'T' )
                {
                    ctrlX = 2 * x - ctrlX;
                    ctrlY = 2 * y - ctrlY;
                }
                else
                {
                    ctrlX = x;
                    ctrlY = y;
                }
                x = ox + number();
                y = oy + number();
                path.quadTo( (float)ctrlX, (float)ctrlY, (float)x, (float)y );
                break;
            case 'A':
            {
                double rx = number();
                double ry = number();
                double angle = number();
                boolean largeArc = flag();
                boolean sweep = flag();
                double x2 = ox + number();
                double y2 = oy + number();
                arcTo( path, x, y, rx, ry, angle, largeArc, sweep, x2, y2 );
                x = x2;
                y = y2;
                break;
            }
            }
            prev = upper;
            skipSeparator();
        }
        return path;
    }

    /**
     * Elliptical arc from (x1,y1) to (x2,y2), by the endpoint-to-centre conversion of the SVG
     * specification. A zero radius gives a line; equal end points give nothing.
     */
    private static void arcTo( GeneralPath path, double x1, double y1, double rx, double ry,
                               double angle, boolean largeArc, boolean sweep, double x2, double y2 )
    {
        if ( x1 == x2 && y1 == y2 )
        {
            return;
        }
        rx = Math.abs( rx );
        ry = Math.abs( ry );
        if ( rx == 0 || ry == 0 )
        {
            path.lineTo( (float)x2, (float)y2 );
            return;
        }
        double phi = Math.toRadians( angle % 360 );
        double cos = Math.cos( phi );
        double sin = Math.sin( phi );
        double dx = ( x1 - x2 ) / 2;
        double dy = ( y1 - y2 ) / 2;
        double x1p = cos * dx + sin * dy;
        double y1p = -sin * dx + cos * dy;

        double lambda = ( x1p * x1p ) / ( rx * rx ) + ( y1p * y1p ) / ( ry * ry );
        if ( lambda > 1 )
        {
            rx *= Math.sqrt( lambda );
            ry *= Math.sqrt( lambda );
        }
        double num = rx * rx * ry * ry - rx * rx * y1p * y1p - ry * ry * x1p * x1p;
        double den = rx * rx * y1p * y1p + ry * ry * x1p * x1p;
        double coef = Math.sqrt( Math.max( 0, num / den ) );
        if ( largeArc == sweep )
        {
            coef = -coef;
        }
        double cxp = coef * rx * y1p / ry;
        double cyp = -coef * ry * x1p / rx;
        double cx = cos * cxp - sin * cyp + ( x1 + x2 ) / 2;
        double cy = sin * cxp + cos * cyp + ( y1 + y2 ) / 2;

        double theta = Math.atan2( ( y1p - cyp ) / ry, ( x1p - cxp ) / rx );
        double delta = Math.atan2( ( -y1p - cyp ) / ry, ( -x1p - cxp ) / rx ) - theta;
        if ( sweep && delta < 0 )
        {
            delta += 2 * Math.PI;
        }
        else if ( !sweep && delta > 0 )
        {
            delta -= 2 * Math.PI;
        }

        // Arc2D measures angles the other way round, as y grows downwards
        Arc2D arc = new Arc2D.Double( cx - rx, cy - ry, 2 * rx, 2 * ry,
                                      -Math.toDegrees( theta ), -Math.toDegrees( delta ), Arc2D.OPEN );
        path.append( arc.getPathIterator( AffineTransform.getRotateInstance( phi, cx, cy ) ), true );
    }

    private double number()
    {
        skipSeparator();
        int start = pos;
        if ( pos < data.length() && ( data.charAt( pos ) == '+' || data.charAt( pos ) == '-' ) )
        {
            pos++;
        }
        int digits = skipDigits();
        if ( pos < data.length() && data.charAt( pos ) == '.' )
        {
            pos++;
            digits += skipDigits();
        }
        if ( digits == 0 )
        {
            throw new IllegalArgumentException( "Number expected at " + start + " in path data" );
        }
        if ( pos < data.length() && ( data.charAt( pos ) == 'e' || data.charAt( pos ) == 'E' ) )
        {
            pos++;
            if ( pos < data.length() && ( data.charAt( pos ) == '+' || data.charAt( pos ) == '-' ) )
            {
                pos++;
            }
            if ( skipDigits() == 0 )
            {
                throw new IllegalArgumentException( "Exponent expected at " + pos + " in path data" );
            }
        }
        return Double.parseDouble( data.substring( start, pos ) );
    }

    private boolean flag()
    {
        skipSeparator();
        if ( pos < data.length() && ( data.charAt( pos ) == '0' || data.charAt( pos ) == '1' ) )
        {
            return data.charAt( pos++ ) == '1';
        }
        throw new IllegalArgumentException( "Arc flag 0 or 1 expected at " + pos + " in path data" );
    }

    private int skipDigits()
    {
        int start = pos;
        while ( pos < data.length() && Character.isDigit( data.charAt( pos ) ) )
        {
            pos++;
        }
        return pos - start;
    }

    private void skipSpace()
    {
        while ( pos < data.length() && Character.isWhitespace( data.charAt( pos ) ) )
        {
            pos++;
        }
    }

    /** Skips white space with at most one comma in it. */
    private void skipSeparator()
    {
        skipSpace();
        if ( pos < data.length() && data.charAt( pos ) == ',' )
        {
            pos++;
            skipSpace();
        }
    }
}
