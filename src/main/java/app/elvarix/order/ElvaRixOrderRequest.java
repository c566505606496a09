/*
 * Backend task for an order request whose parsed body is an order response; parsing is delegated
 * to BackendTask, then the status is adjusted from the base result code.
 */
package app.elvarix.order;

import android.content.Context;

import com.brilebex.inpay.bmartpay.network.OrderElvaRixPayResponse;

import gateway.pay.sdk.network.BackendTask;
import gateway.pay.sdk.network.ServiceRequest;

public final class ElvaRixOrderRequest extends BackendTask {

  public static final Companion Companion = new Companion();

  public static final class Companion {
  }


  public ElvaRixOrderRequest(Context context,
                           ServiceRequest serviceRequest,
                           String path) {
    super(context, serviceRequest, path);
  }

  @Override
  public Object parse(String text) {
    OrderElvaRixPayResponse elvarixOrder;
    try {
      elvarixOrder = (OrderElvaRixPayResponse) super.parse(text);
      // When resultCode is 1, a parsed order is forced to status 1; a null result stays null.
      if (resultCode == 1 && elvarixOrder != null) {
        elvarixOrder.setStatus(1);
      }
    } catch (Exception e) {
      e.printStackTrace();
      elvarixOrder = null;
    }
    return elvarixOrder;
  }
}
