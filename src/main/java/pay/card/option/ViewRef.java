package pay.card.option;

/**
 * @param <T> View
 */
public interface ViewRef<T> {

}
