package eu.zentetix.mkbaas.core;

import android.content.Context;

/**
 * A module that MKAppInstance.init starts with the context it was given.
 */
public abstract class MKSdkExtension {

    abstract void init(Context context);

    abstract String getExtensionName();
}
