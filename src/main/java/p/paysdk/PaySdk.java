/*
 * Holds process-wide payment state: registered channel registries and the Application. init stores
 * the network config and context, then has each registry register its channels and initialises
 * every channel with the Application. Registries must therefore be added before init to be set up.
 */
package p.paysdk;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import paykit.sdk.pay.channel.ChannelRegistry;
import paykit.sdk.pay.channel.PayChannel;
import core.internal.pay.config.NetConfigHolder;
import core.internal.pay.util.ContextHolder;
import sdk.util.Logger;
import sdk.paysdk.net.NetConfig;

/**
 * Wrap the method of PaySdk.
 */
public class PaySdk {
  public static final Logger.LogTag logger = new Logger.LogTag("PaySdk");

  public static Application application;

  public static final List<ChannelRegistry> adapters = new ArrayList<>();

  public static void addAdapter(ChannelRegistry adapter) {
    // Null registries are ignored, and so are duplicates as judged by equals, so each registry is
    // set up once per init.
    if (adapter != null && !adapters.contains(adapter)) {
      adapters.add(adapter);
    }
  }

  public static List<ChannelRegistry> getAdapters() {
    // Returns a copy, so callers cannot change the registered list through it.
    return new ArrayList<>(adapters);
  }

  public static Application getApplication() {
    return application;
  }

  public static void init(Application application, NetConfig config) {
    if (config == null) {
      throw new RuntimeException("netConfig is null!");
    }
    // The config is stored before the application check, so a null application throws after the
    // config is already set.
    NetConfigHolder.netConfig = config;

    if (application == null) {
      throw new RuntimeException("application is null!");
    }
    PaySdk.application = application;
    ContextHolder.init(application.getApplicationContext());

    for (ChannelRegistry registry : adapters) {
      Logger.info(logger, "support adapter:" + registry);
      registry.registerChannels();
      for (Map.Entry<String, PayChannel> entry : registry.channels.entrySet()) {
        entry.getValue().init(application);
      }
    }
  }

  public static void init(Application application) {
    init(application, new NetConfig.Builder().build());
  }
}
