package pay.card;

/**
 * @param <T> View
 */
public interface ViewRef<T> {

}
