/*
 * The viewBox of a scene element in whole units: the x and y of the upper-left corner, the width
 * and height, and the preserveAspectRatio that goes with them. setViewport changes all five in place.
 */
package unnamed;

public class ViewBox
{
    private int x;
    private int y;
    private int width;
    private int height;
    private AspectRatio aspectRatio;

    public ViewBox(int x, int y, int width, int height, AspectRatio aspectRatio)
    {
        setViewport(x, y, width, height, aspectRatio);
    }

    public void setViewport(int x, int y, int width, int height, AspectRatio aspectRatio)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.aspectRatio = aspectRatio;
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public AspectRatio getAspectRatio()
    {
        return aspectRatio;
    }
}
