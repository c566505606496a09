package pay.wallets;

/**
 * Wallets Contract ViewRef
 */
public interface WalletsViewRef<T> {
}
