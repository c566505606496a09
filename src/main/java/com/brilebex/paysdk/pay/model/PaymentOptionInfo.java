/*
 * Pairs an option with a code and defines equality and hash over both, so two instances built from
 * the same values find the same map entry.
 */
package com.brilebex.paysdk.pay.model;

import java.util.Objects;

/**
 * An option and its code ("all" for the whole option); the key of an order's ext pay types.
 */
public class PaymentOptionInfo {
    public final PaymentOption option;
    public final String code;

    public PaymentOptionInfo(PaymentOption option, String code) {
        this.option = option;
        this.code = code;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PaymentOptionInfo)) {
            return false;
        }
        PaymentOptionInfo other = (PaymentOptionInfo) o;
        // Objects.equals lets a null code match only another null code.
        return option == other.option && Objects.equals(code, other.code);
    }

    @Override
    public int hashCode() {
        return Objects.hash(option, code);
    }
}
