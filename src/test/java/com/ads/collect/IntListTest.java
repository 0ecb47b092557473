/*
 * Tests IntList's insert in ordered and unordered mode, its growth past capacity and its bounds
 * check on get.
 */
package com.ads.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class IntListTest {

    @Test
    public void orderedInsertShiftsAndGrowsPastCapacity() {
        IntList list = new IntList((byte) 0);
        list.ordered = true;
        for (int i = 0; i < 10; i++)
            list.insert(i, i);
        // Ordered mode shifts all ten values one place right to make room at 0.
        list.insert(0, 99);
        assertEquals(11, list.size);
        assertEquals(17, list.items.length);
        assertEquals("[99, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9]", list.toString());
    }

    @Test
    public void unorderedInsertMovesTheDisplacedValueToTheEnd() {
        IntList list = new IntList();
        list.insert(0, 1);
        list.insert(1, 2);
        // Unordered insert puts 3 at index 0 and moves the 1 that was there to the end, giving [3,
        // 2, 1].
        list.insert(0, 3);
        assertEquals("[3, 2, 1]", list.toString());
        assertEquals("[]", new IntList().toString());
    }

    @Test
    public void getPastSizeThrows() {
        IntList list = new IntList();
        list.insert(0, 5);
        assertEquals(5, list.get(0));
        try {
            // Index 1 equals the size, the first index get must reject.
            list.get(1);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
    }
}
