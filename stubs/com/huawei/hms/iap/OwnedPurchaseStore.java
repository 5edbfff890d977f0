// Stand-in for the HMS Core IAP owned purchases: empty unless a test adds a purchase.
package com.huawei.hms.iap;

import java.util.ArrayList;
import java.util.List;

public final class OwnedPurchaseStore {

    private static final List<String> sPurchaseData = new ArrayList<>();
    private static final List<String> sSignatures = new ArrayList<>();

    private OwnedPurchaseStore() {
    }

    public static synchronized void add(String purchaseData, String signature) {
        sPurchaseData.add(purchaseData);
        sSignatures.add(signature);
    }

    static synchronized List<String> purchaseData() {
        return new ArrayList<>(sPurchaseData);
    }

    static synchronized List<String> signatures() {
        return new ArrayList<>(sSignatures);
    }

    static synchronized void remove(int index) {
        sPurchaseData.remove(index);
        sSignatures.remove(index);
    }
}
