package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend replacement (not the company's code): the van-sale orders' routes (CarSaleApi).
 */
final class CarOrders {
    private CarOrders() {
    }

    static void routes() {
    }

    /** What a van's orders took from its stock, goods id to count in the smallest unit. */
    static Map<String, Long> sold(Backend backend, String carId) {
        return new LinkedHashMap<>();
    }
}
