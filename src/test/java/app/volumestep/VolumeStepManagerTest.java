/*
 * Checks the stored range format, semicolon-separated start,end,step triples, for an exact round
 * trip through parse and serialize and for a hard failure on a field that is not a number.
 */
package app.volumestep;

import static org.junit.Assert.assertEquals;

import app.volume.model.VolumeRangeHolder;

import org.junit.Test;

public class VolumeStepManagerTest {
    @Test
    public void rangesSurviveSerializeAndParse() {
        String stored = "0,30,1;30,90,5;90,150,10";
        VolumeRangeHolder holder = VolumeStepManager.parseRanges(stored);
        assertEquals(3, holder.ranges.size());
        VolumeRange middle = (VolumeRange) holder.ranges.get(1);
        assertEquals(30, middle.start);
        assertEquals(90, middle.end);
        assertEquals(5, middle.step);
        // Serializing the parsed ranges gives back the exact input string.
        assertEquals(stored, VolumeStepManager.serializeRanges(holder.ranges));
    }

    @Test(expected = NumberFormatException.class)
    public void aRangeStringThatCannotBeReadThrows() {
        VolumeStepManager.parseRanges("0,30;30,x,5");
    }
}
