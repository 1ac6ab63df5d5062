package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class FrontPMEVersionTest {
    @Test
    public void fromStringNamesEachVersion() {
        assertSame(PMEVersion.V0_2, PMEVersion.fromString("0.2"));
        assertSame(PMEVersion.V1_0, PMEVersion.fromString("1.0"));
        assertSame(PMEVersion.V1_1, PMEVersion.fromString("1.1"));
        assertSame(PMEVersion.ASCII, PMEVersion.fromString("ascii"));
        assertSame(PMEVersion.XML, PMEVersion.fromString("XML"));
    }

    @Test
    public void fromStringGivesNullForUnknownTextAndTheDefaultForNull() {
        assertNull(PMEVersion.fromString("2.0"));
        assertSame(PMEVersion.V1_0, PMEVersion.fromString(null));
    }
}
