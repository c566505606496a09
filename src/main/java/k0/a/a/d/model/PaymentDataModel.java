/*
 * Empty class that implements BaseDataModel, adding no fields or methods of its own.
 */
package k0.a.a.d.model;

import net.one97.paytm.nativesdk.common.model.BaseDataModel;

public class PaymentDataModel implements BaseDataModel {

}
