/*
 * Holds process-wide static caches of bank lists and wallets, written through deep copies so
 * neither the writer's list nor a reader's result shares objects with the cache. Each write locks
 * the map or list it changes and replaces a key's whole list, and getTopBanks reads under that
 * same lock, so code reading the public maps directly should hold it too.
 */
package checkout.sdk.core.pay.data;

import com.brilebex.paysdk.pay.model.Card;
import com.brilebex.paysdk.pay.model.NetBanking;
import com.brilebex.paysdk.pay.model.Wallets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pay lists kept in memory while the native pay screen is open: saved cards, the wallets, and
 * per channel key all banks (netBankingCache) and popular banks (popularBankCache).
 */
public final class CacheWriter {
    public static final List<Card> cachedCards = new ArrayList<>();
    public static final List<Wallets> walletCache = new ArrayList<>();
    public static final Map<String, List<NetBanking>> netBankingCache = new HashMap<>();
    public static final Map<String, List<NetBanking>> popularBankCache = new HashMap<>();

    private CacheWriter() {
    }

    public static void writeAllBanks(String key, List<NetBanking> banks) {
        write(netBankingCache, key, banks);
    }

    public static void writePopularBanks(String key, List<NetBanking> banks) {
        write(popularBankCache, key, banks);
    }

    /**
     * A copy of the popular banks kept for the key, or null.
     */
    public static List<NetBanking> getTopBanks(String key) {
        synchronized (popularBankCache) {
            // A null key, or a key never written, gives null; a key written with an empty list
            // gives an empty copy.
            List<NetBanking> banks = key == null ? null : popularBankCache.get(key);
            return banks == null ? null : copy(banks);
        }
    }

    public static void writeWallets(List<Wallets> wallets) {
        synchronized (walletCache) {
            // Cleared and refilled under one lock, so a reader holding the same lock never sees a
            // half-filled list.
            walletCache.clear();
            for (Wallets wallet : wallets) {
                walletCache.add(new Wallets(wallet));
            }
        }
    }

    private static void write(Map<String, List<NetBanking>> cache, String key, List<NetBanking> banks) {
        // A null key is dropped here; without this check HashMap would store it as a real key.
        if (key == null) {
            return;
        }
        synchronized (cache) {
            cache.put(key, copy(banks));
        }
    }

    private static List<NetBanking> copy(List<NetBanking> banks) {
        List<NetBanking> copy = new ArrayList<>();
        for (NetBanking bank : banks) {
            copy.add(new NetBanking(bank));
        }
        return copy;
    }
}
