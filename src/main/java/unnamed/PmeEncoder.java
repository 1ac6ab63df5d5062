/*
 * Encodes a scene document to a PME stream. A structure writer and a data writer share one
 * PmeState and one BitWidthCalculator. write runs both on the document, and close emits the data
 * to the output stream and then resets all four shared objects so the encoder can be reused. An
 * optional debugger pipeline can be attached through a system property.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class PmeEncoder {
    public FormEncoder structureWriter;
    public SvgBinaryEncoder dataWriter;
    public OutputStream output;
    public BitWidthCalculator bitWidths;
    public PmeState state;

    public PmeEncoder(OutputStream pmeStream) {

        output = pmeStream;
        state = new PmeState();
        bitWidths = new BitWidthCalculator();
        structureWriter = new FormEncoder(state, bitWidths);
        // The same state and calculator instances are handed to both writers.
        dataWriter = new SvgBinaryEncoder(state, bitWidths);
        
        // optional debugger class named by the PMEDebugger system property
        String d = System.getProperty("PMEDebugger");
        // The named class is loaded reflectively and needs a public no-argument constructor and
        // the Pipeline type; any failure is printed and the encoder is built without a debugger.
        if (d != null) {
            Pipeline dp = null;
            try {
                Class pc = Class.forName(d);
                dp = (Pipeline) pc.newInstance();
                setDebugger(dp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void write(SceneDocument document) throws IOException,
            ValueOutOfBoundsException, PmeExceedsMaxFileSizeException2,
            UnsupportedEncodingException, Exception {
        if (document != null) {
            // A null document is ignored; otherwise structureWriter runs before dataWriter on the
            // same document.
            structureWriter.encode(document);
            dataWriter.encode(document);
        }
    }

    public void close() throws IOException {
        // With a null output nothing is written, but all state is still reset.
        if (output != null)
            dataWriter.writeTo(output);
        
        // Resetting after output lets the next write start from empty tables and ranges.
        state.reset();
        bitWidths.reset();
        structureWriter.reset();
        dataWriter.reset();
    }

    public void flush() throws IOException {
        dataWriter.close();
    }

    public void writeString(String str) {
        dataWriter.setCharset(str);
    }

    public void setDebugger(Pipeline p) {
        dataWriter.setListener(p, true);
    }

    public void writeInt(int intValue) {
        dataWriter.setVersion(intValue);
    }

    public ResourceEventEngine getWriter() {
        return dataWriter;
    }
}
