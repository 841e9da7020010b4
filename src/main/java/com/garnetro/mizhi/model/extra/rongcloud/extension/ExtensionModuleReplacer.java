/*
 * Swaps the library's default extension module for CustomExtensionModule, at most once per
 * process. init uses double-checked locking on the class so that only the first call builds the
 * singleton, and that constructor performs the swap; the context argument is not used.
 */
package com.garnetro.mizhi.model.extra.rongcloud.extension;

import android.content.Context;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;

import java.util.List;

public class ExtensionModuleReplacer {
    private static ExtensionModuleReplacer instance;

    private ExtensionModuleReplacer(Context context) {
        replaceDefaultModule();
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (ExtensionModuleReplacer.class) {
                if (instance == null) {
                    instance = new ExtensionModuleReplacer(context);
                }
            }
        }
    }

    /**
     * Only the first DefaultExtensionModule in the list is unregistered; if the list is null or
     * holds none, the custom module is not registered either.
     */
    private void replaceDefaultModule() {
        List<IExtensionModule> defaultModules = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (defaultModules != null) {
            for (IExtensionModule module : defaultModules) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                //Custom extension modules
                RongExtensionManager.getInstance().registerExtensionModule(new CustomExtensionModule());
            }
        }
    }

}
