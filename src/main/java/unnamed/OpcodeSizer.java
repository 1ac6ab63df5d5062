/*
 * Maps each visited node type to a fixed integer. Most methods return a constant, and two of them
 * pick the value from the node's shape. The attribute visits return the attribute's own size
 * field, so their result depends on data and not on a constant.
 */
package unnamed;

public class OpcodeSizer extends Visitor {
  /**
   * A square (width equal to height) gives 164 and any other rectangle gives 36; the comparison is
   * exact equality.
   */
  public int visitGrid(Rectangle2 rect) {
    if (rect.getWidth() == rect.getHeight()) {
      return 164;
    }
    return 36;
  }

  public int visitTable(ConnectedLineSet rect) {
    return 40;
  }

  public int visitFrame(Path rect) {
    return 40;
  }

  public int visitSlot(Svg root) {
    return 46;
  }

  public int visitJoin(ShapeElement shape) {
    return 48;
  }

  public int visitImage(Image ref) {
    return 42;
  }

  public int visitField(FieldElement pme) {
    return 44;
  }

  public int visitReplace(Flow elem) {
    return 44;
  }

  public int visitText(Text txt) {
    return 50;
  }

  public int visitRun(TSpan span) {
    return 32;
  }

  public int visitAction(SwitchGroup swit) {
    return 176;
  }

  /**
   * Equal radii, meaning a circle, give 162, and unequal radii give 34.
   */
  public int visitRect(Ellipse swit) {
     if (swit.getRadiusX() == swit.getRadiusY()) {
       return 162;
     }
     return 34;
  }

  /**
   * The next five visits return small odd constants from 1 to 9, unlike the larger values above.
   */
  public int visitKeyed(Animation2 keyed) {
    return 1;
  }

  public int visitHeader(AudioBehavior header) {
    return 3;
  }

  public int visitOption(Hyperlink option) {
    return 9;
  }

  public int visitCommand(CommandBehavior command) {
    return 5;
  }

  public int visitBehavior(ParallelBehavior behavior) {
    return 7;
  }

   /**
    * The seven attribute visits all return the same field and differ only in which visit is
    * called.
    */
   public int visitBorderAttr(Attribute borderAttr) {
     return borderAttr.size;
   }

   public int visitPaddingAttr(Attribute paddingAttr) {
     return paddingAttr.size;
   }

   public int visitEmptyAttr(Attribute emptyAttr) {
     return emptyAttr.size;
   }

   public int visitHandlerAttr(Attribute handlerAttr) {
     return handlerAttr.size;
   }

   public int visitNoopAttr(Attribute noopAttr) {
     return noopAttr.size;
   }

   public int visitBoundsAttr(Attribute boundsAttr) {
     return boundsAttr.size;
   }

   public int visitNameAttr(Attribute nameAttr) {
     return nameAttr.size;
   }

  public int visitForm(FormModel pmeForm) {
    return 96;
  }

  public int visitLink(FontFaceSource pmeLink) {
    return 97;
  }

  public int visitRef(RefEntry pmeRef) {
    return 98;
  }
}
