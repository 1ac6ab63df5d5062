package unnamed;

public class OpcodeSizer extends Visitor {
  public int visitGrid(RectElement rect) {
    if (rect.getWidth() == rect.getHeight()) {
      return 164;
    }
    return 36;
  }

  public int visitTable(PolylineElement rect) {
    return 40;
  }

  public int visitFrame(ElementRef rect) {
    return 40;
  }

  public int visitSlot(SvgRoot root) {
    return 46;
  }

  public int visitJoin(ShapeElement shape) {
    return 48;
  }

  public int visitImage(ReferenceElement ref) {
    return 42;
  }

  public int visitField(PmeElement pme) {
    return 44;
  }

  public int visitReplace(NestedSvgElement elem) {
    return 44;
  }

  public int visitText(Text txt) {
    return 50;
  }

  public int visitRun(TSpan span) {
    return 32;
  }

  public int visitAction(SwitchElement swit) {
    return 176;
  }

  public int visitRect(EllipseElement swit) {
     if (swit.getRadiusX() == swit.getRadiusY()) {
       return 162;
     }
     return 34;
  }

  public int visitKeyed(AnimateBehavior keyed) {
    return 1;
  }

  public int visitHeader(AudioBehavior header) {
    return 3;
  }

  public int visitOption(SceneLoad option) {
    return 9;
  }

  public int visitCommand(MessageBehavior command) {
    return 5;
  }

  public int visitBehavior(ParallelBehavior behavior) {
    return 7;
  }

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

  public int visitLink(FontDefinition pmeLink) {
    return 97;
  }

  public int visitRef(CustomTrigger pmeRef) {
    return 98;
  }
}
