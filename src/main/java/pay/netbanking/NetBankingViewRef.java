package pay.netbanking;

/**
 * NetBanking Contract ViewRef
 */
public interface NetBankingViewRef<T> {
}
