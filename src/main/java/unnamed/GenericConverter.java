package unnamed;

import net.rim.plazmic.internal.converter.Converter;

public interface GenericConverter extends Converter {
    public static final String ID = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/GenericConverter.java#1 $";

    /**
     * addListener - Add listener to listen for errors & warnings during conversion
     */
    public void addListener(ErrorListener listener);

}
