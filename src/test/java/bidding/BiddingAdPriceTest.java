package bidding;

import static org.junit.Assert.*;

import org.junit.Test;

public class BiddingAdPriceTest {

    @Test
    public void priceNeedsAPositiveCpmAndACurrency() {
        assertEquals(1.5, new BiddingAdPrice(1.5, "EUR").getCpm(), 0);
        assertThrows(IllegalArgumentException.class, () -> new BiddingAdPrice(0, "EUR"));
        assertThrows(IllegalArgumentException.class, () -> new BiddingAdPrice(1.5, ""));
    }
}
