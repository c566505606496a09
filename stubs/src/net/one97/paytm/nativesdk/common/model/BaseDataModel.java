package net.one97.paytm.nativesdk.common.model;

/**
 * Stand-in for Paytm's native SDK: the type of its data models.
 */
public interface BaseDataModel {
}
