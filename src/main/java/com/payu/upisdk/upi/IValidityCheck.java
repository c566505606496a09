package com.payu.upisdk.upi;

/**
 * Implemented to check a single vpa string for validity; nothing is returned.
 */
public interface IValidityCheck {

    /**
     * @param vpa the vpa that has to be checked for validity
     */
    void verifyVpa(String vpa);
}
