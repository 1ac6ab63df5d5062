/*
 * Base render-tree node that records a path or transform as two parallel lists: one CMD_ code per
 * command, and that command's values. Horizontal, vertical and diagonal moves also accumulate a
 * current point, and transforms set a transformed flag. It also holds an offset, visibility and an
 * opacity that defaults to 255 and can only be set below it.
 */
package unnamed;

import java.io.Serializable;
import java.util.Vector;

/**
 * Classe de base abstraite d'un nœud de l'arbre de rendu.
 */
public abstract class VisualNode implements Constants, Serializable
{
    public final static String sourceId =
            "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v0_0/VisualNode.java#1 $";
          
    /**
     * Both constants are 0, so a value cannot distinguish them.
     */
    public static final int TYPE_LINE = 0;
    public static final int TYPE_MOVE = 0;
    
    /**
     * commands gets one Integer per add call. coordinates gets one Double for most commands, three
     * for rotation about a point and one double[] for a transform, so indices in the two lists
     * drift apart; commandCount counts commands only.
     */
    private Vector commands;
    private Vector coordinates;
    private int commandCount;
    private boolean dirty;
    /**
     * Only the horizontal, vertical and diagonal adders move the current point; scale, rotation
     * and skew leave it unchanged.
     */
    private double currentX;
    private double currentY;
    private boolean transformed;
    
    private int opacity = 255;
    
    private int offsetX;
    private int offsetY;
    
    private boolean visible;



    public VisualNode(){
        commands = new Vector();
        coordinates  = new Vector();
        offsetX = 0;
        offsetY= 0;
        visible = true;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
    /**
     * Values of 255 and above are ignored.
     */
    public void setOpacity(int opacity) {
        // Accepted values also mark the node dirty; e.g. 128 is stored. Once lowered, the opacity
        // cannot be raised back to 255 through this setter.
        if(opacity<255)
        {
            this.opacity = opacity;
            setDirty(true);
        }
    }
    public int getOpacity() {
        return opacity;
    }

    public void addHorizontal(double dx) {
        currentX += dx;
        commands.add(new Integer(CMD_HORIZONTAL));
        coordinates.add(new Double(dx));
        commandCount++;
    }

    public void addVertical(double dy) {
        currentY += dy;
        commands.add(new Integer(CMD_VERTICAL));
        coordinates.add(new Double(dy));
        commandCount++;
    }

    public void addDiagonal(double dxy) {
        currentX += dxy;
        currentY += dxy;
        commands.add(new Integer(CMD_DIAGONAL));
        coordinates.add(new Double(dxy));
        commandCount++;
    }

    public void addScale(double d) {
        commands.add(new Integer(CMD_SCALE));
        coordinates.add(new Double(d));
        commandCount++;
    }

    public void addScaleX(double d) {
        commands.add(new Integer(CMD_SCALE_X));
        coordinates.add(new Double(d));
        commandCount++;
    }

    public void addScaleY(double d) {
        commands.add(new Integer(CMD_SCALE_Y));
        coordinates.add(new Double(d));
        commandCount++;
    }
    public void addRotation(double d) {
        commands.add(new Integer(CMD_ROTATION));
        coordinates.add(new Double(d));
        commandCount++;
    }

    public void addRotationAbout(double angle, double x, double y) {
        commands.add(new Integer(CMD_ROTATION_ABOUT));
        coordinates.add(new Double(angle));
        coordinates.add(new Double(x));
        coordinates.add(new Double(y));
        commandCount++;
    }
   
    
    public void addSkewX(double d) {
        commands.add(new Integer(CMD_SKEW_X));
        coordinates.add(new Double(d));
        commandCount++;
    }

    public void addSkewY(double d) {
        commands.add(new Integer(CMD_SKEW_Y));
        coordinates.add(new Double(d));
        commandCount++;
    }
   
    
    
    public void addTransform(double[] matrix)
    {
        // a 6-value matrix, or a 3x3 one whose last row is 0 0 1, is affine
        if(matrix.length == 6)
        {
            commands.add(new Integer(CMD_AFFINE_TRANSFORM));
        }
        else if(matrix[6]==0 && matrix[7]==0 && matrix[8]==1)
        {
            commands.add(new Integer(CMD_AFFINE_TRANSFORM));
            
        }else{
            commands.add(new Integer(CMD_PROJECTIVE_TRANSFORM));
        }
        commandCount++;
        
        coordinates.add(matrix);
        transformed = true;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int i) {
        offsetX = i;
        
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int i) {
        offsetY = i;
       
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean b) {
        visible = b;
        
    }

    

    /**
     * 1.0 gives 255, 0.5 gives 128 because 127.5 rounds up, and 0 gives 0.
     */
    public int toColorComponent(float value){
        return Math.round(255 * value);
    }
    public int getCurrentX()
    {
        // The cast truncates toward zero: 2.7 gives 2 and -2.7 gives -2.
        return (int)currentX;
    }
    public int getCurrentY()
    {
        return (int)currentY;
    }

    // The names Rectangle and Polyline use for the offset setters.
    public void setTranslateX(int i) { setOffsetX(i); }
    public void setTranslateY(int i) { setOffsetY(i); }
}
