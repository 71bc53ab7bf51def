/*
 * Checks that EventBus delivers by type: a subscriber to String receives "refresh" but not the
 * Integer 1 sent before it, so exactly one item arrives.
 */
package app.ui.callbacks;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import testutil.AppTest;

public class EventBusTest extends AppTest {
    @Test
    public void deliversEachEventToTheSubscribersOfItsType() {
        List<String> got = new ArrayList<>();
        EventBus.getInstance().observeType(String.class).subscribe(got::add);
        EventBus.getInstance().send(1);
        EventBus.getInstance().send("refresh");
        assertEquals(1, got.size());
        assertEquals("refresh", got.get(0));
    }
}
