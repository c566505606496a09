package com.payumoney.core;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Stand-in for the PayUmoney SDK's payment params (the SDK is not served; its names are the short
 * ones the app calls): {@link b} is one payment, built by {@link b.a_2}.
 */
public class d {

    /** One payment's params, with the hash the merchant's backend signed them with. */
    public static class b implements Serializable {
        public final HashMap<String, String> params = new HashMap<>();
        public boolean debug;

        /** Sets the hash. */
        public void a(String hash) {
            params.put("hash", hash);
        }

        /** The builder; {@link #a()} refuses a payment without key, merchant id, transaction id or amount. */
        public static class a_2 {
            private final b payment = new b();

            public a_2 a(String amount) {
                return put("amount", amount);
            }

            public a_2 h(String txnId) {
                return put("txnid", txnId);
            }

            public a_2 f(String phone) {
                return put("phone", phone);
            }

            public a_2 g(String productName) {
                return put("productinfo", productName);
            }

            public a_2 c(String firstName) {
                return put("firstname", firstName);
            }

            public a_2 b(String email) {
                return put("email", email);
            }

            /** The success URL. */
            public a_2 j(String url) {
                return put("surl", url);
            }

            /** The failure URL. */
            public a_2 i(String url) {
                return put("furl", url);
            }

            public a_2 a(boolean debug) {
                payment.debug = debug;
                return this;
            }

            public a_2 d(String key) {
                return put("key", key);
            }

            public a_2 e(String merchantId) {
                return put("merchantId", merchantId);
            }

            public b a() {
                for (String required : new String[] {"key", "merchantId", "txnid", "amount"}) {
                    String value = payment.params.get(required);
                    if (value == null || value.isEmpty()) {
                        throw new IllegalStateException(required + " is missing");
                    }
                }
                return payment;
            }

            private a_2 put(String key, String value) {
                payment.params.put(key, value);
                return this;
            }
        }
    }
}
