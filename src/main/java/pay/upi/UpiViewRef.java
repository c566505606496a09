package pay.upi;

/**
 * UPI Client Contract ViewRef
 */
public interface UpiViewRef<T> {
}
